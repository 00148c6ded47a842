/*
 * Stands in for the SDK's native pedometer library (libandroidPodometro.so), loaded by
 * es.zaltaren.sdk.v1.nat.NativePedometer.
 *
 * From the samples it is fed (accelerometer, gyroscope, magnetometer, each with the time since the
 * previous sample of that sensor in seconds) it counts steps on the vertical acceleration, keeps a
 * heading (gyroscope turn about the gravity axis, pulled towards the tilt-compensated compass) and
 * walks its own track of 0.7 m steps. getData returns, in this order:
 *   {x, y, yaw, motion probability, compass angle, walking (1 or 0)}
 * with x east and y north in metres, yaw and compass angle in radians clockwise from north.
 * Dead reckoning: after setServerPose(x, y, theta) (building metres, theta in radians counter-
 * clockwise), every step moves that pose along theta turned by the heading change since the fix,
 * and each new pose is handed to receivePose({x, y, theta}), the fix itself first.
 * newPedometer starts the pedometer afresh (dead reckoning goes on); in car mode ('1') no steps are counted.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <string.h>

#define STEP_LENGTH 0.7f
#define STEP_HIGH 1.5f /* m/s2 above gravity that starts a step */
#define STEP_LOW 0.5f /* back under this ends it */
#define MIN_STEP_TIME 0.3f
#define WALK_TIMEOUT 1.5f
#define COMPASS_GAIN 0.05f

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static struct {
    float gravity[3], mag[3];
    int has_gravity, has_yaw;
    int car, in_step;
    float since_step; /* seconds since the last step, large when none */
    float x, y, yaw, compass;
} s;
/* dead reckoning: on, fixed by a server pose, that pose moved by the steps since, the yaw at the fix */
static struct {
    int on, fixed;
    float x, y, theta, yaw;
} dr;

static float wrap(float a) {
    while (a > M_PI) a -= 2 * M_PI;
    while (a < -M_PI) a += 2 * M_PI;
    return a;
}

static float dot(const float *a, const float *b) {
    return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
}

static void cross(const float *a, const float *b, float *out) {
    out[0] = a[1] * b[2] - a[2] * b[1];
    out[1] = a[2] * b[0] - a[0] * b[2];
    out[2] = a[0] * b[1] - a[1] * b[0];
}

/* Azimuth of the device's y axis from the magnetic field and gravity; 0 when they are parallel. */
static int compass_azimuth(float *azimuth) {
    float east[3], north[3];
    cross(s.mag, s.gravity, east);
    float ne = sqrtf(dot(east, east)), ng = sqrtf(dot(s.gravity, s.gravity));
    if (ne < 1e-3f || ng < 1e-3f) return 0;
    cross(s.gravity, east, north);
    *azimuth = atan2f(east[1] / ne, north[1] / (ne * ng));
    return 1;
}

static void emit(JNIEnv *env, jobject self, float x, float y, float theta) {
    jmethodID receive = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "receivePose", "([F)V");
    jfloatArray pose = (*env)->NewFloatArray(env, 3);
    float values[3] = {x, y, theta};
    (*env)->SetFloatArrayRegion(env, pose, 0, 3, values);
    (*env)->CallVoidMethod(env, self, receive, pose);
    (*env)->DeleteLocalRef(env, pose);
}

JNIEXPORT jlong JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_newPedometer__ZC(JNIEnv *env, jobject self, jboolean background, jchar mode) {
    pthread_mutex_lock(&lock);
    memset(&s, 0, sizeof s);
    s.car = mode == '1';
    s.since_step = 1e6f;
    pthread_mutex_unlock(&lock);
    return 1;
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_setMotionMode(JNIEnv *env, jobject self, jchar mode) {
    pthread_mutex_lock(&lock);
    s.car = mode == '1';
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_sendAcc(JNIEnv *env, jobject self, jfloatArray values, jfloat dt) {
    float a[3];
    (*env)->GetFloatArrayRegion(env, values, 0, 3, a);
    pthread_mutex_lock(&lock);
    if (!s.has_gravity) {
        memcpy(s.gravity, a, sizeof a);
        s.has_gravity = 1;
    }
    /* gravity follows the slow part of the signal (time constant 0.5 s) */
    float k = dt / (dt + 0.5f);
    for (int i = 0; i < 3; i++) s.gravity[i] += k * (a[i] - s.gravity[i]);
    float g = sqrtf(dot(s.gravity, s.gravity));
    float vertical = g > 0 ? dot(a, s.gravity) / g - g : 0;
    int moved = 0;
    s.since_step += dt;
    if (!s.in_step && !s.car && vertical > STEP_HIGH && s.since_step >= MIN_STEP_TIME) {
        s.in_step = 1;
        s.since_step = 0;
        s.x += STEP_LENGTH * sinf(s.yaw);
        s.y += STEP_LENGTH * cosf(s.yaw);
        if (dr.on && dr.fixed) {
            float theta = wrap(dr.theta - (s.yaw - dr.yaw));
            dr.x += STEP_LENGTH * cosf(theta);
            dr.y += STEP_LENGTH * sinf(theta);
            moved = 1;
        }
    } else if (s.in_step && vertical < STEP_LOW) {
        s.in_step = 0;
    }
    float x = dr.x, y = dr.y, theta = wrap(dr.theta - (s.yaw - dr.yaw));
    pthread_mutex_unlock(&lock);
    if (moved) emit(env, self, x, y, theta);
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_sendGyro(JNIEnv *env, jobject self, jfloatArray values, jfloat dt) {
    float w[3];
    (*env)->GetFloatArrayRegion(env, values, 0, 3, w);
    pthread_mutex_lock(&lock);
    float g = sqrtf(dot(s.gravity, s.gravity));
    /* a turn to the right (clockwise seen from above) is negative about the up axis */
    if (s.has_gravity && g > 0) s.yaw = wrap(s.yaw - dot(w, s.gravity) / g * dt);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_sendMagneticField(JNIEnv *env, jobject self, jfloatArray values, jint accuracy, jfloat dt) {
    pthread_mutex_lock(&lock);
    (*env)->GetFloatArrayRegion(env, values, 0, 3, s.mag);
    float azimuth;
    if (s.has_gravity && compass_azimuth(&azimuth)) {
        s.compass = azimuth;
        /* the first reading sets the heading, later ones correct the gyroscope's drift */
        s.yaw = s.has_yaw ? wrap(s.yaw + COMPASS_GAIN * wrap(azimuth - s.yaw)) : azimuth;
        s.has_yaw = 1;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jfloatArray JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_getData(JNIEnv *env, jobject self) {
    float data[6];
    pthread_mutex_lock(&lock);
    int walking = s.since_step < WALK_TIMEOUT;
    data[0] = s.x;
    data[1] = s.y;
    data[2] = s.yaw;
    data[3] = expf(-s.since_step / WALK_TIMEOUT);
    data[4] = s.compass;
    data[5] = walking ? 1 : 0;
    pthread_mutex_unlock(&lock);
    jfloatArray out = (*env)->NewFloatArray(env, 6);
    (*env)->SetFloatArrayRegion(env, out, 0, 6, data);
    return out;
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_initDeadReckoning(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    dr.on = 1;
    dr.fixed = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_setServerPose(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat theta) {
    pthread_mutex_lock(&lock);
    int on = dr.on;
    if (on) {
        dr.x = x;
        dr.y = y;
        dr.theta = theta;
        dr.yaw = s.yaw;
        dr.fixed = 1;
    }
    pthread_mutex_unlock(&lock);
    if (on) emit(env, self, x, y, theta);
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_stopDeadReckoning(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    dr.on = 0;
    dr.fixed = 0;
    pthread_mutex_unlock(&lock);
}
