/*
 * Holds the process-wide LocalBroadcastManager for a context; its package-private constructor is
 * called from ManagerRegistry.init.
 */
package es.zaltaren.sdk.registry;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

public final class LocalBroadcastHolder {
    private final LocalBroadcastManager broadcastManager;
    LocalBroadcastHolder(Context c) {
        broadcastManager = LocalBroadcastManager.getInstance(c);
    }
}
