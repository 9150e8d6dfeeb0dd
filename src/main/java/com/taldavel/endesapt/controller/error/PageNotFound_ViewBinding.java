/*
 * ButterKnife binding for PageNotFound. It looks up four buttons in the source view, stores each
 * one, and gives each a debouncing click listener that calls the matching PageNotFound method.
 * unbind reverses this by removing each listener and dropping every reference, and it can run only
 * once per binding.
 */
package com.taldavel.endesapt.controller.error;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldavel.endesapt.R;

public class PageNotFound_ViewBinding implements Unbinder {
  public PageNotFound target;

  /**
   * Kept only so unbind can detach the listeners that were attached here.
   */
  public View seePlansButton;
  public View seeBenefitsButton;
  public View seeSupportButton;
  public View goHomeButton;

  @UiThread
  public PageNotFound_ViewBinding(PageNotFound target) {
    // Uses the window's decor view as root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PageNotFound_ViewBinding(final PageNotFound target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing; the description names the handler method for the error message.
    view = Utils.findRequiredView(source, R.id.btnSeePlans, "method 'btnSeePlansClick'");
    seePlansButton = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap starts only one
    // navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSeePlansClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.BtnSeeBenefits, "method 'btnSeeBenefitsClick'");
    seeBenefitsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSeeBenefitsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSeeSupport, "method 'btnSeeSupportClick'");
    seeSupportButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSeeSupportClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnGoHome, "method 'btnGoHomeClick'");
    goHomeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnGoHomeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PageNotFound target = this.target;
    // target is null after a first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    seePlansButton.setOnClickListener(null);
    seePlansButton = null;
    seeBenefitsButton.setOnClickListener(null);
    seeBenefitsButton = null;
    seeSupportButton.setOnClickListener(null);
    seeSupportButton = null;
    goHomeButton.setOnClickListener(null);
    goHomeButton = null;
  }
}
