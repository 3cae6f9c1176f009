/*
 * Operations the home screen calls on its presenter: count requests, permission checks and an
 * update check.
 */
package com.dortario.jinfu.main.presenter;

public interface IHomePresenter {

    void getNotUploadedVideoCounts ();

    void getActionListQuantity ();

    boolean hasReportPermission ();

    boolean hasContractPermission ();

    boolean hasInterviewPermission ();

    void getPermissions();

    void checkVersionUpdate();
}
