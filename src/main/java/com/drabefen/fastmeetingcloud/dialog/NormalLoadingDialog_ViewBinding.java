/*
 * Connects NormalLoadingDialog's three view fields to the views found by id in the source view,
 * and sets them back to null on unbind.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class NormalLoadingDialog_ViewBinding<T extends NormalLoadingDialog> implements Unbinder {
  protected T target;

  @UiThread
  public NormalLoadingDialog_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.loadingTextView = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'loadingTextView'", TextView.class);
    target.loadingImageView = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loadingImageView'", ImageView.class);
    target.cancelTextView = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'cancelTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails with IllegalStateException because target is nulled at the end of the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingTextView = null;
    target.loadingImageView = null;
    target.cancelTextView = null;

    this.target = null;
  }
}
