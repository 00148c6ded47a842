/*
 * Emits the route calculator for the single building given at construction, delegating entirely to
 * the SDK handler.
 */
package com.priradex.eilo.domain;

import com.priradex.eilo.util.ZaltarenSdkHandler;

import es.zaltaren.sdk.v1.ZaltarenBuilding;
import es.zaltaren.sdk.v1.ZaltarenRouteCalculator;

import rx.Observable;

/**
 * A {@link UseCase} implementation to retrieve the route calculator for a given {@link ZaltarenBuilding}
 *
 */
public class GetBuildingRouteCalculator extends UseCase<ZaltarenRouteCalculator> {

    private final ZaltarenSdkHandler zaltarenSdkHandler;
    private final ZaltarenBuilding building;

    public GetBuildingRouteCalculator(ZaltarenSdkHandler zaltarenSdkHandler, ZaltarenBuilding building) {
        this.zaltarenSdkHandler = zaltarenSdkHandler;
        this.building = building;
    }

    @Override
    protected Observable<ZaltarenRouteCalculator> buildObservable() {
        // No caching here: each build asks the handler again for this building's calculator.
        return zaltarenSdkHandler.getRouteCalculatorObservable(building);
    }
}
