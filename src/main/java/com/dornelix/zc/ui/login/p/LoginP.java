/*
 * Every request goes through post, which shows the loading indicator, makes a blocking form POST
 * on a fresh thread, parses the reply as JSON and hands it, together with the view, to an Answer
 * on the main looper. Any failure becomes a null answer. After onDestroy, late replies are dropped
 * instead of reaching the view.
 */
package com.dornelix.zc.ui.login.p;

import android.os.Handler;
import android.os.Looper;

import com.dornelix.zc.APP;
import com.dornelix.zc.R;
import com.dornelix.zc.ui.login.c.ILoginControl;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * 向后端请求验证码和登录。请求在子线程发出，结果回到主线程交给 LoginV。
 * 后端地址见 R.string.backend_url。
 */
public class LoginP implements ILoginControl.LoginP {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read once at construction through the Application, so APP.onCreate must have run; paths are
     * appended directly, so the URL must end with a slash.
     */
    private final String baseUrl = APP.getApp().getString(R.string.backend_url);
    private ILoginControl.LoginV loginV;

    public LoginP(ILoginControl.LoginV loginV) {
        this.loginV = loginV;
    }

    @Override
    public void requestVerifyCode(String phone) {
        post("verify_code", "phone=" + encode(phone), new Answer() {
            @Override
            public void onAnswer(ILoginControl.LoginV v, JSONObject json) {
                // A missing ok counts as false; seconds is read only on success and is otherwise
                // 0.
                boolean ok = json != null && json.optBoolean("ok");
                v.setGetVerifyResult(ok, ok ? json.optInt("seconds") : 0);
            }
        });
    }

    @Override
    public void postLogin(String phone, String verifyCode) {
        post("login", "phone=" + encode(phone) + "&code=" + encode(verifyCode), new Answer() {
            @Override
            public void onAnswer(ILoginControl.LoginV v, JSONObject json) {
                boolean ok = json != null && json.optBoolean("ok");
                // msg is null when there was no readable reply or the reply has no msg.
                v.setLoginSuccess(ok, json == null ? null : json.optString("msg", null));
            }
        });
    }

    @Override
    public void onDestroy() {
        // A null view makes answers posted later skip the view; removing callbacks discards those
        // already queued.
        loginV = null;
        handler.removeCallbacksAndMessages(null);
    }

    private interface Answer {
        /** json 为 null：后端不可达或回答无法解析 */
        void onAnswer(ILoginControl.LoginV v, JSONObject json);
    }

    private void post(final String path, final String body, final Answer answer) {
        loginV.showloading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json;
                try {
                    // Connection errors, non-2xx statuses, an empty body and malformed JSON all
                    // end up as null.
                    json = new JSONObject(request(path, body));
                } catch (Exception e) {
                    json = null;
                }
                final JSONObject result = json;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loginV != null) {
                            loginV.showloading(false);
                            answer.onAnswer(loginV, result);
                        }
                    }
                });
            }
        }).start();
    }

    private String request(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        // Each wait is capped at 10 s, so an unreachable backend gives a null answer.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next return the whole body as one token.
            return scanner.useDelimiter("\\A").next();
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
