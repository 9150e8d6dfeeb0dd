/*
 * ButterKnife binding for MainActivity: after the base class binds its own views, it finds
 * linksList in the given root and stores it on the activity; unbind clears that field before the
 * base bindings.
 */
package com.taldavel.endesapt;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.taldavel.endesapt.controller.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit root, lookup starts from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.linksList = Utils.findRequiredViewAsType(source, R.id.linksList, "field 'linksList'", ListView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linksList = null;

    super.unbind();
  }
}
