/*
 * Loads the native pedometer library once when the class initializes and exposes one shared
 * instance whose native methods take sensor readings, a motion mode and server poses. The native
 * side calls receivePose with pose arrays, and these are forwarded to whatever listener is in the
 * public poseListener field.
 */
package es.zaltaren.sdk.v1.nat;

public class NativePedometer {

    static {
        System.loadLibrary("androidPodometro");
    }

    private static final String TAG = NativePedometer.class.getSimpleName();
    /**
     * These mode characters are passed to the native code: '0' means foot and '1' means car.
     */
    static char MODE_FOOT = '0';
    static char MODE_CAR = '1';


    private static final NativePedometer INSTANCE = new NativePedometer();

    public static NativePedometer getInstance() {
        return INSTANCE;
    }

    private NativePedometer() {

    }

    // Called from native code with the estimated pose (x, y, theta)
    public void receivePose(float[] pose) {
        // With no listener set, native poses are dropped; the array must hold at least three
        // values.
        if (poseListener != null) {
            poseListener.onPose(pose[0], pose[1], pose[2]);
        }
    }

    public native long newPedometer(boolean backgroundMode);

    public native long newPedometer(boolean backgroundMode, char initialMotionMode);

    public native void setMotionMode(char mode);

    public native void sendGyro(float[] values, float timestamp);

    public native void sendAcc(float[] values, float timestamp);

    public native void sendMagneticField(float[] values, int i, float timestamp);

    public native float[] getData();

    public native void initDeadReckoning();

    public native void setServerPose(float x, float y, float theta);

    public native void stopDeadReckoning();

    public PoseListener poseListener;

    public interface PoseListener {
        void onPose(float x, float y, float theta);
    }
}
