/*
 * Builds on the base binding, so Login gets the shared toolbar plus its own text fields, checkbox,
 * phone label and three click targets. Each click target is wired to a Login handler through a
 * debouncing listener that filters rapid repeat taps. The constructor runs the base lookup first.
 * unbind clears Login's fields and listeners, then passes control to the base unbind.
 */
package com.taldavel.endesapt.controller;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldavel.endesapt.R;

public class Login_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept apart from the inherited target, whose BaseActivity type cannot reach Login's fields.
   */
  public Login loginTarget;

  /**
   * These keep the clicked views so unbind can detach their listeners. btnPassForgotten and
   * btnUnregisteredUser have no matching Login field.
   */
  public View btnLoginView;
  public View btnPassForgottenView;
  public View btnUnregisteredUserView;

  @UiThread
  public Login_ViewBinding(Login target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Login_ViewBinding(final Login target, View source) {
    super(target, source);

    this.loginTarget = target;

    View view;
    target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txtUsername, "field 'txtUsername'", EditText.class);
    // One lookup serves both the btnLogin field and its click handler, so the view is fetched
    // untyped and then cast.
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'loginBtnClick'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginBtnClick();
      }
    });
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", EditText.class);
    // The checkbox with id cbxSeePass is bound into the field saveUser.
    target.saveUser = Utils.findRequiredViewAsType(source, R.id.cbxSeePass, "field 'saveUser'", CheckBox.class);
    target.clickPhone = Utils.findRequiredViewAsType(source, R.id.click_phone_login, "field 'clickPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnPassForgotten, "method 'rememberLinkClick'");
    btnPassForgottenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rememberLinkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUnregisteredUser, "method 'registerLink'");
    btnUnregisteredUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerLink();
      }
    });
  }

  @Override
  public void unbind() {
    Login loginTarget = this.loginTarget;
    // The first unbind nulls loginTarget, so a repeated call throws here.
    if (loginTarget == null) throw new IllegalStateException("Bindings already cleared.");
    this.loginTarget = null;

    loginTarget.txtUsername = null;
    loginTarget.btnLogin = null;
    loginTarget.txtPassword = null;
    loginTarget.saveUser = null;
    loginTarget.clickPhone = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnPassForgottenView.setOnClickListener(null);
    btnPassForgottenView = null;
    btnUnregisteredUserView.setOnClickListener(null);
    btnUnregisteredUserView = null;

    // Required by the base method's @CallSuper; it nulls the toolbar and the inherited target.
    super.unbind();
  }
}
