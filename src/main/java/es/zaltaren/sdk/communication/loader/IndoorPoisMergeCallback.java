/*
 * Final step of the indoor POI fetch. It replaces each POI's category with the full category
 * object whose identifier matches, then delivers the list through the handler held by
 * IndoorPoisCallback.
 */
package es.zaltaren.sdk.communication.loader;

import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.support.callback.ForwardingFailureHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class IndoorPoisMergeCallback extends ForwardingFailureHandler<List<Poi>> {

  final IndoorPoisCallback indoorCallback;
  final Collection<PoiCategory> categories;

  IndoorPoisMergeCallback(IndoorPoisCallback indoorCallback, Handler<Collection<Poi>> callback,
    Collection<PoiCategory> poiCategories) {
    super(callback);
    this.indoorCallback = indoorCallback;
    this.categories = poiCategories;
  }

  @Override public void onSuccess(List<Poi> pois) {
        Collection<PoiCategory> poiCategories = categories;
        Collection<Poi> poisFinded = pois;
        // With null or empty POIs or categories, the list is delivered as received. Otherwise
        // every POI is rebuilt, and a POI whose category identifier has no match gets a null
        // category. For duplicate category identifiers, the last one iterated is kept.
        if (poiCategories != null
            && poisFinded != null
            && !poiCategories.isEmpty()
            && !poisFinded.isEmpty()) {

            Map<String, PoiCategory> catMap = new HashMap<>();
            for (PoiCategory poiCategory : poiCategories) {
                catMap.put(poiCategory.getIdentifier(), poiCategory);
            }

            Collection<Poi> res = new ArrayList<>(pois.size());
            for (Poi poi : poisFinded) {
                PoiCategory cat = catMap.get(poi.getCategory().getIdentifier());
                res.add(new Poi.Builder(poi).category(cat).build());
            }

            poisFinded = res;
        }

        indoorCallback.resultHandler.onSuccess(poisFinded);
    }

}
