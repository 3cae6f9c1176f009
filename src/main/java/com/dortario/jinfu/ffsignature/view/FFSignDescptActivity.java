/*
 * Shows a four-step numbered explanation of the signing process and offers two ways to go on:
 * recording locally or connecting to a remote seat. initData fills the four description views,
 * creates the API object and the presenter, and registers the presenter on EventBus2. onDestroy
 * unregisters it. The record button needs record permission and enough free storage before it
 * opens the countdown screen. The remote button disables both buttons, asks for remote
 * permissions, then asks the presenter for an account; the answer comes back through
 * onRemoteAccount, which either re-enables the buttons or opens the connection screen.
 */
package com.dortario.jinfu.ffsignature.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kevin.library.databus.EventBus2;
import com.kevin.library.permission.PermissionCallback;
import com.kevin.library.permission.PermissionHelper;
import com.kevin.library.util.Logger;
import com.kevin.library.util.StorageUtils;
import com.kevin.library.util.ToastUtils;
import com.dortario.jinfu.R;
import com.dortario.jinfu.base.BaseTitleActivity;
import com.dortario.jinfu.common.bean.RemoteVideoAccount;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.common.widget.FFSignDescptView;
import com.dortario.jinfu.ffsignature.model.FFSignApi;
import com.dortario.jinfu.ffsignature.model.FFSignApiImpl;
import com.dortario.jinfu.ffsignature.presenter.FFSignDescptPresenterImpl;
import com.dortario.jinfu.ffsignature.presenter.IFFSignDesccptPresenter;
import com.dortario.jinfu.ffsignature.view.callback.RemoteAccountCallback;

public class FFSignDescptActivity extends BaseTitleActivity implements RemoteAccountCallback{
    @BindView(R.id.descpt_1)
    FFSignDescptView descpt1;
    @BindView(R.id.descpt_2)
    FFSignDescptView descpt2;
    @BindView(R.id.descpt_3)
    FFSignDescptView descpt3;
    @BindView(R.id.descpt_4)
    FFSignDescptView descpt4;
    @BindView(R.id.remote_ffsign)
    Button remoteFfsign;
    @BindView(R.id.record_ffsign)
    Button recordFfsign;

    /**
     * Created in initData and passed to the presenter, which makes the account request.
     */
    FFSignApi ffSignManager;
    IFFSignDesccptPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ffsigndescpt;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before the description views are used below; until binding, every @BindView
        // field is null.
        ButterKnife.bind(this);
        setTitle(getString(R.string.ffsign_descpt));

        descpt1.setDescptTitle(getString(R.string.ffsign_descpt_title1));
        descpt1.setDescptContent(getString(R.string.ffsign_descpt_content1));
        descpt1.setDescptNumber("1");

        descpt2.setDescptTitle(getString(R.string.ffsign_descpt_title2));
        descpt2.setDescptContent(getString(R.string.ffsign_descpt_content2));
        descpt2.setDescptNumber("2");

        descpt3.setDescptTitle(getString(R.string.ffsign_descpt_title3));
        descpt3.setDescptContent(getString(R.string.ffsign_descpt_content3));
        descpt3.setDescptNumber("3");

        descpt4.setDescptTitle(getString(R.string.ffsign_descpt_title4));
        descpt4.setDescptContent(getString(R.string.ffsign_descpt_content4));
        descpt4.setDescptNumber("4");

        ffSignManager = new FFSignApiImpl(this);
        // The presenter gets this activity along with the API object, and onRemoteAccount receives
        // the account result.
        presenter = new FFSignDescptPresenterImpl(this, ffSignManager);
        // The presenter is registered rather than the activity, so bus events reach the presenter;
        // onDestroy removes this registration.
        EventBus2.getInstance().register(presenter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering the same presenter instance here keeps the bus from holding it after the
        // activity is gone.
        EventBus2.getInstance().unregister(presenter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 恢复按钮的点击事件
         */
        if(recordFfsign!=null) recordFfsign.setClickable(true);
        if(remoteFfsign!=null) remoteFfsign.setClickable(true);
    }

    @OnClick({R.id.remote_ffsign, R.id.record_ffsign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.record_ffsign:
                // Only the granted case is handled; on denial nothing happens and the user stays
                // on this screen.
                PermissionHelper.requestRecordPermissions(this, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        long avaliableSize = StorageUtils.getAvailableSize(FFSignDescptActivity.this);
                        Logger.debug("sdcard availableSize:"+avaliableSize);
                        // The threshold is 100*1024*1024 = 104857600, compared with the value
                        // StorageUtils reports. A size equal to the threshold still counts as too
                        // little and shows the toast.
                        if(avaliableSize<=100*1024*1024){
                            ToastUtils.showLong(FFSignDescptActivity.this,getString(R.string.lack_of_space));
                        }else {
                            startActivity(new Intent(FFSignDescptActivity.this, RecordCoundDownActivity.class));
                        }
                    }
                });
                break;
            case R.id.remote_ffsign:
                // Both buttons are disabled before the permission request, so repeated taps cannot
                // start a second account request. They become clickable again in onResume, or when
                // no seat is found.
                remoteFfsign.setClickable(false);
                recordFfsign.setClickable(false);
                PermissionHelper.requestRemotePermissions(this, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        presenter.getRemoteVideoAccount();
                    }
                });
                break;
        }
    }

    /**
     * @param account 如果账号为空，toast：there is no seat，否则进入远程录制界面
     */
    @Override
    public void onRemoteAccount(RemoteVideoAccount account) {
        // A missing account or an account without a seat value are treated the same way, as no
        // available seat.
        if (account==null||account.list==null){
            ToastUtils.showLong(this,getString(R.string.no_seat));
            // Nothing left the screen, so no onResume will re-enable the buttons.
            remoteFfsign.setClickable(true);
            recordFfsign.setClickable(true);
        }else {
            // The list field holds the seat value. It is sent both as the string extra and inside
            // the whole account object, so the next screen can read either one.
            String seatNo = account.list;
            Intent intent = new Intent(this,FFSignConnectionActivity.class);
            intent.putExtra(Keys.IntentKeys.keyString,seatNo);
            intent.putExtra(Keys.IntentKeys.keyObject,account);
            startActivity(intent);
        }
    }
}
