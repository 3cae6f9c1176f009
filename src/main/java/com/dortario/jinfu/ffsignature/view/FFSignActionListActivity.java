/*
 * Shows a paged list of signing tasks and starts a signing session for a chosen customer once the
 * customer's identity is checked. The presenter fetches pages and calls back showSignList or
 * onSignListEmpty. Rows build up in signInfos, which is cleared before the list is reloaded from
 * page 1. Tapping sign on a row stores selectedInfo, asks for confirmation, then runs a motion
 * liveness capture (request 0) whose image FaceVerifier compares. A match opens the signing
 * description screen; a failure falls back to an SMS check (request 2). The add button opens
 * add-customer (request 3) directly or through a popup, depending on the user's two permissions.
 */
package com.dortario.jinfu.ffsignature.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kevin.library.databus.EventBus2;
import com.kevin.library.log.LogHelper;
import com.kevin.library.permission.PermissionCallback;
import com.kevin.library.permission.PermissionHelper;
import com.kevin.library.util.DensityUtils;
import com.kevin.library.util.ScreenUtils;
import com.kevin.library.util.ListConfig;
import com.kevin.library.util.Logger;
import com.kevin.library.util.PhoneUtil;
import com.kevin.library.util.ToastUtils;
import com.kevin.library.widget.HeaderFooterAdapter;
import com.dortario.jinfu.R;
import com.dortario.jinfu.base.BaseRecyclerViewActivity;
import com.dortario.jinfu.common.bean.FFSignInfo;
import com.dortario.jinfu.common.bean.SignHelperData;
import com.dortario.jinfu.common.bean.response.FFSignListResponse;
import com.dortario.jinfu.common.util.AppUtils;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.common.util.UserSession;
import com.dortario.jinfu.common.avchat.VideoCallManager;
import com.dortario.jinfu.common.util.ui.FaceVerifier;
import com.dortario.jinfu.ffsignature.model.FFSignApi;
import com.dortario.jinfu.ffsignature.model.FFSignApiImpl;
import com.dortario.jinfu.ffsignature.presenter.FFSignActionListPresenterImpl;
import com.dortario.jinfu.ffsignature.presenter.IFFSignActionListPresenter;
import com.dortario.jinfu.ffsignature.view.adapter.FFSignActionListAdapter;
import com.dortario.jinfu.ffsignature.view.callback.SignListCallback;
import com.sensetime.liveness.motion.MotionLivenessActivity;

import java.util.ArrayList;

/**
 * 代签功能，包含人脸识别，打电话
 */
public class FFSignActionListActivity extends BaseRecyclerViewActivity implements
        FaceVerifier.FaceVerifyCallback, SignListCallback,
        FFSignActionListAdapter.SignActionListener{
    /**
     * Built lazily in createAdapter, so every call returns the same instance with this activity as
     * its row listener.
     */
    FFSignActionListAdapter adapter = null;
    IFFSignActionListPresenter presenter;
    FFSignApi ffSignManager;
    TextView totalText;
    /**
     * Total shown in the header; it is 0 until a non-empty response arrives, which is what the
     * header text shows when it is first built.
     */
    int total = 0;
    /**
     * Rows from every page loaded so far; showSignList appends to it, so a pull-down or a new
     * customer clears it before asking again for page 1.
     */
    ArrayList<FFSignInfo> signInfos = new ArrayList<>();
    /**
     * Latest page response; null until the first one arrives. Pull-up uses it to work out the next
     * page, and refreshTotalText reads its total.
     */
    FFSignListResponse listResponse = null;
    /**
     * Row last tapped for signing. It is read later by the verification fallbacks and by
     * goToSignDescpt, after the camera, verifier or SMS screens return.
     */
    FFSignInfo selectedInfo = null;
    boolean refreshing = true;

    /**
     * Created once in loadContent; onSignClick loads it with the selected customer's name and ID
     * number before each capture.
     */
    FaceVerifier verifyHelper = null;

    /**
     * Built on the first showAddPopup call and reused after that.
     */
    PopupWindow addPopup;

    @Override
    public HeaderFooterAdapter createAdapter() {
        // Lazy creation means repeated calls from the base class keep one adapter and set its
        // listener only once.
        if (adapter == null) {
            adapter = new FFSignActionListAdapter(getApplication());
            adapter.setListener(this);
        }
        return adapter;
    }

    @Override
    public void loadContent(Bundle savedInstanceState) {
        setTitle(getString(R.string.ffsign));
        // The add button appears if the user holds either permission; onRightLayoutClick decides
        // which add flow to open.
        if (UserSession.getInstance().isPermissionAddInterview() ||
                UserSession.getInstance().isPermissionAddCreditCardInterview()) {
            setRightButtonIcon(R.mipmap.add);
        }
        ffSignManager = new FFSignApiImpl(this);
        presenter = new FFSignActionListPresenterImpl(ffSignManager, this);
        // Registers the presenter on the event bus here, and again in each onStart; onStop
        // unregisters it.
        EventBus2.getInstance().register(presenter);
        // The first request fetches page 1; its result comes back through showSignList or
        // onSignListEmpty.
        presenter.fetActionList(1, ListConfig.PAGE_SIZE);
        initVerifyHelper();
        enableLoadMore(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                Logger.debug("pull to refresh");
                // Page 1 replaces the whole list, so the rows are cleared first; showSignList only
                // appends.
                refreshing = true;
                signInfos.clear();
                presenter.fetActionList(1, ListConfig.PAGE_SIZE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                Logger.debug("pull to load more");
                // Pull-up asks the presenter for the next page only once a response has arrived.
                // Before that it reloads from page 1.
                if (adapter != null) {
                    if (FFSignActionListActivity.this.listResponse != null) {
                        // The presenter works out the next page number from the last response.
                        int loadPage = presenter.caculateLoadPage(listResponse);
                        refreshing = false;
                        presenter.fetActionList(loadPage, ListConfig.PAGE_SIZE);
                    } else {
                        //直接重刷
                        refreshing = true;
                        // Without an earlier response there is no page to continue from, so page 1
                        // is requested again without clearing the rows.
                        presenter.fetActionList(1, ListConfig.PAGE_SIZE);
                    }
                }
            }
        });
    }

    @Override
    protected void onRightLayoutClick() {
        // With both permissions the popup lets the user pick the product type; with only one, that
        // type's add screen opens at once.
        if (UserSession.getInstance().isPermissionAddInterview() &&
                UserSession.getInstance().isPermissionAddCreditCardInterview()) {
            showAddPopup();
        } else if (UserSession.getInstance().isPermissionAddInterview()) {
            startAddCustomer(Keys.ProductKeys.interviewType);
        } else if (UserSession.getInstance().isPermissionAddCreditCardInterview()) {
            startAddCustomer(Keys.ProductKeys.cardType);
        }
    }

    public void startAddCustomer(String customerType) {
        Intent intent = new Intent(this, AddCustomerActivity.class);

        intent.putExtra(Keys.IntentKeys.keyString, customerType);
        // Request code 3; a RESULT_OK reply makes onActivityResult reload the list from page 1.
        startActivityForResult(intent, 3);
    }
    public void showAddPopup() {
        if (addPopup == null) {
            createAddPopup();
        }
        // Drops below rightLayout, offset 5 px to the right and 10 dp (converted to pixels) down.
        addPopup.showAsDropDown(rightLayout, 5, DensityUtils.dpToPx(this, 10));
    }
    public void createAddPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_add_pop, null);

        contentView.findViewById(R.id.layout_money).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startAddCustomer(Keys.ProductKeys.interviewType);
                        // Each choice opens the add screen and then closes the popup.
                        addPopup.dismiss();
                    }
                });
        contentView.findViewById(R.id.layout_card)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startAddCustomer(Keys.ProductKeys.cardType);
                        addPopup.dismiss();
                    }
                });
        // The width is two fifths of the screen width and the height four fifths of that. For a
        // 1080 px wide screen, w = 432 and h = 1728 / 5 = 345 after integer division.
        int w = ScreenUtils.getScreenSize(this)[0] * 2 / 5;
        int h = w * 4/5;
        addPopup = new PopupWindow(contentView, w, h, true);
        addPopup.setFocusable(false);
        // setOutsideTouchable lets a tap outside close the popup. A background drawable is set
        // because PopupWindow needs one for that on older Android versions.
        addPopup.setOutsideTouchable(true);
        addPopup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with onStop, so the presenter gets bus events only while the activity is visible.
        EventBus2.getInstance().register(presenter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus2.getInstance().unregister(presenter);
    }

    @Override
    protected View getHeaderView() {
        // Creates the header on first use; it stays hidden until a non-empty page arrives.
        ensureHeaderView();
        return totalText;
    }

    private void initVerifyHelper() {
        verifyHelper = new FaceVerifier(this);
        verifyHelper.setCallback(this);
    }

    private void refreshTotalText() {
        // Needs listResponse to be set; it is called only from showSignList after that field is
        // assigned.
        total = listResponse.getTotal();
        totalText.setVisibility(View.VISIBLE);
        totalText.setText(buildTotalText(total));
    }
    private SpannableStringBuilder buildTotalText(int total) {
        String totalStr = getString(R.string.ffsing_action_1);
        String ending = getString(R.string.ffsing_action_2);
        // The text is the prefix, then the number, then the suffix. With total 12 the span runs
        // from prefix length to prefix length + 2, so only the digits are coloured yellow.
        String text = totalStr+ total + ending;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                android.support.v4.content.ContextCompat.getColor(this, R.color.yellow));

        builder.setSpan(foregroundColorSpan, totalStr.length(),
                totalStr.length()+String.valueOf(total).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
    private void ensureHeaderView() {
        // Built once and reused; later totals only replace its text through refreshTotalText.
        if (totalText == null) {
            totalText = new TextView(this);
            int padding = DensityUtils.dpToPx(this, 16);
            totalText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            totalText.setPadding(padding, padding, padding, padding);
            totalText.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this,
                    R.color.common_page_bg));
            totalText.setTextColor(android.support.v4.content.ContextCompat.getColor(this,
                    R.color.descpt_textcolor));
            // The single-argument setTextSize takes scaled pixels, so this is 13 sp.
            totalText.setTextSize(13);
            totalText.setText(buildTotalText(total));
            totalText.setVisibility(View.GONE);
        }
    }
    @Override
    public void showSignList(FFSignListResponse signListResponse) {
        onLoadFinished();
        this.listResponse = signListResponse;
        // Only a non-empty page is appended and updates the total. An empty later page leaves the
        // existing rows and header untouched.
        if (signListResponse.getList() != null && signListResponse.getList().size() > 0) {
            signInfos.addAll(signListResponse.getList());
            adapter.setItems(signInfos);
            refreshTotalText();
        }
        // The empty view appears only when nothing has been loaded at all; otherwise the
        // accumulated rows are shown.
        if (signInfos.size() == 0){
            showEmpty(R.mipmap.nodata, R.string.no_sign_data);
        } else {
            showContent();
        }
    }

    @Override
    public void onSignListEmpty() {
        onLoadFinished();
        // Unlike showSignList, rows that are already loaded stay on screen as they are.
        if (signInfos.size() == 0) {
            showEmpty(R.mipmap.nodata, R.string.no_sign_data);
        }
    }

    public void startLivenessVerify() {
        // The capture screen opens only after camera permission is granted.
        PermissionHelper.requestCameraPermission(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(FFSignActionListActivity.this,
                        MotionLivenessActivity.class);
                intent.putExtra("extra_voice", true);
                // Request code 0; onActivityResult passes the captured image to the verifier or
                // falls back to the SMS check.
                startActivityForResult(intent, 0);
            }
        });
    }
    @Override
    public void onSignClick(FFSignInfo signInfo) {
        // Stored before the check below, so selectedInfo holds the tapped row even when the toast
        // branch runs.
        this.selectedInfo = signInfo;
        // The face comparison needs both the customer's name and ID number; without either, the
        // user only gets a toast.
        if (signInfo != null && !TextUtils.isEmpty(signInfo.getUserName()) &&
                !TextUtils.isEmpty(signInfo.getIcNo())) {
            verifyHelper.setName(selectedInfo.getUserName());
            verifyHelper.setIdNumber(selectedInfo.getIcNo());

            new MaterialDialog.Builder(this)
                    .title(R.string.hint)
                    .content(R.string.verify_customer_hint).positiveText(R.string.ensure)
                    .negativeText(R.string.cancel).negativeColorRes(R.color.descpt_textcolor)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                @NonNull DialogAction which) {
                            dialog.dismiss();
                            startLivenessVerify();

                        }
                    }).build().show();
        } else {
            ToastUtils.show(this, getString(R.string.no_customer_info));
        }
    }

    @Override
    public void onPhoneClick(FFSignInfo signInfo) {
        // Dials the mobile number of the tapped row.
        PhoneUtil.call(FFSignActionListActivity.this, signInfo.getMobile());
    }

    private void showPhoneVerifyDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.hint)
                .content(R.string.change_to_phonenumber_verify).positiveText(R.string.ensure)
                .negativeText(R.string.cancel).negativeColorRes(R.color.descpt_textcolor)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                            @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Defaults to an empty number when no row is selected.
                        String phoneNumber = "";
                        if (FFSignActionListActivity.this.selectedInfo != null) {
                            phoneNumber = FFSignActionListActivity.this.selectedInfo.getMobile();
                        }
                        Intent intent = new Intent(FFSignActionListActivity.this,
                                PhoneNumberVerifyActivity.class);
                        intent.putExtra(Keys.IntentKeys.keyString, phoneNumber);
                        // Request code 2; a RESULT_OK reply continues to goToSignDescpt.
                        startActivityForResult(intent, 2);

                    }
                }).build().show();
    }

    private void goToSignDescpt() {
        SignHelperData signData = new SignHelperData();
        // The card type is always the fixed ID-card label; the other fields are copied from the
        // selected row when there is one.
        signData.setCardType("身份证");
        if (selectedInfo != null) {
            signData.setCustomerId(selectedInfo.getIcNo());
            signData.setCustomerName(selectedInfo.getUserName());
            signData.setId(String.valueOf(selectedInfo.getId()));
            signData.setAutoGraph(selectedInfo.getAutoGraph());
            signData.setShowSignedDocument(selectedInfo.isShowSignedDocument());
            signData.setQrCodeNarrowText(selectedInfo.getQrCodeNarrowText());
            signData.setQrCodeEnlargeText(selectedInfo.getQrCodeEnlargeText());
            signData.setSignedDocumentURL(selectedInfo.getSignedDocumentURL());
            signData.setType(selectedInfo.getType());
        }
        // The signing data is handed over through the VideoCallManager singleton, not put in the
        // intent.
        VideoCallManager.getInstance().setSignData(signData);
        Intent intent = new Intent(FFSignActionListActivity.this,
                FFSignDescptActivity.class);
        startActivity(intent);
        // Finishing means Back from the description screen does not return to this list.
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes used here: 0 for the liveness capture, 2 for the SMS check, 3 for
        // add-customer.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                if (verifyHelper != null) {
                    // The Bitmap in "extra_image" is saved through AppUtils and given to the
                    // verifier. The verifier then reports through onRequestStart/End and
                    // onVerifySuccess, onScoreBelowThreshold or onError.
                    verifyHelper.startLivenessVerify(AppUtils.saveFaceImage((Bitmap) data.getParcelableExtra("extra_image")));
                }
            } else if (selectedInfo != null && !TextUtils.isEmpty(selectedInfo.getMobile())) {
                // A failed capture offers the SMS check, as a failed comparison does.
                showPhoneVerifyDialog();
            } else {
                ToastUtils.show(this, getString(R.string.verify_failed));
            }
        } else if (requestCode == 2){
            if (resultCode == RESULT_OK) {
                // A passed SMS check leads to the same signing screen as a face match.
                goToSignDescpt();
            }
        } else if(requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // A new customer was added, so the list is rebuilt from page 1.
                refreshing = true;
                signInfos.clear();
                presenter.fetActionList(1, ListConfig.PAGE_SIZE);
            }
        }

    }

    /*------------以下是人脸活体检测相关回调----------------*/
    @Override
    public void onFrameCaptured(Bitmap faceBitmap) {

    }

    @Override
    public void onRequestStart() {
        // The wait dialog covers the verifier's request and is closed in onRequestEnd.
        showWaitDialog();
    }

    @Override
    public void onRequestEnd() {
        dismissWaitDialog();
    }

    @Override
    public void onVerifySuccess() {
        // A face match opens the signing description screen and finishes this list.
        goToSignDescpt();
    }

    @Override
    public void onScoreBelowThreshold(float score) {
        // The similarity score is logged with code -1 before the fallback is chosen.
        LogHelper.logThirdPart("FACE_DETECT", "FAILED", "-1", "检测到相似度为：" + score);
        // The SMS check is offered only when the selected row has a mobile number; otherwise the
        // user is told to retry.
        if (selectedInfo != null && !TextUtils.isEmpty(selectedInfo.getMobile())) {
            showPhoneVerifyDialog();
        } else {
            showToast(R.string.verify_failed_retry);
        }

    }

    @Override
    public void onError(int code) {
        // Same fallback as a low score, but the verifier's error code is logged.
        LogHelper.logThirdPart("FACE_DETECT", "FAILED", String.valueOf(code), "检测失败");
        if (selectedInfo != null && !TextUtils.isEmpty(selectedInfo.getMobile())) {
            showPhoneVerifyDialog();
        } else {
            showToast(R.string.verify_failed_retry);
        }
    }
}
