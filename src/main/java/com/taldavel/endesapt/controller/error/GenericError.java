/*
 * Error screen showing a message from the launching Intent; Back restarts EndesaWebView as a fresh
 * task. The "errorMessage" extra replaces the layout's text only when non-empty, and
 * LoginCallback, MenuHomeCallback and RecoverPassCallback pass an empty string.
 */
package com.taldavel.endesapt.controller.error;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taldavel.endesapt.R;
import com.taldavel.endesapt.controller.EndesaWebView;

public class GenericError extends AppCompatActivity {

    @BindView(R.id.errorMessageTxt) public TextView txtError;

    @Override
    public void onBackPressed() {
        Intent mainAct = new Intent(GenericError.this, EndesaWebView.class);
        mainAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainAct);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent it = getIntent();
        String msg = it.getStringExtra("errorMessage");

        setContentView(R.layout.activity_generic_error);
        // Binding must follow setContentView, since txtError is looked up among the window's
        // views.
        ButterKnife.bind(this);

        if (!msg.equals("")) {
            this.txtError.setText(msg);
        }
    }
}
