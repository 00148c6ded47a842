/*
 * Streams positioning messages to a remote server over UDP on a fixed cycle and reads replies on a
 * second thread. start2 opens one DatagramSocket, shares it with a ResponseReceiver and starts run
 * on its own thread. Each cycle of run queues a motion-mode command, then either a location
 * message or a heartbeat, both built by the subclass. queueMessage buffers messages and flushes
 * them through sendToServer once enough non-command messages are held. The receiver reports parsed
 * replies to the same listener that sendToServer notifies.
 */
package es.zaltaren.sdk.v1.provider.cloud;

import es.zaltaren.sdk.location.messages.ZaltarenMessageBuilder;
import es.zaltaren.sdk.model.location.building.BuildingInfo2;
import es.zaltaren.sdk.registry.ManagerRegistry;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.proto2.ProviderProto;
import es.zaltaren.sdk.v1.provider.common.MessageListener;
import es.zaltaren.sdk.v1.provider.common.ServerBase;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class CloudProvider extends ServerBase implements Runnable {

    private static final String TAG = CloudProvider.class.getSimpleName();

    /**
     * Pending messages of the current batch; cleared after each flush and at each start2.
     */
    private List<Messages.ZaltarenMessage> messages = new ArrayList<>();
    /**
     * Number of non-command messages that triggers a flush, set in start2 from the duration and
     * intervalMs.
     */
    private int batchSize;
    /**
     * Non-command messages queued since the last flush; commands are sent with the batch but do
     * not count toward it.
     */
    private int queuedCount;

    /**
     * Field initializers run after the super constructor, so listener here is already the one
     * passed in.
     */
    private final ResponseReceiver receiver = new ResponseReceiver(listener);
    /* package */ boolean paused;

    private DatagramSocket socket;

    private String host;
    private int port;


    public CloudProvider(BuildingInfo2 buildingInfo, ZaltarenMessageBuilder builder,
            MessageListener listener) {
        super(buildingInfo, builder, listener);
        // A registered name takes precedence; an empty one falls back to the building's server
        // URL. host is assigned before the port check, so a URL with no explicit port (getPort
        // returns -1) keeps its host but leaves port at 0.
        String name = ManagerRegistry.getRegisteredName();
        if (name.isEmpty()) {
            name = buildingInfo.serverUrl.getValue();
        }
        try {
            URL endpoint = new URL(name);
            host = endpoint.getHost();
            if (endpoint.getPort() <= 0) {
                throw new MalformedURLException("The port must be positive");
            }
            port = endpoint.getPort();
        } catch (MalformedURLException e) {

        }
        ManagerRegistry.getBroadcastHolder();
    }

    private synchronized void queueMessage(final Messages.ZaltarenMessage message) {
        messages.add(message);
        if (message.getSubmessageCase() != Messages.ZaltarenMessage.SubmessageCase.COMMAND) {
            queuedCount++;
        }

        // Example: with batchSize 5, the fifth heartbeat or location sends everything queued,
        // commands included, and resets the counter. With batchSize 0, which happens when duration
        // is shorter than intervalMs, every message flushes at once.
        if (queuedCount >= batchSize) {
            sendToServer();
            queuedCount = 0;
            messages.clear();
        }
    }

    private synchronized void sendToServer() {
        Messages.ZaltarenMessage output;
        for (Messages.ZaltarenMessage message : messages) {
            // Each message is stamped as CLOUD before sending, and the host name is resolved again
            // for every packet. The listener is told after each send attempt, whether or not send
            // threw.
            output = message.toBuilder().setProvider(ProviderProto.Provider.CLOUD).build();
            final byte[] bytes = output.toByteArray();
            try {
                socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(host), port));
            } catch (IOException e) {

            }
            listener.onMessageSent(output);
        }
    }

    // Interface --------------------------------------------------------------------------

    @Override
    public final ServerDescriptor getDescriptor() {
        return ServerDescriptor.CLOUD;
    }

    @Override
    public final void start2(int duration) {
        super.start2(duration);
        messages.clear();
        // Math.round on the int gives back the same number. Example: duration 5000 with intervalMs
        // 1000 gives batches of five.
        batchSize = Math.round(duration) / intervalMs;
        paused = false;

        // The socket and worker thread are created only on the first start; later calls just reset
        // the batch and resume.
        if (!started) {
            try {
                socket = new DatagramSocket();
                receiver.socket = socket;
                socket.setReuseAddress(true);
                // A timeout of 0 makes receive block with no time limit.
                socket.setSoTimeout(0);
            } catch (SocketException e) {
            }
            started = true;
            new Thread(this).start();
        }
        active = true;
    }

    @Override
    public final void pause() {
        // Only changes what is queued: run stops queueing the command, and the subclass switches
        // its heartbeat content.
        paused = true;
    }

    @Override
    public final void stop() {
        // The receiver loop ends after its current receive returns, and super.stop ends run after
        // its current cycle.
        receiver.running = false;
        super.stop();
    }

    // Abstract methods ------------------------------------------------------------------------

    abstract Messages.ZaltarenMessage createLocationMessage();

    abstract Messages.ZaltarenMessage createHeartbeatMessage();

    // Runnable --------------------------------------------------------------------------------

    @Override
    public void run() {
        // The receiver thread is started once; the receiver itself sets running when its loop
        // begins.
        if (!receiver.running) {
            new Thread(receiver).start();
        }

        int count = 0;
        long begin;
        while (started) {
            begin = System.currentTimeMillis();
            if (active) {
                // Resend the motion mode command every fifth cycle.
                if ((count % 5 == 0 || count == 0) && !paused) {
                    queueMessage(packageManager.buildCommand(motionMode));
                }

                // Queue the latest location if one arrived, otherwise a heartbeat.
                if (locationUpdated) {
                    locationUpdated = false;
                    if (location != null) {
                        queueMessage(createLocationMessage());
                        location = null; // wait for next loc
                    }
                } else {
                    queueMessage(createHeartbeatMessage());
                }
                // Advances only on active cycles, so time spent inactive does not count toward the
                // every-fifth schedule.
                count++;
            }
            // Sleeps for the rest of intervalMs, so each cycle starts about one interval after the
            // previous one.
            waitInterval(begin);
        }
    }

}
