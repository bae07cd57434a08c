/*
 * Full-screen entry screen whose single image leads to SelectVideoActivity once storage read and
 * write permissions are held. A tap checks them with hasPermissions. If any is missing, it
 * requests both with request code 2, and onRequestPermissionsResult then continues on a grant or
 * shows a toast on a denial. When the permissions are already held, the screen finishes itself on
 * the way out; after a grant through the dialog it stays in the back stack.
 */
package com.example.asp_win_6.storymakernew;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

public class GalleryVideoActivity extends AppCompatActivity {

    ImageView img_permission;

    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_video);

        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);



        img_permission = (ImageView) findViewById(R.id.img_permission);
        img_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!hasPermissions(getApplicationContext(), PERMISSIONS))
                {
                    // The result arrives in onRequestPermissionsResult under code 2.
                    ActivityCompat.requestPermissions(GalleryVideoActivity.this, PERMISSIONS, 2);
                }
                else
                {
                    Intent intent = new Intent(GalleryVideoActivity.this , SelectVideoActivity.class);
                    startActivity(intent);
                    // finish drops this screen from the back stack, and
                    // overridePendingTransition(0, 0) turns off the switch animation.
                    finish();
                    overridePendingTransition(0,0);
                }
            }
        });
    }

    /**
     * Same check as BaseActivity's helper: true below API 23, with a null context or null array,
     * or when all are granted.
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


    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        String str;
        // Code 1 only logs a message; this screen never requests with code 1.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                str = "Permission Granted, Now you can use local drive .";
            } else {
                str = "Permission Denied, You cannot use local drive .";
            }
            Log.e("value", str);
        }
        switch (requestCode) {
            case 2: {
                // Only the first result, write storage, is checked, since results follow the
                // requested order. Unlike the tap path, finish is not called here, so this screen
                // stays under SelectVideoActivity.
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(GalleryVideoActivity.this , SelectVideoActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0,0);
                } else {

                    // Covers a denial and an empty result from a cancelled dialog; the user can
                    // tap again to request once more.
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "You cannot proceed ...Please Allow Permissions",
                            Toast.LENGTH_SHORT);
                    toast.show();
                }
                return;
            }
        }
    }

}
