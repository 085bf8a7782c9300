/*
 * Base plugin screen; its static payConfig is shared by every subclass.
 */
package com.chinaums.pppay;

import android.app.Activity;

/**
 * 插件界面的基类
 */
public class BasicActivity extends Activity {

    public static PayConfig payConfig; // 由接入插件的应用在打开界面前设置
}
