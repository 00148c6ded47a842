package es.zaltaren.sdk.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LocationServiceCommandReceiver extends BroadcastReceiver {
  final ZaltarenLocationService service;
  
  LocationServiceCommandReceiver(ZaltarenLocationService service) {
    this.service = service;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent) {
    String tag = ZaltarenLocationService.TAG;
    // Commands 1 and 3 only read the log tag; others are ignored
    switch (intent.getIntExtra("command", 0)) {
      case 1: {
        String commandTag = ZaltarenLocationService.TAG;
        break;
      }
      case 3: {
        String commandTag = ZaltarenLocationService.TAG;
        break;
      }
      default:
        break;
    } 
  }
}
