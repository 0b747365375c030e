/*
 * Holds only the callback that a back-title bar calls when back is pressed.
 */
package com.drabefen.fastmeetingcloud.view;

/**
 * 返回标题栏的返回回调
 */
public class BackToolBar {

    public interface BackListener {
        void onBack();
    }
}
