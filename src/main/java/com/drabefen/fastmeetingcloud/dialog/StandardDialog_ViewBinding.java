/*
 * Binds a dialog's left and right buttons and its message text view from a view tree into the
 * target, and nulls them on unbind.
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
 * Assigns the bound fields of StandardDialog from the given view tree.
 */
public class StandardDialog_ViewBinding<T extends StandardDialog> implements Unbinder {
  protected T target;

  @UiThread
  public StandardDialog_ViewBinding(T target, View source) {
    this.target = target;

    // The string argument names the field in the IllegalStateException thrown when left_button is
    // missing or is not a Button.
    target.leftButton = Utils.findRequiredViewAsType(source, R.id.left_button, "field 'leftButton'", Button.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", Button.class);
    target.msgTextView = Utils.findRequiredViewAsType(source, R.id.msg_textview, "field 'msgTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.leftButton = null;
    target.rightButton = null;
    target.msgTextView = null;

    // After this the binder holds nothing and cannot be reused; a second unbind throws.
    this.target = null;
  }
}
