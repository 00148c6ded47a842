/*
 * Relays local broadcasts from the positioning service to a LocationListener, turning a status
 * extra into onStatusChanged and an error extra into onError.
 */
package es.zaltaren.sdk.location.updates;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.location.LocationStatus;

class LocationStatusReceiver extends BroadcastReceiver {

    private static final String TAG = LocationStatusReceiver.class.getSimpleName();
    private LocationListener listener;

    public LocationStatusReceiver(LocationListener listener) {
        this.listener = listener;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without extras are ignored, so no callback fires.
        if (intent == null) return;

        Bundle extras = intent.getExtras();
        if (extras == null) return;

        LocationStatus status = null;

        if (intent.hasExtra("es.zaltaren.sdk.utils.error.EXTRA_LOCATION_STATUS")) {
            status = (LocationStatus) intent.getSerializableExtra("es.zaltaren.sdk.utils.error.EXTRA_LOCATION_STATUS");
        }

        // The error is read from the extras bundle and may be absent, which leaves it null.
        Error error = (Error) extras.getParcelable("es.zaltaren.sdk.utils.error.EXTRA_LOCATION_ERROR");
        // Status wins: if an intent carries both a status and an error, only onStatusChanged is
        // called.
        if (status != null) {
            listener.onStatusChanged(status);
        } else if (error != null) {
            listener.onError(error);
        }
    }

}
