package com.chinaums.pppay;

/**
 * 支付对话框界面 (其流程不在本项目中)
 */
public class DialogPayActivity extends BasicActivity {
}
