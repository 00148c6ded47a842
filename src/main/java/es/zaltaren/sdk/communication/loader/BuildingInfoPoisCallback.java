/*
 * Takes the fetched building details and replaces each indoor and outdoor POI's category with the
 * full category object loaded earlier. It then rebuilds the data and walks the floor maps before
 * finishing. Categories are matched by identifier through a map built from the category
 * collection. The rebuilt BuildingInfoData goes to BuildingInfoFloorsCallback, either after the
 * FloorLoadCallback chain or straight away when there are no floors. Failures are forwarded
 * through the handler passed in, which the previous step sets to itself.
 */
package es.zaltaren.sdk.communication.loader;

import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.PoiCategory;
import es.zaltaren.sdk.model.cartography.data.BuildingInfoData;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.helpers.SettingsMap;
import es.zaltaren.sdk.utils.support.callback.ForwardingFailureHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class BuildingInfoPoisCallback extends ForwardingFailureHandler<BuildingInfoData> {

  final BuildingInfoCallback infoCallback;
  final Collection<PoiCategory> categories;

  BuildingInfoPoisCallback(BuildingInfoCallback buildingInfoCallback, Handler<?> callback,
    Collection<PoiCategory> categories) {
    super(callback);
    this.infoCallback = buildingInfoCallback;
    this.categories = categories;
  }

  @Override public void onSuccess(BuildingInfoData buildingInfoData) {

    BuildingInfoData.BuildingInfoDataBuilder builder =
      new BuildingInfoData.BuildingInfoDataBuilder(buildingInfoData);

    // Indoor:
    Collection<PoiCategory> poiCategories = categories;
    Collection<Poi> poisFromInfo = buildingInfoData.getIndoorPOIs();
    Collection<Poi> pois = poisFromInfo;
    // If either collection is null or empty, the indoor POIs are passed to the builder unchanged.
    if (poiCategories != null
      && pois != null
      && !poiCategories.isEmpty()
      && !pois.isEmpty()) {

      // If two categories share an identifier, the one iterated last wins. A POI whose category
      // identifier is not in the map is rebuilt with a null category.
      Map<String, PoiCategory> catMap = new HashMap<>();
      for (PoiCategory poiCategory : poiCategories) {
        catMap.put(poiCategory.getIdentifier(), poiCategory);
      }

      Collection<Poi> res = new ArrayList<>(pois.size());
      for (Poi poi : pois) {
        PoiCategory cat = catMap.get(poi.getCategory().getIdentifier());
        res.add(new Poi.Builder(poi).category(cat).build());
      }
      pois = res;
    }

    builder.withIndoorPOIs(pois);

    // Outdoor:
    Collection<PoiCategory> poiCategoriesOutdoor = this.categories;
    Collection<Poi> poisFromInfoOutdoor = buildingInfoData.getOutdoorPOIs();
    Collection<Poi> poisOutdoor = poisFromInfoOutdoor;
    // Same resolution as for the indoor POIs, using the same category collection.
    if (poiCategoriesOutdoor != null &&
      poisOutdoor != null &&
      !poiCategoriesOutdoor.isEmpty() &&
      !poisOutdoor.isEmpty()) {

      Map<String, PoiCategory> outdoorCatMap = new HashMap<>();
      for (PoiCategory poiCategory : poiCategoriesOutdoor) {
        outdoorCatMap.put(poiCategory.getIdentifier(), poiCategory);
      }

      Collection<Poi> res = new ArrayList<>(poisOutdoor.size());
      for (Poi poi : poisOutdoor) {
        PoiCategory cat = outdoorCatMap.get(poi.getCategory().getIdentifier());
        res.add(new Poi.Builder(poi).category(cat).build());
      }
      poisOutdoor = res;
    }

    builder.withOutdoorPOIs(poisOutdoor);

    // Map:
    BuildingInfoData build = builder.create();
    // The floor chain indexes its own ArrayList copy of the rebuilt data's floors.
    List<Floor> floors = new ArrayList<>(build.getFloors());

    DefaultCommunicationManager manager = infoCallback.task.manager;
    SettingsMap options = infoCallback.task.options;
    BuildingInfoFloorsCallback callback = new BuildingInfoFloorsCallback(this, this, build);

    // Starting at index zero, an empty floor list completes at once: the callback ignores the list
    // and delivers the rebuilt data.
    int pos = 0;
    if (pos >= 0 && pos < floors.size()) {
      manager.client.loadFloorMap(
        floors.get(pos), options,
        new FloorLoadCallback(manager, floors, pos, options, callback));
    } else {
      callback.onSuccess(floors);
    }
  }
}
