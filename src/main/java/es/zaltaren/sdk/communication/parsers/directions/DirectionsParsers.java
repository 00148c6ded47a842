/*
 * Turns a directions graph JSON object into two route graphs: one over every link and one over
 * accessible links only. GraphParser drives the work. It hands the nodes text to NodesParser,
 * which builds a map from node id to GraphNode, then passes that same map to LinksParser so link
 * endpoints can be resolved by id. LinksParser splits edges into accessible and global lists keyed
 * by a Boolean, and GraphParser builds one Graph from each list over the shared node collection.
 * Nodes must therefore be parsed before links, and missing nodes or links text makes the whole
 * result null.
 */
package es.zaltaren.sdk.communication.parsers.directions;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import es.zaltaren.sdk.communication.parsing.JsonFields;
import es.zaltaren.sdk.communication.parsing.JsonParser;
import es.zaltaren.sdk.communication.parsers.geometry.CartesianParsers;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.directions.graph.Graph;
import es.zaltaren.sdk.model.directions.graph.GraphEdge;
import es.zaltaren.sdk.model.directions.graph.GraphNode;
import es.zaltaren.sdk.model.directions.graph.RouteGraphs;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.v1.CalibrationGraph;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides {@link es.zaltaren.sdk.communication.parsing.JsonParser}s for different pieces of
 * data from directions endpoints.
 */
public class DirectionsParsers {

  private static final String TAG = DirectionsParsers.class.getSimpleName();

  /**
   * Parses links from a JSON string.
   */
  public static final class LinksParser implements JsonParser<Map<Boolean, List<GraphEdge>>> {

    /**
     * Node lookup by id that link endpoints are resolved against; a link whose source or target id
     * is absent from it is dropped.
     */
    public Map<Integer, GraphNode> nodes;

    public LinksParser(Map<Integer, GraphNode> nodes) {
      this.nodes = nodes;
    }

    @Override
    public final Map<Boolean, List<GraphEdge>> parse(String jsonString) throws JSONException {
      return parseLinks(jsonString);
    }

    /**
     * Returns null for null or empty text; otherwise returns a map with both keys present, true
     * for accessible edges and false for the global set. Text that is not a JSON array throws
     * JSONException from the constructor, while a single malformed entry is skipped.
     */
    public final Map<Boolean, List<GraphEdge>> parseLinks(String linksJSONString)
        throws JSONException {
      Map<Boolean, List<GraphEdge>> links = null;

      if (linksJSONString != null && !linksJSONString.isEmpty()) {
        links = new ArrayMap<Boolean, List<GraphEdge>>();
        links.put(true, new ArrayList<GraphEdge>());
        links.put(false, new ArrayList<GraphEdge>());

        JSONArray linksJSON = new JSONArray(linksJSONString);
        for (int i = 0; i < linksJSON.length(); ++i) {
          try {
            JSONObject linkJSON = linksJSON.getJSONObject(i);

            // A link without an accessible flag counts as accessible.
            boolean isAccessible = linkJSON.optBoolean("accessible", true);
            List<GraphEdge> linkSet = links.get(isAccessible);

            // -1 is used when an id is missing, so such a link resolves only if some node has id
            // -1.
            int sourceID = linkJSON.optInt("source", -1);
            int targetID = linkJSON.optInt("target", -1);

            GraphNode source = this.nodes.get(sourceID);
            GraphNode target = this.nodes.get(targetID);

            if (source != null && target != null) {
              // The origin field picks which directed edges a link expands to, defaulting to both
              // directions.
              final String origin =
                  JsonFields.getStringOrDefault(linkJSON, "origin",
                      CalibrationGraph.GraphEdge.EdgeDirection.BOTH.toString());

              // Upper-casing makes the match case-insensitive; a value naming no EdgeDirection
              // constant makes valueOf throw IllegalArgumentException, which the JSONException
              // catch below does not absorb.
              CalibrationGraph.GraphEdge.EdgeDirection edgeDirection =
                  CalibrationGraph.GraphEdge.EdgeDirection.valueOf(origin.toUpperCase());

              // Example: source 1, target 2 and origin "both" adds edges 1 to 2 and 2 to 1;
              // "source" adds only 1 to 2 and "target" only 2 to 1.
              if (CalibrationGraph.GraphEdge.EdgeDirection.BOTH.equals(edgeDirection)) {
                linkSet.add(new GraphEdge(source, target));
                linkSet.add(new GraphEdge(target, source));
              } else if (CalibrationGraph.GraphEdge.EdgeDirection.SOURCE.equals(edgeDirection)) {
                linkSet.add(new GraphEdge(source, target));
              } else if (CalibrationGraph.GraphEdge.EdgeDirection.TARGET.equals(edgeDirection)) {
                linkSet.add(new GraphEdge(target, source));
              }
            }
          } catch (JSONException jsonException) {
            // Links that can't be parsed are skipped.
          }
        }

        // The global link set also contains every accessible link.
        links.get(false).addAll(links.get(true));
      }

      return links;
    }
  }

  /**
   * Parses the global and accessible route graphs from a JSON string.
   */
  public static final class GraphParser implements JsonParser<RouteGraphs> {

    /**
     * Building id stamped on every parsed node's Point, and the converter that turns each node's
     * Cartesian position into a Coordinate; both go to a new NodesParser on each parse.
     */
    private String buildingId = null;
    private CoordinateConverter converter = null;

    public GraphParser(@NonNull String buildingId, @NonNull CoordinateConverter converter) {
      this.buildingId = buildingId;
      this.converter = converter;
    }

    @Override
    public final RouteGraphs parse(String jsonString) throws JSONException {
      return parseGraph(jsonString);
    }

    /**
     * Returns null when the text is null or empty, or when the nodes or links text yields no map;
     * text that is not a JSON object throws JSONException.
     */
    public final RouteGraphs parseGraph(String graphJSONString)
        throws JSONException {
      RouteGraphs routeGraphs = null;

      if (graphJSONString != null && !graphJSONString.isEmpty()) {
        JSONObject graphJSON = new JSONObject(graphJSONString);

        // Nodes are parsed first because LinksParser resolves link endpoints through this map.
        NodesParser nodesParser = new NodesParser(buildingId, converter);
        Map<Integer, GraphNode> nodes =
            nodesParser.parseNodes(
                JsonFields.getStringOrDefault(graphJSON, "nodes", null)
            );

        if (nodes != null) {
          LinksParser linksParser = new LinksParser(nodes);
          Map<Boolean, List<GraphEdge>> links =
              linksParser.parseLinks(
                  JsonFields.getStringOrDefault(graphJSON, "links", null)
              );

          if (links != null) {
            // Both graphs share the same GraphNode objects; the false list holds every link
            // including accessible ones, the true list only accessible links.
            Graph globalGraph = new Graph(links.get(false), nodes.values());
            Graph accessibleGraph = new Graph(links.get(true), nodes.values());

            routeGraphs = new RouteGraphs(globalGraph, accessibleGraph);
          }
        }
      }

      return routeGraphs;
    }
  }

  /**
   * Parses nodes from a JSON string.
   */
  public static final class NodesParser implements JsonParser<Map<Integer, GraphNode>> {

    String buildingId = null;
    CoordinateConverter converter = null;

    public NodesParser(String buildingId, CoordinateConverter converter) {
      this.buildingId = buildingId;
      this.converter = converter;
    }

    @Override
    public final Map<Integer, GraphNode> parse(String jsonString) throws JSONException {
      return parseNodes(jsonString);
    }

    /**
     * Returns null for null or empty text and a possibly empty id-to-node map otherwise. An entry
     * without an integer id raises a JSONException that is caught, so only that node is skipped.
     * An entry without a floor id is skipped silently, and a later entry with a repeated id
     * replaces the earlier one.
     */
    public final Map<Integer, GraphNode> parseNodes(String nodesJSONString)
        throws JSONException {
      Map<Integer, GraphNode> nodes = null;

      if (nodesJSONString != null && !nodesJSONString.isEmpty()) {
        nodes = new ArrayMap<Integer, GraphNode>();

        JSONArray nodesJSONArray = new JSONArray(nodesJSONString);
        for (int i = 0; i < nodesJSONArray.length(); ++i) {
          try {
            JSONObject nodeJSON = nodesJSONArray.getJSONObject(i);
            int id = nodeJSON.getInt("id");
            String floorId = JsonFields.getStringOrDefault(nodeJSON, "floor_id", null);
            if (floorId != null) {
              // The whole node object is passed on, so x and y are read from the node's own
              // top-level fields, each defaulting to 0.0.
              CartesianCoordinate point =
                  CartesianParsers.CartesianParser.parseCartesian(nodeJSON.toString());
              // The node's Point carries both the Cartesian position and its converted Coordinate,
              // under this parser's building id.
              nodes.put(id, new GraphNode(id, new Point(buildingId, floorId, point == null ? null : converter.toCoordinate(point), point)));
            }
          } catch (JSONException jsonException) {
            // Nodes that can't be parsed are skipped.
          }
        }
      }

      return nodes;
    }
  }
}
