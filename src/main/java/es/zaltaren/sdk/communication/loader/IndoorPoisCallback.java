/*
 * Second step of the indoor POI fetch. Once categories are known, it fetches the building's indoor
 * points of interest through the data cache, using the building's path and identifier. It hands
 * the POIs and categories to IndoorPoisMergeCallback, whose final list goes to resultHandler. A
 * failed category fetch goes to the handler passed to the parent class.
 */
package es.zaltaren.sdk.communication.loader;

import es.zaltaren.sdk.communication.cache.BuildingPaths;
import es.zaltaren.sdk.communication.cache.CacheManager;
import es.zaltaren.sdk.communication.http.DashboardConfig;
import es.zaltaren.sdk.communication.parsing.JsonListParser;
import es.zaltaren.sdk.communication.parsing.cartography.PoiParser;
import es.zaltaren.sdk.communication.streams.StringDecoder;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.helpers.SettingsMap;
import es.zaltaren.sdk.utils.support.callback.ForwardingFailureHandler;

import java.util.Collection;
import java.util.List;

final class IndoorPoisCallback extends ForwardingFailureHandler<Collection<PoiCategory>> {

    final DefaultCommunicationManager dcm;
    final Building building;
    final SettingsMap options;
    final Handler<Collection<Poi>> resultHandler;

    IndoorPoisCallback(DefaultCommunicationManager dcm, Handler<Collection<Poi>> failureHandler,
                       Building building, SettingsMap opts, Handler<Collection<Poi>> resultHandler) {
        super(failureHandler);
        this.dcm = dcm;
        this.building = building;
        this.options = opts;
        this.resultHandler = resultHandler;
    }

    @Override public void onSuccess(Collection<PoiCategory> poiCategories) {
        CommunicationClient client = dcm.client;
        String identifier = building.getIdentifier();

        // The merge callback also gets resultHandler as its failure target, so a failed POI fetch
        // reaches the same handler as the result.
        final Handler<List<Poi>> cb =
            new IndoorPoisMergeCallback(this, resultHandler, poiCategories);

        String path = BuildingPaths.buildPath(identifier, "data/points_of_interest.json");
        // The options given at construction are passed on to this fetch.
        new CachedFetcher<>(client.session, DashboardConfig.pointsOfInterest, path,
            CacheManager.getDataCache(), new StringDecoder(),
            new JsonListParser(new PoiParser.PoiDeserializer()))
            .load(client.context, new String[] {identifier}, options, cb);
    }

}
