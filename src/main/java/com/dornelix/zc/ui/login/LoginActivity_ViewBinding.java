/*
 * Connects LoginActivity's annotated fields to views in its layout and sets each clickable view to
 * call its handler through a debouncing click listener. The constructor that takes only the
 * activity uses the window's decor view as the root for all lookups. unbind clears the fields and
 * listeners and may run only once. Each lookup fails with an exception if the id is absent from
 * the layout.
 */
package com.dornelix.zc.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornelix.zc.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Each clickable view is kept so unbind can detach its listener.
   */
  private View viewLoginGetVerifyCode;

  private View viewActivityLoginClose;

  private View viewLoginHttpUser;

  private View viewLoginHttpHide;

  private View viewLoginBtn;

  private View viewLoginHelp;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The whole window tree serves as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.lyBase = Utils.findRequiredViewAsType(source, R.id.ly_base_login, "field 'lyBase'", RelativeLayout.class);
    target.evName = Utils.findRequiredViewAsType(source, R.id.activity_login_name, "field 'evName'", EditText.class);
    target.evPw = Utils.findRequiredViewAsType(source, R.id.activity_login_pw, "field 'evPw'", EditText.class);
    // This view is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.login_get_verify_code, "field 'tvVerify' and method 'clickGetVerify'");
    target.tvVerify = Utils.castView(view, R.id.login_get_verify_code, "field 'tvVerify'", TextView.class);
    viewLoginGetVerifyCode = view;
    // DebouncingOnClickListener ignores clicks that arrive too soon after an earlier one, so a
    // quick double tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGetVerify(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_close, "method 'clickClose'");
    viewActivityLoginClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose(p0);
      }
    });
    // This view and login_http_hide share clickHttpUser, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.login_http_user, "method 'clickHttpUser'");
    viewLoginHttpUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHttpUser(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_http_hide, "method 'clickHttpUser'");
    viewLoginHttpHide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHttpUser(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'clickLogin'");
    viewLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_help, "method 'clickHelp'");
    viewLoginHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelp(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyBase = null;
    target.evName = null;
    target.evPw = null;
    target.tvVerify = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // classes.
    viewLoginGetVerifyCode.setOnClickListener(null);
    viewLoginGetVerifyCode = null;
    viewActivityLoginClose.setOnClickListener(null);
    viewActivityLoginClose = null;
    viewLoginHttpUser.setOnClickListener(null);
    viewLoginHttpUser = null;
    viewLoginHttpHide.setOnClickListener(null);
    viewLoginHttpHide = null;
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewLoginHelp.setOnClickListener(null);
    viewLoginHelp = null;
  }
}
