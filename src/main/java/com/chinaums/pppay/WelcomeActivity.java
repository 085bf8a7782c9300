package com.chinaums.pppay;

/**
 * 插件入口界面 (其流程不在本项目中)
 */
public class WelcomeActivity extends BasicActivity {

    public static String payType = ""; // 当前订单的支付类型, 由应用设置
    /**
     * Whole fen as digits: "5000" is 50.00 yuan.
     */
    public static String orderAmount = "0"; // 当前订单金额 (分)
}
