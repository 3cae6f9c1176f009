/*
 * Presenter contract for the profile screen, which needs only logout.
 */
package com.dortario.jinfu.main.presenter;

public interface IMinePresenter {
    void logout ();
}
