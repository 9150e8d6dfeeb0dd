/*
 * Shows the no-connection layout. Back does not just close it: it starts EndesaWebView with
 * NEW_TASK and CLEAR_TASK, so the whole existing task is replaced and this screen cannot be
 * returned to.
 */
package com.taldavel.endesapt.controller.error;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.taldavel.endesapt.R;
import com.taldavel.endesapt.controller.EndesaWebView;

public class NoConnection extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        Intent mainAct = new Intent(NoConnection.this, EndesaWebView.class);
        mainAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainAct);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_no_connection);
    }
}
