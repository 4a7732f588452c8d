/*
 * Registers a new member from nickname, account and password, then signs the new member in by
 * fetching their profile. onClick copies the fields into member strings, checkEditText validates
 * them, and GetDateThread calls the register endpoint and then the profile endpoint. The thread
 * reports back to UIhandler with integer codes. The submit button is disabled while a request runs
 * and enabled again on any failure. On success the fetched LoginBean is stored in the application
 * object and the screen closes.
 */
package com.fenvatro.shanxi.member.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvatro.bean.LoginBean;
import com.fenvatro.bean.MsgBean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;
import com.seltavio.android.views.LoadingDialog;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import fenvatro.seltavio.tools.Tools;

/** 会员注册 **/
public class MemberRegistActivity extends WithTopActivitys implements
        View.OnClickListener {
    private EditText et_userName; // 用户名
    private EditText et_passWord; // 密码
    private EditText et_passWord_again; // 再次输入密码
    private EditText et_nickName; // 昵称

    private Button LoginButton; // 注册button
    /**
     * Written by onClick before validation and read later by GetDateThread, so the request uses
     * the values as they were at the click.
     */
    private String nickName;
    private String passWord;
    private String passWord_again;
    private String userName;

    private UIhandler handler = new UIhandler();
    private Toast mToast;
    private LoadingDialog dialog; // 加载动画

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes through the base class's setBaseContent, and initView then fills that
        // base class's top bar.
        setBaseContent(R.layout.member_regist_login);
        initView();// 初始化布局
        findView();// 初始化控件事件

    }

    /** 初始化布局 **/
    private void initView() {
        setTopTitle("会员注册");
        initLeftButton(1);
        setOnLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** 初始化控件事件 **/
    private void findView() {
        et_nickName = (EditText) findViewById(R.id.nickName); // 昵称
        et_userName = (EditText) findViewById(R.id.acount); // 账号
        et_passWord = (EditText) findViewById(R.id.password);// 密码
        et_passWord_again = (EditText) findViewById(R.id.password_again);// 再次密码

        mToast = Toast.makeText(MemberRegistActivity.this, "",
                Toast.LENGTH_LONG);
        LoginButton = (Button) findViewById(R.id.member_regist); // 提交按钮
        LoginButton.setOnClickListener(this); // 用户注册
        dialog = new LoadingDialog(this, R.style.moreDialogNoAnimation);
    }

    @Override
    public void onClick(View view) {
        // Only the submit button uses this listener, so every click here is a registration
        // attempt.
        nickName = et_nickName.getText().toString();
        userName = et_userName.getText().toString();
        passWord = et_passWord.getText().toString();
        passWord_again = et_passWord_again.getText().toString();
        if (checkEditText()) {
            new GetDateThread().start(); // 开线程注册
        }
    }

    /**
     * 检查editText是否正确
     */
    private boolean checkEditText() {
        // Checks run in order and stop at the first failure. The account must be a mail address or
        // a mobile number per Tools. The password length must be 6 to 12 inclusive: "abc12" (5)
        // fails, while "abc123" (6) moves on to the match check.
        boolean isok = false;
        if (nickName.equals("")) {
            showToast("请输入昵称");
        } else if (userName.equals("")) { // 用户名为空，不合法
            showToast("请输入帐号");
        } else if (!Tools.isEmail(userName) && !Tools.isMobileNO(userName)) {
            showToast("请输入正确的手机号或邮箱");
        } else if (passWord.equals("")) { // 密码为空，不合法
            showToast("请输入密码");
        } else if (passWord.length() < 6 || passWord.length() > 12) {
            showToast("请确认密码长度大于6 小于12");
        } else if (passWord_again.equals("")) { // 重新输入密码为空，不合法
            showToast("请再次输入密码");
        } else if (!passWord.equals(passWord_again)) { // 前后密码不一致
            showToast("输入相同密码");
        } else {
            isok = true;
        }
        return isok;
    }

    /** 后台注册线程 **/
    private class GetDateThread extends Thread {

        public void run() {
            Looper.prepare(); // 准备Looper
            // Code 0 shows the dialog and disables the button, so a second tap cannot start
            // another registration.
            handler.sendEmptyMessage(0); // 发送进度条显示消息
            MsgBean mb = Parse.ParseRegister(HttpTookit.DoGet_Encryp(UrlAddr
                    .Register(nickName, userName, passWord)));
            if (mb == null) {
                handler.sendEmptyMessage(-2); // 未取到数据
            } else {
                // Any state other than 1 is a server-side refusal, and its message is shown as
                // given.
                if (mb.getState() != 1) // 出现错误信息
                {
                    handler.sendMessage(handler.obtainMessage(-1,
                            mb.getMsg()));
                } else { // 注册成功,获取个人信息
                    // After registration succeeds, the new userid is used to fetch the full
                    // profile, which becomes the signed-in LoginBean.
                    LoginBean Tem_Login = Parse.ParseFriendDetail(HttpTookit
                            .doGet(UrlAddr.getUserInfo(mb.getUserid()), true));
                    if (Tem_Login != null) {
                        Shanxi_Application.getApplication()
                                .setmLoginBean(Tem_Login);

                        handler.sendEmptyMessage(1);
                    } else {
                        // Registration succeeded but there is no profile, so no login is stored
                        // and code 3 asks the user to log in again.
                        Shanxi_Application.getApplication().setmLoginBean(null);

                        handler.sendEmptyMessage(3);
                    }
                }
            }
            Looper.myLooper().quit();
            Looper.loop();
        }
    }

    private class UIhandler extends Handler {
        public void handleMessage(Message msg) {
            // -1, -2 and 2 dismiss the dialog and re-enable the button; 1 and 3 close the screen.
            switch (msg.what) { // 0:表示开始加载 1:表示取到数据
                case -1: // 错误
                    dialog.dismiss();
                    mToast.setText(msg.obj.toString());
                    mToast.show();
                    LoginButton.setEnabled(true);
                    break;
                case -2: // 未取到数据
                    dialog.dismiss();
                    mToast.setText("注册失败");
                    LoginButton.setEnabled(true);
                    mToast.show();
                    break;

                case 0:
                    dialog.show();
                    dialog.setShowMsg("数据正提交中..");
                    LoginButton.setEnabled(false);
                    break;
                case 1:
                    dialog.dismiss();
                    mToast.setText("注册成功");
                    mToast.show();
                    finish();

                    break;
                case 2: // 关闭加载动画
                    dialog.dismiss();
                    LoginButton.setEnabled(true);
                    break;

                case 3: // 注册成功，获取个人信息失败
                    mToast.setText("注册成功,个人信息获取失败，请重新登录");
                    mToast.show();
                    finish();
                    break;
            }
        }
    }

    /**
     * 显示toast
     */
    private void showToast(String str) {
        // A validation toast can follow an earlier request. Code 2 is posted, so the dialog closes
        // and the button comes back on the next pass of the UI queue.
        if (dialog.isShowing()) {
            handler.sendEmptyMessage(2);
        }
        mToast.setText(str);
        mToast.show();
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
