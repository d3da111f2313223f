/*
 * View and presenter contracts for phone login: the presenter asks for a code or logs in and
 * reports back through the view's callbacks.
 */
package com.dornelix.zc.ui.login.c;

public interface ILoginControl {

    interface LoginV {
        /** seconds：可再次获取验证码前需等待的秒数 */
        void setGetVerifyResult(boolean result, int seconds);

        /** msg：失败时后端给出的信息，没有时为 null */
        void setLoginSuccess(boolean success, String msg);

        void showloading(boolean show);
    }

    interface LoginP {
        void requestVerifyCode(String phone);

        void postLogin(String phone, String verifyCode);

        void onDestroy();
    }
}
