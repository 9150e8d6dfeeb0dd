/*
 * Attaches the WebView with id endesaWebView to EndesaWebView's endesaWV field and clears it on
 * unbind. Construct it only after the layout is set, because the required lookup fails when the id
 * is absent.
 */
package com.taldavel.endesapt.controller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldavel.endesapt.R;

public class EndesaWebView_ViewBinding implements Unbinder {
  public EndesaWebView target;

  @UiThread
  public EndesaWebView_ViewBinding(EndesaWebView target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EndesaWebView_ViewBinding(EndesaWebView target, View source) {
    this.target = target;

    target.endesaWV = Utils.findRequiredViewAsType(source, R.id.endesaWebView, "field 'endesaWV'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EndesaWebView target = this.target;
    // Nulling target first makes any later unbind throw instead of clearing the field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.endesaWV = null;
  }
}
