/*
 * Presenter contract with a single no-argument, void getRemoteVideoAccount call.
 */
package com.dortario.jinfu.ffsignature.presenter;

public interface IFFSignDesccptPresenter {
    void getRemoteVideoAccount();
}
