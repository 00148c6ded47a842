/*
 * Judges the link to the cloud server from reply timing. Every non-command message sent as CLOUD
 * is recorded by its timestamp as unanswered, a matching response overwrites that entry with its
 * ping, and a timer checks the entry PING_TIMEOUT ms later. Each checked value goes to the current
 * ConnectionState, which counts consecutive failures or successes and, past a threshold, switches
 * state and tells the ConnectionListener. pendingPings is shared by the sending, receiving and
 * timer threads and is locked on itself for each access.
 */
package es.zaltaren.sdk.v1.provider.cloud;

import android.support.v4.util.LongSparseArray;

import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.messages.Responses;
import es.zaltaren.sdk.v1.proto2.ProviderProto;
import es.zaltaren.sdk.v1.provider.common.MessageListener;

import java.util.Timer;
import java.util.TimerTask;

public final class ConnectionMonitor implements MessageListener {
    private static final String TAG = ConnectionMonitor.class.getSimpleName();

    /**
     * Keyed by message timestamp; the value is the ping in ms, or 0 while unanswered.
     */
    private final LongSparseArray<Long> pendingPings;
    /**
     * Consecutive counts used by CONNECTED and NOT_CONNECTED respectively, and reset by setState.
     */
    private int failures;
    private int successes;

    @Override
    public final void onMessageSent(Messages.ZaltarenMessage message) {
        if (message.getProvider() == ProviderProto.Provider.CLOUD
                && message.getSubmessageCase() != Messages.ZaltarenMessage.SubmessageCase.COMMAND) {
            schedulePingTimeout(message.getTimestamp());
        }
    }

    private synchronized void schedulePingTimeout(final long timestamp) {
        // 0 marks a ping that has not been answered yet
        synchronized (pendingPings) {
            pendingPings.put(timestamp, 0L);
        }
        // A new Timer is created per message, so each check runs on its own timer thread two
        // seconds later.
        new Timer().schedule(new TimerTask() {
            @Override
            public final void run() {
                // Locks the map itself, the same lock schedulePingTimeout and onResponse
                // take around their writes. The state is handled outside the lock, since a
                // server switch sends messages that come back to schedulePingTimeout.
                final Long ping;
                synchronized (pendingPings) {
                    ping = pendingPings.get(timestamp);
                    pendingPings.remove(timestamp);
                }
                // Null when the entry is already gone, for example when two messages share a
                // timestamp and the first timer removed it.
                if (ping != null) {
                    state.handle(ConnectionMonitor.this, ping);
                }
            }
        }, PING_TIMEOUT);
    }

    @Override
    public final void onResponse(Responses.Response response) {
        // Only CLOUD responses are counted. The response is stored under its own timestamp and
        // replaces the 0 placeholder when it matches a sent message.
        if (response.getProvider() == ProviderProto.Provider.CLOUD) {
            final long timestamp = response.getTimestamp();
            final long ping = response.getPing();
            synchronized (pendingPings) {
                pendingPings.put(timestamp, ping);
            }
        }
    }

    /**
     * Called with the value the timer read for a message: its ping, or 0 when no response arrived
     * in time.
     */
    interface ConnectionStateHandler {
        void handle(ConnectionMonitor monitor, long timestamp);
    }

    public interface ConnectionListener {
        void onConnectionLost();

        void onConnectionRestored();
    }

    public enum ConnectionState implements ConnectionStateHandler {
        CONNECTED {
            @Override
            public final void handle(ConnectionMonitor monitor, long timestamp) {
                if (timestamp != 0) {
                    monitor.failures = 0;
                } else {
                    monitor.failures++;
                }
                // More than NUM_FAILURES_THRESHOLD means three misses in a row with the threshold
                // at 2; any answer resets the count.
                if (monitor.failures > NUM_FAILURES_THRESHOLD) {
                    monitor.setState(NOT_CONNECTED);
                    monitor.listener.onConnectionLost();
                }
            }
        },
        NOT_CONNECTED {
            @Override
            public final void handle(ConnectionMonitor monitor, long timestamp) {
                if (timestamp != 0) {
                    monitor.successes++;
                } else {
                    monitor.successes = 0;
                }
                // Six answers in a row are needed with the threshold at 5; any miss resets the
                // count.
                if (monitor.successes > NUM_SUCCESSES_THRESHOLD) {
                    monitor.setState(CONNECTED);
                    monitor.listener.onConnectionRestored();
                }
            }
        };
    }

    private static final int NUM_FAILURES_THRESHOLD = 2;

    private static final int NUM_SUCCESSES_THRESHOLD = 5;

    /**
     * Milliseconds a message waits for its response before it is judged.
     */
    private static final int PING_TIMEOUT = 2000;

    private ConnectionState state;

    private ConnectionListener listener;

    public ConnectionMonitor(ConnectionListener listener) {
        this.listener = listener;
        this.pendingPings = new LongSparseArray<>();
        state = ConnectionState.CONNECTED;
    }

    /**
     * Resets both counters so the new state starts counting from zero.
     */
    public final void setState(ConnectionState state) {
        this.state = state;
        this.failures = 0;
        this.successes = 0;
    }

}
