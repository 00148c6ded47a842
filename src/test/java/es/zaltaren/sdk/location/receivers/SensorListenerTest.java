/*
 * Feeds Robolectric's shadow sensor manager made-up accelerometer and magnetometer samples and
 * checks the snapshot that a registered SensorListener leaves in the SensorDataHub singleton.
 * While the vertical acceleration swings, the snapshot must say walking with value2 near π/2. Once
 * it goes flat it must no longer say walking. The feed helper shares one clock across calls, so
 * the second batch of samples carries on from the first.
 */
package es.zaltaren.sdk.location.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import es.zaltaren.sdk.location.data.SensorSnapshot;
import es.zaltaren.sdk.location.sensor.SensorDataHub;

/**
 * The pedometer snapshots that SensorListener publishes from the accelerometer and magnetometer.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorListenerTest {

    /**
     * Event timestamp in nanoseconds, shared by every feed call so the timestamps keep rising from
     * one batch to the next.
     */
    private long time = 1;

    /** 50 Hz samples for the given seconds; the vertical acceleration swings by the given amplitude at 1.8 steps/s. */
    private void feed(ShadowSensorManager sensors, Sensor accelerometer, Sensor magnetometer, float seconds, float swing) {
        // seconds * 50 samples of each sensor: 3 s gives 150 accelerometer and 150 magnetometer
        // events.
        for (int i = 0; i < seconds * 50; i++) {
            // 20,000,000 ns is 20 ms per sample, the 50 Hz of the loop and the 20000 µs rate asked
            // for at registration.
            time += 20000000L;
            // With swing 3 the reading runs between about 6.8 and 12.8 m/s² around GRAVITY_EARTH;
            // with swing 0 it stays at gravity, which the test expects to end walking.
            float vertical = (float) (SensorManager.GRAVITY_EARTH + swing * Math.sin(2 * Math.PI * 1.8 * time / 1e9));
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0, 0, vertical}).setTimestamp(time).build());
            // flat, the top of the device to the east: the field points north (-x) and down
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                    .setValues(new float[]{-20, 0, -40}).setTimestamp(time).build());
        }
    }

    @Test
    public void walkingSamplesGiveWalkingSnapshotsWithTheCompassHeading() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        SensorListener listener = new SensorListener(false);
        // Registering through the manager is what lets the shadow's sendSensorEventToListeners
        // reach this listener.
        manager.registerListener(listener, accelerometer, 20000);
        manager.registerListener(listener, magnetometer, 20000);

        feed(sensors, accelerometer, magnetometer, 3, 3);
        // The listener publishes into the SensorDataHub singleton, so the result is read there and
        // not from the listener.
        SensorSnapshot walking = SensorDataHub.getInstance().snapshot;
        assertTrue(walking.isWalking);
        // value2 must be within 0.05 of π/2, the compass heading for the top of the device
        // pointing east.
        assertEquals(Math.PI / 2, walking.value2, 0.05);

        feed(sensors, accelerometer, magnetometer, 3, 0);
        assertFalse(SensorDataHub.getInstance().snapshot.isWalking);
        listener.pedometer.stop();
    }
}
