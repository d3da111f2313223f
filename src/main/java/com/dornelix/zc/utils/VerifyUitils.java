/*
 * start cancels any running timer first, so one countdown at a time drives the view; stop, also
 * called from onFinish, restores the label, the enabled state and the blue background. isFinish is
 * true exactly when no timer is held.
 */
package com.dornelix.zc.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.dornelix.zc.R;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点，显示剩余秒数；结束或 stop 后恢复原文字。
 */
public class VerifyUitils {
    private final TextView textView;
    private final Context context;
    private final CharSequence text;
    private CountDownTimer timer;

    public VerifyUitils(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
        // Captured once at construction, so stop can restore the original label.
        this.text = textView.getText();
    }

    public void start(int seconds) {
        if (timer != null) {
            timer.cancel();
        }
        textView.setEnabled(false);
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_verify_no_click));
        // The 1000L keeps the millisecond product in long.
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the first tick shows the full count: with 59,400 ms left,
                // (59400+999)/1000 = 60.
                textView.setText(context.getString(R.string.login_verify_seconds, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                stop();
            }
        }.start();
    }

    public boolean isFinish() {
        return timer == null;
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        textView.setEnabled(true);
        textView.setText(text);
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_btn_blue_bg));
    }
}
