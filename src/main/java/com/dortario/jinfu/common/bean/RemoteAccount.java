/*
 * Pairs two NetEaseAccount values, seat and account, and parcels them as nested Parcelables. The
 * Parcel constructor reads them back in the same seat-then-account order that writeToParcel
 * writes. It uses NetEaseAccount's class loader to resolve the nested type.
 */
package com.dortario.jinfu.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.kevin.library.http.retrofit.basemodel.BaseResponse;

public class RemoteAccount extends BaseResponse implements Parcelable {

    NetEaseAccount seat;
    NetEaseAccount account;

    protected RemoteAccount(Parcel in) {
        // readParcelable needs a class loader that can find NetEaseAccount; a null written by
        // writeParcelable comes back as null.
        seat = in.readParcelable(NetEaseAccount.class.getClassLoader());
        account = in.readParcelable(NetEaseAccount.class.getClassLoader());
    }

    public static final Creator<RemoteAccount> CREATOR = new Creator<RemoteAccount>() {
        @Override
        public RemoteAccount createFromParcel(Parcel in) {
            return new RemoteAccount(in);
        }

        @Override
        public RemoteAccount[] newArray(int size) {
            return new RemoteAccount[size];
        }
    };

    public NetEaseAccount getSeat() {
        return seat;
    }

    public void setSeat(NetEaseAccount seat) {
        this.seat = seat;
    }

    public NetEaseAccount getAccount() {
        return account;
    }

    public void setAccount(NetEaseAccount account) {
        this.account = account;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes the caller's flags through, so the nested accounts are written with the same
        // flags as this object.
        dest.writeParcelable(seat, flags);
        dest.writeParcelable(account, flags);
    }
}
