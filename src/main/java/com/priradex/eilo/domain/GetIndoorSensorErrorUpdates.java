/*
 * Streams sensor error events from the SDK handler and detaches the handler's sensor error
 * listener when the subscriber leaves.
 */
package com.priradex.eilo.domain;

import com.priradex.eilo.util.ZaltarenSdkHandler;

import es.zaltaren.sdk.v1.ZaltarenError;

import rx.Observable;

/**
 * Gets sensor error updates from the indoor positioning SDK.
 */
public class GetIndoorSensorErrorUpdates extends UseCase<ZaltarenError> {

    private ZaltarenSdkHandler zaltarenSdkHandler;

    public GetIndoorSensorErrorUpdates(ZaltarenSdkHandler zaltarenSdkHandler) {
        this.zaltarenSdkHandler = zaltarenSdkHandler;
    }

    @Override
    protected Observable<ZaltarenError> buildObservable() {
        // Errors that arrive while the subscriber has no outstanding demand are discarded, not
        // buffered.
        return zaltarenSdkHandler.getSensorErrorObservable().onBackpressureDrop();
    }

    @Override
    public void unsubscribe() {
        // The handler's listener is removed first, then the base class teardown runs.
        zaltarenSdkHandler.removeSensorErrorListener();
        super.unsubscribe();
    }

}
