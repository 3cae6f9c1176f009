/*
 * Callback that hands a RemoteVideoAccount to whichever view implements it.
 */
package com.dortario.jinfu.ffsignature.view.callback;

import com.dortario.jinfu.common.bean.RemoteVideoAccount;

public interface RemoteAccountCallback {

    void onRemoteAccount(RemoteVideoAccount account);
}
