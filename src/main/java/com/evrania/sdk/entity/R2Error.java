/*
 * Holds an error code and description as strings, both "" by default, so a bare R2Error has no
 * null fields; toString shows both for logging.
 */
package com.evrania.sdk.entity;

public class R2Error {
    private String code = "";
    private String desc = "";

    public R2Error() {
    }

    public R2Error(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "R2Error[code=" + code + ", desc=" + desc + "]";
    }
}
