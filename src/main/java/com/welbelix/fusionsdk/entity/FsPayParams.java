/*
 * Plain mutable carrier; no field is checked or defaulted here, so amount starts at 0.
 */
package com.welbelix.fusionsdk.entity;

/**
 * 游戏传入的支付参数, amount 以分为单位, extension 为JSON串(可空)
 */
public class FsPayParams {
    public String goodsId;
    public String goodsName;
    public int amount;
    public String cpOrderId;
    public String extension;
}
