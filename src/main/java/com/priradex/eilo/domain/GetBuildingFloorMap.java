/*
 * Gets the map image file for one floor through the SDK handler and turns it into a Bitmap by
 * passing it to ImageUtils.getResizedBitmap with 2000 by 2000 as the size arguments.
 */
package com.priradex.eilo.domain;

import android.content.Context;
import android.graphics.Bitmap;

import com.priradex.eilo.util.ImageUtils;
import com.priradex.eilo.util.ZaltarenSdkHandler;

import es.zaltaren.sdk.v1.ZaltarenLevel;

import rx.Observable;

/**
 * A {@link UseCase} implementation to retrieve the map image for a given {@link ZaltarenLevel}
 *
 */
public class GetBuildingFloorMap extends UseCase<Bitmap> {

    /**
     * Not final because unsubscribe clears it.
     */
    private Context context;
    private ZaltarenSdkHandler zaltarenSdkHandler;
    private ZaltarenLevel floor;

    public GetBuildingFloorMap(Context context, ZaltarenSdkHandler zaltarenSdkHandler, ZaltarenLevel floor) {
        this.context = context;
        this.zaltarenSdkHandler = zaltarenSdkHandler;
        this.floor = floor;
    }

    @Override
    protected Observable<Bitmap> buildObservable() {
        return zaltarenSdkHandler.getBuildingFloorMapObservable(context, floor)
                .map(file -> ImageUtils.getResizedBitmap(file, 2000, 2000));
    }

    /**
     * Drops the Context reference before the usual unsubscribe so this object no longer holds it.
     */
    @Override
    public void unsubscribe() {
        context = null;
        super.unsubscribe();
    }
}
