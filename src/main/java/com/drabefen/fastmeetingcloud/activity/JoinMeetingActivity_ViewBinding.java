/*
 * Fills a join-meeting target's back button, three text fields (room number, nickname, room
 * password) and join button from a view tree, and nulls them on unbind.
 * Utils.findRequiredViewAsType throws IllegalStateException if an id is missing from the tree or
 * its view is of another class, naming the field with the given description string, so a layout
 * change shows up as a crash at binding time.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Assigns the bound fields of JoinMeetingActivity from the given view tree.
 */
public class JoinMeetingActivity_ViewBinding<T extends JoinMeetingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public JoinMeetingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
    target.etRoomNumber = Utils.findRequiredViewAsType(source, R.id.et_room_number, "field 'etRoomNumber'", EditText.class);
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    target.etRoomPassword = Utils.findRequiredViewAsType(source, R.id.et_room_password, "field 'etRoomPassword'", EditText.class);
    target.btnJoin = Utils.findRequiredViewAsType(source, R.id.btn_join, "field 'btnJoin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.etRoomNumber = null;
    target.etNickname = null;
    target.etRoomPassword = null;
    target.btnJoin = null;

    this.target = null;
  }
}
