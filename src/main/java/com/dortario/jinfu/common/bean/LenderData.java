/*
 * Holds one to-do loan item from a response, including a list of guarantor or borrower entries,
 * and can be written to and rebuilt from a Parcel. Gson fills applyUser from the JSON key
 * borrowName through SerializedName. The Parcel constructor reads ten strings and then the typed
 * list, in the same order writeToParcel writes them, so the two methods must change together.
 * getStatusTitle turns the status into display text using the application context's string
 * resources.
 */
package com.dortario.jinfu.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.kevin.library.http.retrofit.basemodel.BaseResponse;
import com.dortario.jinfu.R;
import com.dortario.jinfu.app.PCApplication;

import java.util.ArrayList;

/**
 * @描述 待办
 */
public class LenderData extends BaseResponse implements Parcelable {
    /**
     * The only status value this class compares against; getStatusTitle matches it with a
     * case-sensitive equals.
     */
    public static final String STATUS_APPROVALED = "APPROVALED";// 待审批->审批成功

    String productName;// 产品名称
    String id;// 待办id
    /**
     * Gson takes this field's value from the JSON key borrowName, so renaming the Java field does
     * not change what is parsed.
     */
    @SerializedName("borrowName")
    String applyUser;// 借款人
    String borrowCredentialsNo;// 借款人证件号码
    String applyStartDate;// 申请日期->申请时间
    String applyEndDate;// 申请结束时间
    String status;// 流程节点状态，APPROVALED为已审批
    String autoGraph;// 签名图
    String taskId;
    String proInstId;
    ArrayList<LoanGuarantorBorrower> loanGuarantorBorrower;

    public LenderData() {
    }

    /**
     * The order must match writeToParcel exactly; the list comes last and is rebuilt with
     * LoanGuarantorBorrower.CREATOR.
     */
    protected LenderData(Parcel in) {
        productName = in.readString();
        id = in.readString();
        applyUser = in.readString();
        borrowCredentialsNo = in.readString();
        applyStartDate = in.readString();
        applyEndDate = in.readString();
        status = in.readString();
        autoGraph = in.readString();
        taskId = in.readString();
        proInstId = in.readString();
        loanGuarantorBorrower = in.createTypedArrayList(LoanGuarantorBorrower.CREATOR);
    }


    public static final Creator<LenderData> CREATOR = new Creator<LenderData>() {
        @Override
        public LenderData createFromParcel(Parcel in) {
            return new LenderData(in);
        }

        @Override
        public LenderData[] newArray(int size) {
            return new LenderData[size];
        }
    };

    public ArrayList<LoanGuarantorBorrower> getLoanGuarantorBorrower() {
        return loanGuarantorBorrower;
    }

    public String getApplyEndDate() {
        return applyEndDate;
    }

    public void setApplyEndDate(String applyEndDate) {
        this.applyEndDate = applyEndDate;
    }

    public String getAutoGraph() {
        return autoGraph;
    }

    public void setAutoGraph(String autoGraph) {
        this.autoGraph = autoGraph;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApplyUser() {
        return applyUser;
    }

    public void setApplyUser(String applyUser) {
        this.applyUser = applyUser;
    }

    public String getBorrowCredentialsNo() {
        return borrowCredentialsNo;
    }

    public void setBorrowCredentialsNo(String borrowCredentialsNo) {
        this.borrowCredentialsNo = borrowCredentialsNo;
    }

    public String getApplyStartDate() {
        return applyStartDate;

    }

    public void setApplyStartDate(String applyStartDate) {
        this.applyStartDate = applyStartDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProInstId() {
        return proInstId;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Returns the approved_success string only when status equals APPROVALED; any other status,
     * including null, gives an empty string. Calling equals on the constant keeps a null status
     * from throwing.
     */
    public String getStatusTitle() {
        if (STATUS_APPROVALED.equals(status)) {
            return PCApplication.getAppContext().getString(R.string.approved_success);
        } else {
            return "";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        dest.writeString(id);
        dest.writeString(applyUser);
        dest.writeString(borrowCredentialsNo);
        dest.writeString(applyStartDate);
        dest.writeString(applyEndDate);
        dest.writeString(status);
        dest.writeString(autoGraph);
        dest.writeString(taskId);
        dest.writeString(proInstId);
        // writeTypedList pairs with createTypedArrayList in the constructor; a null list is
        // written as null and read back as null.
        dest.writeTypedList(loanGuarantorBorrower);
    }
}
