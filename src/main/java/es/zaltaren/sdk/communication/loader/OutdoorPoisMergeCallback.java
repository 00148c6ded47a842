/*
 * Final step of the outdoor POI fetch. It swaps each POI's category for the full category object
 * with the same identifier and delivers the list through the handler held by OutdoorPoisCallback.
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

final class OutdoorPoisMergeCallback extends ForwardingFailureHandler<List<Poi>> {

  final OutdoorPoisCallback outdoorCallback;
  final Collection<PoiCategory> categories;

  OutdoorPoisMergeCallback(OutdoorPoisCallback outdoorCallback, Handler<Collection<Poi>> callback,
    Collection<PoiCategory> poiCategories) {
    super(callback);
    this.outdoorCallback = outdoorCallback;
    this.categories = poiCategories;
  }

  @Override public void onSuccess(List<Poi> pois) {
        Collection<PoiCategory> poiCategories = categories;
        Collection<Poi> poisFinded = pois;
        // Resolution runs only when both collections are non-null and non-empty; otherwise the
        // list passes through unchanged. Example: categories A and B, with POIs whose category
        // identifiers are A and C, give one POI with category A and one with a null category.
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

        outdoorCallback.resultHandler.onSuccess(poisFinded);
    }

}
