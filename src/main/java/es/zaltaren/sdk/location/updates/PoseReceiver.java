/*
 * Reads a Location parcelable under one fixed extra key from each intent and hands it straight to
 * the listener given at construction. An intent without that extra passes null to the listener.
 */
package es.zaltaren.sdk.location.updates;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import es.zaltaren.sdk.location.LocationListener;
import es.zaltaren.sdk.model.location.Location;

/**
 * Forwards the locations broadcast by the positioning service to one listener.
 */
class PoseReceiver extends BroadcastReceiver {

    private final LocationListener listener;

    public PoseReceiver(LocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Location location = intent.getParcelableExtra("es.zaltaren.sdk.v1.provider.ZALTAREN_LOCATION");
        listener.onLocationChanged(location);
    }
}
