package com.chinaums.pppay.model;

/**
 * 用户的支付方式 (账户, 银行卡等)
 */
public class UserPayItemInfo {
    /**
     * Kept as text; a field absent from the stored JSON reads as "".
     */
    public String paymentMedium; // "9" 账户支付, "8" 全民花, "7", "6", 其他为银行卡
    public String cardType; // "1"/"c" 信用卡, "0"/"d" 借记卡, "8" 全民花
    public String bankName;
    public String cardNum;
}
