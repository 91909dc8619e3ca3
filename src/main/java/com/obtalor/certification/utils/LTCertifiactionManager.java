/*
 * Keeps login and real-name state in the "IDCardUtil_file" preferences and decides which path a
 * player takes through doLTCertifiactionLogic. A stored certified flag answers at once. Online
 * mode either reports a guest, reuses a per-account checked flag, or asks CertificationHelper
 * about the last account. Offline mode either reports the saved account on auto-login or opens a
 * quick-registration tip dialog or a login dialog. Results reach the caller through a
 * four-argument callback carrying certified, guest, account and age, where age comes from a stored
 * value or from the stored birthday.
 */
package com.obtalor.certification.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.biz.CertificationHelper;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.dialog.LTloginDialog;
import com.obtalor.certification.dialog.QuickLoginTipDialog;
import com.obtalor.certification.dialog.QuickloginDialog;
import com.obtalor.certification.listener.Action;
import com.obtalor.certification.listener.Action2;
import com.obtalor.certification.listener.Action4;
import com.obtalor.certification.log.Clog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LTCertifiactionManager {

    /**
     * The String and int overloads write to the same preferences file, and apply() saves in the
     * background, so callers do not wait for the disk.
     */
    private static void set(Context context,String key,String value) {
        SharedPreferences sharedPreferences=context.getSharedPreferences("IDCardUtil_file", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(key, value).apply();
    }

    private static void set(Context context,String key,int value) {
        SharedPreferences sharedPreferences=context.getSharedPreferences("IDCardUtil_file", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(key, value).apply();
    }



    /**
     * Returns defValue when the key has never been written.
     */
    private static String get(Context context, String key,String defValue) {
        SharedPreferences preferences = context.getSharedPreferences("IDCardUtil_file", Context.MODE_PRIVATE);
        return preferences.getString(key,defValue);
    }

    private static int get(Context context, String key,int defValue) {
        SharedPreferences preferences = context.getSharedPreferences("IDCardUtil_file", Context.MODE_PRIVATE);
        return preferences.getInt(key,defValue);
    }

    public static void setLastLoginUser(Context context,String phone) {
        set(context,"last_login_user",phone);
    }

    public static String getLastLoginUser(Context context) {
        return get(context,"last_login_user","");
    }

    /**
     * Stored as the string "1" or "0"; getIsCurrentQuickReg reads it with default "0", so a flag
     * that was never set reads as false.
     */
    public static void setIsCurrentQuickReg(Context context,boolean isFastReg) {
        set(context,"last_login_user_quick",isFastReg?"1":"0");
    }

    public static boolean getIsCurrentQuickReg(Context context) {
        return "1".equals(get(context,"last_login_user_quick","0"));
    }


    /**
     * One global flag for the device rather than per account, written only by the two
     * setLocalCertifiactionStatus methods; if it is absent it reads as 0, which means not
     * certified.
     */
    public static boolean checkLocalCertifiaction(Context context) {
        return get(context,"certifiaction_status",0)==1;
    }

    /**
     * The key has the user name appended, so each account has its own flag, and every call with an
     * empty account shares one key.
     */
    private static boolean isAlreadyCheckedCertifiaction(Context context,String userName) {
        return    get(context,"certifiaction_check_flag_"+userName,0)==1;
    }

    private static void setAlreadyCheckedCertifiaction(Context context,String userName) {
        set(context,"certifiaction_check_flag_"+userName,1);
    }
    /**
     * idCard must have at least 14 characters, otherwise substring throws. Characters 6 to 13 are
     * saved as a yyyyMMdd birthday, and no age is written, so getAge derives the age only while
     * the stored age is still 0.
     */
    public static void setLocalCertifiactionStatus(Context context,boolean isCertifiaction,String userName,String idCard) {
        set(context,"certifiaction_status",isCertifiaction?1:0);
        set(context,"certifiaction_username",userName);

        String strYear=idCard.substring(6, 10);
        String strMonth=idCard.substring(10, 12);
        String strDay=idCard.substring(12, 14);
        set(context,"user_birthday",strYear+strMonth+strDay);
    }
    /**
     * Saves the birthday as given together with the age; any nonzero age makes getAge return it
     * directly without parsing the birthday.
     */
    public static void setLocalCertifiactionStatusWithBirthday(Context context,boolean isCertifiaction,String userName,String birthday,int age) {
        set(context,"certifiaction_status",isCertifiaction?1:0);
        set(context,"certifiaction_username",userName);

        Clog.i("user_birthday="+birthday);
        set(context,"user_birthday",birthday);
        set(context,"age",age);
    }

    public static int getAge(Context context) {
        int age=get(context,"age",0);
        String dateStr="";
        // An age of 0 means none was stored, so the age is computed from the birthday instead.
        if(age==0){
            dateStr=get(context,"user_birthday","");
            Clog.i("dateStr="+dateStr);
            Date d = null;
            try {
                SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
                d = sf.parse(dateStr);
            }catch(Exception e){
                // An empty or unparsable birthday gives 0, the same result as an unknown age.
                e.printStackTrace();
                return 0;
            }
            // getYear() counts years from 1900, and the offset cancels in the difference; only
            // years are compared, so a birthday later in the current year still counts the full
            // year.
            age=new Date().getYear()-d.getYear();
        }

        return age;
    }

    public static String getCertifiactionName(Context context) {
        return get(context,"certifiaction_username","");
    }

    public static void doLTCertifiactionLogic(final Activity activity,boolean isAutoLogin, final Action4<Boolean, Boolean, String,Integer> callback) {

        final String lastAccount=getLastLoginUser(activity);
        Clog.i("lastAccount="+lastAccount);
        // The local certified flag takes priority over online and offline mode; getAge runs twice
        // here, once only for the log line.
        if(checkLocalCertifiaction(activity)) {
            Clog.i("getAge="+getAge(activity));
            if(callback!=null)callback.onResult(true,false,lastAccount,getAge(activity));
        } else {

            if(CertifiactionConfig.is_online) {
                // A guest configuration reports guest=true with no account and no age.
                if(CertifiactionConfig.is_onlineguest) {
                    if(callback!=null)callback.onResult(false, true ,"",0);
                } else {

                    // After one server check for an account, later calls skip the server and
                    // report that account as not certified with age 0.
                    boolean isAlreadyCheck=isAlreadyCheckedCertifiaction(activity,lastAccount);

                    if(isAlreadyCheck) {
                        if(callback!=null)callback.onResult(false, false ,lastAccount,0);
                    } else {
                        CertificationHelper.checkCertificationAccountStatus(activity, lastAccount, new Action2<Boolean, Integer>() {

                            @Override
                            public void onResult(Boolean certified,Integer age) {
                                // The flag is set whatever the server answered, and it is set
                                // before the caller hears the result.
                                setAlreadyCheckedCertifiaction(activity,lastAccount);                    //更新本地标识位
                                if(callback!=null)callback.onResult(certified,false,lastAccount,age);
                            }
                        });
                    }

                }
            } else {//离线登录
                // Offline auto-login with a saved account skips every dialog and reports that
                // account as not certified.
                if(isAutoLogin&&!TextUtils.isEmpty(lastAccount)) {
                    if(callback!=null)callback.onResult(false, false ,lastAccount,0);
                } else {

                    // This config switch chooses the quick-registration tip dialog over the phone
                    // login dialog.
                    if(CertifiactionConfig.isClosePhoneBind()) {
                        showQuickRegTipsUI(activity,callback);
                    } else {
                        showCertifiactionUI(activity, callback);
                    }
                }
            }
        }
    }


    /**
     * On a successful registration the account is marked as quick-registered and reported as
     * certified with its phone number and age; the password and birthday that come back are not
     * used.
     */
    static void showQuickRegUI(final Activity activity, final Action4<Boolean, Boolean, String,Integer> callback) {
        final String userId=CertifiactionAPI.muserId;
        new QuickloginDialog(activity, userId, new Action4<String, String,Integer,String>() {
            @Override
            public void onResult(String phoneNum, String pwd,Integer age,String birthday) {
                setIsCurrentQuickReg(activity, true);
                if(callback!=null)callback.onResult(true, false ,phoneNum,age);
            }
        }).show();
    }


    private static void showQuickRegTipsUI(final Activity activity,final  Action4<Boolean, Boolean, String,Integer> callback) {

        new QuickLoginTipDialog(activity, !PreventAddiction.isGuestUserTimeUsed(),new Action<Boolean>() {
            @Override
            public void onResult(Boolean value) {
                // true opens quick registration; false reports a guest result.
                if(value) {
                    showQuickRegUI(activity,callback);
                } else {
                    if(callback!=null)callback.onResult(false, true ,"",0);
                }
            }
        }).show();

    }

    private static void showCertifiactionUI(final Activity activity, final Action4<Boolean, Boolean, String,Integer> callback) {

        // Login success goes on to a server check of the phone number; guest and cancel both
        // report a guest result, and fast registration opens the quick-registration dialog.
        new LTloginDialog(activity, !PreventAddiction.isGuestUserTimeUsed(),new LTloginDialog.NEWLTloginDialogCallback() {

            @Override
            public void onLoginSuccess(final String phone) {
                // The quick-registration mark is cleared before the phone check, so
                // getIsCurrentQuickReg is false even if that check never calls back.
                setIsCurrentQuickReg(activity, false);
                // Certified status and age come from the server answer for this phone; the phone
                // number is reported as the account.
                CertificationHelper.checkCertificationPhoneStatus(activity, phone, new Action2<Boolean, Integer>() {

                    @Override
                    public void onResult(Boolean certified,Integer age) {
                        if(callback!=null)callback.onResult(certified, false ,phone,age);
                    }
                });
            }

            @Override
            public void onGuest() {
                if(callback!=null)callback.onResult(false, true ,"",0);
            }

            @Override
            public void onFastReg() {
                showQuickRegUI(activity,callback);
            }

            @Override
            public void onCancel() {
                if(callback!=null)callback.onResult(false, true ,"",0);
            }
        }).show();
    }




}
