/*
 * Runs positioning on the device through a native core instead of a server. start2 loads the
 * building into the native wrapper, forwards one motion-mode command and starts a worker thread.
 * On each cycle the thread forwards an init message for a new location, or else a sensor message.
 * Every message is stamped INPHONE, passed to the native core and reported to the listener, and
 * the wrapper hands native responses to the same listener.
 */
package es.zaltaren.sdk.v1.provider.inphone;

import es.zaltaren.sdk.location.messages.ZaltarenMessageBuilder;
import es.zaltaren.sdk.model.location.building.BuildingInfo2;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.proto2.ProviderProto;
import es.zaltaren.sdk.v1.provider.common.MessageListener;
import es.zaltaren.sdk.v1.provider.common.ServerBase;

public final class InPhoneServer extends ServerBase implements Runnable {
    private static final String TAG = InPhoneServer.class.getSimpleName();

    private Thread thread;

    private final NativeCoreWrapper nativeWrapper;

    public InPhoneServer(BuildingInfo2 buildingInfo, ZaltarenMessageBuilder packageManager,
            MessageListener listener) {
        super(buildingInfo, packageManager, listener);
        nativeWrapper = new NativeCoreWrapper();
        // Native responses reach the caller's listener through the wrapper.
        nativeWrapper.listener = listener;
    }

    // Implementation -------------------------------------------------------------------------

    private void forwardMessage(Messages.ZaltarenMessage command) {
        command = command.toBuilder().setProvider(ProviderProto.Provider.INPHONE).build();
        nativeWrapper.sendMessage(command);
        listener.onMessageSent(command);

    }

    // ServerBase -----------------------------------------------------------------------------

    @Override
    public final ServerDescriptor getDescriptor() {
        return ServerDescriptor.PHONE;
    }

    @Override
    public final void start2(int duration) {
        super.start2(duration);

        nativeWrapper.load(buildingModel);

        // The motion-mode command goes out once per start2, not on a schedule.
        forwardMessage(packageManager.buildCommand(motionMode));

        // The thread is created only when not running, so a restart after stop makes a new one.
        if (!started) {
            thread = new Thread(this);
            started = true;
            thread.start();
        }
        active = true;
    }

    @Override
    public final void pause() {
        // Pausing fully stops the thread and the native core; a later start2 reloads the building
        // and restarts.
        stop();
    }

    @Override
    public final void stop() {
        // Guarded so a second stop, or a stop before any start, does nothing.
        if (started) {
            super.stop();
            // Wakes the worker from its interval sleep so it sees that started is false.
            thread.interrupt();
            nativeWrapper.stop();
        }
    }

    @Override
    public final boolean isStarted() {
        return started;
    }

    // Runnable -------------------------------------------------------------------------------

    @Override
    public final void run() {
        long begin;
        while (started) {
            begin = System.currentTimeMillis();
            if (active) {
                // Forward the latest location if one arrived, otherwise sensor data.
                if (locationUpdated) {
                    locationUpdated = false;
                    if (location != null) {
                        // The flag is cleared but location is not, so each new location is
                        // forwarded once.
                        forwardMessage(packageManager.buildInit(location));
                    }
                } else {
                    forwardMessage(packageManager.buildSensorMessage());
                }
            }
            waitInterval(begin);
        }
    }

}
