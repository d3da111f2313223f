/*
 * The constructor sets the title, the message and both buttons from resources, so callers only
 * create and show it.
 */
package com.dornelix.zc.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dornelix.zc.R;

/**
 * 显示客服电话，点“拨打”直接呼叫。
 */
public class CallPhoneDialog extends AlertDialog {

    public CallPhoneDialog(final Context context) {
        super(context);
        final String phone = context.getString(R.string.help_phone);
        setTitle(R.string.login_help);
        setMessage(phone);
        setButton(BUTTON_POSITIVE, context.getString(R.string.login_call), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_CALL dials without a confirmation screen and needs the CALL_PHONE
                // permission to be granted.
                context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
            }
        });
        // A null listener means the button only closes the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }
}
