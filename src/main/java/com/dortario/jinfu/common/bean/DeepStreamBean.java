/*
 * Holds a customer's id, name, id-document type and number, plus a signing event key and signing
 * type, and can be written to and rebuilt from a Parcel. The Parcel constructor and writeToParcel
 * handle the six strings in the same fixed order.
 */
package com.dortario.jinfu.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description: 传到 deepstream 中的数据
 */
public class DeepStreamBean implements Parcelable {

    public String id;// 客户id
    public String customName;//客户姓名
    public String customerIdType;//客户证件类型
    public String customerIdNo;//客户证件号码
    public String eventKey;//签约事件id
    public String type;//签约类型


    public DeepStreamBean() {
    }

    /**
     * Reads must follow writeToParcel field for field; swapping two lines would, for example, put
     * the document number into customerIdType.
     */
    protected DeepStreamBean(Parcel in) {
        id = in.readString();
        customName = in.readString();
        customerIdType = in.readString();
        customerIdNo = in.readString();
        eventKey = in.readString();
        type = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<DeepStreamBean> CREATOR = new Creator<DeepStreamBean>() {
        @Override
        public DeepStreamBean createFromParcel(Parcel in) {
            return new DeepStreamBean(in);
        }

        @Override
        public DeepStreamBean[] newArray(int size) {
            return new DeepStreamBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(customName);
        dest.writeString(customerIdType);
        dest.writeString(customerIdNo);
        dest.writeString(eventKey);
        dest.writeString(type);
    }
}
