/*
 * Collects a new customer's name, ID card number, phone, amount and remark. It checks them, asks
 * for confirmation, and hands them with the customer type to the lender-search presenter, which is
 * built in initData and is registered on EventBus2 only between onStart and onStop. Each nextStep
 * call records that a customer was added and offers to clear the form for another entry or to
 * leave. Leaving by back or by declining returns RESULT_OK once any customer was added, otherwise
 * RESULT_CANCELED. A scan screen started for result can prefill the name and ID number from a JSON
 * string.
 */
package com.dortario.jinfu.ffsignature.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.minovel.sidcarddetect.SIDCardDetectorActivity;
import com.kevin.library.databus.EventBus2;
import com.kevin.library.log.LogHelper;
import com.kevin.library.permission.PermissionCallback;
import com.kevin.library.permission.PermissionHelper;
import com.kevin.library.util.IdCardUtil;
import com.kevin.library.util.ToastUtils;
import com.dortario.jinfu.R;
import com.dortario.jinfu.base.BaseTitleActivity;
import com.dortario.jinfu.common.util.AppUtils;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.ffsignature.model.FFSignApi;
import com.dortario.jinfu.ffsignature.model.FFSignApiImpl;
import com.dortario.jinfu.ffsignature.presenter.FFSignLenderSearchPresenterImpl;
import com.dortario.jinfu.ffsignature.presenter.IFFSignLenderSearchPresenter;
import com.dortario.jinfu.ffsignature.view.callback.StepCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCustomerActivity extends BaseTitleActivity implements StepCallback {

    @BindView(R.id.idcard_edittext)
    TextView idcardEdittext;

    @BindView(R.id.idcard_layout)
    RelativeLayout idcardLayout;

    @BindView(R.id.lender_number)
    EditText lenderNumber;

    @BindView(R.id.next_btn)
    Button nextBtn;

    @BindView(R.id.lender_name)
    EditText lenderName;

    @BindView(R.id.ocr_detect)
    ImageView ocrDetect;

    @BindView(R.id.phone_number)
    EditText phoneNumber;

    @BindView(R.id.amount)
    EditText amount;

    @BindView(R.id.remarks_edit)
    EditText remarksEdit;

    @BindView(R.id.layout_amount)
    RelativeLayout layout_amount;

    @BindView(R.id.layout_note)
    RelativeLayout layout_note;

    /**
     * Created in initData with this activity and ffSignManager; it receives EventBus2 events only
     * while the activity is started.
     */
    IFFSignLenderSearchPresenter lenderSearchPresenter;
    FFSignApi ffSignManager;

    /**
     * Set by the first nextStep and never cleared, so after one successful add the result stays
     * RESULT_OK even if a later form is abandoned.
     */
    boolean customerAdded = false;

    /**
     * Taken from the string intent extra and may be null; it is compared as
     * constant.equals(customerType), so null just selects the default branches.
     */
    private String customerType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lendersearch;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            customerType = intent.getStringExtra(Keys.IntentKeys.keyString);
        }
        // The card type hides the amount and note rows and uses the credit title; any other value,
        // null included, shows them under the sign title.
        if (Keys.ProductKeys.cardType.equals(customerType)) {
            setTitle(getString(R.string.add_credit_customer));
            layout_amount.setVisibility(View.GONE);
            layout_note.setVisibility(View.GONE);
        } else {
            setTitle(getString(R.string.add_sign_customer));
        }
        ffSignManager = new FFSignApiImpl(this);
        lenderSearchPresenter = new FFSignLenderSearchPresenterImpl(this,ffSignManager);
    }

    /**
     * Checks run top to bottom and stop at the first failure with a toast, so a name like "Li Lei"
     * is rejected for its space before the card number is looked at. The amount is required only
     * for the interview type, and the remark is never checked.
     */
    public void checkAndConfirm() {
        String name = lenderName.getText().toString();
        String cardId = lenderNumber.getText().toString();
        String phone = phoneNumber.getText().toString();
        String money = amount.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(AddCustomerActivity.this, getString(R.string.input_lender_name));
            return;
        } else if (name.contains(" ")) {
            ToastUtils.show(AddCustomerActivity.this, getString(R.string.name_cannot_include_blank));
            return;
        } else if (TextUtils.isEmpty(cardId)) {
            ToastUtils.show(AddCustomerActivity.this, getString(R.string.input_lender_number));
            return;
        } else if (cardId.contains(" ")) {
            ToastUtils.show(AddCustomerActivity.this, getString(R.string.cardid_cannot_include_blank));
            return;
        } else if (!IdCardUtil.isValid(cardId)) {
            ToastUtils.show(AddCustomerActivity.this, getString(R.string.cardid_illegal));
            return;
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(AddCustomerActivity.this, getString(R.string.input_phone_number));
            return;
        } else if (!AppUtils.isPhoneNumber(phone)) {
            ToastUtils.show(AddCustomerActivity.this, getString(R.string.phone_number_illegal));
            return;
        }else if (Keys.ProductKeys.interviewType.equals(customerType) && TextUtils.isEmpty(money)) {
            ToastUtils.show(AddCustomerActivity.this, getString(R.string.input_amount));
            return;
        }
        showConfirmDialog();
    }

    /**
     * Submit re-reads all five fields at click time and passes them with customerType; no negative
     * handler is set, so cancelling never reaches the presenter.
     */
    public void showConfirmDialog(){
        new MaterialDialog.Builder(this)
                .title(R.string.hint)
                .content(R.string.lender_info_input)
                .positiveText(R.string.submit)
                .negativeText(R.string.cancel)
                .negativeColorRes(R.color.descpt_textcolor)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        String name = lenderName.getText().toString();
                        String cardId = lenderNumber.getText().toString();
                        String phone = phoneNumber.getText().toString();
                        String money = amount.getText().toString();
                        String remark = remarksEdit.getText().toString();
                        lenderSearchPresenter.addCustomer(name,cardId,phone,money,remark,customerType);
                    }
                })
                .build()
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here and removal in onStop must stay paired, or the presenter would miss
        // events or stay on the bus after the screen is hidden.
        EventBus2.getInstance().register(lenderSearchPresenter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus2.getInstance().unregister(lenderSearchPresenter);
    }

    /**
     * Clicks on idcard_layout also arrive here but match no case and are ignored.
     */
    @OnClick({R.id.idcard_layout,R.id.next_btn,R.id.ocr_detect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.next_btn:
                checkAndConfirm();
                break;

            case R.id.ocr_detect:
                // The scanner starts only from the granted callback; its request code 1 is the one
                // onActivityResult checks.
                PermissionHelper.requestForIdCardScan(this, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent();
                        intent.setClass(AddCustomerActivity.this, SIDCardDetectorActivity.class);
                        startActivityForResult(intent, 1);
                    }
                });
                break;
        }
    }

    /**
     * Tells the caller whether at least one customer was added during this visit.
     */
    @Override
    protected void onBackClick() {
        if (customerAdded) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();

    }

    /**
     * Sends the hardware back key through onBackClick so it sets the same result as the title back
     * button.
     */
    @Override
    protected boolean interceptBackKey() {
        onBackClick();

        return true;
    }

    /**
     * Records the add before asking; Yes empties all five fields for another customer while
     * customerType and the title stay, No leaves through onBackClick with RESULT_OK.
     */
    @Override
    public void nextStep() {
        customerAdded = true;
        new MaterialDialog.Builder(this)
                .title(R.string.hint)
                .content(R.string.check_continue_add)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .negativeColorRes(R.color.descpt_textcolor)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        lenderName.setText("");
                        lenderNumber.setText("");
                        phoneNumber.setText("");
                        amount.setText("");
                        remarksEdit.setText("");
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        onBackClick();
                    }
                })
                .build()
                .show();

    }

    /**
     * Handles only request 1 with RESULT_OK. The "card_detect" extra must be JSON holding "nsName"
     * and "nsIDNum"; getString throws on a missing key, so with only nsName present the name is
     * filled, the number keeps its old text, and the exception is printed. Filled values still
     * pass through checkAndConfirm before being submitted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String cardDetectResult = data.getStringExtra("card_detect");
            if (!TextUtils.isEmpty(cardDetectResult)) {
                LogHelper.logThirdPart("OCR_DETECT", "SUCCESS", "200", cardDetectResult);
                try {
                    JSONObject cardDetctObject = new JSONObject(cardDetectResult);
                    lenderName.setText(cardDetctObject.getString("nsName"));
                    lenderNumber.setText(cardDetctObject.getString("nsIDNum"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // An empty or missing result is logged as a failure and leaves the fields
                // untouched.
                LogHelper.logThirdPart("OCR_DETECT", "FAILED", "-1", "");
            }
        }
    }
}
