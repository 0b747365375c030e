/*
 * Assigns each of MoreFragment's view fields by looking up its id in a given view tree, and clears
 * them again on unbind. Construct it on the UI thread after the layout has been inflated. After
 * unbind, every one of the fragment's view fields is null, and calling methods on them throws
 * NullPointerException.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Assigns the bound fields of MoreFragment from the given view tree.
 */
public class MoreFragment_ViewBinding<T extends MoreFragment> implements Unbinder {
  protected T target;

  /**
   * Stores the target first so that unbind can later clear the same fields.
   */
  @UiThread
  public MoreFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception when the id is missing or the view has another type.
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.back_imageview, "field 'backImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.layout_share, "field 'shareLayout'", RelativeLayout.class);
    target.meetingInfoLayout = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'meetingInfoLayout'", RelativeLayout.class);
    target.mainSpeakerLayout = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'mainSpeakerLayout'", LinearLayout.class);
    target.mainImageView = Utils.findRequiredViewAsType(source, R.id.iv_more_main, "field 'mainImageView'", ImageView.class);
    target.mainTextView = Utils.findRequiredViewAsType(source, R.id.tv_more_main, "field 'mainTextView'", TextView.class);
    target.recordLayout = Utils.findRequiredViewAsType(source, R.id.layout_record, "field 'recordLayout'", RelativeLayout.class);
    target.recordTextView = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'recordTextView'", TextView.class);
    target.recordCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_record_enter, "field 'recordCheckBox'", CheckBox.class);
    target.settingLayout = Utils.findRequiredViewAsType(source, R.id.layout_setting, "field 'settingLayout'", RelativeLayout.class);
    target.quickCallInfoLayout = Utils.findRequiredViewAsType(source, R.id.layout_quick_call, "field 'quickCallInfoLayout'", RelativeLayout.class);
    target.phoneMeetingLayout = Utils.findRequiredViewAsType(source, R.id.layout_phone_meeting, "field 'phoneMeetingLayout'", RelativeLayout.class);
    // The type check expects the support-library Toolbar, so the layout must use that widget.
    target.moreToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar_more, "field 'moreToolBar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that the null check and the clearing act on one reference.
    T target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the fragment's references to these views, so they can be collected
    // once the view tree is gone.
    target.backImageView = null;
    target.titleTextView = null;
    target.shareLayout = null;
    target.meetingInfoLayout = null;
    target.mainSpeakerLayout = null;
    target.mainImageView = null;
    target.mainTextView = null;
    target.recordLayout = null;
    target.recordTextView = null;
    target.recordCheckBox = null;
    target.settingLayout = null;
    target.quickCallInfoLayout = null;
    target.phoneMeetingLayout = null;
    target.moreToolBar = null;

    // A null target is the state the check above looks for on any later call.
    this.target = null;
  }
}
