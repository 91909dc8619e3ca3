/*
 * Shows a non-cancelable yes/no prompt and reports the choice through Action<Boolean>. Both
 * buttons close the dialog through the builder's default handling.
 */
package com.obtalor.certification.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obtalor.certification.listener.Action;

/**
 * Asks whether to register quickly: yes answers true, no answers false. The "no" button (play as
 * a guest) is offered only when canDecline is true.
 */
public class QuickLoginTipDialog {

    private final Activity activity;
    private final boolean canDecline;
    private final Action<Boolean> callback;

    public QuickLoginTipDialog(Activity activity, boolean canDecline, Action<Boolean> callback) {
        this.activity = activity;
        this.canDecline = canDecline;
        this.callback = callback;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("是否快速注册账号并完成实名认证？")
                .setCancelable(false)
                .setPositiveButton("快速注册", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Always offered, so the prompt always has a way to end.
                        callback.onResult(true);
                    }
                });
        // Without canDecline this is the only button and back does nothing, so the answer is
        // always true.
        if (canDecline) {
            builder.setNegativeButton("游客试玩", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    callback.onResult(false);
                }
            });
        }
        builder.show();
    }
}
