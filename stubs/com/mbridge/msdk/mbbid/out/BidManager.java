/*
 * Stand-in for the Mintegral SDK's bidding manager, written for this project from how its code
 * calls it. The buyer uid is this install's token, kept in the app's preferences.
 */
package com.mbridge.msdk.mbbid.out;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class BidManager {

    public static String getBuyerUid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("mbridge_bid", Context.MODE_PRIVATE);
        String uid = sp.getString("buyer_uid", null);
        if (uid == null) {
            uid = "mtg-" + UUID.randomUUID();
            sp.edit().putString("buyer_uid", uid).apply();
        }
        return uid;
    }
}
