package com.chinaums.pppay.quickpay;

import com.chinaums.pppay.BasicActivity;

/**
 * 快捷支付对话框界面 (其流程不在本项目中)
 */
public class DialogQuickPayActivity extends BasicActivity {
}
