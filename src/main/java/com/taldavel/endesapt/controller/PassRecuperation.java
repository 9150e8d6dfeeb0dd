package com.taldavel.endesapt.controller;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taldavel.endesapt.R;
import com.taldavel.endesapt.services.EndesaServices;

import java.util.regex.Pattern;

/**
 *
 * Password recuperation controller
 *
 */
public class PassRecuperation extends BaseActivity {

    @BindView(R.id.txtUtilizadorEmail)
    public EditText userEmail;

    @BindView(R.id.btnRecoverPass)
    public Button btnRecoveryPass;

    @BindView(R.id.comeback)
    public LinearLayout btnComebackLogin;

    @BindView(R.id.click_phone_recover_password)
    public TextView clickPhone;

    public EndesaServices services;

    /**
     *
     *
     * OnCreate handler
     *
     * @param savedInstanceState Handles the information about the current instance of the activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            // setContentView must come before bind, and bind before setSupportActionBar, since the
            // toolbar field is filled by the binding.
            setContentView(R.layout.activity_pass_recuparation);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        services = new EndesaServices();
        setupEmailEditorAction();

        //username edittext textchanged event
        userEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence textUser, int start, int before, int count) {
                // Revalidates on every keystroke, which enables or disables the recover button as
                // the text changes.
                refreshRecoveryState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        clickPhone.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_DIAL only opens the dialer with the number filled in. It needs no
                        // call permission.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:800555010"));
                        startActivity(intent);
                    }
                }
        );
    }

    /**
     *
     *
     * refresh the recovery state button handler
     *
     *
     * @return boolean This variable is a boolean that's TRUE when the button states it's enabled and FALSE when it is disabled
     */
    public boolean refreshRecoveryState() {
        // Kept for its side effect on the button state. The boolean just mirrors it.
        return validateEmail();
    }

    /**
     *
     *
     * The "done" key from the keyboard clicks the send email to recover
     *
     *
     */
    public void setupEmailEditorAction() {
        userEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // performClick calls the listener even when the button is disabled.
                    // recoverBtnClick validates again for that reason.
                    btnRecoveryPass.performClick();
                    return true;
                }

                // Returning false leaves every other IME action to its default handling.
                return false;
            }
        });
    }

    /**
     *
     *
     * Validates the email inputed by the user
     *
     * @return boolean This boolean is TRUE if the email as the correct format and FALSE if its wrong
     */
    public final boolean validateEmail()  {
        String regExpn =
                "^\\w+([\\.-]\\w+)*@\\w+([\\.-]\\w+)*(\\.\\w{2,})+$";

        CharSequence inputStr = userEmail.getText().toString().trim();
        // Stays false for empty input, which the pattern would also reject.
        boolean result = false;
        if (userEmail.getText().toString().trim() != null && userEmail.getText().toString().trim() != "") {
             result = Pattern.matches(regExpn, inputStr);
        }

        // The enabled state and tint always follow the latest validation result.
        if (result) {
            btnRecoveryPass.setEnabled(true);
            btnRecoveryPass.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#0555FA")));
        } else {
            btnRecoveryPass.setEnabled(false);
            btnRecoveryPass.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#CECECE")));
        }

        return result;
    }

    /**
     *
     *
     * OnRecoverPassword handler
     *
     *
     */
    @OnClick(R.id.btnRecoverPass)
    public void recoverBtnClick(){
        //validate state
        boolean valid = validateEmail();
        // Checked again because a click can arrive through performClick while the button is
        // disabled.
        if(valid){
            //execute recover pass call
            services.doRecoverPass(this, userEmail.getText().toString().trim());
        }
    }

    /**
     *
     *
     * OnComebackLogin handler
     *
     *
     */
    @OnClick(R.id.comeback)
    public void comebackLogin(){
        finish();
    }

    /**
     *
     *
     * On User not registered handler
     *
     *
     */
    @OnClick(R.id.btnRecupUnregistered)
    public void registerBtnClick(){
        String linkAddress = "https://www.clientportal.example/uPortal2/MyAccount/index.html?#/login/create?origem=APPCLIENT";
        // Opens through BaseActivity.openClienteView, which starts EndesaWebView with the link.
        openClienteView(linkAddress);
    }
}
