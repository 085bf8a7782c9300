package com.chinaums.pppay.model;

/**
 * 快捷支付的优惠信息
 */
public class SalesInfoForQuickPayItem {
    /**
     * Whole fen as digits: "200" is listed as 2.00 yuan.
     */
    public String discountAmt; // 优惠金额 (分)
}
