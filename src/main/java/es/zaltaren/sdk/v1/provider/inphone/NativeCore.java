/*
 * JNI bridge to the native library "server". Its native methods load a model with floor maps, stop
 * the core and accept serialized messages, and its Java callbacks report errors and returned
 * poses.
 */
package es.zaltaren.sdk.v1.provider.inphone;

import com.google.protobuf.InvalidProtocolBufferException;

import es.zaltaren.sdk.v1.messages.Responses;
import es.zaltaren.sdk.v1.proto2.ProviderProto;

class NativeCore {

    private static final String TAG = NativeCore.class.getSimpleName();
    private final NativeCoreWrapper wrapper;

    static {
        System.loadLibrary("server");
    }

    public NativeCore(NativeCoreWrapper wrapper) {
        this.wrapper = wrapper;
    }

    protected native void load(String path2model, String[] path2maps);

    protected native void stop();

    protected native void sendProtobufMessage(byte message[]);

    protected void onError(String errorMessage) {
        NativeCoreWrapper.logError(errorMessage);
    }

    /**
     * Ping is the arrival time minus the response's timestamp, and the provider is set to INPHONE.
     * Bytes that don't parse are printed and dropped.
     */
    protected void receiveProtobufPose(byte[] bytes) {
        try {
            long begin = System.currentTimeMillis();

            Responses.Response response = Responses.Response.parseFrom(bytes);
            response = Responses.Response.newBuilder(response)
                    .setPing((int)(begin - response.getTimestamp()))
                    .setProvider(ProviderProto.Provider.INPHONE)
                    .build();

            wrapper.listener.onResponse(response);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

}
