/*
 * Stands in for the SDK's in-phone positioning engine (libserver.so), loaded by
 * es.zaltaren.sdk.v1.provider.inphone.NativeCore. No positioning engine is rebuilt here: it keeps
 * the position handed over in an Init message (the last fix of the cloud server when the hybrid
 * mode switches to the phone) and answers every sensor Set with it, as a position that has not
 * converged, or with UNKNOWN while it holds none. A Reset, load and stop forget it; a Command gets
 * no answer. Messages and answers are the serialized ZaltarenMessage and Response of
 * es.zaltaren.sdk.v1.messages (Messages, Responses), answered through receiveProtobufPose.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static struct {
    int known;
    float x, y, radius, yaw;
    int64_t floor;
    int yaw_conf;
} pose;

static uint64_t read_varint(const uint8_t **p, const uint8_t *end) {
    uint64_t v = 0;
    for (int shift = 0; *p < end && shift < 64; shift += 7) {
        uint8_t b = *(*p)++;
        v |= (uint64_t) (b & 0x7f) << shift;
        if (!(b & 0x80)) break;
    }
    return v;
}

/* Calls field(number, wire type, varint or payload) for each field of the message in [p, end). */
typedef void (*field_fn)(int number, uint64_t varint, const uint8_t *data, const uint8_t *end, void *out);

static void each_field(const uint8_t *p, const uint8_t *end, field_fn field, void *out) {
    while (p < end) {
        uint64_t tag = read_varint(&p, end), v = 0;
        const uint8_t *data = p;
        switch (tag & 7) {
            case 0: v = read_varint(&p, end); break;
            case 1: p += 8; break;
            case 2: v = read_varint(&p, end); data = p; p += v; break;
            case 5: p += 4; break;
            default: return;
        }
        if (p > end) return;
        field((int) (tag >> 3), v, data, p, out);
    }
}

static float as_float(const uint8_t *data) {
    float f;
    memcpy(&f, data, 4);
    return f;
}

static void init_field(int number, uint64_t v, const uint8_t *data, const uint8_t *end, void *out) {
    switch (number) {
        case 1: pose.x = as_float(data); break;
        case 2: pose.y = as_float(data); break;
        case 3: pose.floor = (int64_t) v; break;
        case 4: pose.radius = as_float(data); break;
        case 5: pose.yaw_conf = v != 0; break;
        case 6: pose.yaw = as_float(data); break;
    }
}

struct message { uint64_t timestamp; int kind; const uint8_t *body, *end; };

static void message_field(int number, uint64_t v, const uint8_t *data, const uint8_t *end, void *out) {
    struct message *m = out;
    if (number == 2) m->timestamp = v;
    if (number >= 10 && number <= 14) {
        m->kind = number;
        m->body = data;
        m->end = end;
    }
}

static uint8_t *put_varint(uint8_t *p, uint64_t v) {
    do {
        *p++ = (uint8_t) ((v & 0x7f) | (v > 0x7f ? 0x80 : 0));
        v >>= 7;
    } while (v);
    return p;
}

static uint8_t *put_float(uint8_t *p, int number, float f) {
    *p++ = (uint8_t) (number << 3 | 5);
    memcpy(p, &f, 4);
    return p + 4;
}

/* Response {timestamp = 1; oneof: Positioning positioning = 10 | Empty unknown = 12} */
static jsize write_response(uint8_t *out, uint64_t timestamp) {
    uint8_t *p = put_varint(out, 8), body[40], *b = body;
    p = put_varint(p, timestamp);
    if (!pose.known) {
        *p++ = 12 << 3 | 2;
        *p++ = 0;
        return (jsize) (p - out);
    }
    *b++ = 1 << 3 | 2; /* Pose */
    *b++ = 15;
    b = put_float(b, 1, pose.x);
    b = put_float(b, 2, pose.y);
    b = put_float(b, 3, pose.yaw);
    *b++ = 2 << 3; /* level: the floor id */
    b = put_varint(b, (uint64_t) (int64_t) (int32_t) pose.floor);
    b = put_float(b, 3, pose.radius);
    *b++ = 5 << 3; /* yaw_converged */
    *b++ = pose.yaw_conf ? 1 : 0;
    *p++ = 10 << 3 | 2;
    p = put_varint(p, (uint64_t) (b - body));
    memcpy(p, body, (size_t) (b - body));
    return (jsize) (p + (b - body) - out);
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_provider_inphone_NativeCore_load(JNIEnv *env, jobject self, jstring model, jobjectArray maps) {
    pthread_mutex_lock(&lock);
    pose.known = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_provider_inphone_NativeCore_stop(JNIEnv *env, jobject self) {
    Java_es_zaltaren_sdk_v1_provider_inphone_NativeCore_load(env, self, NULL, NULL);
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_provider_inphone_NativeCore_sendProtobufMessage(JNIEnv *env, jobject self, jbyteArray bytes) {
    jsize length = (*env)->GetArrayLength(env, bytes);
    uint8_t in[length > 0 ? length : 1], out[64];
    (*env)->GetByteArrayRegion(env, bytes, 0, length, (jbyte *) in);
    struct message m = {0};
    each_field(in, in + length, message_field, &m);
    jsize size = 0;
    pthread_mutex_lock(&lock);
    if (m.kind == 12) { /* Init */
        memset(&pose, 0, sizeof pose);
        each_field(m.body, m.end, init_field, NULL);
        pose.known = 1;
    } else if (m.kind == 13) { /* Reset */
        pose.known = 0;
    } else if (m.kind == 14) { /* Set */
        size = write_response(out, m.timestamp);
    }
    pthread_mutex_unlock(&lock);
    if (size == 0) return;
    jbyteArray response = (*env)->NewByteArray(env, size);
    (*env)->SetByteArrayRegion(env, response, 0, size, (jbyte *) out);
    jmethodID receive = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "receiveProtobufPose", "([B)V");
    (*env)->CallVoidMethod(env, self, receive, response);
    (*env)->DeleteLocalRef(env, response);
}
