/*
 * Typed readers over the login answer's data: each string getter gives "" for a missing field.
 * LoginInfoUpdateUtil saves this data without the token, so getToken on a restored instance gives
 * "".
 */
package com.evrania.sdk.entity.response;

public class ResponseLoginData extends ResponseBaseData {

    public ResponseLoginData(String response) {
        super(response);
    }

    public String getR2Uid() {
        return data.optString("r2Uid");
    }

    public String getToken() {
        return data.optString("token");
    }

    public String getFBUid() {
        return data.optString("fbUid");
    }

    public String getGPUid() {
        return data.optString("gpUid");
    }

    public String getGAUid() {
        return data.optString("gaUid");
    }

    public String getBoundR2Account() {
        return data.optString("boundR2Account");
    }

    public String getR2UserName() {
        return data.optString("r2UserName");
    }

    public String getR2EmailAccount() {
        return data.optString("r2EmailAccount");
    }

    public boolean isNewUser() {
        // optBoolean also accepts the strings "true" and "false"; a missing or other value reads
        // as false.
        return data.optBoolean("newUser");
    }

    public String getTimestamp() {
        return data.optString("time");
    }

    public String getSign() {
        return data.optString("sign");
    }
}
