package es.zaltaren.sdk.communication.parsing;

import es.zaltaren.sdk.communication.internal.http.Message;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageParsers {

    public static final MessageParser PARSER = new MessageParser();

    public static final class MessageParser implements JsonParser<Message> {
        public static Message parseMessage(String json) throws JSONException {
            // A null or empty body gives a null Message instead of throwing.
            Message result = null;
            if (json != null && !json.isEmpty()) {
                JSONObject jo = new JSONObject(json);
                Message.Builder builder = new Message.Builder();
                // A missing or JSON null message field leaves the message null.
                builder.setMessage(JsonFields.getStringOrDefault(jo, "message", null));

                result = builder.build();
            }
            return result;
        }

        @Override
        public Message parse(String json) throws JSONException {
            return parseMessage(json);
        }
    }
}
