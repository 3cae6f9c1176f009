/*
 * Creates an interview for a customer through FFSignApi. The result comes back on the bus to the
 * overload addCustomer(AddCustomer), which calls nextStep only on success and gives the view no
 * callback on failure.
 */
package com.dortario.jinfu.ffsignature.presenter;

import com.kevin.library.databus.RegisterBus;
import com.dortario.jinfu.common.bean.AddCustomer;
import com.dortario.jinfu.ffsignature.model.FFSignApi;
import com.dortario.jinfu.ffsignature.view.callback.StepCallback;

public class FFSignLenderSearchPresenterImpl implements IFFSignLenderSearchPresenter {

    StepCallback view;
    FFSignApi ffSignManager;

    public FFSignLenderSearchPresenterImpl(StepCallback view,
                                           FFSignApi ffSignManager) {
        this.view = view;
        this.ffSignManager = ffSignManager;
    }


    @Override
    public void addCustomer(String customerName, String customerIdNo
            , String phone, String amount, String note, String customerType) {
        // The six strings are passed on in the same order, without any check here.
        ffSignManager.createInterview(customerName, customerIdNo, phone, amount, note, customerType);
    }

    @RegisterBus
    public void addCustomer(AddCustomer addCustomer) {
        if (addCustomer.isSuccess()) {
            view.nextStep();
        }
    }
}
