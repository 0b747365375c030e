/*
 * Binds the single back button of the meeting settings screen into its target and clears it on
 * unbind.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Assigns the bound fields of MeetingSettingActivity from the given view tree.
 */
public class MeetingSettingActivity_ViewBinding<T extends MeetingSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MeetingSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.backBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'backBtn'", Button.class);
  }

  /**
   * Subclasses that override unbind must call this version, or the field stays set.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind throws IllegalStateException when called a second time, because the first call set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backBtn = null;

    this.target = null;
  }
}
