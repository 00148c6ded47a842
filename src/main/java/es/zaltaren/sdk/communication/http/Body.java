/*
 * Holds the text of a parsed server message, compared and hashed by that text alone.
 */
package es.zaltaren.sdk.communication.http;

public final class Body {

    private static final String tag = Error.class.getSimpleName();
    public String value = "";

    private Body(Builder builder) {
        value = builder.value;
    }

    /**
     * The public entry point copies the builder's value through the private constructor; the byte
     * argument is not read.
     */
    public Body(Builder builder, byte ignored) {
        this(builder);
    }

    /**
     * Two bodies are equal when both values are null or their values match by equals; other
     * classes and null are never equal.
     */
    @Override
    public final boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            Body body = (Body) o;
            if (value != null) {
                result = value.equals(body.value);
            } else if (body.value != null) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "";
    }

    public static final class Builder {

        public String value;
    }
}
