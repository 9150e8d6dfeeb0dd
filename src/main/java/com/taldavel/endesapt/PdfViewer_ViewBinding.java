/*
 * ButterKnife binding for PdfViewer: it finds the page image and both page buttons, stores them on
 * the viewer, and wires the previous, next and back buttons to the viewer's click methods. Each
 * clickable view is kept in its own field so unbind can detach its listener later. A binding can
 * be unbound once; a second call throws.
 */
package com.taldavel.endesapt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PdfViewer_ViewBinding implements Unbinder {
  public PdfViewer target;

  public View prePageView;
  public View nextPageView;
  public View backView;

  @UiThread
  public PdfViewer_ViewBinding(PdfViewer target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PdfViewer_ViewBinding(final PdfViewer target, View source) {
    this.target = target;

    View view;
    target.imageViewPdf = Utils.findRequiredViewAsType(source, R.id.pdf_image, "field 'imageViewPdf'", ImageView.class);
    // Lookup throws, naming the field and method, if the layout lacks this view.
    view = Utils.findRequiredView(source, R.id.button_pre_doc, "field 'prePageButton' and method 'onPreviousDocClick'");
    target.prePageButton = Utils.castView(view, R.id.button_pre_doc, "field 'prePageButton'", FloatingActionButton.class);
    prePageView = view;
    // The debouncing listener ignores further clicks until it re-enables itself after the current
    // one, so a rapid double tap moves only one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousDocClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_next_doc, "field 'nextPageButton' and method 'onNextDocClick'");
    target.nextPageButton = Utils.castView(view, R.id.button_next_doc, "field 'nextPageButton'", FloatingActionButton.class);
    nextPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextDocClick();
      }
    });
    // The back button has no field on the viewer; only its listener and the backView reference
    // exist.
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onRevertClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRevertClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PdfViewer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind throw above instead of touching fields already
    // set to null.
    this.target = null;

    target.imageViewPdf = null;
    target.prePageButton = null;
    target.nextPageButton = null;

    prePageView.setOnClickListener(null);
    prePageView = null;
    nextPageView.setOnClickListener(null);
    nextPageView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
