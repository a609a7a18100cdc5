/*
 * Pairs the server bill number with the pay parameters the game sent.
 */
package com.welbelix.fusionsdk.entity;

/**
 * 聚合服务器下单后返回的订单
 */
public class FsOrderInfo {
    private final String usBillNo;
    private final FsPayParams payParams;

    public FsOrderInfo(String usBillNo, FsPayParams payParams) {
        this.usBillNo = usBillNo;
        this.payParams = payParams;
    }

    public String getUsBillNo() {
        return usBillNo;
    }

    /**
     * Reads through to payParams on each call, so later edits to its public fields show here; a
     * null payParams throws.
     */
    public String getGoodsId() {
        return payParams.goodsId;
    }

    public String getCpOrderId() {
        return payParams.cpOrderId;
    }
}
