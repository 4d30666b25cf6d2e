/*
 * Runs each request on the IntentService worker thread and sets or clears the launcher badge
 * through ShortcutBadger.
 */
package com.mirotix.matrix.services;

import android.app.IntentService;
import android.content.Intent;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Shows the unread count it is given on the launcher icon; 0 removes it.
 */
public class BadgeIntentService extends IntentService {

    public BadgeIntentService() {
        super("BadgeIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or a missing extra counts as 0 and so clears the badge, as does any
        // negative count.
        int badgeCount = intent == null ? 0 : intent.getIntExtra("badgeCount", 0);
        if (badgeCount > 0) {
            ShortcutBadger.applyCount(getApplicationContext(), badgeCount);
        } else {
            ShortcutBadger.removeCount(getApplicationContext());
        }
    }
}
