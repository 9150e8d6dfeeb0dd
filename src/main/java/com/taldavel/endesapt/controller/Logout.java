/*
 * Asks the user to confirm or cancel a logout. onCreate sets the layout, binds both buttons and
 * creates the services object. Confirming calls services.doLogout and then opens EndesaWebView
 * unless the starting intent set isInMainWebview to true. Cancelling only closes the screen.
 */
package com.taldavel.endesapt.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taldavel.endesapt.R;
import com.taldavel.endesapt.services.EndesaServices;

/**
 *
 * Logout controller
 *
 *
 */
public class Logout extends Activity {

    @BindView(R.id.btnConfirmLogout)
    public Button confirmLogout;
    @BindView(R.id.btnCancelLogout) public Button cancelLogout;
    /**
     * Created in onCreate after binding, so it exists before any click reaches confirmLogout.
     */
    public EndesaServices services;

    /**
     *
     *
     * OnConfirmLogout handler
     *
     *
     */
    @OnClick(R.id.btnConfirmLogout)
    public void confirmLogout(){
        Bundle bundle = getIntent().getExtras();
        services.doLogout(this);
        // BaseActivity's logout menu sets this extra to true, so no new web view starts from
        // there. A missing key reads as false and does open one.
        if(!bundle.getBoolean("isInMainWebview")) {
            Intent myIntent = new Intent(this, EndesaWebView.class);
            startActivity(myIntent);
        }
    }

    /**
     *
     *
     * OnCancelLogout handler
     *
     *
     */
    @OnClick(R.id.btnCancelLogout)
    public void cancelLogout(){
        finish();
    }

    /**
     *
     *
     * OnCreate handler
     *
     *
     * @param savedInstanceState Handles the information about the current instance of the activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        ButterKnife.bind(this);
        services = new EndesaServices();
    }

}
