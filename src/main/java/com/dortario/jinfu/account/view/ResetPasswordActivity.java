/*
 * Password change screen: two fields enable the confirm button once both are non-empty, the click
 * validates through ResetPasswordPresenterImpl and sends the pair through
 * AccountRemoteSource.resetPassword, and a successful result comes back through onResetSuccess.
 * That callback finishes the activities on ActivityStack and opens LoginActivity;
 * AccountRemoteSource's own success callback for the reset logs out the session and the video call
 * account. The presenter is on EventBus2 only between onStart and onStop.
 */
package com.dortario.jinfu.account.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kevin.library.util.ToastUtils;
import com.kevin.library.databus.EventBus2;
import com.dortario.jinfu.R;
import com.dortario.jinfu.account.network.AccountApi;
import com.dortario.jinfu.account.network.AccountRemoteSource;
import com.dortario.jinfu.account.presenter.IResetPasswordPresenter;
import com.dortario.jinfu.account.presenter.ResetPasswordPresenterImpl;
import com.dortario.jinfu.account.view.callback.PasswordSubmitCallback;
import com.dortario.jinfu.app.PCApplication;
import com.dortario.jinfu.base.BaseTitleActivity;

public class ResetPasswordActivity extends BaseTitleActivity implements PasswordSubmitCallback {
    @BindView(R.id.old_password_edt)
    EditText oldPasswordEdt;
    @BindView(R.id.new_password_edt)
    EditText newPasswordEdt;
    @BindView(R.id.ensure_btn)
    Button ensureBtn;

    IResetPasswordPresenter presenter;
    AccountApi accountManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resetpassword;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        setTitle(getString(R.string.reset_password));
        accountManager = new AccountRemoteSource(this);
        presenter = new ResetPasswordPresenterImpl(this,accountManager);
        oldPasswordEdt.addTextChangedListener(textWatcher);
        newPasswordEdt.addTextChangedListener(textWatcher);
    }
    @Override
    protected void onStart() {
        super.onStart();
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
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateEnsureState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @OnClick(R.id.ensure_btn)
    public void onViewClicked() {
        String oldpwsd = oldPasswordEdt.getText().toString();
        String newpwsd = newPasswordEdt.getText().toString();
        // Validation failures are reported by the presenter through onPasswordEmpty or
        // onPasswordIllegal, so nothing is done here when checked is false.
        boolean checked = presenter.checkPassword(oldpwsd,newpwsd);
        if (checked){
            presenter.resetPassword(oldpwsd,newpwsd);
        }
    }
    private void updateEnsureState(){
        String oldPasswdStr = oldPasswordEdt.getText().toString();
        String newPasswdStr = newPasswordEdt.getText().toString();
        // Only emptiness gates the button; length limits are checked on click. Example: old "a"
        // and new "b" enable it, and the click then shows password_illegal.
        if (!TextUtils.isEmpty(oldPasswdStr)&&!TextUtils.isEmpty(newPasswdStr)){
            ensureBtn.setEnabled(true);
        }else {
            ensureBtn.setEnabled(false);
        }
    }


    @Override
    public void onResetSuccess() {
        //跳转到登录 Activity
        com.kevin.library.app.ActivityStack.getInstance().finishAll();
        Intent intent = new Intent();
        // The application context is used only to build the Intent; the start itself goes through
        // this activity.
        intent.setClass(PCApplication.getAppContext(), LoginActivity.class);
        startActivity(intent);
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
}
