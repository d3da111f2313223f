/*
 * Login screen for a phone number plus an SMS verification code. Tapping get-code checks the
 * number and asks the LoginP presenter for a code; the presenter answers through
 * setGetVerifyResult, which starts the VerifyUitils countdown on tvVerify. Login sends the number
 * and code, and on success the screen returns RESULT_OK and closes. The help button opens a call
 * dialog once CALL_PHONE is granted, and two links open agreement pages in UserHttpActivity.
 */
package com.dornelix.zc.ui.login;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornelix.zc.R;
import com.dornelix.zc.base.BaseActivity;
import com.dornelix.zc.ui.login.c.ILoginControl;
import com.dornelix.zc.ui.login.p.LoginP;
import com.dornelix.zc.utils.CommonUtils;
import com.dornelix.zc.utils.PermissionHelper;
import com.dornelix.zc.utils.VerifyUitils;
import com.dornelix.zc.widget.T;
import com.dornelix.zc.widget.dialog.CallPhoneDialog;

import java.util.List;

/**
 * 登录类
 * startActivityForResult(new Intent(this, LoginActivity.class), RequestCode);
 *      resultCode == RESULT_OK 登录成功
 */

public class LoginActivity extends BaseActivity implements ILoginControl.LoginV {
    @BindView(R.id.activity_login_name)
    EditText evName;
    @BindView(R.id.activity_login_pw)
    EditText evPw;
    @BindView(R.id.ly_base_login)
    RelativeLayout lyBase;
    @BindView(R.id.login_get_verify_code)
    TextView tvVerify;
    /**
     * Created in init with this activity as its view; released in onDestroy.
     */
    private ILoginControl.LoginP loginP;
    /**
     * Countdown helper on tvVerify; isFinish() is false while a countdown runs.
     */
    private VerifyUitils verifyUitils;
    /**
     * Rebuilt on every clickCallPhone; onRequestPermissionsResult forwards results to it.
     */
    private PermissionHelper permissionHelper;
    /**
     * Created on first use and reused for later taps.
     */
    private CallPhoneDialog callPhoneDialog;

    @Override
    protected int getContextViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState, View v) {
        lyBase.setBackgroundColor(Color.WHITE);
        // Built before the text watcher is added, because afterTextChanged reads it.
        verifyUitils = new VerifyUitils(tvVerify,this);
        loginP = new LoginP(this);
        evName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // While a countdown runs, the button's background is left alone.
                if (!verifyUitils.isFinish()){
                    return;
                }
                // Only the length is checked here: a 7-digit entry greys the button and an
                // 11-digit one turns it blue. clickGetVerify applies CommonUtils.isMobile on top
                // of this.
                if (TextUtils.isEmpty(editable.toString())|| editable.toString().length()!=11){
                    tvVerify.setBackgroundColor(ContextCompat.getColor(LoginActivity.this,R.color.color_verify_no_click));
                    return;
                }
                tvVerify.setBackgroundColor(ContextCompat.getColor(LoginActivity.this,R.color.color_btn_blue_bg));
            }
        });
    }

    @OnClick(R.id.activity_login_close)
    void clickClose(View view){
        onBackPressed();
    }




    /**
     * Empty input returns silently, while 11 characters that fail isMobile show the phone-error
     * toast.
     */
    @OnClick(R.id.login_get_verify_code)
    void clickGetVerify(View view){
        String phone = evName.getText().toString().trim();
        if (TextUtils.isEmpty(phone)){
            return;
        }
        if (phone.length()==11&& CommonUtils.isMobile(phone)){
            loginP.requestVerifyCode(phone);
        }else {
            T.showShort(R.string.take_goods_new_address_phone_error);
        }
    }


    @OnClick({R.id.login_http_user,R.id.login_http_hide})
    void clickHttpUser(View view){
        Intent intent = new Intent(this,UserHttpActivity.class);
        // Both links open the same screen, and the clicked view's id picks type 0 for the user
        // page or type 1 otherwise.
        int type = view.getId() == R.id.login_http_user?UserHttpActivity.ACTION_TYPE_USER_HTTP_0:UserHttpActivity.ACTION_TYPE_USER_HTTP_1;
        intent.putExtra(UserHttpActivity.ACTION_TYPE_USER_HTTP,type);
        startActivity(intent);
    }


    /**
     * Only emptiness is checked here; the number's format is not checked again. The password field
     * carries the verification code, as its prompt string says.
     */
    @OnClick(R.id.login_btn)
    void clickLogin(View view){
        String name = evName.getText().toString().trim();
        String pw = evPw.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            T.showShort(R.string.login_please_write_phone);
            return;
        }
        if (TextUtils.isEmpty(pw)){
            T.showShort(R.string.login_please_write_verify_code);
            return;
        }
        loginP.postLogin(name,pw);
    }

    @OnClick(R.id.login_help)
    void clickHelp(View view){
        clickCallPhone();
    }


    @Override
    protected void onDestroy() {
        // The countdown is stopped before the activity goes down.
        verifyUitils.stop();
        if (loginP!=null){
            loginP.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void setGetVerifyResult(boolean result,int seconds) {
                if (result){
                    T.showShort(R.string.login_get_verify_success);
                    verifyUitils.start(seconds);
                }else {
                    T.showShort(R.string.login_get_verify_fail);
                }
    }

    @Override
    public void setLoginSuccess(boolean success,String msg) {
        if (success){
            // RESULT_OK is set before closing, so a caller using startActivityForResult receives
            // it.
            setResult(RESULT_OK);
            onBackPressed();
        }else if (!TextUtils.isEmpty(msg)){
            T.showShort(msg);
        }else {
            T.showShort(R.string.login_fail);
        }
    }

    @Override
    public void showloading(boolean show) {
        showLoadingDialog(show);

    }


    /**
     * If CALL_PHONE is held, the dialog shows at once. Otherwise permission is requested, and
     * granting does nothing more, so a further tap opens the dialog. A denial with no rationale to
     * show (the user chose never to be asked) sends the user to the permission settings.
     */
    void clickCallPhone(){
        permissionHelper = new PermissionHelper(LoginActivity.this);
        if (permissionHelper.hasSelfPermissions(LoginActivity.this,Manifest.permission.CALL_PHONE)){

            if (callPhoneDialog == null){
                callPhoneDialog = new CallPhoneDialog(LoginActivity.this);
            }
            callPhoneDialog.show();
        }else {
            permissionHelper.add(Manifest.permission.CALL_PHONE);
            permissionHelper.request(new PermissionHelper.Callback() {
                @Override
                public void onPermissionDenied(boolean isNever, List<String> deniedPermissions) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this,Manifest.permission.CALL_PHONE)){
                        CommonUtils.gotoPermission();
                    }
                }

                @Override
                public void onPermissionAllow() {
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
