/*
 * Binds the server settings screen's back and save buttons and its address and port text fields
 * from a view tree into the target, and nulls them on unbind.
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
 * Assigns the bound fields of ServerSettingActivity from the given view tree.
 */
public class ServerSettingActivity_ViewBinding<T extends ServerSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ServerSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
    // Each lookup throws IllegalStateException if the id is absent or the view is not an EditText;
    // the quoted description names the field in that message.
    target.etServerAddress = Utils.findRequiredViewAsType(source, R.id.et_server_address, "field 'etServerAddress'", EditText.class);
    target.etServerPort = Utils.findRequiredViewAsType(source, R.id.et_server_port, "field 'etServerPort'", EditText.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.etServerAddress = null;
    target.etServerPort = null;
    target.btnSave = null;

    // Clearing target last means a repeated unbind fails at the null check rather than succeeding
    // a second time.
    this.target = null;
  }
}
