/*
 * Exposes a React Native module named WftPayModule whose pay method starts a WeChat app payment
 * through PayPlugin. pay stores the JavaScript callback and builds a RequestMsg from the token_id
 * and app_id keys. It launches unifiedAppPay on the current activity and sets isPayingWxpay. Other
 * code later reaches the module through the static getInstance and passes the outcome to
 * sendResult, which invokes the stored callback.
 */
package com.example.react_native_wftpay;

import android.app.Activity;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

public class WftPayModule extends ReactContextBaseJavaModule  {

    private ReactApplicationContext mContext;
    /**
     * Refers to the most recently constructed module, which is overwritten by each new
     * construction.
     */
    private static WftPayModule instance = null;
    private Callback mCallback;
    //是否正在微信支付
    private boolean isPayingWxpay = false;
    /**
     * This runs during construction, when there may be no activity yet; pay fetches the activity
     * again before using it.
     */
    private Activity mActivity = getCurrentActivity();
    /**
     * Static and separate from the app_id read in pay, which does not set it.
     */
    private static String appId;

    public WftPayModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        instance = this;
    }

    public boolean isPayingWxpay() {
        return isPayingWxpay;
    }

    public void setIsPayingWxpay(boolean isPayingWxpay) {
        this.isPayingWxpay = isPayingWxpay;
    }


    @Override
    public String getName() {
        return "WftPayModule";
    }

    @ReactMethod
    public void pay(ReadableMap map,final Callback callback){
        mCallback = callback;

        // Without token_id, nothing is started and the callback is never invoked.
        if (map.hasKey("token_id")) {
            RequestMsg msg = new RequestMsg();
            msg.setTokenId(map.getString("token_id"));
            Log.e("WftPayModule", "token_id received");
            msg.setTradeType(MainApplication.WX_APP_TYPE);
            msg.setAppId(map.getString("app_id"));
            Log.e("WftPayModule", "app_id"+map.getString("app_id"));
            mActivity=getCurrentActivity();
            PayPlugin.unifiedAppPay(mActivity, msg);
            // Set only after the payment is launched; this class never clears it, and only
            // setIsPayingWxpay resets it.
            isPayingWxpay = true;
        }
    }

    public void handleResult(WritableMap map) {
        Log.e("WftPayModule", "handleResult:"+map.toString());
        // mCallback is assigned only by pay, so pay must run first; a React Native callback can be
        // invoked only once, so each pay expects one result.
        mCallback.invoke(map);
    }

    public void sendResult(WritableMap map) {
        handleResult(map);
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        WftPayModule.appId = appId;
    }

    public static WftPayModule getInstance() {
        return instance;
    }
}
