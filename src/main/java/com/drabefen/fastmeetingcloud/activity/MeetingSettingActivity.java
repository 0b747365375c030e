/*
 * Shows the settings screen by placing a SettingFragment in the container. The back button, the
 * toolbar back callback and the system back key all call onBack, which finishes the activity with
 * a slide animation.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.fragment.SettingFragment;
import com.drabefen.fastmeetingcloud.view.BackToolBar;
import com.drabefen.manager.util.ScreenUtils;

public class MeetingSettingActivity extends BaseActivity implements BackToolBar.BackListener,
        View.OnClickListener {
    @BindView(R.id.btn_back)
    Button backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setContentViewWithOrientation(this, R.layout.activity_meeting_setting);

        initData();
    }

    private void initData() {
        // After recreation the restored fragment is kept.
        if (getFragmentManager().findFragmentById(R.id.container) == null) {
            // Added only on first creation; after recreation the fragment manager restores the
            // earlier one.
            SettingFragment fragment = new SettingFragment(this);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.commit();
        }

        backBtn.setOnClickListener(this);
    }

    @Override
    public void onBack() {
        this.finish();
        // Called after finish so the closing transition uses these slide animations instead of the
        // default.
        this.overridePendingTransition(R.anim.activity_translate8,
                R.anim.activity_translate7);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public void onClick(View view) {
        // Only the back button's id leads to onBack; clicks from other views are ignored.
        if (view.getId() == R.id.btn_back) {
            onBack();
        }
    }
}
