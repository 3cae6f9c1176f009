/*
 * Presenter contract; AddCustomerActivity passes its five form fields and customerType to
 * addCustomer.
 */
package com.dortario.jinfu.ffsignature.presenter;

public interface IFFSignLenderSearchPresenter {
    void addCustomer(String lenderName,String cardid,String phone,String amount,String note,String customerType);
}
