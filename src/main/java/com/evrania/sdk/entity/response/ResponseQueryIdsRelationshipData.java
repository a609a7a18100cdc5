/*
 * Reads the bound uids from the query answer's data. Each getter gives "" for an absent field, so
 * a service with no bound uid shows up as an empty string.
 */
package com.evrania.sdk.entity.response;

/** The uids bound to the R2 account that owns the queried third-party uid (empty when none). */
public class ResponseQueryIdsRelationshipData extends ResponseBaseData {

    public ResponseQueryIdsRelationshipData(String response) {
        super(response);
    }

    public String getR2Uid() {
        return data.optString("r2Uid");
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

    public String getTWUid() {
        return data.optString("twUid");
    }
}
