/*
 * Parcelable holder of an accid, a token and a user id, so the account can be passed in an intent
 * or bundle. writeToParcel and the Parcel constructor must keep the same field order, accid then
 * token then userId, or the values land in the wrong fields.
 */
package com.dortario.jinfu.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A NetEase account (accid and token) of a user.
 */
public class NetEaseAccount implements Parcelable {

    String accid;
    String token;
    /**
     * Set and parcelled, but this class has no getter for it.
     */
    String userId;

    public NetEaseAccount() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected NetEaseAccount(Parcel in) {
        accid = in.readString();
        token = in.readString();
        userId = in.readString();
    }

    public static final Creator<NetEaseAccount> CREATOR = new Creator<NetEaseAccount>() {
        @Override
        public NetEaseAccount createFromParcel(Parcel in) {
            return new NetEaseAccount(in);
        }

        @Override
        public NetEaseAccount[] newArray(int size) {
            return new NetEaseAccount[size];
        }
    };

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accid);
        dest.writeString(token);
        dest.writeString(userId);
    }
}
