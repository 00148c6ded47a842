package es.zaltaren.sdk.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The service registers this in onCreate for the "fromActivityToServiceCommIntent" local action
 * and unregisters it in onDestroy.
 */
final class LocationServiceCommandReceiver extends BroadcastReceiver {
  final ZaltarenLocationService service;
  
  LocationServiceCommandReceiver(ZaltarenLocationService service) {
    this.service = service;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent) {
    // Commands from the client are received but none needs work here.
  }
}
