package standins;

import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.messages.Responses;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the SDK's cloud positioning server (UDP, the dashboard building's server_url): one
 * Response per ZaltarenMessage datagram, with the message's timestamp. A sensor Set is placed at
 * the signal-weighted centroid of the access points and beacons that stubs/servers/data/positioning/
 * &lt;building id&gt;.json places in the building and that the Wi-Fi and BLE readings heard, on the floor
 * of the strongest of them; it is out of the building when no reading is known there. Any other
 * message gets a reply with no submessage (a Ping answered as a Ping).
 */
final class PositioningStandIn implements Runnable {

    static final File DATA = new File("stubs/servers/data/positioning");

    private final DatagramSocket socket;
    /** For each building id, its emitters as {floor id, x, y}, Wi-Fi by BSSID number, beacons by major * 10000 + minor. */
    private final Map<Long, Map<Long, double[]>[]> buildings = new HashMap<>();

    private PositioningStandIn(DatagramSocket socket) {
        this.socket = socket;
    }

    static void start() throws IOException {
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), StandIns.UDP_PORT));
        Thread thread = new Thread(new PositioningStandIn(socket), "positioning stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[65535];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                Messages.ZaltarenMessage message = Messages.ZaltarenMessage.parseFrom(
                        Arrays.copyOf(packet.getData(), packet.getLength()));
                byte[] reply = answer(message).toByteArray();
                socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (IOException | JSONException e) {
                // a datagram that is not a message gets no reply
            }
        }
    }

    private Responses.Response answer(Messages.ZaltarenMessage message) throws IOException, JSONException {
        Responses.Response.Builder response = Responses.Response.newBuilder().setTimestamp(message.getTimestamp());
        if (message.getSubmessageCase() != Messages.ZaltarenMessage.SubmessageCase.SET) {
            return response.build();
        }
        Map<Long, double[]>[] emitters = emitters(message.getBuildingId());
        Messages.Set set = message.getSet();
        List<List<Messages.RadioReading>> scans = Arrays.asList(set.getWifi().getReadingsList(), set.getBle().getReadingsList());
        // the floor of the strongest reading of a known emitter
        double floor = -1;
        int strongest = Integer.MAX_VALUE;
        for (int i = 0; i < 2; i++) {
            for (Messages.RadioReading reading : scans.get(i)) {
                double[] emitter = emitters[i].get(reading.getMac());
                if (emitter != null && Math.abs(reading.getRssi()) < strongest) {
                    strongest = Math.abs(reading.getRssi());
                    floor = emitter[0];
                }
            }
        }
        if (floor < 0) {
            return response.setOutOfBuilding(Responses.Empty.newBuilder()).build();
        }
        // weights grow with the signal's amplitude: -50 dBm weighs ten times -70 dBm
        double sum = 0, x = 0, y = 0, xx = 0, yy = 0;
        int count = 0;
        for (int i = 0; i < 2; i++) {
            for (Messages.RadioReading reading : scans.get(i)) {
                double[] emitter = emitters[i].get(reading.getMac());
                if (emitter != null && emitter[0] == floor) {
                    double weight = Math.pow(10, -Math.abs(reading.getRssi()) / 20.0);
                    double ex = emitter[1], ey = emitter[2];
                    sum += weight;
                    x += weight * ex;
                    y += weight * ey;
                    xx += weight * ex * ex;
                    yy += weight * ey * ey;
                    count++;
                }
            }
        }
        x /= sum;
        y /= sum;
        // the radius is the weighted spread of the emitters around the centroid
        float radius = (float) Math.sqrt(Math.max(0, xx / sum - x * x + yy / sum - y * y));
        return response.setPositioning(Responses.Positioning.newBuilder()
                .setPose(Responses.Pose.newBuilder().setX((float) x).setY((float) y))
                .setLevel((int) floor)
                .setRadius(radius)
                .setConverged(count >= 3)).build();
    }

    @SuppressWarnings("unchecked")
    private Map<Long, double[]>[] emitters(long buildingId) throws IOException, JSONException {
        Map<Long, double[]>[] emitters = buildings.get(buildingId);
        if (emitters == null) {
            emitters = new Map[]{new HashMap<>(), new HashMap<>()};
            File file = new File(DATA, buildingId + ".json");
            if (file.isFile()) {
                JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                JSONArray wifi = data.getJSONArray("wifi");
                for (int i = 0; i < wifi.length(); i++) {
                    JSONObject ap = wifi.getJSONObject(i);
                    emitters[0].put(Long.parseLong(ap.getString("bssid").replace(":", ""), 16), place(ap));
                }
                JSONArray ble = data.getJSONArray("ble");
                for (int i = 0; i < ble.length(); i++) {
                    JSONObject beacon = ble.getJSONObject(i);
                    emitters[1].put(beacon.getLong("major") * 10000 + beacon.getLong("minor"), place(beacon));
                }
            }
            buildings.put(buildingId, emitters);
        }
        return emitters;
    }

    private static double[] place(JSONObject emitter) throws JSONException {
        return new double[]{Long.parseLong(emitter.getString("floor_id")), emitter.getDouble("x"), emitter.getDouble("y")};
    }
}
