package com.taldavel.endesapt.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taldavel.endesapt.R;

/**
 * Tells the user that the recovery mail was sent.
 */
public class RecuperationDone extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recuperation_done);
        ButterKnife.bind(this);
    }

    /**
     * Back to the login screen, which CLEAR_TOP brings to the front when it is still in the task.
     */
    @OnClick(R.id.btnBackToLogin)
    public void btnBackToLoginClick() {
        Intent intent = new Intent(this, Login.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
