/*
 * Callbacks a provider uses to report each message it sent and each response it parsed.
 */
package es.zaltaren.sdk.v1.provider.common;

import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.messages.Responses;

public interface MessageListener {
    void onMessageSent(Messages.ZaltarenMessage message);

    void onResponse(Responses.Response response);
}
