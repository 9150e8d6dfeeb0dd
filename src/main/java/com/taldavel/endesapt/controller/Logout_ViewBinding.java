/*
 * Connects Logout's confirm and cancel buttons to their fields and click methods, using debouncing
 * listeners that filter rapid repeat taps. unbind nulls both fields and detaches both listeners.
 * Unlike the Login and PassRecuperation bindings, it implements Unbinder directly, because Logout
 * extends Activity and has no toolbar.
 */
package com.taldavel.endesapt.controller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldavel.endesapt.R;

public class Logout_ViewBinding implements Unbinder {
  public Logout target;

  /**
   * Keeps the clicked views so unbind can remove their listeners after the target's fields are
   * nulled.
   */
  public View btnConfirmLogoutView;
  public View btnCancelLogoutView;

  @UiThread
  public Logout_ViewBinding(Logout target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Logout_ViewBinding(final Logout target, View source) {
    this.target = target;

    View view;
    // Fetched once as a plain View because it serves both the confirmLogout field and the
    // confirmLogout method, then cast for the field.
    view = Utils.findRequiredView(source, R.id.btnConfirmLogout, "field 'confirmLogout' and method 'confirmLogout'");
    target.confirmLogout = Utils.castView(view, R.id.btnConfirmLogout, "field 'confirmLogout'", Button.class);
    btnConfirmLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancelLogout, "field 'cancelLogout' and method 'cancelLogout'");
    target.cancelLogout = Utils.castView(view, R.id.btnCancelLogout, "field 'cancelLogout'", Button.class);
    btnCancelLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelLogout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Logout target = this.target;
    // The first call nulls target, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirmLogout = null;
    target.cancelLogout = null;

    btnConfirmLogoutView.setOnClickListener(null);
    btnConfirmLogoutView = null;
    btnCancelLogoutView.setOnClickListener(null);
    btnCancelLogoutView = null;
  }
}
