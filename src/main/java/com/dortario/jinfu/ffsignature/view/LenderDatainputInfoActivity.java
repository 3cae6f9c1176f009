/*
 * Shows the loan application details passed in as a LenderData parcelable extra, then moves on to
 * the signing description screen. initData binds the views, reads the extra and fills the text
 * views through showLenderData. The next button opens FFSignDescptActivity and finishes this
 * screen.
 */
package com.dortario.jinfu.ffsignature.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortario.jinfu.R;
import com.dortario.jinfu.base.BaseTitleActivity;
import com.dortario.jinfu.common.bean.LenderData;
import com.dortario.jinfu.common.bean.LoanGuarantorBorrower;
import com.dortario.jinfu.common.util.Keys;

import java.util.List;

public class LenderDatainputInfoActivity extends BaseTitleActivity {

    @BindView(R.id.next_btn)
    Button nextBtn;
    @BindView(R.id.loan_title)
    TextView loanTitle;
    @BindView(R.id.product_name)
    TextView productName;
    @BindView(R.id.loan_id)
    TextView loanId;
    @BindView(R.id.lender_name)
    TextView lenderName;
    @BindView(R.id.certificate_number)
    TextView certificateNumber;
    @BindView(R.id.apply_time)
    TextView applyTime;
    @BindView(R.id.ready_to_ffsign)
    TextView readyToFfsign;
    @BindView(R.id.phone_number)
    TextView phoneNumber;

    /**
     * Null when the intent has no such extra; the text views then keep their layout contents.
     */
    LenderData lenderData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lenderverify;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        setTitle(getString(R.string.lender_vertify));
        // Read from the same key that FFSignDescptActivity uses for the account object it passes
        // on.
        lenderData = getIntent().getParcelableExtra(Keys.IntentKeys.keyObject);
        showLenderData();
    }

    /**
     * 解析页面数据，展示
     */
    private void showLenderData(){
        if (lenderData!=null){
            loanId.setText(lenderData.getId());
            productName.setText(lenderData.getProductName());
            lenderName.setText(lenderData.getApplyUser());
            certificateNumber.setText(lenderData.getBorrowCredentialsNo());
            applyTime.setText(lenderData.getApplyEndDate());
            readyToFfsign.setText(lenderData.getStatusTitle());

            // The phone number comes from the participant list, not directly from LenderData.
            List<LoanGuarantorBorrower> list = lenderData.getLoanGuarantorBorrower();
            // The first participant whose type is "Borrower" supplies the phone number. If none
            // matches, phoneNumber keeps its layout text.
            for (LoanGuarantorBorrower item: list) {
                if (item.getParticipantType().equals("Borrower")){
                    phoneNumber.setText(item.getMobile());
                    break;
                }
            }

        }
    }

    @OnClick(R.id.next_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.next_btn:
                startActivity(new Intent(this, FFSignDescptActivity.class));
                // Finishing here means that back from the description screen does not return to
                // this screen.
                finish();
                break;
        }
    }
}
