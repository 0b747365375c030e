/*
 * Binds a settings fragment's person row, nickname and cornet text views, custom
 * RoomListSettingLayout and logout button from the fragment's view tree into the target, and nulls
 * all five on unbind.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.RoomListSettingLayout;

/**
 * Assigns the bound fields of SettingFragment from the given view tree.
 */
public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup searches source only, so it must be the root that holds ll_person through
   * btn_exit_login; a missing id or a wrong class throws IllegalStateException naming the field.
   */
  @UiThread
  public SettingFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.personView = Utils.findRequiredViewAsType(source, R.id.ll_person, "field 'personView'", LinearLayout.class);
    target.nicknameTv = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'nicknameTv'", TextView.class);
    target.userCornetTv = Utils.findRequiredViewAsType(source, R.id.cornet_tv, "field 'userCornetTv'", TextView.class);
    target.settingLayout = Utils.findRequiredViewAsType(source, R.id.setting_layout, "field 'settingLayout'", RoomListSettingLayout.class);
    target.btnExit = Utils.findRequiredViewAsType(source, R.id.btn_exit_login, "field 'btnExit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeat unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.personView = null;
    target.nicknameTv = null;
    target.userCornetTv = null;
    target.settingLayout = null;
    target.btnExit = null;

    this.target = null;
  }
}
