/*
 * Protobuf-lite enum that names which server produced a message, with a numeric lookup for the
 * protobuf runtime.
 */
package es.zaltaren.sdk.v1.proto2;

import com.google.protobuf.Internal;

public final class ProviderProto {

    public enum Provider implements Internal.EnumLite {
        UNKNOWN(0),
        CLOUD(1),
        INPHONE(2),
        /**
         * UNRECOGNIZED carries -1, and forNumber never returns it.
         */
        UNRECOGNIZED(-1),
        ;

        private final int number;

        private Provider(int i) {
            this.number = i;
        }

        @Override
        public final int getNumber() {
            return number;
        }

        /**
         * Lets protobuf code map a wire number back to a constant through forNumber.
         */
        private static final Internal.EnumLiteMap<Provider>
                internalValueMap =
                new Internal.EnumLiteMap<Provider>() {
                    @Override
                    public final Provider findValueByNumber(int number) {
                        return Provider.forNumber(number);
                    }
                };

        /**
         * Numbers other than 0, 1 and 2, including -1, yield null.
         */
        public static Provider forNumber(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return CLOUD;
                case 2:
                    return INPHONE;
                default:
                    return null;
            }
        }
    }
}
