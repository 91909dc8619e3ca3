/*
 * Collects phone, password, name and ID number in one non-cancelable AlertDialog whose register
 * button validates before closing. On success it writes the certification twice through
 * LTCertifiactionManager: once with the ID number, then with the birthday and age derived from it.
 * It then answers the caller. userId appears only as message text.
 */
package com.obtalor.certification.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obtalor.certification.listener.Action4;
import com.obtalor.certification.utils.LTCertifiactionManager;

/**
 * Quick registration with phone, password and real-name data. Bad input is refused with a toast
 * and the dialog stays; valid input stores the certification (age from the ID number) and
 * answers (phone, password, age, birthday yyyyMMdd).
 */
public class QuickloginDialog {

    private final Activity activity;
    private final String userId;
    private final Action4<String, String, Integer, String> callback;

    public QuickloginDialog(Activity activity, String userId, Action4<String, String, Integer, String> callback) {
        this.activity = activity;
        this.userId = userId;
        this.callback = callback;
    }

    public void show() {
        final EditText phone = RealNameDialog.field(activity, "请输入手机号", InputType.TYPE_CLASS_PHONE, 11);
        // Text input with password masking. The filter caps it at 16, and only the 6-character
        // minimum is checked below.
        final EditText pwd = RealNameDialog.field(activity, "请设置6-16位密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 16);
        final EditText name = RealNameDialog.field(activity, "请输入真实姓名", 0, 20);
        final EditText idCard = RealNameDialog.field(activity, "请输入18位身份证号码", 0, 18);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("快速注册")
                .setMessage("游戏账号：" + userId)
                .setView(RealNameDialog.form(activity, phone, pwd, name, idCard))
                .setCancelable(false)
                .setPositiveButton("注册", null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String p = phone.getText().toString().trim();
                String w = pwd.getText().toString();
                // Upper-cased so a trailing lower-case x matches isIdCard's check character and is
                // stored as X.
                String id = idCard.getText().toString().trim().toUpperCase();
                // Checks run in order, and only the first failure is shown: phone, password
                // length, non-blank name, then ID number.
                String error = !LTloginDialog.isPhone(p) ? "请输入正确的手机号"
                        : w.length() < 6 ? "请设置6-16位密码"
                        : name.getText().toString().trim().length() == 0 ? "请输入真实姓名"
                        : !RealNameDialog.isIdCard(id) ? "请输入正确的18位身份证号码" : null;
                if (error != null) {
                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                // The phone number is stored as the user name. This call comes before getAge
                // because getAge takes only the activity.
                LTCertifiactionManager.setLocalCertifiactionStatus(activity, true, p, id);
                int age = LTCertifiactionManager.getAge(activity);
                // Characters 6..13 of a valid ID are its birth date, already checked by isIdCard;
                // when they read 19900307, birthday is "19900307".
                String birthday = id.substring(6, 14);
                LTCertifiactionManager.setLocalCertifiactionStatusWithBirthday(activity, true, p, birthday, age);
                // The password is passed on unchanged; nothing in this class stores it.
                callback.onResult(p, w, age, birthday);
            }
        });
    }
}
