/*
 * No-argument callback; showSingleButtonsDialog runs it when OK is pressed.
 */
package com.chinaums.pppay.util;

/**
 * 对话框按钮的回调
 */
public interface HandleDialogData {
    void handle();
}
