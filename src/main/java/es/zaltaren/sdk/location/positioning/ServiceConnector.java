/*
 * Connects a client to ZaltarenLocationService through local broadcasts. startUpdating wraps the
 * caller's listener, registers the receiver, starts the service with the request and posts command
 * 1 to it; stopUpdating undoes these steps. The receiver turns each incoming broadcast's integer
 * command into one listener call: 1 for a state, 2 for a location, 3 for an error. context and
 * broadcastManager must be set before either method runs.
 */
package es.zaltaren.sdk.location.positioning;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.ZaltarenLocationService;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.utils.helpers.ServiceKeepAlive;
import es.zaltaren.sdk.v1.ZaltarenError;
import es.zaltaren.sdk.v1.ZaltarenService;

class ServiceConnector {

  static final String TAG = ServiceConnector.class.getSimpleName();

  PositioningListener listener;

  Context context;

  LocalBroadcastManager broadcastManager;

  /**
   * Listens to the service's broadcasts, starts it with the request and then sends it command 1.
   */
  final void startUpdating(LocationRequest request, PositioningListener positioningListener) {
    listener = new ForwardingListener(this, positioningListener);
    broadcastManager.registerReceiver(receiver, new IntentFilter(ZaltarenLocationService.ACTION_SERVICE_TO_CLIENT));
    context.startService(new Intent(context, ZaltarenLocationService.class)
        .putExtra(ZaltarenService.EXTRA_LOCATION_REQUEST, request));
    // Posting rather than sending inline delays the command until after this method returns, on
    // the calling thread's Looper.
    new Handler().post(new CommandRunnable(this));
  }

  final void stopUpdating() {
    broadcastManager.unregisterReceiver(receiver);
    context.stopService(new Intent(context, ZaltarenLocationService.class));
    // Clearing the listener turns any broadcast still being handled into a no-op, since every
    // receiver branch checks it for null.
    listener = null;
  }

  final boolean isServiceRunning() {
    return ServiceKeepAlive.isServiceRunning(context, ZaltarenLocationService.class);
  }

  BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public final void onReceive(Context serviceContext, Intent intent) {
      int cmd = intent.getIntExtra("command", 0);

      switch (cmd) {
        case 1:
          // Status 0, 1 and 2 map to STOPPED, INITIALIZING and STARTED; a missing or unknown
          // status leaves INITIALIZING.
          int status = intent.getIntExtra("status", 5);
          EngineState state = EngineState.INITIALIZING;
          switch (status) {
            case 0:
              state = EngineState.STOPPED;
              break;
            case 1:
              state = EngineState.INITIALIZING;
              break;
            case 2:
              state = EngineState.STARTED;
              break;
            default:
              break;
          }

          if (listener != null) listener.onStateChanged(state);
          return;

        case 2:
          Location location = intent.getParcelableExtra("location");
          if (listener != null) listener.onLocation(location);
          return;

        case 3:
          // A broadcast without an error extra is dropped.
          ZaltarenError error = (ZaltarenError) intent.getParcelableExtra("error");
          if (error != null) if (listener != null) listener.onError(error);
          return;

        default:
          return;
      }

    }
  };

}
