/*
 * Holds plugin payment settings and the two environments, PRIMARY and TEST.
 */
package com.chinaums.pppay;

/**
 * 插件的支付配置
 */
public class PayConfig {

    public String unSuportOffline; // "0" 表示提供离线支付

    public enum Environment {
        PRIMARY, TEST
    }
}
