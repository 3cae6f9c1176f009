/*
 * Callbacks through which the home screen receives quantity hint texts, a tenant-name refresh and
 * the permission list.
 */
package com.dortario.jinfu.main.view.contract;

import com.dortario.jinfu.common.bean.UserPermission;

import java.util.ArrayList;

public interface HomeView {

    void showVideoQuantity(String quantities);

    void showSignQuantities(String toFFSignQuantity, String toFillUpQuantity);

    void refreshTenantName ();

    void showPermissions(ArrayList<UserPermission> permissions);

}
