/*
 * Reads and writes the private "pos_passport" preferences: the saved screen state and the seed and
 * login user ids.
 */
package com.chinaums.pppay.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 插件的本地存储
 */
public final class PosPreferences {

    public static final String NAME = "pos_passport";

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getPospassportViewState(Context context) {
        // Returns 16 when no state was saved yet.
        return get(context).getInt("pospassport_view_state", 16);
    }

    public static void setPospassportViewState(Context context, int state) {
        get(context).edit().putInt("pospassport_view_state", state).apply();
    }

    /**
     * 手机上的支付种子是否属于当前登录用户
     */
    public static boolean isDefaultUserMatched(Context context) {
        String seedUserId = get(context).getString("seed_user_id", "");
        // True only when the seed id is non-empty and equals user_id; seed "u1" with user "u2"
        // gives false.
        return !TextUtils.isEmpty(seedUserId)
                && seedUserId.equals(get(context).getString("user_id", ""));
    }
}
