/*
 * On creation, adds one exit_item row per entry of Constant.exitmodelArrayList to exit_apps, in
 * list order, and loads each thumbnail with Glide from a fixed folder plus the model's thumbnail
 * name. A tap on a row goes through the static SelectVideoActivity.activity, so a
 * SelectVideoActivity must have been created before this screen. The exit button clears this
 * task's activities and then starts the home intent.
 */
package com.example.asp_win_6.storymakernew.ads.Exit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.asp_win_6.storymakernew.R;
import com.example.asp_win_6.storymakernew.SelectVideoActivity;
import com.example.asp_win_6.storymakernew.ads.Constant;

/**
 * Opened by SelectVideoActivity.onBackPressed: lists the promoted apps of
 * Constant.exitmodelArrayList. A tap on one opens its store page; Exit closes the app's screens
 * and brings up the home screen.
 */
public class Exit_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        LinearLayout exit_apps = (LinearLayout) findViewById(R.id.exit_apps);
        // An empty list leaves exit_apps with no rows, and only the exit button does anything.
        for (final Exitmodel model : Constant.exitmodelArrayList) {
            // Inflated without attaching, so each row gets exit_apps' layout params; addView below
            // attaches it.
            View item = getLayoutInflater().inflate(R.layout.exit_item, exit_apps, false);
            String url = "http://promo.example/App/Trending_Apps/thumbnail/" + model.getThumbnail();
            // The thumbnail loads asynchronously into the row's image view, so the row may appear
            // before its picture.
            Glide.with(Exit_Activity.this).load(url).into((ImageView) item.findViewById(R.id.exit_thumb));
            ((TextView) item.findViewById(R.id.exit_title)).setText(model.getTitle());
            ((TextView) item.findViewById(R.id.exit_free)).setText(model.getFree_tag());
            // Because model is final per iteration, each row's listener keeps its own app's
            // package name.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SelectVideoActivity, which opened this screen, holds the store lookup.
                    ((SelectVideoActivity) SelectVideoActivity.activity).rateApp(model.getPackage_name());
                }
            });
            exit_apps.addView(item);
        }

        findViewById(R.id.exit_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and every one below it in the task that
                // shares its affinity.
                finishAffinity();
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                // Home is started from a context whose task is closing, so the intent asks for a
                // task of its own.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(homeIntent);
            }
        });
    }
}
