package com.priradex.eilo.data.location;

import es.zaltaren.sdk.v1.ZaltarenBuilding;
import es.zaltaren.sdk.v1.ZaltarenIPSManager;
import es.zaltaren.sdk.v1.ZaltarenLocation;
import es.zaltaren.sdk.v1.ZaltarenPoseReceiver;

import rx.Observable;
import rx.subscriptions.Subscriptions;

/**
 * Indoor positions of the device in a building, as the Zaltaren IPS manager computes them.
 */
public class IndoorLocationTracker {

    private IndoorLocationTracker() {
    }

    /**
     * Starts positioning in the building on subscription and stops it on unsubscription. An invalid
     * position is emitted as null: the location is lost.
     */
    public static Observable<ZaltarenLocation> create(ZaltarenIPSManager zaltarenIpsManager, ZaltarenBuilding building) {
        // Each subscription replaces the manager's pose receiver, so only the latest subscriber
        // gets positions.
        return Observable.create(subscriber -> {
            zaltarenIpsManager.setPoseReceiver(new ZaltarenPoseReceiver() {
                @Override
                public void onInvalidPoseReceived(ZaltarenLocation location) {
                    // Subscribers must accept null items. The invalid pose itself is dropped.
                    subscriber.onNext(null);
                }

                @Override
                public void onPoseReceived(ZaltarenLocation location) {
                    subscriber.onNext(location);
                }
            });
            // The teardown is registered before start, so unsubscribing always stops the manager
            // and clears the receiver.
            subscriber.add(Subscriptions.create(() -> {
                zaltarenIpsManager.stop();
                zaltarenIpsManager.setPoseReceiver(null);
            }));
            // Started last, so the receiver is already in place for the first pose.
            zaltarenIpsManager.start(building);
        });
    }
}
