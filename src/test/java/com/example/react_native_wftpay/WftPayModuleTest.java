/*
 * Drives WftPayModule as the host would: the module comes from WftPayPackage, the current activity
 * from onHostResume, and the handoff to PayPlugin is read back from the "PayPlugin" log tag;
 * sendResult must answer the callback given to pay.
 */
package com.example.react_native_wftpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.switfpass.pay.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

/** Plays React Native's part: the host creates the modules of WftPayPackage and JavaScript calls pay. */
@RunWith(RobolectricTestRunner.class)
public class WftPayModuleTest {

    private ReactApplicationContext context;
    private WftPayModule module;
    private final ArrayList<Object> results = new ArrayList<Object>();
    /**
     * Records the first argument of each callback invocation.
     */
    private final Callback callback = new Callback() {
        @Override
        public void invoke(Object... args) {
            results.add(args[0]);
        }
    };

    @Before
    public void setUp() {
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        module = (WftPayModule) new WftPayPackage().createNativeModules(context).get(0);
    }

    @Test
    public void payHandsTheOrderToSwiftPass() {
        module.pay(JavaOnlyMap.of("app_id", "wx-app"), callback);
        // Without a token and with no resumed activity, pay neither starts a payment nor calls
        // PayPlugin.
        assertFalse(module.isPayingWxpay());
        assertTrue(ShadowLog.getLogsForTag("PayPlugin").isEmpty());

        Activity host = Robolectric.setupActivity(Activity.class);
        context.onHostResume(host);
        module.pay(JavaOnlyMap.of("token_id", "tok-1", "app_id", "wx-app"), callback);
        assertTrue(module.isPayingWxpay());
        // The order reaches PayPlugin with tokenId from token_id, trade type WX_APP_TYPE and appId
        // from app_id, on the resumed host.
        assertEquals("unifiedAppPay tokenId=tok-1 tradeType=" + MainApplication.WX_APP_TYPE + " appId=wx-app on " + host,
                ShadowLog.getLogsForTag("PayPlugin").get(0).msg);

        Activity recreated = Robolectric.setupActivity(Activity.class); // the host was destroyed and made again
        context.onHostResume(recreated);
        module.pay(JavaOnlyMap.of("token_id", "tok-2", "app_id", "wx-app"), callback);
        // The second payment must run on the newly resumed activity, not the one used before.
        assertTrue(ShadowLog.getLogsForTag("PayPlugin").get(1).msg.endsWith(" on " + recreated));
    }

    @Test
    public void sendResultAnswersTheJavaScriptCallback() {
        module.pay(JavaOnlyMap.of("token_id", "tok-1", "app_id", "wx-app"), callback);
        JavaOnlyMap result = JavaOnlyMap.of("resultCode", "0");
        // getInstance returns the module built by the package; sendResult answers the callback
        // kept from pay once, with the same map.
        WftPayModule.getInstance().sendResult(result);
        assertEquals(1, results.size());
        assertSame(result, results.get(0));
    }
}
