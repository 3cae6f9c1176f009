/*
 * Holds eight public string fields, namely user, account and seat account ids, app key, token,
 * access token, name and list, and parcels them as plain strings. The Parcel constructor reads
 * them in exactly the order writeToParcel writes them. A no-argument constructor is also declared,
 * for building instances directly and filling the fields afterwards.
 */
package com.dortario.jinfu.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.kevin.library.http.retrofit.basemodel.BaseResponse;

public class RemoteVideoAccount extends BaseResponse implements Parcelable {

    public String userId;
    public String accId;
    public String appKey;
    public String token;
    public String name;
    public String list;
    public String accessToken;
    public String seatAccId;

    /**
     * Eight reads in the same order as the eight writes below; adding a field needs a matching
     * line in both places, or every later field shifts.
     */
    protected RemoteVideoAccount(Parcel in) {
        userId = in.readString();
        accId = in.readString();
        appKey = in.readString();
        token = in.readString();
        name = in.readString();
        list = in.readString();
        accessToken = in.readString();
        seatAccId = in.readString();
    }

    public static final Creator<RemoteVideoAccount> CREATOR = new Creator<RemoteVideoAccount>() {
        @Override
        public RemoteVideoAccount createFromParcel(Parcel in) {
            return new RemoteVideoAccount(in);
        }

        @Override
        public RemoteVideoAccount[] newArray(int size) {
            return new RemoteVideoAccount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(accId);
        dest.writeString(appKey);
        dest.writeString(token);
        dest.writeString(name);
        dest.writeString(list);
        dest.writeString(accessToken);
        dest.writeString(seatAccId);
    }

    public RemoteVideoAccount() {
    }
}
