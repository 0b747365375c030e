/*
 * Binds the login screen's views for ButterKnife. The constructor looks up each view id in source
 * and assigns it to the matching field of the target activity. findRequiredViewAsType fails at
 * once if a view is missing or has the wrong type. unbind clears every field and drops the target,
 * and a second call throws.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Null after unbind; that state is what makes a repeated unbind throw.
   */
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup names its field, so a missing or mistyped view in the layout reports which field
    // failed.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
    target.edtTxtUsername = Utils.findRequiredViewAsType(source, R.id.edtTxt_account, "field 'edtTxtUsername'", EditText.class);
    target.edtTxtPassword = Utils.findRequiredViewAsType(source, R.id.edtTxt_password, "field 'edtTxtPassword'", EditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.btnTest = Utils.findRequiredViewAsType(source, R.id.btn_login_test, "field 'btnTest'", Button.class);
    target.settingBtn = Utils.findRequiredViewAsType(source, R.id.iv_title_setting, "field 'settingBtn'", ImageView.class);
    target.loginTypeTextView = Utils.findRequiredViewAsType(source, R.id.tv_login_type_value, "field 'loginTypeTextView'", TextView.class);
    target.loginTypeLayout = Utils.findRequiredViewAsType(source, R.id.layout_login_type, "field 'loginTypeLayout'", RelativeLayout.class);
    target.emailEndTV = Utils.findRequiredViewAsType(source, R.id.tv_email_end, "field 'emailEndTV'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise silently null the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    
    target.btnBack = null;
    target.edtTxtUsername = null;
    target.edtTxtPassword = null;
    target.btnLogin = null;
    target.btnTest = null;
    target.settingBtn = null;
    target.loginTypeTextView = null;
    target.loginTypeLayout = null;
    target.emailEndTV = null;

    this.target = null;
  }
}
