/*
 * Second step of the outdoor POI fetch. Once categories arrive, it fetches the building's exterior
 * points of interest through the data cache, using the building's path and identifier. It hands
 * the POIs and categories to OutdoorPoisMergeCallback, whose resolved list reaches resultHandler.
 * A failed category fetch goes to the handler passed to the parent class.
 */
package es.zaltaren.sdk.communication.loader;

import es.zaltaren.sdk.communication.cache.BuildingPaths;
import es.zaltaren.sdk.communication.cache.CacheManager;
import es.zaltaren.sdk.communication.http.DashboardConfig;
import es.zaltaren.sdk.communication.parsing.JsonListParser;
import es.zaltaren.sdk.communication.parsing.cartography.OutdoorPoiParser;
import es.zaltaren.sdk.communication.streams.StringDecoder;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.support.callback.ForwardingFailureHandler;

import java.util.Collection;
import java.util.List;

final class OutdoorPoisCallback extends ForwardingFailureHandler<Collection<PoiCategory>> {

    final DefaultCommunicationManager dcm;
    final Building building;
    final Handler<Collection<Poi>> resultHandler;

    OutdoorPoisCallback(DefaultCommunicationManager dcm, Handler<Collection<Poi>> failureHandler,
                        Building building, Handler<Collection<Poi>> resultHandler) {
        super(failureHandler);
        this.dcm = dcm;
        this.building = building;
        this.resultHandler = resultHandler;
    }

    @Override public void onSuccess(Collection<PoiCategory> poiCategories) {
        CommunicationClient client = dcm.client;
        String identifier = building.getIdentifier();

        // resultHandler is also the merge callback's failure target, so a failed POI fetch and the
        // final list reach the same handler.
        final Handler<List<Poi>> cb =
            new OutdoorPoisMergeCallback(this, resultHandler, poiCategories);

        String path = BuildingPaths.buildPath(identifier, "data/exterior_pois.json");
        // No options object is held here, so this fetch gets null options. Options given to the
        // manager do not reach this request.
        new CachedFetcher<>(client.session, DashboardConfig.exteriorPois, path,
            CacheManager.getDataCache(), new StringDecoder(),
            new JsonListParser(new OutdoorPoiParser.OutdoorPoiDeserializer()))
            .load(client.context, new String[] {identifier}, null, cb);
    }

}
