/*
 * Sends command 1 to the location service as a local broadcast on the connector's context.
 * ServiceConnector posts this runnable right after it starts the service.
 */
package es.zaltaren.sdk.location.positioning;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

final class CommandRunnable implements Runnable {
  final ServiceConnector connector;

  CommandRunnable(ServiceConnector connector) {
    this.connector = connector;
  }

  @Override
  public final void run() {
    Intent intent = new Intent("fromActivityToServiceCommIntent");
    intent.putExtra("action", "ZALTAREN_LOCATION_SERVICE_ACTIONS");
    intent.putExtra("command", 1);

    LocalBroadcastManager.getInstance(connector.context).sendBroadcast(intent);
  }
}
