/*
 * Fetches ad settings and a list of promoted apps over HTTP and stores the results in static
 * fields that the ad classes share. onCreate builds the apps-list address from the package name,
 * so getexitdata works only after onCreate has run, while getaddata builds its address when
 * called. Both requests return at once, and the answers come to handler callbacks. getpriority
 * copies ad settings into ConstantVar and AdData and picks which ad networks to load, while
 * getdata refills the exit and popup lists in Constant. hasPermissions is a static helper for
 * checking runtime permissions.
 */
package com.example.asp_win_6.storymakernew;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.example.asp_win_6.storymakernew.ads.AdData;
import com.example.asp_win_6.storymakernew.ads.AdsClassnewOne;
import com.example.asp_win_6.storymakernew.ads.Constant;
import com.example.asp_win_6.storymakernew.ads.ConstantVar;
import com.example.asp_win_6.storymakernew.ads.Exit.Exitmodel;
import com.example.asp_win_6.storymakernew.ads.Exit.Popupmodel;
import com.example.asp_win_6.storymakernew.ads.PrefrenceADS;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {
    /**
     * Log tag used by every log call in the handlers below.
     */
    private static final String TAG = "Start_ScreenActivity" ;
    /**
     * Assigned in onCreate and null before that, so getexitdata must not be called earlier.
     */
    String URL;
    /**
     * Storage permission pair that can be passed to hasPermissions.
     */
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // The JSON file name is the app's package name, so each package reads its own apps list.
        URL = "http://ads.example/App/Trending_Apps/json/" + this.getPackageName() + ".json";

    }

    /**
     * Posts with no parameters and returns at once; getdata handles the response later on the
     * handler's callback.
     */
    public void getexitdata()
    {
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            // 30 * 1000 ms gives a 30 second timeout.
            asyncHttpClient.setTimeout(30*1000);
            asyncHttpClient.post(URL, null, new getdata() );
    }

    /**
     * Returns false at the first permission that is not granted. Below API 23 (M), or when context
     * or permissions is null, it returns true without checking anything, because runtime grants
     * exist only from M on. An empty permissions array also gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Sends the package name as the appid query parameter; getpriority handles the reply.
     */
    public void getaddata() {

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(30 * 1000);
        asyncHttpClient.post("http://ads.example/MoreApp/ManageAds/Services/ManageAds.php?appid=" + this.getPackageName() , null, new getpriority());

    }

    public class getpriority extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            try {

                // The bytes are decoded with the platform default charset.
                String res = new String(responseBody);

                // The body must be a top-level JSON array. Each element overwrites the same static
                // fields, so the last element's values win, and ad loading is started once per
                // element.
                JSONArray jsonArray = new JSONArray(res);
                for (int i = 0; i < jsonArray.length(); i ++)
                {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String priority = jsonObject.getString("adspriority");
                    Log.e(TAG, "onSuccess: "+priority );
                    // A non-numeric adspriority throws here; the catch below stops processing, and
                    // any remaining elements are skipped.
                    ConstantVar.Priority = Integer.parseInt(priority);
                    AdData.showpopup = jsonObject.getInt("showpopup");
                    Log.e(TAG, "onSuccess: "+AdData.showpopup );
                    AdData.forcetotap = jsonObject.getInt("forcetotap");
                    AdData.extraparameter = jsonObject.getInt("extraparameter");
                    AdData.showrate = jsonObject.getInt("showrate");
                    Log.e(TAG, "onSuccessextra: "+AdData.extraparameter);
                    // extraparameter selects the networks. 0 saves Google as the ad type and loads
                    // both Google and FB, 1 loads only Google, 2 loads only FB, and any other
                    // value loads nothing.
                    if (AdData.extraparameter == 0)
                    {
                        new PrefrenceADS(BaseActivity.this.getApplicationContext()).save_STRING(ConstantVar.type_ads, ConstantVar.ADS_GOOGLE);
                        AdsClassnewOne.loadgoogle(BaseActivity.this.getApplicationContext());
                        AdsClassnewOne.loadfb(BaseActivity.this.getApplicationContext());
                    }
                    else if (AdData.extraparameter == 1) {
                        AdsClassnewOne.loadgoogle(BaseActivity.this.getApplicationContext());
                    }
                    else if (AdData.extraparameter == 2)
                    {
                        AdsClassnewOne.loadfb(BaseActivity.this.getApplicationContext());
                    }

                }

            } catch (Exception e) {
                // JSON and number errors are only printed; fields set before the error keep their
                // new values.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            // Uses whatever value AdData.extraparameter already holds from an earlier success or
            // its initial value. Unlike the success path, 0 loads only Google here.
            if (AdData.extraparameter == 0)
            {
                new PrefrenceADS(BaseActivity.this.getApplicationContext()).save_STRING(ConstantVar.type_ads, ConstantVar.ADS_GOOGLE);
                AdsClassnewOne.loadgoogle(BaseActivity.this.getApplicationContext());
            }
            else if (AdData.extraparameter == 1) {
                AdsClassnewOne.loadgoogle(BaseActivity.this.getApplicationContext());
            }
            else if (AdData.extraparameter == 2)
            {
                AdsClassnewOne.loadfb(BaseActivity.this.getApplicationContext());
            }
        }

    }


    public class getdata extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Both lists are emptied before parsing, so a parse error leaves them empty or only
            // partly filled.
            Constant.exitmodelArrayList.clear();
            Constant.popupdata.clear();
            try {

                String res = new String(responseBody);
                JSONObject jsonObject = new JSONObject(res);
                // Here the body must be a JSON object with an "apps" array.
                JSONArray appsdata = jsonObject.getJSONArray("apps");

                for (int i = 0; i < appsdata.length(); i++) {

                    JSONObject object = appsdata.getJSONObject(i);
                    Exitmodel model = new Exitmodel();
                    model.setTitle(object.getString("title"));
                    model.setFree_tag(object.getString("free_tag"));
                    model.setThumbnail(object.getString("thumbnail"));
                    model.setPackage_name(object.getString("package_name"));
                    model.setSort(object.getInt("sort"));
                    model.setMessage(object.getString("message"));
                    model.setIs_popup_app(object.getInt("is_popup_app"));
                    Constant.exitmodelArrayList.add(model);
                    // Sorts ascending by the "sort" value after every add; for example, sorts 3,
                    // 1, 2 end up ordered 1, 2, 3.
                    Collections.sort(Constant.exitmodelArrayList, new Comparator<Exitmodel>() {
                        @Override
                        public int compare(Exitmodel o1, Exitmodel o2) {
                            return o1.getSort() - o2.getSort();
                        }
                    });

                }

                // Apps flagged as popup apps are copied into the popup list
                for (int i = 0 ; i< Constant.exitmodelArrayList.size() ; i++)
                {
                    // Only is_popup_app == 1 qualifies. The popup list keeps the exit list's
                    // sorted order, and the flag itself is not copied.
                    if (Constant.exitmodelArrayList.get(i).getIs_popup_app() == 1)
                    {
                        Popupmodel popmodel = new Popupmodel();
                        popmodel.setTitle(Constant.exitmodelArrayList.get(i).getTitle());
                        popmodel.setFree_tag(Constant.exitmodelArrayList.get(i).getFree_tag());
                        popmodel.setThumbnail(Constant.exitmodelArrayList.get(i).getThumbnail());
                        popmodel.setPackage_name(Constant.exitmodelArrayList.get(i).getPackage_name());
                        popmodel.setSort(Constant.exitmodelArrayList.get(i).getSort());
                        popmodel.setMessage(Constant.exitmodelArrayList.get(i).getMessage());
                        Constant.popupdata.add(popmodel);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * On failure both lists keep their earlier contents, because clearing happens only in
         * onSuccess.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        }

    }

}
