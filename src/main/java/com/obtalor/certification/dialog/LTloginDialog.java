/*
 * Builds an AlertDialog with a single phone field and routes each button to one method of
 * NEWLTloginDialogCallback. The login button's listener is attached after show(), so it can
 * validate without the dialog closing by itself. Fast registration and guest use the builder's
 * listeners, which close the dialog when tapped.
 */
package com.obtalor.certification.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Phone login: a valid mainland mobile number answers onLoginSuccess; an empty or malformed one is
 * refused with a toast and the dialog stays. The guest button and closing (onCancel) are offered
 * only when showGuest is true.
 */
public class LTloginDialog {

    /**
     * At most one method is called per dialog; a refused number calls none.
     */
    public interface NEWLTloginDialogCallback {
        void onLoginSuccess(String phone);

        void onGuest();

        void onFastReg();

        void onCancel();
    }

    private final Activity activity;
    private final boolean showGuest;
    private final NEWLTloginDialogCallback callback;

    public LTloginDialog(Activity activity, boolean showGuest, NEWLTloginDialogCallback callback) {
        this.activity = activity;
        this.showGuest = showGuest;
        this.callback = callback;
    }

    /**
     * Eleven digits, a leading 1 and a second digit from 3 to 9: 13912345678 passes, while
     * 12912345678 and 1391234567 fail. QuickloginDialog uses this check too.
     */
    static boolean isPhone(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }

    public void show() {
        // The length filter stops input at 11 characters, the length isPhone requires.
        final EditText phone = RealNameDialog.field(activity, "请输入手机号", InputType.TYPE_CLASS_PHONE, 11);
        // The positive listener is null here because a builder listener would dismiss the dialog
        // even for a bad number. The neutral fast-registration button is always offered.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("手机号登录")
                .setView(RealNameDialog.form(activity, phone))
                .setCancelable(showGuest)
                .setPositiveButton("登录", null)
                .setNeutralButton("快速注册", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onFastReg();
                    }
                });
        if (showGuest) {
            // The guest button, and onCancel for back or outside taps, exist only when showGuest
            // is true, since cancelable is set from the same flag.
            builder.setNegativeButton("游客登录", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    callback.onGuest();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    callback.onCancel();
                }
            });
        }
        final AlertDialog dialog = builder.show();
        // getButton returns the button only after show(), so the validating listener replaces the
        // default one here.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Trimmed, so surrounding spaces do not make a number fail.
                String number = phone.getText().toString().trim();
                if (!isPhone(number)) {
                    Toast.makeText(activity, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    callback.onLoginSuccess(number);
                }
            }
        });
    }
}
