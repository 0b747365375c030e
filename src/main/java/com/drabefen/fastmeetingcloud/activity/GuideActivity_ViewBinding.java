/*
 * Looks up three views of a guide screen in a view tree and stores them in the target's fields: a
 * custom pager, a linear layout and a plain view. unbind clears them again. The constructor must
 * run before the fields are read, and unbind may run at most once. Only redPointView is kept as a
 * bare View, since findRequiredView does no cast.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.CustomViewPager;

/**
 * Assigns the bound fields of GuideActivity from the given view tree.
 */
public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GuideActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vpGuide = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'vpGuide'", CustomViewPager.class);
    target.llGroup = Utils.findRequiredViewAsType(source, R.id.rl_point_group, "field 'llGroup'", LinearLayout.class);
    target.redPointView = Utils.findRequiredView(source, R.id.point_red, "field 'redPointView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vpGuide = null;
    target.llGroup = null;
    target.redPointView = null;

    this.target = null;
  }
}
