/*
 * Login screen that hides its window from screenshots and binds its views with ButterKnife. The
 * login button hands the trimmed username and the raw password to EndesaServices.doLogin. A
 * checkbox toggles whether the password is visible, and a text link opens the dialler. The
 * remaining buttons lead to password recovery or to account creation in the client web view.
 */
package com.taldavel.endesapt.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taldavel.endesapt.R;
import com.taldavel.endesapt.common.PreferencesMng;
import com.taldavel.endesapt.services.EndesaServices;

/**
 *
 * Login controller
 *
 */
public class Login extends BaseActivity {

    @BindView(R.id.txtUsername)
    public EditText txtUsername;

    @BindView(R.id.txtPassword)
    public EditText txtPassword;

    @BindView(R.id.btnLogin)
    public Button btnLogin;

    @BindView(R.id.cbxSeePass)
    public CheckBox saveUser;

    @BindView(R.id.click_phone_login)
    public TextView clickPhone;

    public EndesaServices services;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout; the listeners set below rely on these fields.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        services = new EndesaServices();

        // The box shows the password while checked and hides it again when unchecked.
        saveUser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // A null transformation shows the text as typed, and restoring
                // PasswordTransformationMethod masks it again.
                txtPassword.setTransformationMethod(checked ? null : PasswordTransformationMethod.getInstance());
            }
        });

        clickPhone.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_DIAL only fills the number into the dialler; the user still
                        // places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:800555010"));
                        startActivity(intent);
                    }
                }
        );
    }

    /**
     * The username is kept as "usernameForReview", under which EndesaServices.doLogin counts the
     * logins.
     */
    @OnClick(R.id.btnLogin)
    public void loginBtnClick() {
        // Only the username is trimmed; the password is sent exactly as typed.
        String username = txtUsername.getText().toString().trim();
        PreferencesMng.saveStringValue(this, "usernameForReview", username);
        services.doLogin(this, username, txtPassword.getText().toString());
    }

    @OnClick(R.id.btnPassForgotten)
    public void rememberLinkClick() {
        startActivity(new Intent(this, PassRecuperation.class));
    }

    @OnClick(R.id.btnUnregisteredUser)
    public void registerLink() {
        openClienteView("https://www.clientportal.example/uPortal2/MyAccount/index.html?#/login/create?origem=APPCLIENT");
    }
}
