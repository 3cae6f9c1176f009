/*
 * Holds a participant type and mobile number for one borrower or guarantor, so that LenderData can
 * parcel a list of them. The only declared constructor reads from a Parcel, and there is no
 * no-argument constructor. The constructor and writeToParcel handle the two strings in the same
 * order.
 */
package com.dortario.jinfu.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.kevin.library.http.retrofit.basemodel.BaseResponse;

public class LoanGuarantorBorrower extends BaseResponse implements Parcelable {
    String participantType;//借款人类型
    String mobile; //手机号

    public String getMobile() {
        return mobile;
    }

    public String getParticipantType() {
        return participantType;
    }

    /**
     * Reads participantType before mobile, matching writeToParcel.
     */
    protected LoanGuarantorBorrower(Parcel in) {
        participantType = in.readString();
        mobile = in.readString();
    }

    public static final Creator<LoanGuarantorBorrower> CREATOR = new Creator<LoanGuarantorBorrower>() {
        @Override
        public LoanGuarantorBorrower createFromParcel(Parcel in) {
            return new LoanGuarantorBorrower(in);
        }

        @Override
        public LoanGuarantorBorrower[] newArray(int size) {
            return new LoanGuarantorBorrower[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(participantType);
        dest.writeString(mobile);
    }
}
