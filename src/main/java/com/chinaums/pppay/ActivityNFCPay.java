/*
 * Shows the NFC payment screen and picks which view state to show from HCE support and network
 * reachability. It saves each state change so the next launch starts from it. onCreate builds a
 * PayStateMachine with states 16 to 20 and restores the saved state. It then adds a listener that
 * writes each dispatched transition's target to PosPreferences, and dispatches a transition to the
 * state for the current device conditions. A receiver registered in onCreate shows a success
 * dialog when the custom action arrives; cancelling that dialog returns the state to 16 and, after
 * a success, finishes the activity.
 */
package com.chinaums.pppay;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.pppay.app.AppManager2;
import com.chinaums.pppay.binding.PayState;
import com.chinaums.pppay.binding.PayStateMachine;
import com.chinaums.pppay.binding.StateDispatcher;
import com.chinaums.pppay.store.PosPreferences;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.HandleDialogData;

public class ActivityNFCPay extends BasicActivity implements DialogInterface.OnCancelListener, View.OnClickListener {

    /**
     * Cleared in onResume and set again in onPause, onDestroy and onCancel; static, so it is
     * shared by every instance of this activity.
     */
    public static boolean paused = true;
    private BroadcastReceiver nfcStateReceiver = null;
    /**
     * Custom broadcast action handled by the receiver from onCreate; receiving it brings up the
     * success dialog.
     */
    public static String showOnlineDialogAction = "qmfHceCardServiceShowOnlineDialog";
    private NfcAdapter nfcAdapter;

    private ImageView backButton;
    private TextView downloadSeedView;
    private LinearLayout downloadSeedContainer;
    private TextView downloadTipsView;

    private boolean paymentDone = false; // standing for the payment done ever
    /**
     * Set to 1 by the custom broadcast; onCancel finishes the activity when it is 1 or 2 and
     * leaves the screen open otherwise.
     */
    private int payStatus = 0; // 0 denotes default; 1 denotes success
    private String merchantUserId;

    /**
     * Static so notifyStateChanged can reach it without an instance; each onCreate replaces it, so
     * it refers to the most recently created screen's machine.
     */
    private static PayStateMachine stateMachine; // 视图显示状态机

    /**
     * Shared across instances; the receiver creates it lazily and reuses it while non-null, and
     * onCancel and onDestroy reset it to null so the next broadcast builds one bound to the live
     * activity.
     */
    private static Dialog dialog;

    /**
     * 带区分视图状态切换外抛的界面状态变更接口
     */
    public static void notifyStateChanged() {
        // Does nothing until an onCreate has built the machine; otherwise it dispatches
        // current-to-16, which the listener from onCreate saves as the persisted view state.
        if (null != stateMachine) {
            PayState from = stateMachine.getCurrent();
            PayState to = new PayState(16);
            PayState.Transition transition = new PayState.Transition(from.getId(), to.getId(), null);
            stateMachine.notifier.dispatch(transition);
        }
    }

    /**
     * Runs when the success dialog is cancelled by back or by a touch outside it. It dismisses the
     * dialog if still showing, clears the shared dialog and flags, then dispatches a transition
     * back to 16. stateMachine is used without a null check, so this relies on onCreate having run
     * first.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (ActivityNFCPay.dialog != null && ActivityNFCPay.dialog.isShowing()) {
            // If dismiss throws, the reference is still dropped so that dialog is not reused.
            try {
                ActivityNFCPay.dialog.dismiss();
            } catch (Exception e) {
                ActivityNFCPay.dialog = null;
            }
        }
        ActivityNFCPay.dialog = null;
        paused = true;
        paymentDone = false;
        PayState from = stateMachine.getCurrent();
        PayState to = new PayState(16);
        PayState.Transition transition = new PayState.Transition(from.getId(), to.getId(), null);
        stateMachine.notifier.dispatch(transition);

        // With the default status 0 the user stays on the screen after cancelling.
        if (1 == payStatus) { // 支付成功
            getResources().getString(R.string.pos_pay_status_1019);
            finish();
        } else if (2 == payStatus) {
            getResources().getString(R.string.pos_pay_status_0000);
            finish();
        }
    }

    /**
     * Only the back arrow and the download-seed button are given this listener in onCreate.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == downloadSeedView) {
            // Opens identity verification in a new task, passing the merchant user id, MODE 256
            // and this class's simple name as pageFrom.
            Intent intent = new Intent(this, IdentityVerifyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("merchantUserId", merchantUserId);
            intent.putExtra("MODE", 256);
            intent.putExtra("pageFrom", ActivityNFCPay.class.getSimpleName());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_pay);

        backButton = (ImageView) findViewById(R.id.iv_back); // 返回键
        downloadSeedView = (TextView) findViewById(R.id.tv_download_seed); // 下载传递按钮
        downloadSeedContainer = (LinearLayout) findViewById(R.id.download_seed_container);
        downloadTipsView = (TextView) findViewById(R.id.tv_tips_download_seed);

        backButton.setOnClickListener(this);
        downloadSeedView.setOnClickListener(this);
        // Falls back to an empty string when the launching intent lacks the extra.
        merchantUserId = getIntent().hasExtra("merchantUserId") ? getIntent().getStringExtra(
                "merchantUserId") : "";

        // Reads the state saved by the listener during an earlier run; any value other than 17 to
        // 20 starts the machine at state 16.
        int posState = PosPreferences.getPospassportViewState(getApplicationContext());
        stateMachine = new PayStateMachine();
        PayState s1 = new PayState(16);
        PayState s2 = new PayState(17);
        PayState s3 = new PayState(18);
        PayState s4 = new PayState(19);
        PayState s5 = new PayState(20);
        stateMachine.register(s1);
        stateMachine.register(s2);
        stateMachine.register(s3);
        stateMachine.register(s4);
        stateMachine.register(s5);

        switch (posState) {
        case 17:
            stateMachine.setCurrent(s2);
            break;
        case 18:
            stateMachine.setCurrent(s3);
            break;
        case 19:
            stateMachine.setCurrent(s4);
            break;
        case 20:
            stateMachine.setCurrent(s5);
            break;
        default:
            stateMachine.setCurrent(s1);
            break;
        }

        // 状态视图切换监听
        stateMachine.notifier.addListener(new StateDispatcher.Listener() {
            @Override
            public void onEvent(Object o) {
                PayState.Transition t = (PayState.Transition) o;
                // 保存最新切换到的状态
                if (t.to == 16) {
                    PosPreferences.setPospassportViewState(getApplicationContext(), t.to);
                } else if (t.from == 18 && t.to == 17) {
                    PosPreferences.setPospassportViewState(getApplicationContext(), t.to);
                } else if (t.from == 17 && t.to == 18) {
                    PosPreferences.setPospassportViewState(getApplicationContext(), t.to);
                } else if (t.from == 20 && t.to == 19) {
                    PosPreferences.setPospassportViewState(getApplicationContext(), t.to);
                } else if (t.from == 19 && t.to == 20) {
                    PosPreferences.setPospassportViewState(getApplicationContext(), t.to);
                } else {
                    PosPreferences.setPospassportViewState(getApplicationContext(), t.to);
                }
            }
        });

        PayState from = stateMachine.getCurrent();
        // 检查是否支持HCE
        PayState to = null;
        // Target state from two checks: HCE with network gives 19, HCE without network 20, no HCE
        // with network 17, no HCE without network 18. For example, an HCE phone that is offline
        // dispatches current-to-20, and 20 is saved for the next launch.
        if (Common.isSupportHCE(getApplicationContext())) { // 支持HCE
            if (Common.isNetworkConnected(getApplicationContext(), false)) {
                to = new PayState(19);
            } else {
                to = new PayState(20);
            }
        } else { // 不支持HCE
            if (Common.isNetworkConnected(getApplicationContext(), false)) {
                to = new PayState(17);
            } else {
                to = new PayState(18);
            }
        }
        PayState.Transition transition = new PayState.Transition(from.getId(), to.getId(), null);
        stateMachine.notifier.dispatch(transition);

        // 注册receiver
        IntentFilter intentFilter = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        intentFilter.addAction(showOnlineDialogAction);
        nfcStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)) {
                    // NFC芯片状态
                } else if (intent.getAction().equals(showOnlineDialogAction)) {
                    // Status 1 is set before the dialog appears, so cancelling it later makes
                    // onCancel finish the activity.
                    paymentDone = true;
                    payStatus = 1; // 默认支付成功
                    String message = getResources().getString(R.string.pay_success_dialog_title);
                    // Only a newly created dialog gets the layout; message, cancel flags and
                    // cancel listener are reapplied on every broadcast.
                    if (dialog == null) {
                        dialog = new Dialog(ActivityNFCPay.this, R.style.POSPassportDialog);
                        dialog.setContentView(R.layout.dialog_seem_toast);
                    }
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                    dialog.setOnCancelListener(ActivityNFCPay.this);
                    ((TextView) dialog.findViewById(R.id.toast_dialog_content_textview)).setText(message);
                    dialog.show();
                }
            }
        };
        // From API 33 a receiver for non-system broadcasts must declare its export mode;
        // RECEIVER_NOT_EXPORTED keeps other apps from sending the custom action to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(nfcStateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(nfcStateReceiver, intentFilter);
        }

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        /*
         * 判断是否支持手机硬件,已绑卡的情况
         */
        if (Common.isSupportHCE(getApplicationContext())) {
            // Prompts only with HCE support, at least one bound card and an NFC adapter that
            // exists but is switched off; getDefaultAdapter gives null on devices without NFC,
            // hence the null check. The single button opens the system NFC settings.
            if (Common.getAllBindCardInfo(this).size() > 0 && null != nfcAdapter && !nfcAdapter.isEnabled()) {
                Common.showSingleButtonsDialog(this,
                        getResources().getString(R.string.offline_nfc_prompt),
                        getResources().getString(R.string.open_nfc_prompt),
                        Gravity.CENTER, 0.0F, true,
                        new HandleDialogData() {
                            @Override
                            public void handle() {
                                Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                                startActivity(intent);
                            }
                        });
            }

        }

        AppManager2.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Runs on every resume, so returning from identity verification refreshes the area: a
        // matched default user hides the button and shows the downloaded tip, unSuportOffline "0"
        // shows tip and button, anything else hides both.
        if (PosPreferences.isDefaultUserMatched(this)) {
            downloadSeedContainer.setVisibility(View.INVISIBLE);
            downloadTipsView.setText(R.string.tips_nfc_has_downloaded);
        } else if (null != payConfig && null != payConfig.unSuportOffline && payConfig.unSuportOffline.equals("0")) {
            downloadTipsView.setVisibility(View.VISIBLE);
            downloadTipsView.setText(R.string.text_nfc_pay_01);
            downloadSeedContainer.setVisibility(View.VISIBLE);
        } else {
            downloadSeedContainer.setVisibility(View.INVISIBLE);
            downloadTipsView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        paused = true;
        // Pairs with the registration in onCreate; the static dialog is dismissed and dropped so
        // it does not outlive this activity, then AppManager2's finishAll is called.
        unregisterReceiver(nfcStateReceiver);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        AppManager2.getInstance().finishAll();
    }
}
