/*
 * Login screen with two modes sharing the phone field and a second input field: password login
 * (mode 0) and verification code login (mode 1). initData binds the views, builds an
 * AccountRemoteSource and a LogingPresenterImpl, and attaches one TextWatcher to both inputs so
 * the login and send-code buttons follow their contents. Clicks validate input through the
 * presenter, which reports problems back through the PasswordResetCallback methods at the bottom,
 * then start a login or code request. The presenter is registered on EventBus2 only between
 * onStart and onStop, and onLoginSuccess opens MainActivity and finishes this screen.
 */
package com.dortario.jinfu.account.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kevin.library.util.Logger;
import com.kevin.library.util.ToastUtils;
import com.kevin.library.databus.EventBus2;
import com.dortario.jinfu.R;
import com.dortario.jinfu.account.network.AccountRemoteSource;
import com.dortario.jinfu.account.presenter.ILoginPresenter;
import com.dortario.jinfu.account.presenter.LogingPresenterImpl;
import com.dortario.jinfu.account.view.callback.PasswordResetCallback;
import com.dortario.jinfu.app.PCApplication;
import com.dortario.jinfu.base.BaseTitleActivity;
import com.dortario.jinfu.common.util.AppUtils;
import com.dortario.jinfu.common.util.ui.VersionChecker;
import com.dortario.jinfu.common.widget.MultiMenuContainer;
import com.dortario.jinfu.common.widget.VerificationCodeButton;
import com.dortario.jinfu.main.MainActivity;

public class LoginActivity extends BaseTitleActivity implements PasswordResetCallback {
    @BindView(R.id.forget_password_tv)
    TextView forgetPasswordTv;
    @BindView(R.id.password_edittext)
    EditText passwordEdittext;
    @BindView(R.id.phone_number_edittext)
    EditText phoneNumberEdittext;
    @BindView(R.id.verfication_button)
    VerificationCodeButton verficationButton;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.user_protocal)
    TextView userProtocal;
    @BindView(R.id.password_login_button)
    Button passwordLoginButton;
    @BindView(R.id.verfiycode_login_button)
    Button verfiycodeLoginButton;
    @BindView(R.id.password_input_menuitem)
    MultiMenuContainer passwordInputMenuitem;

    /**
     * Set only by the two mode tab clicks; each change is followed by updateModeTabs, and the
     * login click reads it to choose which request to send.
     */
    int mode = 0;   //0 打开密码登录模式 1 关闭密码登录模式

    ILoginPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        setTitle(getString(R.string.login));
        hideLeftButton();
        // Tabs are drawn for the initial mode 0 before any click.
        updateModeTabs();
        AccountRemoteSource accountManager = new AccountRemoteSource(this);
        presenter = new LogingPresenterImpl(this,accountManager);
        phoneNumberEdittext.addTextChangedListener(textWatcher);
        passwordEdittext.addTextChangedListener(textWatcher);
        // The send-code button starts disabled because the phone field is empty; updateLoginState
        // enables it on the first typed character.
        verficationButton.setBtnEnable(false);
        VersionChecker checker = new VersionChecker(PCApplication.getAppContext());
        checker.checkUpdate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so the presenter is on the bus only while this
        // activity is started.
        EventBus2.getInstance().register(presenter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus2.getInstance().unregister(presenter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        verficationButton.resetButton();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit of either field, since both fields share this watcher.
            updateLoginState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void updateLoginState(){
        String numberStr = phoneNumberEdittext.getText().toString();
        String passwordStr = passwordEdittext.getText().toString();
        // Login needs both fields non-empty; sending a code needs only a phone number. Example:
        // phone "138" with an empty second field leaves login disabled but the send-code button
        // enabled.
        if (!TextUtils.isEmpty(numberStr)&&!TextUtils.isEmpty(passwordStr)){
            loginBtn.setEnabled(true);
        }else {
            loginBtn.setEnabled(false);
        }
        if (TextUtils.isEmpty(numberStr)){
            verficationButton.setBtnEnable(false);
        }else {
            verficationButton.setBtnEnable(true);
        }
    }

    private void updateModeTabs(){
        // Mode 0 shows the forgot-password link and hides the send-code button; mode 1 does the
        // opposite. The selected tab gets the selected background and white text, the other yellow
        // text, and the second field's icon switches between password and verification code.
        if (mode==0){
            //密码登陆模式
            forgetPasswordTv.setVisibility(View.VISIBLE);
            verficationButton.setVisibility(View.GONE);
            passwordLoginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_mode_selected_left_background));
            verfiycodeLoginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_mode_unselected_right_background));
            passwordLoginButton.setTextColor(getResources().getColor(R.color.white));
            verfiycodeLoginButton.setTextColor(getResources().getColor(R.color.yellow));
            passwordInputMenuitem.setLeftImgResource(R.mipmap.password_icon);
        }else {
            //验证码登录模式
            forgetPasswordTv.setVisibility(View.GONE);
            verficationButton.setVisibility(View.VISIBLE);
            passwordLoginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_mode_unselected_left_background));
            verfiycodeLoginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_mode_selected_right_background));
            passwordLoginButton.setTextColor(getResources().getColor(R.color.yellow));
            verfiycodeLoginButton.setTextColor(getResources().getColor(R.color.white));
            passwordInputMenuitem.setLeftImgResource(R.mipmap.verify_code_icon);
        }
    }

    @OnClick({R.id.login_btn, R.id.password_login_button, R.id.verfication_button, R.id.user_protocal, R.id.verfiycode_login_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                Logger.debug("click login btn");
                //登录 根据mode 区分 验证模式
                AppUtils.hideKeyboard(this);
                if (mode==0){
                    String numberStr = phoneNumberEdittext.getText().toString();
                    String passwdStr = passwordEdittext.getText().toString();
                    // In password mode the phone format check runs only when
                    // PCApplication.isProduction() is true; otherwise mobileOk is true for any
                    // text. Code mode below always checks the number.
                    boolean mobileOk = PCApplication.isProduction()?presenter.checkMobile(numberStr):true;
                    if (mobileOk){
                        boolean checkPwd = presenter.checkPassword(passwdStr);
                        if (!TextUtils.isEmpty(passwdStr)&&checkPwd){
                            presenter.requestLogin(numberStr, passwdStr);
                        }
                    }
                }else {
                    String numberStr = phoneNumberEdittext.getText().toString();
                    String verfyodeStr = passwordEdittext.getText().toString();
                    if (presenter.checkMobile(numberStr)){
                        // The code in the second field goes through the same checkPassword rule,
                        // so it must be 6 to 18 characters to be sent; "12345" would get the
                        // password_illegal toast.
                        boolean checkPwd = presenter.checkPassword(verfyodeStr);
                        if (!TextUtils.isEmpty(verfyodeStr)&&checkPwd){
                            presenter.requestMsgLogin(numberStr,verfyodeStr);
                        }
                    }

                }
                break;
            case R.id.password_login_button:
                mode = 0;
                updateModeTabs();
                break;
            case R.id.verfication_button:
                //触发发送验证码请求
                String numberStr = phoneNumberEdittext.getText().toString();
                // An empty number is ignored silently; a non-empty one that fails checkMobile gets
                // the mobile_illegal toast instead of a request.
                if (!TextUtils.isEmpty(numberStr))
                if (presenter.checkMobile(numberStr)){
                    presenter.requestVerfyCode(numberStr);
                }
                break;
            case R.id.verfiycode_login_button:
                mode = 1;
                updateModeTabs();
                break;
        }
    }

    @Override
    public void onCodeSent() {
        // The countdown starts only after the presenter saw a successful GetCode, not when the
        // button is clicked.
        verficationButton.startCountdown();
    }

    @Override
    public void onLoginSuccess() {
        // Finishing here keeps the login screen out of the back stack once MainActivity opens.
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onPasswordEmpty() {
        ToastUtils.show(this,getString(R.string.password_null));
    }

    @Override
    public void onPasswordIllegal() {
        ToastUtils.show(this,getString(R.string.password_illegal));
    }

    @Override
    public void onMobileIllegal() {
        ToastUtils.show(this,getString(R.string.mobile_illegal));
    }
}
