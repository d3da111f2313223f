/*
 * Looks up the WebView in the layout and assigns it to the activity's webView field. The
 * one-argument constructor searches the window's decor view, and unbind clears the field, throwing
 * if bindings were already cleared.
 */
package com.dornelix.zc.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornelix.zc.R;

public class UserHttpActivity_ViewBinding implements Unbinder {
  private UserHttpActivity target;

  @UiThread
  public UserHttpActivity_ViewBinding(UserHttpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserHttpActivity_ViewBinding(UserHttpActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHttpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
