/*
 * Launch screen that never shows its own content: onCreate marks the window secure, starts
 * EndesaWebView as a new task with clear-top, and finishes at once. back() repeats that launch on
 * a back press unless suppressBack is set.
 */
package com.taldavel.endesapt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.taldavel.endesapt.controller.EndesaWebView;

public class SplashActivity extends AppCompatActivity {

    public Boolean suppressBack = false;
    public static String IED_KEY = "endesa_v2_2";
    public static String LAYOUT_VERSION = "20180226200913";
    public void back(){
        // suppressBack skips just one launch, since it is reset to false after every call.
        if (!suppressBack){
            Intent intent = new Intent(SplashActivity.this, EndesaWebView.class);
            intent.addFlags(  Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent );
        }
        suppressBack = false;
    }

    @Override
    public void onBackPressed() {
        back();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window is secure from the start; FLAG_SECURE blanks
        // screenshots and recent-apps previews.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(SplashActivity.this, EndesaWebView.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent );
        finish();
    }
}
