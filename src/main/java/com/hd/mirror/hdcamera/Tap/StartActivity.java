/*
 * Entry screen reached after the splash: onCreate sets the start layout, builds the c_2 dialog
 * around a PolicyListener bound to this activity and keeps it in policyDialog, and makes the start
 * button open TapToStartActivity. Pressing back goes to AdViewExitActivity instead of simply
 * closing.
 */
package com.hd.mirror.hdcamera.Tap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.hd.mirror.hdcamera.R;

import f.a.a.a.c_2;

public class StartActivity extends AppCompatActivity {
    // The privacy-policy dialog's listener: a declined policy finishes the activity.
    public static class PolicyListener implements c_2.a {
        public final StartActivity activity;

        public PolicyListener(StartActivity activity) {
            this.activity = activity;
        }
    }

    public c_2 policyDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        policyDialog = new c_2(this, new PolicyListener(this));
        findViewById(R.id.startBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, TapToStartActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, AdViewExitActivity.class));
        // Finishing removes this screen from the task, so leaving the exit screen does not come
        // back here.
        finish();
    }
}
