/*
 * Holds ad settings, request and status codes, a network check and a bitmap resizer. Priority sets
 * the odds in AdsClassnewOne.ShowADS, and type_ads names the same preference entry as
 * Constant.type_ads.
 */
package com.example.asp_win_6.storymakernew.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

public class ConstantVar {
    public static String ADS_FB = "facebook";
    public static String ADS_GOOGLE = "google";
    public static String type_ads = "type_ads";

    public static int Rateflag = 2;

    /**
     * Bound for AdsClassnewOne.getRandomNumber; it must stay above 0.
     */
    public static int Priority = 2;

    public static int positionprogress =-1;

    public static boolean isNetworkAvailable(Context activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public static final int PERMISSION_REQUEST_CODE = 1000;
    public static final int PERMISSION_GRANTED = 1001;
    public static final int FETCH_STARTED = 2001;
    public static final int FETCH_COMPLETED = 2002;
    public static final int ERROR = 2005;


    public static Bitmap bitmap;

    // Scales to fit one side, then clamps so neither side exceeds its maximum
    public static Bitmap resizeBitmap(Bitmap source, int maxWidth, int maxHeight) {
        // Null input returns null rather than throwing.
        if (source == null) {
            return null;
        }
        float maxHeightF = maxHeight;
        float maxWidthF = maxWidth;
        float width = source.getWidth();
        float height = source.getHeight();
        float widthPerHeight = width / height;
        float heightPerWidth = height / width;
        // Example with limits 1000x1000: a 2000x1000 source takes this branch, width becomes 1000
        // and height 0.5 x 1000 = 500, giving 1000x500.
        if (width > maxWidthF) {
            width = maxWidthF;
            height = heightPerWidth * width;
            if (height > maxHeightF) {
                height = maxHeightF;
                width = widthPerHeight * height;
            }
        } else if (height > maxHeightF) {
            height = maxHeightF;
            width = widthPerHeight * height;
            if (width > maxWidthF) {
                width = maxWidthF;
                height = heightPerWidth * width;
            }
        } else if (widthPerHeight > 0.75F) {
            width = maxWidthF;
            height = heightPerWidth * width;
            if (height > maxHeightF) {
                height = maxHeightF;
                width = widthPerHeight * height;
            }
        } else if (heightPerWidth > 1.5F) {
            height = maxHeightF;
            width = widthPerHeight * height;
            if (width > maxWidthF) {
                width = maxWidthF;
                height = heightPerWidth * width;
            }
        } else {
            // Example: 300x400 has ratios 0.75 and 1.33 and lands here; width 1000 gives height
            // 1333, which is clamped to 1000, giving width 750.
            width = maxWidthF;
            height = heightPerWidth * width;
            if (height > maxHeightF) {
                height = maxHeightF;
                width = widthPerHeight * height;
            }
        }
        // The int casts drop fractions, and false turns off bilinear filtering.
        return Bitmap.createScaledBitmap(source, (int) width, (int) height, false);
    }


   public static int LAYOUT_HEIGHT = 493;

}
