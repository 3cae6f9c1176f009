/*
 * Runs the lender's phone check: the user enters a mobile number, asks for an SMS code, then
 * submits the number and code. Typing in either field enables or disables the two buttons. Clicks
 * go to the presenter, which answers through the NavigationCallback methods below: start the code
 * countdown, warn of a bad number, or close with RESULT_OK. The presenter is registered with
 * EventBus2 only between onStart and onStop. A number passed in the intent is pre-filled and
 * locked.
 */
package com.dortario.jinfu.ffsignature.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kevin.library.databus.EventBus2;
import com.kevin.library.util.Logger;
import com.kevin.library.util.ToastUtils;
import com.dortario.jinfu.R;
import com.dortario.jinfu.account.network.AccountApi;
import com.dortario.jinfu.account.network.AccountRemoteSource;
import com.dortario.jinfu.base.BaseTitleActivity;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.common.widget.VerificationCodeButton;
import com.dortario.jinfu.ffsignature.presenter.FFSignPhoneNumberVerifyPresenterImpl;
import com.dortario.jinfu.ffsignature.presenter.IFFSignPhoneNumberVerifyPresenter;
import com.dortario.jinfu.ffsignature.view.callback.NavigationCallback;

/**
 * 手机验证码发送和验证界面
 */
public class PhoneNumberVerifyActivity extends BaseTitleActivity implements NavigationCallback
{

    @BindView(R.id.lender_phone_number)
    EditText lenderPhoneNumber;
    @BindView(R.id.verfication_button)
    VerificationCodeButton verficationButton;
    @BindView(R.id.verification_code)
    EditText verificationCode;
    @BindView(R.id.next_btn)
    Button nextBtn;
    /**
     * Built in initData; it needs the AccountRemoteSource created there.
     */
    IFFSignPhoneNumberVerifyPresenter presenter;
    AccountApi accountModel;
    /**
     * getStringExtra may return null here. TextUtils.isEmpty treats null and "" alike, so either
     * means no pre-filled number.
     */
    String phoneNumber = "";
    private TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Both fields share this watcher, so every keystroke in either one re-checks both
            // buttons.
            updateButtonStates();
        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_phonenumber_verify;
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        // Must come before the listener and setText calls below, because they use the bound views.
        ButterKnife.bind(this);
        setTitle(getString(R.string.lender_identify));
        phoneNumber = getIntent().getStringExtra(Keys.IntentKeys.keyString);
        // The watcher is attached before setText at 84 runs. As a result, a pre-filled number
        // fires updateButtonStates and re-enables the code button that was just disabled.
        lenderPhoneNumber.addTextChangedListener(textWatcher);
        verificationCode.addTextChangedListener(textWatcher);
        verficationButton.setBtnEnable(false);
        if (!TextUtils.isEmpty(phoneNumber))
        {
            lenderPhoneNumber.setText(phoneNumber);
            // Stops the user from editing a number that came from the caller.
            lenderPhoneNumber.setFocusable(false);
        }
        accountModel = new AccountRemoteSource(this);
        presenter = new FFSignPhoneNumberVerifyPresenterImpl(this, accountModel);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        EventBus2.getInstance().register(presenter);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        EventBus2.getInstance().unregister(presenter);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        verficationButton.resetButton();
    }

    /**
     * Next needs both fields filled, while the code button needs only the number. For example,
     * with a number typed and the code field empty, the code button is enabled and Next is
     * disabled.
     */
    private void updateButtonStates()
    {
        // This reads the live field text, not the intent value held in the field of the same name.
        String phoneNumber = lenderPhoneNumber.getText().toString();
        String verifyCode = verificationCode.getText().toString();

        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verifyCode))
        {
            nextBtn.setEnabled(false);
        } else
        {
            nextBtn.setEnabled(true);
        }
        if (TextUtils.isEmpty(phoneNumber))
        {
            verficationButton.setBtnEnable(false);
        } else
        {
            verficationButton.setBtnEnable(true);
        }
    }

    @OnClick({R.id.next_btn, R.id.verfication_button})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.next_btn:
                String phoneNumber = lenderPhoneNumber.getText().toString();
                String verifyCode = verificationCode.getText().toString();

                if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verifyCode))
                    return;

                presenter.verifyCode(phoneNumber, verifyCode);

                break;
            case R.id.verfication_button:
                String mobile = lenderPhoneNumber.getText().toString();
                // An SMS is requested only when checkMobile accepts the number.
                if (presenter.checkMobile(mobile))
                    presenter.sendVerifyCode(mobile);
                break;
        }
    }

    @Override
    public void onVerifyCodeSent()
    {
        // The countdown starts on the presenter's confirmation, not on the click itself.
        verficationButton.startCountdown();
    }

    @Override
    public void onVerifySuccess()
    {
        Logger.debug("verifySuccess");
        // The result must be set before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onMobileIllegal()
    {
        ToastUtils.show(this, getString(R.string.mobile_illegal));
    }
}
