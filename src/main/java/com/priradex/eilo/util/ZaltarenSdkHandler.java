/*
 * Wraps the asynchronous Zaltaren SDK calls in RxJava observables and adds helpers that organise,
 * link and locate POIs. Each fetch observable emits one list, file or calculator and then
 * completes, or it emits an error. Those fetches go through the data manager that login creates,
 * so login has to run before any of them is subscribed. The handler also keeps a lazily created
 * IPS manager and a route calculator, which the caller stores after fetching it and which getRoute
 * then uses. The static helpers convert between the building's metric frame and earth coordinates,
 * and check where a user is on a route.
 */
package com.priradex.eilo.util;

import android.content.Context;
import android.location.Location;

import com.priradex.eilo.BuildConfig;
import com.priradex.eilo.data.model.IndoorLocation;
import com.priradex.eilo.data.model.IndoorPoi;
import com.priradex.eilo.data.model.OutdoorPoi;
import com.priradex.eilo.data.model.Poi;
import com.priradex.eilo.data.model.ScheduleDay;
import com.priradex.eilo.data.model.SrecRecommendation;
import com.priradex.eilo.data.model.directions.IndoorRoute;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.PolyUtil;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import es.zaltaren.sdk.v1.Point2f;
import es.zaltaren.sdk.v1.ZaltarenBuilding;
import es.zaltaren.sdk.v1.ZaltarenDataManager;
import es.zaltaren.sdk.v1.ZaltarenError;
import es.zaltaren.sdk.v1.ZaltarenFloorPoint;
import es.zaltaren.sdk.v1.ZaltarenIPSManager;
import es.zaltaren.sdk.v1.ZaltarenIndoorPOI;
import es.zaltaren.sdk.v1.ZaltarenLevel;
import es.zaltaren.sdk.v1.ZaltarenLocation;
import es.zaltaren.sdk.v1.ZaltarenLogin;
import es.zaltaren.sdk.v1.ZaltarenOutdoorPOI;
import es.zaltaren.sdk.v1.ZaltarenResponseHandler;
import es.zaltaren.sdk.v1.ZaltarenRouteCalculator;
import es.zaltaren.sdk.v1.ZaltarenRouteCalculatorResponseHandler;
import es.zaltaren.sdk.v1.ZaltarenSearchManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;

import rx.Observable;

/**
 * SDK handler to retrieve buildings, floors, POIs... Stores data related to current situation that is
 * needed for later use in many parts, like {@link ZaltarenRouteCalculator}
 * and {@link ZaltarenIPSManager}.
 */

public class ZaltarenSdkHandler {

    /**
     * Used only by login. The handler keeps the credentials from construction for that one call.
     */
    private String zaltarenMapsEmail;
    private String zaltarenMapsApiKey;
    /**
     * Stays null until login runs. Every fetch observable reads this field when it is subscribed,
     * not when it is created.
     */
    private ZaltarenDataManager zaltarenDataManager = null;
    private ZaltarenIPSManager zaltarenIpsManager = null;
    /**
     * Only setRouteCalculator assigns this field. getRoute returns null while it is still null.
     */
    private ZaltarenRouteCalculator zaltarenRouteCalculator = null;

    public ZaltarenSdkHandler(String zaltarenMapsEmail, String zaltarenMapsApiKey){
        this.zaltarenMapsEmail = zaltarenMapsEmail;
        this.zaltarenMapsApiKey = zaltarenMapsApiKey;
    }

    /**
     * Idempotent. Only the first call logs in, and later calls keep the existing manager whatever
     * context they pass.
     */
    public void login(Context context){
        if(zaltarenDataManager == null)
            zaltarenDataManager = ZaltarenLogin.login(context, zaltarenMapsEmail, zaltarenMapsApiKey);
    }

    /**
     * Observable.create runs the lambda once per subscriber, so each subscription starts a new
     * fetch instead of sharing an earlier result.
     */
    public Observable<List<ZaltarenBuilding>> getBuildingsObservable() {
        return Observable.create(subscriber -> zaltarenDataManager.fetchBuildings(new ZaltarenResponseHandler<ZaltarenBuilding>() {
            @Override
            public void onListReceived(List<ZaltarenBuilding> buildings) {
                subscriber.onNext(buildings);
                subscriber.onCompleted();
            }

            @Override
            public void onErrorReceived(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                subscriber.onError(getError(i, throwable));
            }
        }));
    }

    public Observable<List<ZaltarenLevel>> getBuildingFloorsObservable(ZaltarenBuilding zaltarenBuilding) {
        return Observable.create(subscriber -> zaltarenDataManager.fetchLevelsForBuilding(zaltarenBuilding, new ZaltarenResponseHandler<ZaltarenLevel>() {
            @Override
            public void onListReceived(List<ZaltarenLevel> levels) {
                subscriber.onNext(levels);
                subscriber.onCompleted();
            }

            @Override
            public void onErrorReceived(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                subscriber.onError(getError(i, throwable));
            }
        }));
    }

    public Observable<File> getBuildingFloorMapObservable(Context context, ZaltarenLevel floor) {
        // The SDK delivers the floor map as a downloaded File through loopj's file handler rather
        // than as a list callback. Success emits that file and then completes.
        return Observable.create(subscriber -> zaltarenDataManager.fetchMapForLevel(floor, new FileAsyncHttpResponseHandler(context) {
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, File file) {
                subscriber.onError(getError(statusCode, throwable));
            }
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, File file) {
                subscriber.onNext(file);
                subscriber.onCompleted();
            }
        }));
    }

    public Observable<List<OutdoorPoi>> getOutdoorPoisObservable(ZaltarenBuilding zaltarenBuilding) {
        // getFilterOptions is built again on each subscription, so a change of device locale
        // affects later fetches. The SDK results are then wrapped with the building they belong
        // to.
        return Observable.create(subscriber -> zaltarenDataManager.fetchOutdoorPOIsForBuilding(zaltarenBuilding, getFilterOptions(),
                new ZaltarenResponseHandler<ZaltarenOutdoorPOI>() {
            @Override
            public void onListReceived(List<ZaltarenOutdoorPOI> outdoorPOIs) {

                List<OutdoorPoi> pois = new ArrayList<>();
                for(ZaltarenOutdoorPOI outdoorPOI : outdoorPOIs){
                    pois.add(new OutdoorPoi(outdoorPOI, zaltarenBuilding));
                }

                subscriber.onNext(pois);
                subscriber.onCompleted();
            }

            @Override
            public void onErrorReceived(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                subscriber.onError(getError(i, throwable));
            }
        }));
    }

    public Observable<List<IndoorPoi>> getIndoorPoisObservable(ZaltarenBuilding zaltarenBuilding) {
        // This is the indoor counterpart of the outdoor fetch. It applies the same language
        // filter, and each IndoorPoi keeps a reference to the building.
        return Observable.create(subscriber -> zaltarenDataManager.fetchIndoorPOIsForBuilding(zaltarenBuilding, getFilterOptions(),
                new ZaltarenResponseHandler<ZaltarenIndoorPOI>() {
            @Override
            public void onListReceived(List<ZaltarenIndoorPOI> indoorPOIs) {

                List<IndoorPoi> pois = new ArrayList<>();
                for(ZaltarenIndoorPOI indoorPOI : indoorPOIs){
                    pois.add(new IndoorPoi(indoorPOI, zaltarenBuilding));
                }

                subscriber.onNext(pois);
                subscriber.onCompleted();
            }

            @Override
            public void onErrorReceived(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                subscriber.onError(getError(i, throwable));
            }
        }));
    }

    /**
     * The SDK reports its failures with a null throwable, which an observable would pass on as a
     * completion; the status code stands in for it.
     */
    private static Throwable getError(int statusCode, Throwable throwable) {
        return throwable != null ? throwable : new Exception("SDK error " + statusCode);
    }

    /**
     * Collects the distinct category codes, in the order each is first met. The order across
     * floors follows the map's iteration order. The contains check makes this quadratic in the
     * number of codes. Example: floors with codes [A, B] and [B, C] give [A, B, C].
     */
    public List<String> getPoiCategoryCodes(Map<Integer, List<IndoorPoi>> indoorPoisMap) {
        List<String> poiCategoryCodes = new ArrayList<>();
        for (Map.Entry<Integer, List<IndoorPoi>> entry : indoorPoisMap.entrySet()) {
            for(IndoorPoi indoorPoi : entry.getValue()){
                if(!poiCategoryCodes.contains(indoorPoi.getCategoryCode())) {
                    poiCategoryCodes.add(indoorPoi.getCategoryCode());
                }
            }
        }
        return poiCategoryCodes;
    }

    /**
     * Builds the smallest box that holds the first four drawing points, reading y as latitude and
     * x as longitude. The building must have at least four drawing points, and any points after
     * the fourth are ignored.
     */
    public LatLngBounds getBuildingBounds(ZaltarenBuilding building){
        LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();
        Point2f[] drawingPoints = building.getDrawingPoints();
        LatLng latLng1 = new LatLng(drawingPoints[0].getY(), drawingPoints[0].getX());
        LatLng latLng2 = new LatLng(drawingPoints[1].getY(), drawingPoints[1].getX());
        LatLng latLng3 = new LatLng(drawingPoints[2].getY(), drawingPoints[2].getX());
        LatLng latLng4 = new LatLng(drawingPoints[3].getY(), drawingPoints[3].getX());
        latLngBuilder.include(latLng1);
        latLngBuilder.include(latLng2);
        latLngBuilder.include(latLng3);
        latLngBuilder.include(latLng4);
        return latLngBuilder.build();
    }

    /**
     * Lazily creates one manager and reuses it. The context matters only on the first call, and
     * getSensorErrorObservable depends on this call having happened.
     */
    public ZaltarenIPSManager getZaltarenIpsManager(Context context){
        if(zaltarenIpsManager == null)
            zaltarenIpsManager = new ZaltarenIPSManager(context);
        return zaltarenIpsManager;
    }

    public Observable<ZaltarenError> getSensorErrorObservable() {
        // Fails at subscription if the IPS manager was not created first through
        // getZaltarenIpsManager. Only errors with id 5001 are forwarded, and the stream never
        // completes on its own.
        return Observable.create(subscriber -> {
            if(zaltarenIpsManager != null) {
                // Nothing removes this listener when the subscriber unsubscribes.
                // removeSensorErrorListener has to be called to detach it.
                zaltarenIpsManager.setSensorErrorListener(error -> {
                    if (error.errorId == ZaltarenError.USER_NOT_IN_BUILDING) {
                        subscriber.onNext(error);
                    }
                });
            } else
                subscriber.onError(new Exception("ZaltarenIPSManager no inicializado."));
        });
    }

    /**
     * Does nothing if the IPS manager was never created.
     */
    public void removeSensorErrorListener(){
        if(zaltarenIpsManager != null) {
            zaltarenIpsManager.setSensorErrorListener(null);
        }
    }

    /**
     * Returns the POIs that are not exhibitors. The call also links stands and exhibitors on the
     * shared POI objects as a side effect, so every call repeats that linking on the same
     * instances.
     */
    public List<IndoorPoi> groupByStand(List<IndoorPoi> poisList){
        List<IndoorPoi> indoorPoisByStand = new ArrayList<>();
        List<IndoorPoi> indoorPoisByExhibitor = new ArrayList<>();
        divideExhibitors(poisList, indoorPoisByStand, indoorPoisByExhibitor);
        return indoorPoisByStand;
    }

    /**
     * Returns the unscheduled POIs, with their matching events attached by divideEvents. The
     * events list is built only to do that linking.
     */
    public <T extends Poi>  List<T> groupByPlace(List<T> poisList){
        List<T> poisByPlace = new ArrayList<>();
        List<T> poisByEvent = new ArrayList<>();
        divideEvents(poisList, poisByPlace, poisByEvent);
        return poisByPlace;
    }

    /**
     * Returns only the scheduled POIs, sorted by ascending start date. compareTo needs a non-null
     * start date on each of them. Places are linked to their events along the way.
     */
    public List<Poi> getScheduled(List<Poi> poisList){
        List<Poi> poisByPlace = new ArrayList<>();
        List<Poi> poisByEvent = new ArrayList<>();
        divideEvents(poisList, poisByPlace, poisByEvent);
        Collections.sort(poisByEvent, (lhs, rhs) -> lhs.getStartDate().compareTo(rhs.getStartDate()));
        return poisByEvent;
    }

    /**
     * Returns the exhibitors after linking them to stands, so each one has its stand names and,
     * where it had none, a real position taken from a stand.
     */
    public List<IndoorPoi> getExhibitors(List<IndoorPoi> poisList){
        List<IndoorPoi> indoorPoisByStand = new ArrayList<>();
        List<IndoorPoi> indoorPoisByExhibitor = new ArrayList<>();
        divideExhibitors(poisList, indoorPoisByStand, indoorPoisByExhibitor);
        return indoorPoisByExhibitor;
    }

    /**
     * Returns stands first and then exhibitors, each group in input order. Example: input [E1, S1,
     * E2] gives [S1, E1, E2].
     */
    public List<IndoorPoi> setStands(List<IndoorPoi> poisList){
        List<IndoorPoi> indoorPoisByStand = new ArrayList<>();
        List<IndoorPoi> indoorPoisByExhibitor = new ArrayList<>();
        divideExhibitors(poisList, indoorPoisByStand, indoorPoisByExhibitor);
        indoorPoisByStand.addAll(indoorPoisByExhibitor);
        return indoorPoisByStand;
    }

    /**
     * Groups the POIs by floor id and keeps the input order within each floor. Floors with no POIs
     * get no key, so a lookup for them returns null.
     */
    public Map<Integer, List<IndoorPoi>> divideByFloor(List<IndoorPoi> poisList){
        Map<Integer, List<IndoorPoi>> indoorPoisByFloor = new HashMap<>();
        for(IndoorPoi poi : poisList) {
            List<IndoorPoi> floorPois = indoorPoisByFloor.get(poi.getFloorId());
            if(floorPois == null){
                floorPois = new ArrayList<>();
                indoorPoisByFloor.put(poi.getFloorId(), floorPois);
            }
            floorPois.add(poi);
        }
        return indoorPoisByFloor;
    }

    /**
     * Builds one ScheduleDay per calendar day, using DateUtils.getDayTime as the key and
     * ScheduleDay equality to find an existing day. Days come out in the order they are first
     * seen. POIs without a start date are dropped.
     */
    public List<ScheduleDay> groupByDay(List<Poi> poisList){
        List<ScheduleDay> scheduleDays = new ArrayList<>();
        for(Poi poi : poisList) {
            Date date = poi.getStartDate();
            if(date != null) {
                Long dayLong = DateUtils.getDayTime(date);
                ScheduleDay day = new ScheduleDay(dayLong, null);
                if (scheduleDays.contains(day))
                    day = scheduleDays.get(scheduleDays.indexOf(day));
                else
                    scheduleDays.add(day);
                day.addPoi(poi);
            }
        }
        return scheduleDays;
    }

    /**
     * Splits the POIs by isScheduled, then attaches each event to every place whose event-name
     * list contains it. If an event matches several places, it is added to each one, but its
     * eventPlace and real coordinates end up from the last matching place in list order. The
     * matching step costs places times events.
     */
    private <T extends Poi> void divideEvents(List<T> poisList, List<T> poisByPlace, List<T> poisByEvent){
        for(T poi : poisList) {
            if(poi.isScheduled())
                poisByEvent.add(poi);
            else
                poisByPlace.add(poi);
        }

        // A place whose event-name list is null is skipped, and its matching events keep no place.
        for(T place : poisByPlace){
            List<String> eventNames = place.getEventsNames();
            if(eventNames != null) {
                for (T event : poisByEvent) {
                    if (eventNames.contains(event.getName())) {
                        place.addEvent(event);
                        // Real coordinates are copied only when both sides are indoor, because
                        // outdoor POIs carry no x and y here.
                        event.setEventPlace(place.getName());
                        if(event instanceof IndoorPoi && place instanceof IndoorPoi){
                            ((IndoorPoi)event).setRealX(((IndoorPoi)place).getX());
                            ((IndoorPoi)event).setRealY(((IndoorPoi)place).getY());
                        }
                    }
                }
            }
        }
    }

    /**
     * Works like divideEvents but splits on isExhibitor. An exhibitor can be linked to several
     * stands and gets every stand's name.
     */
    private void divideExhibitors(List<IndoorPoi> poisList, List<IndoorPoi> indoorPoisByStand,
                                  List<IndoorPoi> indoorPoisByExhibitor){
        for(IndoorPoi poi : poisList) {
            if(poi.isExhibitor())
                indoorPoisByExhibitor.add(poi);
            else
                indoorPoisByStand.add(poi);
        }

        for(IndoorPoi stand : indoorPoisByStand){
            List<String> exhibitorNames = stand.getExhibitorsNames();
            if(exhibitorNames != null) {
                for (IndoorPoi exhibitor : indoorPoisByExhibitor) {
                    if (exhibitorNames.contains(exhibitor.getName())) {
                        stand.addExhibitor(exhibitor);
                        exhibitor.addStand(stand.getName());
                        // Si el exhibitor no tiene posición real, se obtiene del stand correspondiente
                        if(exhibitor.getRealX() == null) {
                            exhibitor.setRealX(stand.getX());
                            exhibitor.setRealY(stand.getY());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true as soon as one tag appears in either the sector list or the interest list. A
     * POI with no tags gives false. The tags and both filter lists must be non-null.
     */
    public boolean filterByTags(Poi indoorPoi, List<String> filterSectors, List<String> filterInterests){
        List<String> poiTags = indoorPoi.getTags();
        for(String tag : poiTags){
            if(filterSectors.contains(tag) || filterInterests.contains(tag))
                return true;
        }
        return false;
    }

    /**
     * The calculator is only emitted here. The caller has to pass it to setRouteCalculator before
     * getRoute can produce a route.
     */
    public Observable<ZaltarenRouteCalculator> getRouteCalculatorObservable(ZaltarenBuilding building){
        return Observable.create(subscriber -> zaltarenDataManager.fetchRouteCalculatorForBuilding(building, new ZaltarenRouteCalculatorResponseHandler() {
            @Override
            public void onRouteCalculatorReceived(ZaltarenRouteCalculator routeCalculator) {
                subscriber.onNext(routeCalculator);
                subscriber.onCompleted();
            }

            @Override
            public void onErrorReceived(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                subscriber.onError(getError(i, throwable));
            }
        }));
    }

    public void setRouteCalculator(ZaltarenRouteCalculator zaltarenRouteCalculator){
        this.zaltarenRouteCalculator = zaltarenRouteCalculator;
    }

    /**
     * Returns null until a calculator has been set. Any routeMode other than "reduced_mobility"
     * takes the normal path and speed. The duration is in whole seconds. Example: 70 m gives 70 /
     * 1.4 = 50 s normally, and 70 / 1.3 ≈ 53.8, rounded to 54 s, for reduced mobility.
     */
    public IndoorRoute getRoute(ZaltarenFloorPoint start, ZaltarenFloorPoint finish, String routeMode){
        IndoorRoute indoorRoute = null;
        if(zaltarenRouteCalculator != null) {
            boolean reducedMobility = "reduced_mobility".equals(routeMode);
            List<ZaltarenFloorPoint> routePoints = zaltarenRouteCalculator.computeRoute(start, finish, reducedMobility); // accessibility mode
            float distance = ZaltarenRouteCalculator.distanceToGoal(routePoints);
            float averageSpeed = reducedMobility ? 1.3f : 1.4f; // meters/second
            int duration = Math.round(distance / averageSpeed);
            indoorRoute = new IndoorRoute()
                    .setRouteMode(routeMode)
                    .setRoutePoints(routePoints)
                    .setDistance(distance)
                    .setDuration(duration);
        }
        return indoorRoute;
    }

    public static LatLng getOutdoorPosition(IndoorPoi poi, ZaltarenBuilding building){
        // toEarthCoordinates returns longitude as x and latitude as y, so the two are swapped into
        // LatLng's (latitude, longitude) order. The other position overloads do the same.
        Point2f position = building.toEarthCoordinates(poi.getX(), poi.getY());
        return new LatLng(position.getY(), position.getX());
    }

    public static LatLng getOutdoorPosition(ZaltarenLocation location, ZaltarenBuilding building){
        Point2f position = building.toEarthCoordinates(location.x, location.y);
        return new LatLng(position.getY(), position.getX());
    }

    public static LatLng getOutdoorPosition(ZaltarenFloorPoint floorPoint, ZaltarenBuilding building){
        Point2f position = building.toEarthCoordinates(floorPoint.getX(), floorPoint.getY());
        return new LatLng(position.getY(), position.getX());
    }

    /**
     * Same conversion as getOutdoorPosition, but it returns a Location, so callers can use
     * distanceTo for metric distances.
     */
    public static Location getOutdoorLocation(ZaltarenLocation location, ZaltarenBuilding building){
        Point2f position = building.toEarthCoordinates(location.x, location.y);
        return getLocation(position.getY(), position.getX());
    }

    public static Location getOutdoorLocation(ZaltarenFloorPoint floorPoint, ZaltarenBuilding building){
        Point2f position = building.toEarthCoordinates(floorPoint.getX(), floorPoint.getY());
        return getLocation(position.getY(), position.getX());
    }

    /**
     * Sets only latitude and longitude, under an empty provider name. Accuracy, bearing and time
     * are left unset.
     */
    private static Location getLocation(double latitude, double longitude){
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * Returns null when hasorientation is not 1, so callers can tell there is no heading apart
     * from a zero angle. Otherwise the yaw is turned into an earth angle.
     */
    public static Float getLocationRotation(ZaltarenLocation location, ZaltarenBuilding building){
        return location.hasorientation == 1 ? (float) building.toEarthAngle(location.yaw) : null;
    }

    public static ZaltarenFloorPoint getFloorPoint(IndoorPoi poi){
        return new ZaltarenFloorPoint((float)poi.getX(), (float)poi.getY(), poi.getFloorId());
    }

    public static ZaltarenFloorPoint getFloorPoint(ZaltarenLocation zaltarenLocation){
        return new ZaltarenFloorPoint(zaltarenLocation.x, zaltarenLocation.y, zaltarenLocation.level);
    }

    /**
     * This is the reverse of getOutdoorPosition. The LatLng goes back into the building's metric
     * frame with longitude first, then is narrowed to float.
     */
    public static ZaltarenFloorPoint getFloorPoint(IndoorLocation indoorLocation, ZaltarenBuilding building){
        Point2f position = building.toMetricCoordinates(indoorLocation.getPosition().longitude, indoorLocation.getPosition().latitude);
        return new ZaltarenFloorPoint((float)position.getX(), (float)position.getY(), indoorLocation.getFloorId());
    }

    /**
     * Maps a level id to its floor number by linear search and returns null when no level has that
     * id, so callers must check for null before unboxing.
     */
    public static Integer getFloorNumberById(List<ZaltarenLevel> floorsList, int levelid){
        for(ZaltarenLevel floor : floorsList) {
            if (floor.getLevelId() == levelid)
                return floor.getLevel();
        }
        return null;
    }

    /**
     * Keeps only the route points on the given floor, in route order, converted to map
     * coordinates. A floor the route never touches gives an empty list.
     */
    public static List<LatLng> getFloorRoutePoints(int floorId, IndoorRoute indoorRoute, ZaltarenBuilding building){
        List<LatLng> routePoints = new ArrayList<>();
        for(ZaltarenFloorPoint floorPoint : indoorRoute.getRoutePoints()){
            if(floorPoint.getFloor() == floorId) {
                routePoints.add(getOutdoorPosition(floorPoint, building));
            }
        }
        return routePoints;
    }

    public static boolean isLocationOnPath(ZaltarenLocation location, IndoorRoute indoorRoute, ZaltarenBuilding building){
        List<LatLng> routeFloorPoints = getFloorRoutePoints(location.level, indoorRoute, building);
        LatLng latLng = getOutdoorPosition(location, building);
        // Checks the empty list first so that a floor with no route points counts as off the path.
        // PolyUtil tests along straight segments (geodesic false) with a 5 m tolerance.
        return !routeFloorPoints.isEmpty() && PolyUtil.isLocationOnPath(latLng, routeFloorPoints, false, 5.0);
    }

    /**
     * True only on the destination's floor and within 10 m straight-line distance, measured by
     * Location.distanceTo in metres. Being on another floor always gives false, whatever the
     * distance.
     */
    public static boolean isLocationOnDestination(ZaltarenLocation location, IndoorRoute indoorRoute, ZaltarenBuilding building){
        boolean onDestination = false;
        ZaltarenFloorPoint floorPointDestination = indoorRoute.getDestinationPoint();
        if(floorPointDestination.getFloor() == location.level) {
            Location currentLocation = ZaltarenSdkHandler.getOutdoorLocation(location, building);
            Location destinationLocation = ZaltarenSdkHandler.getOutdoorLocation(floorPointDestination, building);
            onDestination = currentLocation.distanceTo(destinationLocation) <= 10.0f;
        }
        return onDestination;
    }

    /**
     * Returns the first POI with an exactly equal name. When names repeat across floors, which one
     * is found depends on the map's iteration order. Each POI name must be non-null.
     */
    public static IndoorPoi getIndoorPoiByName(Map<Integer, List<IndoorPoi>> indoorPoisMap, String searchPoi) {
        for (Map.Entry<Integer, List<IndoorPoi>> entry : indoorPoisMap.entrySet()) {
            for(IndoorPoi indoorPoi : entry.getValue()){
                if(indoorPoi.getName().equals(searchPoi))
                    return indoorPoi;
            }
        }
        return null;
    }

    /**
     * Linear search for the first exact, case-sensitive name match. Returns null when nothing
     * matches.
     */
    public static OutdoorPoi getOutdoorPoiByName(List<OutdoorPoi> outdoorPoisList, String poiName) {
        for(OutdoorPoi outdoorPoi : outdoorPoisList) {
            if (outdoorPoi.getName().equals(poiName))
                return outdoorPoi;
        }
        return null;
    }

    /**
     * Converts the position into the building's metric frame and tests it against the rectangle
     * from (0, 0) to (width, height). Points on the edges count as inside.
     */
    public static boolean isPositionInBuilding(LatLng position, ZaltarenBuilding building) {
        Point2f indoorLocation = building.toMetricCoordinates(position.longitude, position.latitude);
        return indoorLocation.getX() >= 0 && indoorLocation.getX() <= building.getWidth()
                && indoorLocation.getY() >= 0 && indoorLocation.getY() <= building.getHeight();
    }

    /**
     * Returns an empty map when no language is resolved, so the fetch then has no filter.
     * Otherwise it puts a list with the "lang" key and the language value under key 1, and AND
     * mode under key 2.
     */
    private Map<Integer, Object> getFilterOptions(){
        Map<Integer, Object> options = new HashMap<>();
        String filterLanguage = getFilterLanguage();
        if(filterLanguage != null) {
            List<ZaltarenSearchManager.KeyValueFilter> filtersList = new ArrayList<>();
            filtersList.add(new ZaltarenSearchManager.KeyValueFilter(ZaltarenSearchManager.KeyValueFilter.FilterBy.KEY, "lang"));
            filtersList.add(new ZaltarenSearchManager.KeyValueFilter(ZaltarenSearchManager.KeyValueFilter.FilterBy.VALUE, filterLanguage));
            options.put(1, filtersList);
            options.put(2, ZaltarenSearchManager.FilterMode.AND);
        }
        return options;
    }

    /**
     * Picks the device language if it is among the supported languages, and otherwise the first
     * supported one. It returns null only if none are configured. Example: with supported {"es",
     * "en"}, device "en" gives "en" and device "fr" gives "es".
     */
    public static String getFilterLanguage(){
        String languageToLoad = null;
        if(BuildConfig.SUPPORTED_LANGUAGES.length >= 1) {
            languageToLoad = BuildConfig.SUPPORTED_LANGUAGES[0];
            for (String language : BuildConfig.SUPPORTED_LANGUAGES) {
                if (language.equals(Locale.getDefault().getLanguage()))
                    return language;
            }
        }
        return languageToLoad;
    }

    /**
     * The output follows the order of the recommendations, not of the POIs. A POI matches when its
     * id as a string equals the customId, so id 42 matches "42". Recommendations with a null
     * customId are skipped, and a POI is added once for each recommendation that matches it.
     */
    public static <T extends Poi> List<T> getRecommendedPois(List<T> poisList, List<SrecRecommendation> srecPois) {
        List<T> recommendedPois = new ArrayList<>();
        for (SrecRecommendation recommendedPoi : srecPois) {
            for (T poi : poisList) {
                if (recommendedPoi.getCustomId() != null && recommendedPoi.getCustomId().equals(String.valueOf(poi.getId()))) {
                    recommendedPois.add(poi);
                }
            }
        }
        return recommendedPois;
    }
}
