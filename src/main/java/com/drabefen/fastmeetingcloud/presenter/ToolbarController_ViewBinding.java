/*
 * Binds a toolbar's volume image button and its exit and title text views from a given view tree
 * into the target object, and nulls them on unbind.
 */
package com.drabefen.fastmeetingcloud.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Assigns the bound fields of ToolbarController from the given view tree.
 */
public class ToolbarController_ViewBinding<T extends ToolbarController> implements Unbinder {
  protected T target;

  /**
   * The target need not be an activity: any ToolbarController and a view holding
   * volume_image_button, meeting_exit_textview and meeting_title_textview will do; a missing id
   * throws IllegalStateException.
   */
  @UiThread
  public ToolbarController_ViewBinding(T target, View source) {
    this.target = target;

    target.volumeImageButton = Utils.findRequiredViewAsType(source, R.id.volume_image_button, "field 'volumeImageButton'", ImageButton.class);
    target.meetingExitTextView = Utils.findRequiredViewAsType(source, R.id.meeting_exit_textview, "field 'meetingExitTextView'", TextView.class);
    target.meetingTitleTextView = Utils.findRequiredViewAsType(source, R.id.meeting_title_textview, "field 'meetingTitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.volumeImageButton = null;
    target.meetingExitTextView = null;
    target.meetingTitleTextView = null;

    // Set last so a second unbind hits the null check and throws.
    this.target = null;
  }
}
