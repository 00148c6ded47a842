/*
 * Singleton that runs positioning through a cloud server or an in-phone server and turns their
 * responses into Location broadcasts. initialize must run before start, and again after stop,
 * because it builds the coordinate converter, both servers, the network monitor and the log
 * writers, and stop clears the initialized flag. In hybrid mode a ConnectionMonitor sees every
 * message and response and calls onConnectionLost or onConnectionRestored, which swap the current
 * server. Only the current server's responses are logged and turned into locations. These are
 * broadcast directly, or, when the native pedometer is on, handed to it as a server pose so that
 * PoseBroadcaster broadcasts the poses that come back.
 */
package es.zaltaren.sdk.v1.provider;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.location.messages.ZaltarenMessageBuilder;
import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.Point;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.location.building.BuildingInfo2;
import es.zaltaren.sdk.registry.ManagerRegistry;
import es.zaltaren.sdk.registry.recording.SensorRecorder;
import es.zaltaren.sdk.registry.recording.SimLogWriter;
import es.zaltaren.sdk.utils.helpers.DeviceUtils;
import es.zaltaren.sdk.utils.support.broadcast.ErrorBroadcaster;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.messages.Responses;
import es.zaltaren.sdk.v1.nat.NativePedometer;
import es.zaltaren.sdk.v1.nat.PoseBroadcaster;
import es.zaltaren.sdk.v1.proto2.ProviderProto;
import es.zaltaren.sdk.v1.provider.cloud.ConnectionMonitor;
import es.zaltaren.sdk.v1.provider.cloud.DefaultCloudProvider;
import es.zaltaren.sdk.v1.provider.cloud.NetworkMonitor;
import es.zaltaren.sdk.v1.provider.common.MessageListener;
import es.zaltaren.sdk.v1.provider.common.ServerBase;
import es.zaltaren.sdk.v1.provider.inphone.InPhoneServer;

import java.util.EnumMap;

public final class LocationProvider implements ConnectionMonitor.ConnectionListener, MessageListener {
    private static final String TAG = LocationProvider.class.getSimpleName();


    private static final LocationProvider INSTANCE = new LocationProvider();

    public static LocationProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Public so that PoseBroadcaster can check it; start overwrites it from its argument.
     */
    public boolean nativePedometerEnabled = true;
    private PoseBroadcaster nativeBroadcaster;
    /**
     * Cleared on each start and replaced by every positioning response with a pose from the
     * current server. PoseBroadcaster copies building, floor and quality from it, and switchServer
     * hands it to the new server.
     */
    public @Nullable
    Location lastLocation;

    /**
     * Built in initialize from the building's dimensions, centre and rotation. PoseBroadcaster
     * also uses it to turn native poses into coordinates.
     */
    public CoordinateConverter coordinateConverter;
    public enum ProviderMode {
        HYBRID_MODE,
        CLOUD_MODE,
        INPHONE_MODE
    }

    private int updateInterval;
    private ServerBase currentServer;
    /**
     * Holds one CLOUD and one PHONE server once initialize has run, and a later initialize
     * replaces both.
     */
    private final EnumMap<ServerBase.ServerDescriptor, ServerBase> servers = new EnumMap<>(ServerBase.ServerDescriptor.class);
    private ProviderMode mode;
    private boolean initialized = false;
    private BuildingInfo2 config;
    public LocalBroadcastManager broadcastManager;
    private LocationBatcher batcher = new LocationBatcher();
    private SimLogWriter reporter;
    private SensorRecorder sessionTracker;
    private NetworkMonitor connectivityMonitor;

    private ConnectionMonitor hybridRouter;

    private synchronized void switchServer(ServerBase.ServerDescriptor type) {
        // Switching happens only after initialize, once start has chosen a server, and only in
        // hybrid mode.
        if (!initialized || currentServer == null || mode != ProviderMode.HYBRID_MODE)
            return;

        // Only proceed if the target type is different from the current server's type
        if (currentServer.getDescriptor() == type)
            return;
        // The old server is paused rather than stopped. The new one is started with the same
        // interval and given the last known location, which may be null.
        currentServer.pause();
        currentServer = servers.get(type);
        currentServer.start2(updateInterval);
        currentServer.setLocation(lastLocation);
    }

    private LocationProvider() {
    }

    public final synchronized LocationProvider initialize(Building building, BuildingInfo2 config,
                                                          Context context, LocalBroadcastManager broadcastManager) {

        coordinateConverter = new CoordinateConverter(building.getDimensions(), building.getCenter(), building.getRotation());


        this.config = config;
        this.broadcastManager = broadcastManager;
        ZaltarenMessageBuilder smb = new ZaltarenMessageBuilder(DeviceUtils.getDeviceId(context));
        try {
            // A non-numeric building identifier leaves buildingId at whatever the builder already
            // holds.
            smb.buildingId = Integer.valueOf(config.identifier);
        } catch (NumberFormatException e) {
            // ignore
        }
        ServerBase cloudServer = new DefaultCloudProvider(config, smb, this);
        ServerBase phoneServer = new InPhoneServer(config, smb, this);

        servers.put(ServerBase.ServerDescriptor.CLOUD, cloudServer);
        servers.put(ServerBase.ServerDescriptor.PHONE, phoneServer);

        connectivityMonitor = new NetworkMonitor(context);
        reporter = new SimLogWriter(context, config.identifier);
        sessionTracker = SensorRecorder.create();


        initialized = true;

        return this;
    }

    /**
     * Must follow initialize; after stop, initialize has to run again because stop clears the
     * flag.
     */
    public final synchronized void start(Context context, ProviderMode mode, int updateInterval, boolean nativePedometerEnabled) {
        if (!initialized) {
            throw new IllegalStateException("ServerDispatcher is not initialized. You must call initialize() first");
        }

        this.mode = mode;
        this.updateInterval = updateInterval;

        this.nativePedometerEnabled = nativePedometerEnabled;
        if (nativePedometerEnabled) {
            // The broadcaster state is reset so that nothing is broadcast until the first server
            // pose sets its location. The listener is attached after dead reckoning is
            // initialised.
            nativeBroadcaster = PoseBroadcaster.getInstance();
            nativeBroadcaster.lastBroadcastMs = 0;
            nativeBroadcaster.location = null;

            nativeBroadcaster.pedometer = NativePedometer.getInstance();
            nativeBroadcaster.pedometer.initDeadReckoning();
            nativeBroadcaster.pedometer.poseListener = nativeBroadcaster;
        }

        lastLocation = null;


        // A fresh ConnectionMonitor is made on every start, whatever the mode.
        hybridRouter = new ConnectionMonitor(this);

        switch (mode) {
            case INPHONE_MODE:
                currentServer = servers.get(ServerBase.ServerDescriptor.PHONE);
                break;
            case CLOUD_MODE:
                currentServer = servers.get(ServerBase.ServerDescriptor.CLOUD);
                break;
            case HYBRID_MODE:
                currentServer = servers.get(ServerBase.ServerDescriptor.CLOUD);
                final boolean connected = DeviceUtils.isNetworkConnected(context);
                if (!connected) {
                    // Without network, start and pause the cloud server, then fall back to the phone server
                    currentServer.start2(updateInterval);
                    currentServer.pause();
                    currentServer = servers.get(ServerBase.ServerDescriptor.PHONE);
                    // The monitor is told the device is not connected, which matches the phone
                    // server now being current.
                    hybridRouter.setState(ConnectionMonitor.ConnectionState.NOT_CONNECTED);
                }
                break;
        }
        // The connectivity receiver is registered only in cloud mode, where the system's
        // connectivity broadcasts arrive.
        if (mode == ProviderMode.CLOUD_MODE) {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. The checker is queued
            // on the monitor's handler and the receiver is registered for connectivity changes.
            connectivityMonitor.connectivityManager = (ConnectivityManager) connectivityMonitor.context.getSystemService("connectivity");
            connectivityMonitor.handler.post(connectivityMonitor.connectivityChecker);
            connectivityMonitor.context
                    .registerReceiver(connectivityMonitor.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
        // Starts whichever server is current now, which in hybrid mode without network is the
        // phone server.
        currentServer.start2(updateInterval);


        // One timestamp starts both the log writer and, when recording is enabled, the inertial
        // writer, so their logs share a start time.
        long ts = System.currentTimeMillis();
        reporter.start(ts);
        if (sessionTracker.enabled) {
            sessionTracker.inertialWriter.start(ts);
            sessionTracker.sensorHub.addListener(sessionTracker);
        }
    }


    @Override
    public final void onMessageSent(Messages.ZaltarenMessage message) {
        // Any provider other than INPHONE, including UNKNOWN, is treated as cloud.
        ServerBase.ServerDescriptor type = (message.getProvider() == ProviderProto.Provider.INPHONE)
                ? ServerBase.ServerDescriptor.PHONE : ServerBase.ServerDescriptor.CLOUD;

        if (mode == ProviderMode.HYBRID_MODE) {
            // The hybrid monitor sees messages from both servers, not just the current one.
            hybridRouter.onMessageSent(message);
        }

        // Only the current server's messages go to the log.
        boolean inFocus = currentServer.getDescriptor() == type;
        if (inFocus) {
            reporter.onMessageSent(message);
        }

        ManagerRegistry.getBroadcastHolder();
    }

    @Override
    public final void onResponse(Responses.Response response) {
        ServerBase.ServerDescriptor type = (response.getProvider() == ProviderProto.Provider.INPHONE)
                ? ServerBase.ServerDescriptor.PHONE : ServerBase.ServerDescriptor.CLOUD;

        if (mode == ProviderMode.HYBRID_MODE) {
            hybridRouter.onResponse(response);
        }

        ManagerRegistry.getBroadcastHolder();

        boolean inFocus = currentServer.getDescriptor() == type;
        // Responses from the other server stop here, after the hybrid monitor has seen them.
        if (!inFocus) {
            return;
        }

        // Save to log
        reporter.onResponse(response);


        Location location;
        switch (response.getResponseSubmessageCase()) {
            case POSITIONING:
                final Responses.Positioning pos = response.getPositioning();
                // Only positioning responses that carry a pose change lastLocation; all others
                // keep the previous one.
                if (pos.hasPose()) {
                    location = toLocation(response);
                    lastLocation = location;
                    // Only in-phone results are queued for upload to the communication manager.
                    if (response.getProvider() == ProviderProto.Provider.INPHONE) {
                        batcher.add(location);
                    }

                    if (nativePedometerEnabled) {
                        // toLocation runs a second time to give the broadcaster its own copy. Its
                        // x, y and bearing in radians become the native server pose, and the
                        // broadcast is left to PoseBroadcaster.
                        nativeBroadcaster.location = new Location.Builder(toLocation(response)).build();
                        if (nativeBroadcaster.location != null && nativeBroadcaster.pedometer != null) {
                            nativeBroadcaster.pedometer.setServerPose(
                                    (float) nativeBroadcaster.location.getCartesianCoordinate().getX(),
                                    (float) nativeBroadcaster.location.getCartesianCoordinate().getY(),
                                    (float) nativeBroadcaster.location.getCartesianBearing().radians());
                        }
                    } else {
                        // Without the native pedometer, each pose is broadcast right away on the
                        // local broadcast manager.
                        final Intent intent = new Intent("ZALTAREN_POSE");
                        intent.putExtra("es.zaltaren.sdk.v1.provider.ZALTAREN_LOCATION", new Location.Builder(location).build());
                        broadcastManager.sendBroadcast(intent);
                    }
                }
                break;
            case OUTOFBUILDING:
                // Out-of-building responses report USER_NOT_IN_BUILDING, UNKNOWN and INVALID both
                // report CALCULATING, and other cases do nothing.
                ErrorBroadcaster.sendStatus(LocationStatus.USER_NOT_IN_BUILDING);
                break;
            case UNKNOWN:
                ErrorBroadcaster.sendStatus(LocationStatus.CALCULATING);
                break;

            case INVALID:
                ErrorBroadcaster.sendStatus(LocationStatus.CALCULATING);
                break;

            default:
                break;
        }

        ManagerRegistry.getBroadcastHolder();

        type.name();
    }

    /**
     * Builds a Location from a positioning response. The level becomes the floor identifier as a
     * string, the converged and yaw-converged flags map to HIGH or LOW quality, and the radius
     * goes to the builder together with the response timestamp.
     */
    private Location toLocation(Responses.Response response) {

        final Responses.Positioning pos = response.getPositioning();
        final Responses.Pose pose = pos.getPose();
        CartesianCoordinate newPos = new CartesianCoordinate(pose.getX(), pose.getY());
        Coordinate coordinate = coordinateConverter.toCoordinate(newPos);
        Point position = new Point(config.identifier,
                String.valueOf(pos.getLevel()),
                coordinate, newPos);

        Location.Builder builder = new Location.Builder(response.getTimestamp(), "ZALTAREN_PROVIDER", position, pos.getRadius())
                .quality(pos.getConverged() ? Location.Quality.HIGH : Location.Quality.LOW);

        // Yaw is wrapped into 0..360 degrees and passed first, so -pi/2 becomes -90 and then 270.
        // The converter's angle plus 90 degrees is passed second.
        float degrees = (float) Math.toDegrees(pose.getYaw());
        if (degrees < 0) {
            degrees += 360;
        }
        final Angle cartesianBearing = Angle.fromRadians(pose.getYaw());
        final Angle compoundBearing = Angle.fromDegrees(coordinateConverter.toAngle(cartesianBearing).degrees() + 90);

        builder.cartesianBearing(
                Angle.fromDegrees(degrees),
                compoundBearing,
                pos.getYawConverged() ? Location.Quality.HIGH : Location.Quality.LOW
        );

        return builder.build();
    }

    public final synchronized void stop() {
        // Returns early when no server has been chosen or when the current one reports that it is
        // not started.
        if (currentServer == null || !currentServer.isStarted()) {
            // Already stopped
            return;
        }
        // Every server is stopped, including one that was paused in hybrid mode.
        for (ServerBase server : servers.values()) {
            server.stop();
        }
        // The receiver is unregistered only in cloud mode, which matches where start registered
        // it.
        if (mode == ProviderMode.CLOUD_MODE) {
            connectivityMonitor.context.unregisterReceiver(connectivityMonitor.connectivityReceiver);
        }
        connectivityMonitor.handler.removeCallbacks(connectivityMonitor.connectivityChecker);
        reporter.stop();
        sessionTracker.stop();
        // Pending in-phone locations are uploaded before shutdown.
        batcher.flush();

        // nativeBroadcaster is set only when start ran with the pedometer on, and this flag is
        // checked first.
        if (nativePedometerEnabled && nativeBroadcaster.pedometer != null) {
            nativeBroadcaster.pedometer.stopDeadReckoning();
        }

        initialized = false;
    }

    @Override
    public final void onConnectionLost() {
        // Only change server if in HYBRID_MODE
        if (mode == ProviderMode.HYBRID_MODE) {
            // switchServer repeats the mode check and does nothing if the phone server is already
            // current.
            switchServer(ServerBase.ServerDescriptor.PHONE);
        }
    }

    @Override
    public final void onConnectionRestored() {
        // Only change server if in HYBRID_MODE
        if (mode == ProviderMode.HYBRID_MODE) {
            // Restoring the connection returns to the cloud server, which switchServer starts
            // again after its pause.
            switchServer(ServerBase.ServerDescriptor.CLOUD);
        }
    }
}
