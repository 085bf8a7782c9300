package com.chinaums.pppay;

/**
 * 身份验证界面 (其流程不在本项目中)
 */
public class IdentityVerifyActivity extends BasicActivity {
}
