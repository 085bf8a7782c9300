/*
 * Shared static helpers the plugin screens call for device checks, display formatting of cards and
 * amounts, and a simple alert; the only state is the mutable currentEnvironment, and the
 * bound-card list is read from PosPreferences on each call.
 */
package com.chinaums.pppay.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.widget.TextView;

import com.chinaums.pppay.PayConfig;
import com.chinaums.pppay.R;
import com.chinaums.pppay.model.UserPayItemInfo;
import com.chinaums.pppay.store.PosPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;

public final class Common {

    public static PayConfig.Environment currentEnvironment = PayConfig.Environment.PRIMARY;

    public static boolean isSupportHCE(Context context) {
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
    }

    /**
     * True only when an active network exists and is connected; a null active network gives false.
     */
    public static boolean isNetworkConnected(Context context, boolean showToast) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return null != info && info.isConnected();
    }

    /**
     * 本地保存的已绑定卡 (JSON 数组)
     */
    public static ArrayList<UserPayItemInfo> getAllBindCardInfo(Context context) {
        ArrayList<UserPayItemInfo> cards = new ArrayList<UserPayItemInfo>();
        try {
            // A missing key falls back to "[]", giving an empty list.
            JSONArray array = new JSONArray(PosPreferences.get(context).getString("bind_card_info", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                UserPayItemInfo card = new UserPayItemInfo();
                // optString yields "" for absent keys, so a card saved without cardType or
                // bankName gets empty strings.
                card.paymentMedium = object.optString("paymentMedium");
                card.cardType = object.optString("cardType");
                card.bankName = object.optString("bankName");
                card.cardNum = object.optString("cardNum");
                cards.add(card);
            }
        } catch (JSONException e) {
            // Any parse error discards cards already read, so callers get all or nothing.
            cards.clear();
        }
        return cards;
    }

    public static void showSingleButtonsDialog(Context context, String title, String message,
            int gravity, float textSize, boolean cancelable, final HandleDialogData handler) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.handle();
                    }
                }).show();
        // The message view exists only once show() has built the dialog, so this lookup must
        // follow it.
        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
        messageView.setGravity(gravity);
        // Zero or negative keeps the theme's size; positive values are in sp.
        if (textSize > 0) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    public static boolean isNullOrEmpty(String text) {
        return null == text || text.length() == 0;
    }

    public static String getPreBankName(String bankName, int length) {
        if (null == bankName) {
            return "";
        }
        // Cuts to the first length characters, e.g. "招商银行股份" with 4 gives "招商银行".
        return bankName.length() > length ? bankName.substring(0, length) : bankName;
    }

    public static String getCardTail4Nums(String cardNum) {
        // Null or under four characters yields ""; "6225880011112222" gives "2222".
        if (null == cardNum || cardNum.length() < 4) {
            return "";
        }
        return cardNum.substring(cardNum.length() - 4);
    }

    /**
     * type 1: 分转元, 保留两位小数
     */
    public static String moneyTran(String amount, int type) {
        // Any type other than 1 returns the input unchanged.
        if (type != 1) {
            return amount;
        }
        // Fen move two places left: "1234" gives "12.34", "1" gives "0.01"; more than two decimals
        // after the move, e.g. "12.345", makes setScale throw.
        return new BigDecimal(amount).movePointLeft(2).setScale(2).toPlainString();
    }

    public static int getBankImg(String bankName) {
        // Names containing "全民花" get that logo; all others get the default.
        return bankName.contains("全民花") ? R.drawable.bankimg_quanminhua : R.drawable.bank_logo_default;
    }
}
