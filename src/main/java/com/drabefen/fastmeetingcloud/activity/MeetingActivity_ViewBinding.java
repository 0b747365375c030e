/*
 * Binds the meeting screen's top bar and bottom toolbar, both custom view classes, from a view
 * tree into the target, and nulls them on unbind.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.BottomToolBar;
import com.drabefen.fastmeetingcloud.view.InterruptibleRelativeLayout;

/**
 * Assigns the bound fields of MeetingActivity from the given view tree.
 */
public class MeetingActivity_ViewBinding<T extends MeetingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MeetingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The cast checks against the custom classes, so the layout must declare these ids with
    // InterruptibleRelativeLayout and BottomToolBar, or binding throws IllegalStateException.
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.meeting_top_bar, "field 'topBarLayout'", InterruptibleRelativeLayout.class);
    target.bottomToolBar = Utils.findRequiredViewAsType(source, R.id.meeting_bottom_toolbar, "field 'bottomToolBar'", BottomToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topBarLayout = null;
    target.bottomToolBar = null;

    this.target = null;
  }
}
