/*
 * Assembles a full BuildingInfoData from one combined response. The building is parsed first
 * because the route graph parser needs its identifier and a CoordinateConverter built from its
 * dimensions, center and rotation. Floors, indoor and outdoor POIs and events are each pulled out
 * as string sections and passed to their own list parsers held in static fields. The "paths"
 * section then goes through the graph parser before the builder is finished.
 */
package es.zaltaren.sdk.communication.parsing.cartography;

import static es.zaltaren.sdk.communication.parsing.JsonFields.getStringOrDefault;

import es.zaltaren.sdk.communication.parsing.JsonListParser;
import es.zaltaren.sdk.communication.parsing.JsonParser;
import es.zaltaren.sdk.communication.parsers.directions.DirectionsParsers;
import es.zaltaren.sdk.communication.parsing.ZaltarenEventModel;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.cartography.data.BuildingInfoData;

import org.json.JSONException;
import org.json.JSONObject;

public class CartographyParser {

    private static final FloorParser.FloorListDeserializer floorListParser = new FloorParser.FloorListDeserializer();
    private static final ZaltarenEventModel.ZaltarenEventListParser eventParser = new ZaltarenEventModel.ZaltarenEventListParser();
    private static final JsonListParser<Poi> indoorPoiParser = new JsonListParser<>(new PoiParser.PoiDeserializer());
    private static final JsonListParser<Poi> outdoorPoiParser = new JsonListParser<>(new OutdoorPoiParser.OutdoorPoiDeserializer());
    private static final BuildingParser.BuildingDeserializer buildingParser = new BuildingParser.BuildingDeserializer();

    private static final String logTag = CartographyParser.class.getSimpleName();

    public static final class CartographyDeserializer implements JsonParser {

        @Override public final Object parse(String payload) throws JSONException {
            // The payload is parsed once and re-serialized for the building parser;
            // json.toString() is at least "{}", so parseBuilding never takes its empty-input null
            // branch here.
            JSONObject json = new JSONObject(payload);
            Building buildingData = buildingParser.parseBuilding(json.toString());
            // A new graph parser is built on each call because its converter depends on this
            // building's geometry.
            DirectionsParsers.GraphParser graphParser = new DirectionsParsers.GraphParser(buildingData.getIdentifier(),
                    new CoordinateConverter(buildingData.getDimensions(), buildingData.getCenter(),
                            buildingData.getRotation()));

            BuildingInfoData.BuildingInfoDataBuilder builder = new BuildingInfoData.BuildingInfoDataBuilder()
                    .withBuilding(buildingData)
                    .withFloors(floorListParser.parseFloorList(getStringOrDefault(json, "floors", null)))
                    .withIndoorPOIs(indoorPoiParser.parseList(getStringOrDefault(json, "indoor_pois", null)))
                    .withEvents(eventParser.parseList(getStringOrDefault(json, "events", null)))
                    .withOutdoorPOIs(outdoorPoiParser.parseList(getStringOrDefault(json, "outdoor_pois", null)));

            // Same rule as in the building parser: a missing or empty server_url gives false.
            builder.hasServerUrl = !getStringOrDefault(json, "server_url", "").isEmpty();

            builder.routeGraphs = graphParser.parseGraph(getStringOrDefault(json, "paths", null));

            return builder.create();
        }
    }
}
