/*
 * Declares the server requests for interviews, contracts, permissions and the remote video
 * account; every method returns void, so results arrive through the implementation's requests.
 */
package com.dortario.jinfu.ffsignature.model;

public interface FFSignApi {
    void fetchRemoteVideoAccount();

    void markInterviewFinished(String id);

    void fetchInterviewList(int page, int limit);

    void fetchInterviewCount();

    void createInterview(String userName, String icId, String phone,
                         String amount, String remarks, String type);

    void fetchPermissions();

    void fetchContractPdf(String interviewId);
}
