/*
 * Binds the loading screen's image view and its two text views from a view tree into the target,
 * and releases them on unbind so the views can be collected while the target lives on.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Assigns the bound fields of LoadingActivity from the given view tree.
 */
public class LoadingActivity_ViewBinding<T extends LoadingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoadingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Ids are looked up inside source, not the whole window, so source must be the inflated layout
    // that holds iv_loading.
    target.loadingImageView = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loadingImageView'", ImageView.class);
    target.progressTextView = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'progressTextView'", TextView.class);
    target.cancelTextView = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'cancelTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingImageView = null;
    target.progressTextView = null;
    target.cancelTextView = null;

    // Cleared after the fields so that a repeat call hits the null check above and throws.
    this.target = null;
  }
}
