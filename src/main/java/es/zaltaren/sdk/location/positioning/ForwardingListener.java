/*
 * Passes each state change, location and error unchanged to the wrapped listener. ServiceConnector
 * wraps the caller's listener in one of these when updates start.
 */
package es.zaltaren.sdk.location.positioning;

import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.v1.ZaltarenError;

final class ForwardingListener implements PositioningListener {
  final ServiceConnector connector;

  final PositioningListener listener;

  ForwardingListener(ServiceConnector connector, PositioningListener listener) {
    this.connector = connector;
    this.listener = listener;
  }

  @Override
  public final void onStateChanged(EngineState state) {
    listener.onStateChanged(state);
  }

  @Override
  public final void onLocation(Location location) {
    listener.onLocation(location);
  }

  @Override
  public final void onError(ZaltarenError error) {
    listener.onError(error);
  }
}
