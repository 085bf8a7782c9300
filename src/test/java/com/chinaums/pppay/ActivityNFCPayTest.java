/*
 * Robolectric tests launch ActivityNFCPay and check what it saves to PosPreferences, shows and
 * starts, from the state code chosen by host card emulation and network to the seed tips, dialogs
 * and closing of earlier screens. Helpers alter the shadowed device before a launch, and those
 * changes carry over to later launches in the same test.
 */
package com.chinaums.pppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.chinaums.pppay.store.PosPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityNFCPayTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // payConfig is static, so it is reset to keep one test's setting from reaching the next.
        BasicActivity.payConfig = null;
    }

    private ActivityController<ActivityNFCPay> launch() {
        Intent intent = new Intent(app, ActivityNFCPay.class).putExtra("merchantUserId", "m-1");
        // setup() runs create, start and resume before returning; the controller lets tests also
        // destroy the screen.
        return Robolectric.buildActivity(ActivityNFCPay.class, intent).setup();
    }

    private int savedState() {
        return PosPreferences.getPospassportViewState(app);
    }

    private void setHce(boolean supported) {
        // Flips the host card emulation feature the package manager reports.
        shadowOf(app.getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, supported);
    }

    private void setOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what Common.isNetworkConnected treats as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private void sendOnlinePaySuccess() {
        // Limited to this package; idling the main looper lets the receiver run before the test
        // asserts.
        app.sendBroadcast(new Intent(ActivityNFCPay.showOnlineDialogAction).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchMovesToTheStateOfHceAndNetwork() {
        // Each launch saves a code for the device found: 17 without host card emulation and
        // online, 19 with it online, 20 with it offline, 18 without it offline.
        launch();
        assertEquals(17, savedState());
        setHce(true);
        launch();
        assertEquals(19, savedState());
        setOffline();
        launch();
        assertEquals(20, savedState());
        setHce(false);
        launch();
        assertEquals(18, savedState());
    }

    @Test
    public void resumeShowsTheSeedTips() {
        // Seed "u1" and login user "u2" differ, so isDefaultUserMatched is false.
        PosPreferences.get(app).edit().putString("seed_user_id", "u1").putString("user_id", "u2").apply();
        ActivityNFCPay activity = launch().get();
        View container = activity.findViewById(R.id.download_seed_container);
        TextView tips = (TextView) activity.findViewById(R.id.tv_tips_download_seed);
        // With no payConfig the seed download row and tips stay hidden.
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertEquals(View.INVISIBLE, tips.getVisibility());

        BasicActivity.payConfig = new PayConfig();
        // "0" in unSuportOffline makes the unmatched seed show the download row and its tip.
        BasicActivity.payConfig.unSuportOffline = "0";
        activity = launch().get();
        container = activity.findViewById(R.id.download_seed_container);
        tips = (TextView) activity.findViewById(R.id.tv_tips_download_seed);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(app.getString(R.string.text_nfc_pay_01), tips.getText().toString());

        // user_id now equals the seed id, so the row hides and the already-downloaded tip is
        // shown.
        PosPreferences.get(app).edit().putString("user_id", "u1").apply();
        activity = launch().get();
        tips = (TextView) activity.findViewById(R.id.tv_tips_download_seed);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.download_seed_container).getVisibility());
        assertEquals(app.getString(R.string.tips_nfc_has_downloaded), tips.getText().toString());
    }

    @Test
    public void downloadSeedOpensIdentityVerifyAndBackLeaves() {
        ActivityNFCPay activity = launch().get();
        activity.findViewById(R.id.tv_download_seed).performClick();
        // Download starts identity verification carrying the launch's merchant id "m-1", MODE 256
        // and pageFrom naming this screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(IdentityVerifyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("m-1", started.getStringExtra("merchantUserId"));
        assertEquals(256, started.getIntExtra("MODE", 0));
        assertEquals("ActivityNFCPay", started.getStringExtra("pageFrom"));

        assertFalse(activity.isFinishing());
        // The back button finishes the screen.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlinePayBroadcastShowsSuccessDialogAndCancelFinishes() {
        ActivityNFCPay activity = launch().get();
        // The broadcast alone opens the success dialog, with no user action.
        sendOnlinePaySuccess();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = (TextView) dialog.findViewById(R.id.toast_dialog_content_textview);
        assertEquals(app.getString(R.string.pay_success_dialog_title), content.getText().toString());

        // Cancelling resets the saved state to the default 16 and closes the screen.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(16, savedState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void successDialogBelongsToTheLiveScreen() {
        ActivityController<ActivityNFCPay> first = launch();
        sendOnlinePaySuccess();
        // The first screen got a broadcast and was then destroyed; the next broadcast must open
        // its dialog on the second, live screen.
        first.destroy();
        ActivityNFCPay second = launch().get();
        sendOnlinePaySuccess();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertSame(second, ((ContextWrapper) dialog.getContext()).getBaseContext());
        dialog.cancel();
    }

    @Test
    public void nfcOffWithBoundCardAsksToOpenNfcSettings() {
        setHce(true);
        // One bound card stored as JSON; with HCE on and NFC switched off the launch must prompt.
        PosPreferences.get(app).edit()
                .putString("bind_card_info", "[{\"paymentMedium\":\"1\",\"cardNum\":\"6222020000001234\"}]").apply();
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(false);
        ActivityNFCPay activity = launch().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.open_nfc_prompt),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK must open the system NFC settings screen.
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void notifyStateChangedSavesTheDefaultState() {
        launch();
        assertEquals(17, savedState());
        // notifyStateChanged is static and overwrites the saved 17 with the default 16.
        ActivityNFCPay.notifyStateChanged();
        assertEquals(16, savedState());
    }

    @Test
    public void destroyFinishesTheOpenScreens() {
        ActivityNFCPay first = launch().get();
        // Building and destroying a second screen finishes the first, still-open one.
        launch().destroy();
        assertTrue(first.isFinishing());
    }
}
