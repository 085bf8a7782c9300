// Stand-in for the SwiftPass payment SDK, which no registry serves: it starts no payment and pays nothing.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

    /** Logs the order and the activity it was given instead of opening WeChat. */
    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        Log.i("PayPlugin", "unifiedAppPay " + msg + " on " + activity);
    }
}
