/*
 * Shows the signing-success screen without a back button, plus a button that restarts to the main
 * screen through AppUtils.restartToMain. When the launching intent carries true under
 * Keys.IntentKeys.keyBoolean, two extra hint lines are made visible and filled from string
 * resources.
 */
package com.dortario.jinfu.ffsignature.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortario.jinfu.R;
import com.dortario.jinfu.base.BaseTitleActivity;
import com.dortario.jinfu.common.util.AppUtils;
import com.dortario.jinfu.common.util.Keys;

public class SignedSuccessActivity extends BaseTitleActivity {
    @BindView(R.id.return_main_btn)
    Button returnMainBtn;
    @BindView(R.id.title_1)
    TextView title1;
    @BindView(R.id.title_2)
    TextView title2;

    boolean showCompleteHint = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signedsuccess;
    }

    @Override
    protected void initData(Bundle bundle) {
        ButterKnife.bind(this);
        setTitle(getString(R.string.sign_success));
        hideLeftButton();
        // A missing extra reads as false, which leaves both hint views as the layout defines them.
        showCompleteHint = getIntent().getBooleanExtra(Keys.IntentKeys.keyBoolean, false);
        if(showCompleteHint){
            title1.setVisibility(View.VISIBLE);
            title2.setVisibility(View.VISIBLE);
            title1.setText(getString(R.string.sign_complete_hint1));
            title2.setText(getString(R.string.sign_complete_hint2));
        }
    }

    @OnClick(R.id.return_main_btn)
    public void onViewClicked() {
        AppUtils.restartToMain(this);
    }
}
