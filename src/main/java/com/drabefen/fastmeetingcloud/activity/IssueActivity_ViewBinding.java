/*
 * Binds IssueActivity's four view fields to views looked up by id in source, each as a required
 * view of the given type, and clears them again in unbind.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class IssueActivity_ViewBinding<T extends IssueActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IssueActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btnIssueJoinMeeting = Utils.findRequiredViewAsType(source, R.id.btn_issue_join_meeting, "field 'btnIssueJoinMeeting'", Button.class);
    target.btnIssueLogin = Utils.findRequiredViewAsType(source, R.id.btn_issue_login, "field 'btnIssueLogin'", Button.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_title_setting, "field 'ivSetting'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnIssueJoinMeeting = null;
    target.btnIssueLogin = null;
    target.ivLogo = null;
    target.ivSetting = null;

    // Clearing target marks this binding as released.
    this.target = null;
  }
}
