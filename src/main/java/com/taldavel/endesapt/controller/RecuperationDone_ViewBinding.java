/*
 * Routes clicks on the btnBackToLogin view to RecuperationDone.btnBackToLoginClick through a
 * debouncing listener. No view fields of the target are assigned, so unbind only drops the target
 * reference and detaches that one listener.
 */
package com.taldavel.endesapt.controller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldavel.endesapt.R;

public class RecuperationDone_ViewBinding implements Unbinder {
  public RecuperationDone target;

  /**
   * Held so the listener can be removed on unbind.
   */
  public View btnBackToLoginView;

  @UiThread
  public RecuperationDone_ViewBinding(RecuperationDone target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecuperationDone_ViewBinding(final RecuperationDone target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnBackToLogin, "method 'btnBackToLoginClick'");
    btnBackToLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBackToLoginClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // After the first unbind target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnBackToLoginView.setOnClickListener(null);
    btnBackToLoginView = null;
  }
}
