/*
 * Response model of the logged-in employee: ids, access key and secret, tenant, display name and
 * id number. It also holds a local flag for voiceprint registration.
 */
package com.dortario.jinfu.common.bean;

import com.kevin.library.http.retrofit.basemodel.BaseResponse;

/**
 * The logged-in employee, as /app/login and /app/user/employees/{id} return it.
 */
public class PCUser extends BaseResponse {

    int userId;
    String appAccessKey;
    String appAccessSecret;
    int tenantId;
    String tenantName;
    String displayName;
    String idNumber;
    /**
     * Local state set by the voiceprint check; transient keeps it out of the JSON.
     */
    transient boolean soundRegistered;

    public int getUserId() {
        return userId;
    }

    public String getAppAccessKey() {
        return appAccessKey;
    }

    public String getAppAccessSecret() {
        return appAccessSecret;
    }

    public int getTenantId() {
        return tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public boolean isSoundRegistered() {
        return soundRegistered;
    }

    /**
     * The only setter. It changes soundRegistered, which is not serialised, so the flag is false
     * on any fresh instance.
     */
    public void setSoundRegistered(boolean soundRegistered) {
        this.soundRegistered = soundRegistered;
    }
}
