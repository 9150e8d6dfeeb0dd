/*
 * Binds PassRecuperation's email field, recover button, comeback layout and phone label on top of
 * the base toolbar binding. Taps on the recover button, the comeback layout and
 * btnRecupUnregistered are routed to recoverBtnClick, comebackLogin and registerBtnClick through
 * debouncing listeners. The base constructor runs first. unbind clears this class's fields and
 * listeners before calling the base unbind.
 */
package com.taldavel.endesapt.controller;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldavel.endesapt.R;

public class PassRecuperation_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Separate from the inherited target, whose BaseActivity type cannot reach the PassRecuperation
   * fields.
   */
  public PassRecuperation recuperationTarget;

  public View btnRecoverPassView;
  public View comebackView;
  /**
   * btnRecupUnregistered is kept only here, so its listener can be detached; PassRecuperation has
   * no field for it.
   */
  public View btnRecupUnregisteredView;

  @UiThread
  public PassRecuperation_ViewBinding(PassRecuperation target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PassRecuperation_ViewBinding(final PassRecuperation target, View source) {
    super(target, source);

    this.recuperationTarget = target;

    View view;
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.txtUtilizadorEmail, "field 'userEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnRecoverPass, "field 'btnRecoveryPass' and method 'recoverBtnClick'");
    target.btnRecoveryPass = Utils.castView(view, R.id.btnRecoverPass, "field 'btnRecoveryPass'", Button.class);
    btnRecoverPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recoverBtnClick();
      }
    });
    // The comeback control is a LinearLayout rather than a button, yet it is cast and takes clicks
    // like the others.
    view = Utils.findRequiredView(source, R.id.comeback, "field 'btnComebackLogin' and method 'comebackLogin'");
    target.btnComebackLogin = Utils.castView(view, R.id.comeback, "field 'btnComebackLogin'", LinearLayout.class);
    comebackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comebackLogin();
      }
    });
    target.clickPhone = Utils.findRequiredViewAsType(source, R.id.click_phone_recover_password, "field 'clickPhone'", TextView.class);
    // Only the click method is bound here, so the view stays uncast.
    view = Utils.findRequiredView(source, R.id.btnRecupUnregistered, "method 'registerBtnClick'");
    btnRecupUnregisteredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    PassRecuperation recuperationTarget = this.recuperationTarget;
    // The first unbind nulls recuperationTarget, so a repeated call throws here.
    if (recuperationTarget == null) throw new IllegalStateException("Bindings already cleared.");
    this.recuperationTarget = null;

    recuperationTarget.userEmail = null;
    recuperationTarget.btnRecoveryPass = null;
    recuperationTarget.btnComebackLogin = null;
    recuperationTarget.clickPhone = null;

    btnRecoverPassView.setOnClickListener(null);
    btnRecoverPassView = null;
    comebackView.setOnClickListener(null);
    comebackView = null;
    btnRecupUnregisteredView.setOnClickListener(null);
    btnRecupUnregisteredView = null;

    // Nulls the toolbar and the base target; the base check would also throw on a second call.
    super.unbind();
  }
}
