/*
 * Blocks on the shared UDP socket for server replies. It parses each datagram as a Response, adds
 * a round-trip ping and the CLOUD provider, and passes the result to the listener.
 */
package es.zaltaren.sdk.v1.provider.cloud;

import es.zaltaren.sdk.v1.messages.Responses;
import es.zaltaren.sdk.v1.proto2.ProviderProto;
import es.zaltaren.sdk.v1.provider.common.MessageListener;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

class ResponseReceiver implements Runnable {
    private static final String TAG = ResponseReceiver.class.getSimpleName();

    private final MessageListener listener;

    DatagramSocket socket;
    /**
     * Volatile because CloudProvider clears it from another thread to end the loop.
     */
    volatile boolean running = false;

    ResponseReceiver(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (socket == null) {
            throw new IllegalStateException("Socket not initilized");
        }
        running = true;
        while (running) {
            try {
                // receive cuts datagrams longer than 64 bytes down to the buffer size.
                final byte[] buf = new byte[64];
                final DatagramPacket packet = new DatagramPacket(buf, 64);
                socket.receive(packet);
                // Example: a reply carrying timestamp 10000 that arrives at 10045 gets a ping of
                // 45 ms.
                final long begin = System.currentTimeMillis();
                byte[] realbuf = new byte[packet.getLength()];
                System.arraycopy(buf, 0, realbuf, 0, packet.getLength());
                // InvalidProtocolBufferException is an IOException, so a malformed reply is
                // skipped and the loop goes on.
                Responses.Response response = Responses.Response.parseFrom(realbuf);
                response = Responses.Response.newBuilder(response)
                                .setPing((int) (begin - response.getTimestamp()))
                                .setProvider(ProviderProto.Provider.CLOUD)
                                .build();
                listener.onResponse(response);
            } catch (IOException e) {
            }
        }
        // This is the same socket CloudProvider sends on, so closing it here also closes the
        // sending side.
        socket.close();
    }

}
