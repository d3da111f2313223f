/*
 * Shows one of two agreement pages bundled in the app's assets in a WebView, chosen by the int in
 * mType. Type 0 shows the user page and title, and any other value shows the user_hide page and
 * its title.
 */
package com.dornelix.zc.ui.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import com.dornelix.zc.R;
import com.dornelix.zc.base.BaseActivity;
import com.dornelix.zc.base.BindData;

public class UserHttpActivity extends BaseActivity {
    public static final String ACTION_TYPE_USER_HTTP = "ACTION_TYPE_USER_HTTP";
    public static final int ACTION_TYPE_USER_HTTP_0 = 0;
    public static final int ACTION_TYPE_USER_HTTP_1 = 1;
    @BindView(R.id.webview)
    WebView webView;
    @BindData(ACTION_TYPE_USER_HTTP)
    int mType = ACTION_TYPE_USER_HTTP_0;
    @Override
    protected int getContextViewId() {
        return R.layout.activity_user_http;
    }


    @Override
    protected void init(Bundle savedInstanceState, View v) {
        showBackNavigation();
        // Any value other than 0 selects the second title and page.
        setCenterTitle(getString(mType==ACTION_TYPE_USER_HTTP_0?R.string.user_http:R.string.user_hide_http));
        String url = mType==ACTION_TYPE_USER_HTTP_0?"file:///android_asset/web/user.html":"file:///android_asset/web/user_hide.html";
        webView.loadUrl(url);
    }



}
