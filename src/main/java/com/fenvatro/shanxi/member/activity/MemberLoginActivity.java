/*
 * Signs a member in either with an account name and password or through a third-party platform
 * account, then sends the member back to whichever screen opened this one. Account login runs on a
 * worker thread. Third-party login first gets the platform's authorization through ShareSDK and
 * then runs an AsyncTask. Both paths report to UIhandler with integer message codes, where 1 means
 * success. On success the LoginBean goes into the application object, a broadcast goes out, and
 * the launching intent's boolean extras choose the exit path, unless the server demands device
 * binding first. The remember checkbox decides whether the typed password is kept in shared
 * preferences and shown again next time.
 */
package com.fenvatro.shanxi.member.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.fenvatro.bean.LoginBean;
import com.fenvatro.bean.MsgBean;
import com.fenvatro.bean.OtherLoginBean;
import com.fenvatro.bean.UserBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.config.SharedPreferencesHelper;
import com.fenvatro.shanxi.right.activity.GiftListActivity;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.seltavio.android.views.CustomDialog;
import com.seltavio.android.views.LoadingDialog;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/** 会员登录（含第三方登录） **/
public class MemberLoginActivity extends Activity implements View.OnClickListener, PlatformActionListener {

    private EditText et_userName; // 用户名
    private EditText et_passWord; // 密码
    private Button LoginButton; // 登录
    private ImageView denglu_return;
    /**
     * Built when the activity is constructed on the main thread, so messages sent from the worker
     * threads are handled on the UI thread.
     */
    private UIhandler handler = new UIhandler();
    /**
     * Filled by getUserInfo just before accoutLoginThread starts; the thread reads the credentials
     * from here, not from the views.
     */
    private UserBean ub = null;
    /**
     * One reused toast, so a new message replaces the text of one still on screen instead of
     * queueing behind it.
     */
    private Toast mToast;
    private LoadingDialog dialog = null;
    /**
     * Platform code sent with the third-party login request. It starts as "sina"; the tencent and
     * renren buttons overwrite it before authorization begins, and LoginAsyTask reads whatever
     * value is current.
     */
    private String app = "sina";

    private TextView regist;
    private CheckBox cb_remember;

    /**
     * Created last in onCreate; the click and callback paths that use it only run after onCreate
     * has returned.
     */
    private SharedPreferencesHelper helper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_login_layout);

        initView();
        // findView must run before addRememberText, which writes saved values into the views it
        // looks up.
        findView();
        initToast();
        addRememberText();

        // ShareSDK is initialised here because getInfo later asks it for platform objects.
        ShareSDK.initSDK(this);

        helper = new SharedPreferencesHelper(this);
    }

    @SuppressLint("ShowToast")
    private void initToast() {
        // The toast starts with empty text and is filled by showToast. The loading dialog is
        // shared by account login, third-party login and password recovery.
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        // 加载动画
        dialog = new LoadingDialog(this, R.style.moreDialogNoAnimation);
    }

    private void initView() {
    }

    private void findView() {
        et_userName = (EditText) findViewById(R.id.edti_user);
        et_passWord = (EditText) findViewById(R.id.edti_password);
        cb_remember = (CheckBox) findViewById(R.id.member_checkbox);

        denglu_return = (ImageView) findViewById(R.id.denglu_return);
        denglu_return.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        LoginButton = (Button) findViewById(R.id.member_login_submin);
        LoginButton.setOnClickListener(this);
        // 腾讯微博
        findViewById(R.id.tencent_login).setOnClickListener(this);
        // 人人账户
        findViewById(R.id.renren_login).setOnClickListener(this);
        // 忘记密码
        findViewById(R.id.forget_password).setOnClickListener(this);
        // 免费注册
        findViewById(R.id.zhuce).setOnClickListener(this);
    }

    /**
     * 显示可记住的用户名密码
     */
    private void addRememberText() {
        // Prefills both fields from preferences. The password field comes back empty when remember
        // was off, because getUserInfo then stores an empty string.
        UserBean mUserBean = SharedPreferencesHelper.getUserInfor(this);
        cb_remember.setChecked(SharedPreferencesHelper
                .getRememberPaw(this));
        et_userName.setText(mUserBean.getUsername());
        et_passWord.setText(mUserBean.getPassword());
    }

    /**
     * Returns true only when both fields are non-empty. The user name is checked first, so at most
     * one toast appears; a field holding only spaces passes.
     */
    private boolean CheckUiText() {
        boolean flag = false;
        if (et_userName.getText().toString().equals("")) {
            showToast("请输入用户名");
        } else if (et_passWord.getText().toString().equals("")) {
            showToast("请输入密码");
        } else {
            flag = true;
        }
        return flag;
    }

    private void getUserInfo() {
        // Takes a snapshot of the typed credentials for the login thread and saves the remember
        // choice, the password or an empty one, and the user name (always saved).
        ub = new UserBean(et_userName.getText().toString(), et_passWord
                .getText().toString());

        // 判断是否保存账号密码
        SharedPreferencesHelper.addRememberPassword(MemberLoginActivity.this,
                cb_remember.isChecked());

        if (cb_remember.isChecked()) {
            SharedPreferencesHelper.addPwd(MemberLoginActivity.this,
                    ub.getPassword());

            // The need-login flag is set only when remember is checked; the unchecked branch
            // leaves it as it was.
            helper.setIsNeedLogin(true);
        } else {
            SharedPreferencesHelper.addPwd(MemberLoginActivity.this, "");
        }
        SharedPreferencesHelper.addUser(MemberLoginActivity.this,
                ub.getUsername()); // 保存输入的用户名
    }

    private void showToast(String str) {
        mToast.setText(str);
        mToast.show();
    }

    private void toNextActivity(LoginBean lb) {
        // Plain return to the previous screen; the signed-in state is already held by the
        // application object.
        finish();
    }

    private void toOtherActivity() {
        finish();
    }

    private void toLotteryActivity(String userid) {
        Intent intent = new Intent();
        intent.putExtra("userid", userid);
        // -1 is Activity.RESULT_OK, so a caller that used startActivityForResult receives the
        // userid extra.
        MemberLoginActivity.this.setResult(-1, intent);
        finish();
    }

    private void toGiftList(String userid) {
        Intent intent = new Intent(MemberLoginActivity.this,
                GiftListActivity.class);
        intent.putExtra("userid", userid);
        startActivity(intent);
        // Finishing after the start keeps Back from returning to the login screen.
        finish();
    }

    class accoutLoginThread extends Thread {
        public void run() {
            // Code 0 shows the loading dialog before the network call blocks this thread.
            handler.sendEmptyMessage(0);

            LoginBean lb = Parse.ParseLogin(HttpTookit
                    .DoGet_Encryp(UrlAddr.Login(ub.getUsername(),
                            ub.getPassword()))); // 登录接口
            if (lb == null) {
                // -4 covers a missing or unparseable response; -3 below carries the server's own
                // message when state is not 1.
                handler.sendEmptyMessage(-4);
            } else {
                if (lb.getState() == 1)// 状态为1，登录成功
                {
                    // Stored before the message is sent, so the handler and any screen opened from
                    // it already see the member as signed in.
                    Shanxi_Application.getApplication().setmLoginBean(lb);
                    handler.sendMessage(handler
                            .obtainMessage(1,
                                    lb));
                } else { // 用户名或密码错误，登录失败
                    handler.sendMessage(handler.obtainMessage(-3,
                            lb.getMsg()));
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private class UIhandler extends Handler {

        public void handleMessage(Message msg) {
            // Codes: 0 and 5 show the dialog, 1 is login success, 3 is finished third-party
            // authorization, 4 is the password-recovery result, and negative codes dismiss the
            // dialog and show an error.
            switch (msg.what) { // 0:表示开始加载 1:表示取到数据
                case -1: // 错误
                    dialog.dismiss();
                    showToast(msg.obj.toString());
                    break;
                case -2: // 未取到数据
                    dialog.dismiss();
                    showToast("登录失败..");
                    break;
                case -3: // 用户名或密码错误，登录失败
                    dialog.dismiss();
                    showToast((String) msg.obj);
                    break;

                case 0:
                    // Showing a dialog on an activity that is already finishing would fail, for
                    // example when the user pressed return while the request was running.
                    if (!isFinishing()) {
                        dialog.show();
                        dialog.setShowMsg("正在登录中..");
                    }
                    break;
                case 1:
                    dialog.dismiss();

                    LoginBean lb = (LoginBean) msg.obj;
                    // A government member logging in from a device the server does not recognise
                    // (islocatlogin 0) must bind this device by SMS before the login counts.
                    if (lb.getIslocatlogin() == 0 && lb.Isgovernment()) {

                        final CustomDialog customDialog = new CustomDialog.Builder(
                                MemberLoginActivity.this)
                                .setTitle(
                                        MemberLoginActivity.this
                                                .getString(R.string.dialog_title))
                                .setMessage(
                                        "您已更换了设备进行登录，为了确保您的信息安全，必须进行与此设备绑定才允许登录")
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                Intent intent = new Intent(
                                                        MemberLoginActivity.this,
                                                        MemberSmsActivity.class);

                                                intent.putExtra("isbinder",
                                                        true);
                                                MemberLoginActivity.this
                                                        .startActivity(intent);

                                                // denglu is set to 1 only when the member goes on to
                                                // bind the device; the cancel branch below clears
                                                // the stored LoginBean instead, so the login is
                                                // discarded.
                                                UrlAddr.denglu = 1;
                                                dialog.cancel();
                                                finish();
                                            }
                                        })
                                .setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.cancel();

                                                Shanxi_Application
                                                        .getApplication()
                                                        .setmLoginBean(null);

                                                finish();
                                            }
                                        }).create();
                        customDialog.getWindow().setType(
                                WindowManager.LayoutParams.TYPE_APPLICATION);

                        customDialog.show();
                    } else {
                        // Normal success path: it marks the login, then the broadcast tells
                        // member-dependent screens to reload their data.
                        UrlAddr.denglu = 1;
                        // 通知按会员显示的栏目（政务等）重新取数据
                        sendBroadcast(new Intent("com.shanxi.news.login"));

                        // The extras are tested in this order and the first true one wins. An
                        // intent with both forLotter and loginforgiftlist set therefore returns a
                        // result rather than opening the gift list. With no flag set, the screen
                        // just finishes.
                        if (getIntent().getBooleanExtra("forLogin", false)) {
                            toOtherActivity();
                        } else if (getIntent().getBooleanExtra("forLotter",
                                false)) {
                            toLotteryActivity(lb.getUserid());
                        } else if (getIntent().getBooleanExtra(
                                "loginforcollect", false)) {
                            toLotteryActivity(((LoginBean) msg.obj).getUserid());
                        } else if (getIntent().getBooleanExtra(
                                "loginforaddfriend", false)) {
                            toLotteryActivity(((LoginBean) msg.obj).getUserid());
                        } else if (getIntent().getBooleanExtra(
                                "loginforgiftlist", false)) {
                            toGiftList(((LoginBean) msg.obj).getUserid());
                        } else {
                            toNextActivity(((LoginBean) msg.obj));
                        }
                    }
                    break;
                case 3: // 第三方授权完成，提交登录

                    // The third-party login is flagged, then the openid, nickname and image URL
                    // are passed in the order LoginAsyTask reads them as params[0], [1] and [2].
                    OtherLoginBean olb = (OtherLoginBean) msg.obj;
                    helper.setIsOther(true);
                    new LoginAsyTask().execute(olb.getOpenid(),
                            olb.getNickName(), olb.getImageUrl());
                    break;
                case 5: // 找回密码提交中
                    if (!isFinishing()) {
                        dialog.show();
                        dialog.setShowMsg("数据提交中..");
                    }
                    break;
                // The server's message is shown whatever its state, since getPasswordThread sends
                // code 4 for both outcomes.
                case 4: // 找回密码结果
                    dialog.dismiss();
                    Shanxi_Application.getApplication().ShowToast(
                            (String) msg.obj);
                    break;
                case -4:// 获取服务器数据失败，服务器无响应
                    dialog.dismiss();
                    Shanxi_Application.getApplication().ShowToast("服务器无响应");
                    break;
            }
        }
    }

    private class getPasswordThread extends Thread {
        public void run() {
            // The reset request is built from the user-name field, which onClick has already
            // checked is non-empty.
            handler.sendEmptyMessage(5);
            MsgBean msg = Parse.ParseRegister(HttpTookit
                    .doGet(UrlAddr.get_member_repwd(et_userName.getText()
                            .toString(), et_userName.getText().toString()),
                            true, false));
            if (msg == null) {
                handler.sendEmptyMessage(-4);
            } else {
                if (msg != null && msg.getState() == 1) {
                    handler.sendMessage(handler.obtainMessage(
                            4, msg.getMsg()));
                } else {
                    handler.sendMessage(handler.obtainMessage(
                            4, msg.getMsg()));
                }
            }
        }
    }

    /** 执行第三方登录 ***/
    private class LoginAsyTask extends AsyncTask<String, Integer, LoginBean> {

        @Override
        protected LoginBean doInBackground(String... params) {
            Log.e("+++++", "app==" + app + "==" + params[1]
                    + "==" + params[2]);
            // The URL carries the current app code plus openid, nickname and image URL. A null
            // result, from no response or a failed parse, falls into the failure branch of
            // onPostExecute.
            return Parse.ParseLogin(HttpTookit.doGet(
                    UrlAddr.OtherLogin(app, params[0], params[1], params[2]),
                    true));
        }

        @Override
        protected void onPostExecute(LoginBean result) {
            // Success reuses code 1, so third-party login gets the same binding check and exit
            // routing as account login. The bean is stored before the queued message is handled,
            // because both run on the main thread.
            if (result != null && result.getState() == 1) {
                handler.sendMessage(handler.obtainMessage(
                        1,
                        result));

                Shanxi_Application.getApplication().setmLoginBean(result);
            } else {
                // The dialog check is needed because this path can be reached when the dialog was
                // never shown, for example when onPreExecute skipped it.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Shanxi_Application.getApplication().ShowToast("登录失败，请稍后再试");
            }
        }

        @Override
        protected void onPreExecute() {
            if (!isFinishing() && (dialog != null)) {
                dialog.show();
                dialog.setShowMsg("正在登录中");
            }
        }

    }

    /**
     * Moves getInfo off the UI thread; it returns null and nothing uses the result.
     */
    private class MyAsyTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            getInfo(params[0]);
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

    }

    private void getInfo(String pName) {
        // Any earlier authorization is removed first, so the user always goes through the
        // platform's sign-in again. The profile request then reports to this activity's
        // onComplete.
        Platform plat = ShareSDK.getPlatform(this, pName);
        if (plat.isValid()) {
            plat.removeAccount();
        }
        plat.setPlatformActionListener(this);
        plat.showUser(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.member_login_submin: // 登录
                if (CheckUiText()) {
                    getUserInfo();

                    // The login is marked as account-based before the thread starts, the
                    // counterpart of setIsOther(true) in handler code 3.
                    helper.setIsOther(false);
                    new accoutLoginThread().start(); // 执行登录线程
                }
                break;
            case R.id.zhuce: // 注册
                Intent intent = new Intent();
                intent.setClass(this, MemberRegistActivity.class);
                startActivity(intent);
                break;
            case R.id.forget_password: // 忘记密码
                // Password recovery needs a user name (mail address) to send the reset to, so an
                // empty field only shows a hint.
                if (TextUtils.isEmpty(et_userName.getText().toString())) {
                    Shanxi_Application.getApplication().ShowToast(
                            "请输入你的用户名（邮箱）");
                } else {

                    new getPasswordThread().start();

                }
                break;
            case R.id.tencent_login:// 腾讯
                // The app code must be set before the task starts, because the later LoginAsyTask
                // sends whichever code is current.
                app = "qq";
                new MyAsyTask().execute(TencentWeibo.NAME);
                break;
            case R.id.renren_login:// 人人
                app = "renren";
                new MyAsyTask().execute(Renren.NAME);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(Platform plat, int action) {

    }

    @Override
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {

        // The platform access token is used as the openid sent to the server, and the nickname is
        // read from the platform's local store.
        String openId = plat.getDb().getToken();
        String nickName = (String) plat.getDb().get("nickname");

        String img = "";
        if (plat.getName() == SinaWeibo.NAME) {
            // Avatar URLs are built per platform. For example, a Tencent "head" value H becomes H
            // + "/100.png", while Renren sends an empty image. Each branch also saves the platform
            // name, token and nickname through the helper.
            img = ((String) res.get("avatar_large")) + ".png";
            helper.addOther("sina", openId, nickName);
        } else if (plat.getName() == TencentWeibo.NAME) {
            img = ((String) res.get("head")) + "/100.png";
            helper.addOther("qq", openId, nickName);
        } else if (plat.getName() == Renren.NAME) {
            img = "";
            helper.addOther("renren", openId, nickName);
        }

        // Work goes to the handler with code 3 because LoginAsyTask has to be started from the UI
        // thread.
        handler.sendMessage(handler.obtainMessage(3,
                new OtherLoginBean(openId, nickName, img)));
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session statistics need matching onResume and onPause calls in every activity.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
