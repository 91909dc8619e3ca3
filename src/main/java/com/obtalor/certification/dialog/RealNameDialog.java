/*
 * Shows the real-name form and supplies helpers the other dialogs reuse. form stacks EditText
 * fields vertically, and field builds a hinted input with a length cap. show wires a validating
 * positive button after the dialog appears. isIdCard checks the format, birth date and checksum of
 * a resident ID number.
 */
package com.obtalor.certification.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obtalor.certification.listener.Action2;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The real-name form: name and 18-character resident ID number. Bad input is refused with a toast
 * and the form stays; valid input closes it and answers (name, idCard); closing it (only when
 * closable) answers (null, null).
 */
public class RealNameDialog {

    private final Context context;
    private final boolean closable;
    private final Action2<String, String> callback;

    public RealNameDialog(Context ctx, boolean closable, Action2<String, String> callback) {
        this.context = ctx;
        this.closable = closable;
        this.callback = callback;
    }

    /** Form fields, one under the other, with hints. */
    static LinearLayout form(Context ctx, EditText... fields) {
        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes pixels, so the visible padding varies with screen density.
        layout.setPadding(40, 20, 40, 0);
        for (EditText field : fields) {
            // Single-line fields keep Enter from adding line breaks to names or numbers.
            field.setSingleLine(true);
            layout.addView(field);
        }
        return layout;
    }

    static EditText field(Context ctx, String hint, int inputType, int maxLength) {
        EditText edit = new EditText(ctx);
        edit.setHint(hint);
        // An inputType of 0 keeps EditText's default; callers pass 0 for the name and ID fields.
        if (inputType != 0) edit.setInputType(inputType);
        // Replaces any existing filters. The cap matches each field's expected length, for example
        // 18 for the ID number.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        return edit;
    }

    public void show() {
        final EditText name = field(context, "请输入真实姓名", 0, 20);
        final EditText idCard = field(context, "请输入18位身份证号码", 0, 18);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("实名认证")
                .setMessage("根据国家规定，游戏用户需使用有效身份证件进行实名认证")
                .setView(form(context, name, idCard))
                .setCancelable(closable)
                .setPositiveButton("确定", null);
        // The cancel button and back exist only when closable. Otherwise setCancelable(false)
        // leaves a valid form as the only way out.
        if (closable) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Both cancel paths answer (null, null); showCertificationUI tests the name
                    // for null.
                    if (callback != null) callback.onResult(null, null);
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    if (callback != null) callback.onResult(null, null);
                }
            });
        }
        final AlertDialog dialog = builder.show();
        // Set after show() because a builder listener would close the dialog before validation.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String n = name.getText().toString().trim();
                // Upper-cased so a trailing x compares equal to the table's X.
                String id = idCard.getText().toString().trim().toUpperCase();
                if (n.length() == 0) {
                    Toast.makeText(context, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                } else if (!isIdCard(id)) {
                    Toast.makeText(context, "请输入正确的18位身份证号码", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    if (callback != null) callback.onResult(n, id);
                }
            }
        });
    }

    /**
     * An 18-character resident ID number: 17 digits and a check character (digit or X) that
     * matches them (GB 11643), with a real birth date (characters 6..13, yyyyMMdd) not in the
     * future.
     */
    public static boolean isIdCard(String id) {
        // The regex requires exactly 18 characters, so 15-digit numbers fail.
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            // Non-lenient parsing rejects dates such as 19900230 instead of rolling them into
            // March.
            format.setLenient(false);
            // The parsed date is midnight, so a birth date of today is not after now and passes.
            if (format.parse(id.substring(6, 14)).after(new Date())) return false;
        } catch (Exception e) {
            return false;
        }
        int sum = 0;
        // The weight at position i is 2^(17-i) mod 11: i=0 gives 131072 mod 11 = 7, and i=16 gives
        // 2.
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        // The remainder indexes the table: 0 maps to 1, 2 maps to X and 10 maps to 2.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
