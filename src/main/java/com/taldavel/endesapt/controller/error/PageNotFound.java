/*
 * Not-found screen that gives three arrow labels a bold typeface and has four buttons wired by
 * ButterKnife. Three buttons open fixed pages in EndesaWebView by passing the address in a
 * "LINK_URI" extra. The home button and Back instead restart EndesaWebView in a cleared task.
 */
package com.taldavel.endesapt.controller.error;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taldavel.endesapt.R;
import com.taldavel.endesapt.common.FontManager;
import com.taldavel.endesapt.controller.EndesaWebView;

public class PageNotFound extends AppCompatActivity {

	public TextView arrow1;
	public TextView arrow2;
	public TextView arrow3;


	@Override
	public void onBackPressed() {
		Intent mainAct = new Intent(PageNotFound.this, EndesaWebView.class);
		mainAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(mainAct);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_page_not_found);

        // One typeface from FontManager is shared by all three labels.
        final Typeface boldFont = FontManager.getTypeface(this);

        // View ids are offset from the field names: arrow feeds arrow1, arrow1 feeds arrow2, and
        // arrow2 feeds arrow3.
        this.arrow1 = findViewById(R.id.arrow);
        this.arrow2 = findViewById(R.id.arrow1);
        this.arrow3 = findViewById(R.id.arrow2);

        this.arrow1.setTypeface(boldFont);
        this.arrow2.setTypeface(boldFont);
        this.arrow3.setTypeface(boldFont);

        // Must follow setContentView, because the generated binding finds the four buttons among
        // the window's views and attaches their click listeners.
        ButterKnife.bind(this);
    }


    @OnClick(R.id.btnSeePlans) public void btnSeePlansClick() {
        this.openLink("https://www.utility-site.example/particulares/planos");
    }

    @OnClick(R.id.BtnSeeBenefits) public void btnSeeBenefitsClick() {
        this.openLink("https://www.utility-site.example/particulares/hub-vantagens");
    }

    @OnClick(R.id.btnSeeSupport) public void btnSeeSupportClick() {
		this.openLink("https://www.utility-site.example/particulares/apoiocliente");
	}

	@OnClick(R.id.btnGoHome) public void btnGoHomeClick() {
        Intent mainAct = new Intent(PageNotFound.this, EndesaWebView.class);
        mainAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(mainAct);
    }

    public final void openLink(String myUrl){
        // No task flags are set here, so this screen stays on the back stack beneath the opened
        // page, unlike btnGoHomeClick.
        Intent mainAct = new Intent(PageNotFound.this, EndesaWebView.class);
        Bundle b = new Bundle();
        b.putString("LINK_URI", myUrl);
        mainAct.putExtras(b);
        startActivity(mainAct);
    }

}
