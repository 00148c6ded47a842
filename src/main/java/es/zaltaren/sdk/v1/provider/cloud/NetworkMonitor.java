/*
 * Holds two ways of reporting a lost network as NO_CONNECTION: a receiver for connectivity
 * broadcasts and a runnable that polls connectivityManager every five seconds.
 */
package es.zaltaren.sdk.v1.provider.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;

import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.utils.helpers.DeviceUtils;
import es.zaltaren.sdk.utils.support.broadcast.ErrorBroadcaster;

public final class NetworkMonitor {
    public final Context context;
    public ConnectivityManager connectivityManager;

    /**
     * Created with no Looper argument, it posts to the looper of the thread that builds the
     * monitor.
     */
    public final Handler handler = new Handler();

    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A missing extra reads as false, so only broadcasts flagged as having no connectivity
            // report an error.
            boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager
                    .EXTRA_NO_CONNECTIVITY, false);
            if (noConnectivity) {
                ErrorBroadcaster.sendStatus(LocationStatus.NO_CONNECTION);
            }
        }
    };

    public final Runnable connectivityChecker = new Runnable() {
        @Override
        public final void run() {
            if (connectivityManager != null) {
                if (!DeviceUtils.isConnected(connectivityManager)) {
                    ErrorBroadcaster.sendStatus(LocationStatus.NO_CONNECTION);
                }
                // Reschedules itself only while connectivityManager is set; setting it to null
                // stops the polling after the next run.
                handler.postDelayed(this, 5000);
            }
        }
    };

    public NetworkMonitor(Context context) {
        this.context = context;
    }
}
