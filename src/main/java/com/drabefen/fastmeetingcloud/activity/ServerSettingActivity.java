/*
 * Shows the current server address and port for editing, and on save checks both through
 * ServerUtils before storing them. When no port is stored, initValues fills the port field with
 * Constant.DEFAUL_PORT. saveServer stops with a toast at the first invalid field. Otherwise it
 * stores the pair, makes it the current server, saves the login parameters from cache, flags that
 * the user chose the server, and closes the screen.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.fastmeetingcloud.util.ServerUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.log.Logger;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

/**
 * 服务器设置界面：服务器地址和端口，保存后作为当前服务器
 */
public class ServerSettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ServerSettingActivity";

    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.et_server_address)
    EditText etServerAddress;
    @BindView(R.id.et_server_port)
    EditText etServerPort;
    @BindView(R.id.btn_save)
    Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_setting);
        initValues();
    }

    @Override
    protected void initValues() {
        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        String port = ServerUtils.getCurrentPort();
        etServerAddress.setText(ServerUtils.getCurrentServer());
        // An empty stored port is replaced by the default, so the user starts from a filled-in
        // value.
        etServerPort.setText(TextUtils.isEmpty(port) ? Constant.DEFAUL_PORT : port);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finishWithAnimation();
                break;
            case R.id.btn_save:
                // Both fields are trimmed before they are checked.
                saveServer(etServerAddress.getText().toString().trim(), etServerPort.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    private void saveServer(String address, String port) {
        // The address is checked before the port, so only the first error is reported.
        if (!ServerUtils.isLegalServerAddress(address)) {
            ToastUtils.shortToast(R.string.hst_server_address_error);
            return;
        }
        if (!ServerUtils.isLegalServerPort(port)) {
            ToastUtils.shortToast(R.string.hst_server_port_error);
            return;
        }
        Logger.info(TAG, "save server " + address + ":" + port);
        ServerManager.getInstance().saveServerToGlobalAndLocal(address, port);
        // setCurServer runs before the login parameters are saved below, so that save already sees
        // the new current server.
        ServerManager.getInstance().setCurServer(address, port);
        // 启动时按保存的登录参数恢复当前服务器
        ConfDataContainer.getInstance().saveLoginParamFromCache();
        // Reached only when both checks passed, so the flag is never set for a rejected input.
        ServerManager.getInstance().setIsUserSetServer(true);
        finishWithAnimation();
    }
}
