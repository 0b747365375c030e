/*
 * Base fragment in which subclasses inflate their own layout. It binds Butter Knife fields to that
 * layout and releases them when the view is destroyed. The four init hooks are declared but never
 * called here, so each subclass decides when to run them.
 */
package com.drabefen.fastmeetingcloud.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：加载布局并绑定 Butter Knife 字段，初始化由子类完成
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreateView and used in onDestroyView; each newly created view gets a fresh binding.
     */
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = loadLayout(inflater, container);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields so the fragment does not hold on to views after its view is
        // gone.
        unbinder.unbind();
    }

    protected abstract View loadLayout(LayoutInflater inflater, @Nullable ViewGroup container);

    protected abstract void initViews(View view);

    protected abstract void initValues();

    protected abstract void initListeners();
}
