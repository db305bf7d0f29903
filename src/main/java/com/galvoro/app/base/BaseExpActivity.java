/*
 * Base screen for expandable-list activities. On creation it checks for an active network and
 * shows a toast if there is none. It also supplies helpers that send the user to hospital
 * selection or to login, read the login held by MyApplication, show toasts and dialogs, and manage
 * one progress dialog. The progress dialog reference is shared by showProgress, dismissProgress
 * and the back-key handler, which closes the dialog before onBackBtnClick runs. onBackBtnClick can
 * be overridden; its default finishes the screen.
 */
package com.galvoro.app.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.com.miverel.app.view.baseInfo.HospitalListActivity;

import com.solsanix.core.widget.CustomProgressDialog;
import com.galvoro.app.entity.LoginInfo;
import com.galvoro.app.exception.NotLoginException;
import com.galvoro.app.view.LoginActivity;

/**
 * <p>
 * Description: 医院选择了的Activity基类。选择了医院的将直接通过MyApplication取出医院标识
 */
public abstract class BaseExpActivity extends ExpandableListActivity {

    /**
     * Points at the newest dialog from showProgress. It is null until the first call and is
     * replaced on every later call.
     */
    private CustomProgressDialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation. It only warns and never stops the screen from being created.
        checkAndSetNetwork();
    }

    protected void checkAndSetNetwork() {
        try {
            // 判断是否存在可用的网络连接
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);// 获得网络连接服务
            // getActiveNetworkInfo returns null when no network is active, so the next call throws
            // and the catch shows the warning. Any other exception here, such as a null service,
            // gives the same toast. Only the presence of a NetworkInfo is tested, not whether it
            // actually connects.
            NetworkInfo netWrokInfo = manager.getActiveNetworkInfo();
            // 没有可用网络时这里会抛出异常
            netWrokInfo.getExtraInfo();
            netWrokInfo.getTypeName();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "网络不可用，请检查手机是否已联网！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the reminder, opens hospital selection and finishes this screen, so going back from
     * the hospital list does not return here.
     */
    public void toHospitalActivity() {
        Intent i = new Intent(this, HospitalListActivity.class);
        showToast("先选择要登陆的医院！");
        startActivity(i);
        finish();
    }

    public void toLoginActivity() {
        Intent i = new Intent(this, LoginActivity.class);
        showToast("请登陆！");
        startActivity(i);
        finish();
    }

    public void toLoginActivity(String callbackActivity) {
        Intent i = new Intent(this, LoginActivity.class);
        // This form shows no toast. The class name goes in as target first, and then every extra
        // this screen was started with is copied, so an incoming extra also named target
        // overwrites the callback name.
        i.putExtra("target", callbackActivity);
        //带参数的情况下，把这些参数都给带过去
        Bundle params = getIntent().getExtras();
        if (params != null) {
            i.putExtras(params);
        }

        startActivity(i);
        finish();
    }


    /*
     * 获取MyApplication，取不到时跳转登录
     */
    protected MyApplication getMyApplication() {
        // If no application object is found, it sends the user to login and finishes, but the
        // caller still receives null.
        MyApplication myapp = (MyApplication) this.getApplication();
        if (myapp == null) {
            toLoginActivity();
            this.finish();
        }
        return myapp;
    }


    /**
     * Throws NotLoginException when no login is stored or the stored one has no phone number, so a
     * returned login always has a phone number.
     */
    public LoginInfo getCurrLoginInfo() throws NotLoginException {
        MyApplication myapp = getMyApplication();
        LoginInfo loginInfo = myapp.getCurrUserHospital();
        if (myapp == null || loginInfo == null || loginInfo.getPhoneNo() == null) {
            throw new NotLoginException("");
        }
        return loginInfo;
    }


    //返回键事件处理
    protected void onBackBtnClick() {
        // Called by onKeyDown for the back key. Override it to replace the default of closing this
        // screen.
        finish();
    }

    //提示是否退出应用
    private void showExitdialog() {
        // The positive button dismisses the dialog and finishes the screen. The neutral button
        // only dismisses it and leaves the screen open.
        Dialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要离开吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int whichButton) {
                dialogInterface.dismiss();
                finish();
            }
        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int whichButton) {
                dialogInterface.dismiss();
            }
        }).create();
        dialog.show();
    }

    /**
     * 判断内存卡是否存在
     *
     * @return
     */
    public boolean existSDcard() {
        // Only MEDIA_MOUNTED counts, so storage that is mounted read-only, removed or shared
        // returns false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    //捕捉手机物理按键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back first closes any visible progress dialog and then runs onBackBtnClick. The
            // event is still passed to the superclass afterwards.
            case KeyEvent.KEYCODE_BACK:
                dismissProgress();
                onBackBtnClick();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void showDialog(String mess) {
        // Shows a notice with one acknowledge button that only dismisses it. No reference to the
        // dialog is kept.
        new AlertDialog.Builder(this).setTitle("友情提示").setMessage(mess).setNeutralButton("我知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int whichButton) {
                dialogInterface.dismiss();
            }
        }).show();
    }

    protected void showToast(String mess) {
        // Must be called on the UI thread; showToastMsg is the form for other threads.
        Toast.makeText(BaseExpActivity.this, mess, Toast.LENGTH_LONG).show();
    }

    public void showProgress() {
        // Each call makes a new dialog and the field then points only at that one, so
        // dismissProgress closes just the newest.
        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back cancels the dialog. Returning false leaves the key unconsumed, so the
                // dialog's default handling still sees it.
                if (keyCode == KeyEvent.KEYCODE_BACK && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                return false;
            }
        });
        progressDialog.show();
    }

    public void dismissProgress() {
        // Does nothing when no dialog exists or it is already closed, so it can be called
        // repeatedly or before showProgress.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    public void showToastMsg(final String msg) {
        // Posts the toast to the UI thread so worker threads can call this. msg is final because
        // the anonymous Runnable captures it.
        BaseExpActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(BaseExpActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });

    }
}
