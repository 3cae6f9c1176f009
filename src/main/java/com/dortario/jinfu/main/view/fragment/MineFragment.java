/*
 * Profile screen fragment showing voiceprint registration status, with options for password reset,
 * voiceprint registration or deletion, and logout. It uses two buses. The fragment subscribes to
 * greenrobot EventBus from onCreateView to onDestroyView to hear sound-detection events. The
 * MinePresenterImpl it creates is registered on EventBus2 between onStart and onStop to receive
 * the logout result. Logout runs as a confirmation dialog, then presenter.logout, then the
 * presenter's call to navigateToLogin. In debug and UAT builds, repeated taps on the background
 * image also open a log viewer.
 */
package com.dortario.jinfu.main.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kevin.library.databus.EventBus2;
import com.kevin.library.log.view.LogDisplayActivity;
import com.kevin.library.permission.PermissionCallback;
import com.kevin.library.permission.PermissionHelper;
import com.kevin.library.util.Logger;
import com.kevin.library.util.ToastUtils;
import com.kevin.library.util.click.ClickCounter;
import com.kevin.library.util.click.RepeatListener;
import com.dortario.jinfu.R;
import com.dortario.jinfu.account.network.AccountApi;
import com.dortario.jinfu.account.network.AccountRemoteSource;
import com.dortario.jinfu.account.view.LoginActivity;
import com.dortario.jinfu.account.view.ResetPasswordActivity;
import com.dortario.jinfu.app.PCApplication;
import com.dortario.jinfu.common.bean.EventBusBean;
import com.dortario.jinfu.common.bean.PCUser;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.common.util.UserSession;
import com.dortario.jinfu.common.util.VoiceprintVerifier;
import com.dortario.jinfu.ffsignature.view.SoundDetectActivity;
import com.dortario.jinfu.main.presenter.IMinePresenter;
import com.dortario.jinfu.main.presenter.MinePresenterImpl;
import com.dortario.jinfu.main.view.contract.MineView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends Fragment implements MineView {

    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.face_record)
    TextView faceRecord;
    @BindView(R.id.reset_password_tv)
    TextView resetPasswordTv;
    @BindView(R.id.logout_btn)
    Button logoutBtn;
    @BindView(R.id.face_record_layout)
    LinearLayout faceRecordLayout;
    Unbinder unbinder;
    @BindView(R.id.sound_record_layout)
    LinearLayout soundRecordLayout;
    @BindView(R.id.sound_record)
    TextView soundRecord;
    AccountApi accountManager;
    IMinePresenter presenter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, view);

        accountManager = new AccountRemoteSource(getActivity());
        presenter = new MinePresenterImpl(this, accountManager);
        // Paired with the unregister in onDestroyView; greenrobot EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().register(this);

        // Sets the status text once on creation. Later changes come through onEvent.
        refreshSoundRecordText();

        if (PCApplication.isDebugBuild() || PCApplication.isUat()) {
            enableDebugLogOnTap();
        }

        return view;
    }

    // tapping the background 7 times opens the log viewer
    private void enableDebugLogOnTap() {
        new ClickCounter.Builder()
                .setView(bg)
                .setTimes(7)
                .setListener(new RepeatListener() {
                    @Override
                    public void onRepeat() {
                        Logger.debug("multi click did");
                        LogDisplayActivity.launch(getActivity());
                    }
                }).build();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("onStart");
        // The presenter's logoutCallBack runs only while it is registered, so a logout result that
        // arrives while the fragment is stopped is not handled.
        if (presenter != null)
            EventBus2.getInstance().register(presenter);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus2.getInstance().unregister(presenter);
        Logger.debug("onStop");
    }

    @Subscribe
    public void onEvent (EventBusBean busBean) {
        Logger.debug("sound detect");
        if (busBean.eventBusType.equals(EventBusBean.TYPE_SOUNDDETECT))
            refreshSoundRecordText();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Three outcomes. With no user, a toast is shown. With a registered voiceprint, the user
     * confirms before deletion. Otherwise the registration screen opens with 0 in keyInt.
     */
    public void handleSoundRecord() {
        PCUser user = UserSession.getInstance().getUser();
        if (user != null) {
            if (user.isSoundRegistered())
                new MaterialDialog.Builder(getActivity()).title(R.string.hint).content(R.string.sound_delete_hint)
                        .positiveText(R.string.ensure).negativeText(R.string.cancel).negativeColorRes(R.color.descpt_textcolor)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                // Deletion runs from the verifier's ready callback rather than
                                // directly, so it starts when the verifier reports that it is
                                // ready.
                                VoiceprintVerifier.getInstance().setReadyCallback(new VoiceprintVerifier.ReadyCallback() {
                                    @Override
                                    public void onReady() {
                                        VoiceprintVerifier.getInstance().deleteRegistration();
                                    }
                                });

                            }
                        })
                        .build().show();
            else {
                Intent intent = new Intent(getActivity(), SoundDetectActivity.class);
                intent.putExtra(Keys.IntentKeys.keyInt, 0);
                startActivity(intent);
            }
        } else {
            ToastUtils.show(getActivity(), getString(R.string.no_userinfo));
        }
    }

    @OnClick({R.id.reset_password_tv, R.id.face_record_layout, R.id.sound_record_layout, R.id.logout_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.logout_btn:
                new MaterialDialog.Builder(getActivity()).title(R.string.hint).content(R.string.sure_to_logout)
                        .positiveText(R.string.ensure).negativeText(R.string.cancel).negativeColorRes(R.color.descpt_textcolor)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                // The screen is not left here; MinePresenterImpl calls
                                // navigateToLogin when the UserLogout event arrives.
                                presenter.logout();
                            }
                        })
                        .build().show();
                break;
            case R.id.reset_password_tv:
                startActivity(new Intent(getActivity(), ResetPasswordActivity.class));
                break;
            case R.id.sound_record_layout:
                PermissionHelper.checkRecordPermission(getActivity(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        handleSoundRecord();
                    }
                });

                break;
        }
    }

    /**
     * Shows finished only when a user exists and has a registered voiceprint. No user counts as
     * not finished.
     */
    private void refreshSoundRecordText() {
        PCUser user = UserSession.getInstance().getUser();
        if (user != null) {
            if (user.isSoundRegistered())
                soundRecord.setText(getString(R.string.sound_record_finish));
            else
                soundRecord.setText(getString(R.string.sound_record_not_finish));
        } else
            soundRecord.setText(getString(R.string.sound_record_not_finish));

    }

    @Override
    public void navigateToLogin() {
        // Finishing the host activity keeps the back button from returning to this screen.
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }
}
