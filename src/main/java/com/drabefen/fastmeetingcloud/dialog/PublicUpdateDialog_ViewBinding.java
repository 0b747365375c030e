/*
 * Binds an update dialog's title and description text views and its update-now and update-later
 * buttons from the dialog's view tree into the target, and releases them on unbind.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Assigns the bound fields of PublicUpdateDialog from the given view tree.
 */
public class PublicUpdateDialog_ViewBinding<T extends PublicUpdateDialog> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread once the dialog's layout is inflated, since each required lookup
   * throws IllegalStateException when its id is missing.
   */
  @UiThread
  public PublicUpdateDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.btnUpdateNow = Utils.findRequiredViewAsType(source, R.id.btn_update_now, "field 'btnUpdateNow'", Button.class);
    target.btnUpdateLater = Utils.findRequiredViewAsType(source, R.id.btn_update_later, "field 'btnUpdateLater'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvDesc = null;
    target.btnUpdateNow = null;
    target.btnUpdateLater = null;

    this.target = null;
  }
}
