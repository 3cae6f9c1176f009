/*
 * Callback that lets the profile presenter send the user to login.
 */
package com.dortario.jinfu.main.view.contract;

public interface MineView {
    void navigateToLogin();
}
