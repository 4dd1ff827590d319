// Stand-in for the launcher badge helper that OneSignal ships: it sends the launcher's badge
// broadcast with the count.
package com.onesignal.shortcutbadger;

import android.content.Context;
import android.content.Intent;

public class ShortcutBadger {
    public static void applyCount(Context context, int badgeCount) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        context.sendBroadcast(intent);
    }
}
