/*
 * Defines immutable protobuf-lite messages for a positioning server's replies, with their wire
 * encoding written out by hand. Response is the top-level message, parsed from bytes with
 * Response.parseFrom. It holds at most one nested member, chosen by responseSubmessageCase: either
 * a Positioning, which itself nests a Pose, or an Empty. Each class keeps a shared immutable
 * DEFAULT_INSTANCE, a lazily created parser, and a dynamicMethod switch that the protobuf-lite
 * runtime calls to create instances, merge them and read fields from a CodedInputStream. Output
 * goes through getSerializedSize, which caches its result, and writeTo, which must emit exactly
 * the fields that size counted; builders mutate a private copy, so built messages do not change
 * afterwards.
 */
package es.zaltaren.sdk.v1.messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import es.zaltaren.sdk.v1.proto2.ProviderProto;

import java.io.IOException;

/**
 * The replies of a positioning server, one for each message, protobuf-lite 3.0 code for this proto3
 * schema:
 * <pre>
 * message Pose { float x = 1; float y = 2; float yaw = 3; }
 * message Positioning { Pose pose = 1; int32 level = 2; float radius = 3; bool converged = 4; bool yaw_converged = 5; }
 * message Empty {}
 * message Response { uint64 timestamp = 1; int32 ping = 2; Provider provider = 3;
 *   oneof response_submessage { Positioning positioning = 10; Empty outOfBuilding = 11; Empty unknown = 12; Empty invalid = 13; } }
 * </pre>
 * The timestamp echoes the message answered. A reply with no submessage answers a Ping.
 */
public final class Responses {

    /**
     * Only holds the nested message classes; the private constructor keeps it from being
     * instantiated.
     */
    private Responses() {
    }

    public static final class Response extends GeneratedMessageLite<Response, Response.Builder> {
        /**
         * Shared all-defaults instance: newBuilder starts from it, getParserForType is reached
         * through it, and it is frozen in the static block at the end of the class.
         */
        private static final Response DEFAULT_INSTANCE = new Response();
        /**
         * Created on the first GET_PARSER request; volatile so that the double-checked locking
         * there publishes a fully built parser to other threads.
         */
        private static volatile Parser<Response> PARSER;
        private long timestamp;
        private int ping;
        /**
         * Raw wire number of the provider enum, kept as an int so that a number this code does not
         * define still round-trips; getProvider maps it to the enum.
         */
        private int provider;
        /**
         * Which oneof member value holds: 0 for none, otherwise the member's field number, 10 to
         * 13, which writeTo and getSerializedSize reuse directly as the wire field number.
         */
        private int responseSubmessageCase = 0;
        /**
         * The oneof member itself: a Positioning when the case is 10, an Empty for 11 to 13, and
         * not read when the case is 0.
         */
        private Object value;

        private Response() {
        }

        /**
         * Each constant's number equals the proto field number of that member, with 0 meaning no
         * member, as in a reply to a Ping.
         */
        public enum ResponseSubmessageCase implements Internal.EnumLite {
            POSITIONING(10),
            OUTOFBUILDING(11),
            UNKNOWN(12),
            INVALID(13),
            RESPONSESUBMESSAGE_NOT_SET(0);

            private final int value;

            private ResponseSubmessageCase(int value) {
                this.value = value;
            }

            @Override
            public final int getNumber() {
                return value;
            }

            /**
             * Linear scan over the five constants; returns null for any number that none of them
             * carries.
             */
            public static ResponseSubmessageCase forNumber(int value) {
                for (ResponseSubmessageCase c : values()) {
                    if (c.value == value) {
                        return c;
                    }
                }
                return null;
            }
        }

        /**
         * Starts from the default instance, so all scalars are zero and no oneof member is set
         * until a setter runs.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies in the fields of prototype that are set, namely its nonzero scalars and its oneof
         * member if any; zero scalars leave the defaults in place.
         */
        public static Builder newBuilder(Response prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Fields absent from data keep their defaults, so an empty array reads tag 0 at once and
         * yields a reply equal to the default instance.
         */
        public static Response parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public final long getTimestamp() {
            return timestamp;
        }

        public final int getPing() {
            return ping;
        }

        /**
         * A number the enum does not define, such as one from a newer server, gives UNRECOGNIZED
         * rather than null, while the raw number stays in the field.
         */
        public final ProviderProto.Provider getProvider() {
            ProviderProto.Provider result = ProviderProto.Provider.forNumber(provider);
            return result == null ? ProviderProto.Provider.UNRECOGNIZED : result;
        }

        /**
         * Derived from the stored number on each call; case 0 gives RESPONSESUBMESSAGE_NOT_SET.
         */
        public final ResponseSubmessageCase getResponseSubmessageCase() {
            return ResponseSubmessageCase.forNumber(responseSubmessageCase);
        }

        /**
         * Never returns null: for any case other than 10, for example an OUTOFBUILDING reply, it
         * returns the default Positioning, whose scalars are zero and whose hasPose is false.
         */
        public final Positioning getPositioning() {
            return responseSubmessageCase == 10 ? (Positioning) value : Positioning.DEFAULT_INSTANCE;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Response();
                // A non-null answer means initialized; proto3 has no required fields, so every
                // Response counts as initialized.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Merge or comparison, driven by the visitor against other. Each scalar passes
                // whether it is nonzero on either side, so under a merge a nonzero value in other
                // replaces this one, and a zero in other leaves this one untouched.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Response other = (Response) arg1;
                    timestamp = visitor.visitLong(timestamp != 0, timestamp, other.timestamp != 0, other.timestamp);
                    ping = visitor.visitInt(ping != 0, ping, other.ping != 0, other.ping);
                    provider = visitor.visitInt(provider != 0, provider, other.provider != 0, other.provider);
                    // When other has a member, visitOneofMessage is told whether both sides hold
                    // the same case, so a merge combines two members of one type instead of
                    // replacing one. Otherwise only the presence of this side's member is
                    // reported.
                    if (other.responseSubmessageCase != 0) {
                        value = visitor.visitOneofMessage(responseSubmessageCase == other.responseSubmessageCase, value, other.value);
                    } else {
                        visitor.visitOneofNotSet(responseSubmessageCase != 0);
                    }
                    // Only a merge adopts other's case number; the equality and hashing visitors
                    // must leave the case unchanged. For example, merging an OUTOFBUILDING reply
                    // (11) into a positioning reply (10) leaves case 11, with other's Empty as the
                    // value.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE && other.responseSubmessageCase != 0) {
                        responseSubmessageCase = other.responseSubmessageCase;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                    try {
                        // Reads tags until the end of input (tag 0) or until skipField rejects
                        // one. Each tag is the field number shifted left by 3, with the wire type
                        // in the low three bits.
                        while (true) {
                            int tag = input.readTag();
                            if (tag == 0) {
                                break;
                            } else if (tag == 8) {
                                timestamp = input.readUInt64();
                            } else if (tag == 16) {
                                ping = input.readInt32();
                            } else if (tag == 24) {
                                provider = input.readEnum();
                            } else if (tag == 82) {
                                value = input.readMessage(Positioning.DEFAULT_INSTANCE.getParserForType(), registry);
                                responseSubmessageCase = 10;
                            } else if (tag == 90 || tag == 98 || tag == 106) {
                                value = input.readMessage(Empty.DEFAULT_INSTANCE.getParserForType(), registry);
                                responseSubmessageCase = tag >>> 3;
                            } else if (!input.skipField(tag)) {
                                break;
                            }
                        }
                    } catch (IOException e) {
                        // Passes the IOException and this partly filled message to
                        // Messages.parseFailure and throws what it returns.
                        throw Messages.parseFailure(e, this);
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // The unsynchronized check keeps later calls free of locking, and the second
                    // check inside the lock stops two threads from each creating a parser.
                    if (PARSER == null) {
                        synchronized (Response.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override
        public final int getSerializedSize() {
            // Cached size, where -1 means not yet computed; the cache holds only because a built
            // Response is not changed afterwards.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Proto3 omits fields at their zero default, so each scalar counts only when nonzero.
            // For example, timestamp 1000 takes 3 bytes (a one-byte tag and a two-byte varint),
            // and ping -1 takes 11, because a negative int32 is written as a ten-byte varint.
            if (timestamp != 0) {
                size += CodedOutputStream.computeUInt64Size(1, timestamp);
            }
            if (ping != 0) {
                size += CodedOutputStream.computeInt32Size(2, ping);
            }
            if (provider != 0) {
                size += CodedOutputStream.computeEnumSize(3, provider);
            }
            if (responseSubmessageCase != 0) {
                // The case number doubles as the field number; an Empty member still costs 2
                // bytes, a one-byte tag and a zero length.
                size += CodedOutputStream.computeMessageSize(responseSubmessageCase, (GeneratedMessageLite<?, ?>) value);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Must write the same fields under the same conditions as getSerializedSize, in
            // field-number order, or the byte count that size promises will not match the bytes
            // written.
            if (timestamp != 0) {
                output.writeUInt64(1, timestamp);
            }
            if (ping != 0) {
                output.writeInt32(2, ping);
            }
            if (provider != 0) {
                output.writeEnum(3, provider);
            }
            if (responseSubmessageCase != 0) {
                output.writeMessage(responseSubmessageCase, (GeneratedMessageLite<?, ?>) value);
            }
        }

        static {
            // Freezes the shared default so that builders starting from it copy it before their
            // first change instead of altering it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Each setter calls copyOnWrite first, so a message already returned by build is not
         * altered by later setter calls.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Response, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public final Builder setTimestamp(long value) {
                copyOnWrite();
                instance.timestamp = value;
                return this;
            }

            public final Builder setPing(int value) {
                copyOnWrite();
                instance.ping = value;
                return this;
            }

            public final Builder setProvider(ProviderProto.Provider value) {
                copyOnWrite();
                // Stores only the number; getProvider turns it back into the enum.
                instance.provider = value.getNumber();
                return this;
            }

            /**
             * Builds the passed builder at once, so later changes to builderForValue do not reach
             * this reply. Setting a member replaces whichever member and case were set before.
             */
            public final Builder setPositioning(Positioning.Builder builderForValue) {
                copyOnWrite();
                instance.value = builderForValue.build();
                instance.responseSubmessageCase = 10;
                return this;
            }

            /**
             * Like setPositioning, but stores the Empty under case 11, OUTOFBUILDING.
             */
            public final Builder setOutOfBuilding(Empty.Builder builderForValue) {
                copyOnWrite();
                instance.value = builderForValue.build();
                instance.responseSubmessageCase = 11;
                return this;
            }
        }
    }

    /**
     * A fix: the pose, the floor id (level), the radius in metres and whether position and yaw
     * have converged.
     */
    public static final class Positioning extends GeneratedMessageLite<Positioning, Positioning.Builder> {
        /**
         * The shared default that getPositioning returns when a reply holds no Positioning member.
         */
        private static final Positioning DEFAULT_INSTANCE = new Positioning();
        private static volatile Parser<Positioning> PARSER;
        /**
         * Null means the pose was neither on the wire nor set; hasPose tells that apart from a
         * pose whose values are all zero.
         */
        private Pose pose;
        private int level;
        private float radius;
        /**
         * For both flags the value is also the presence: false is the default and is never
         * written.
         */
        private boolean converged;
        private boolean yawConverged;

        private Positioning() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public final boolean hasPose() {
            return pose != null;
        }

        /**
         * Never null: a missing pose yields Pose's default, with x, y and yaw at zero.
         */
        public final Pose getPose() {
            return pose == null ? Pose.DEFAULT_INSTANCE : pose;
        }

        public final int getLevel() {
            return level;
        }

        public final float getRadius() {
            return radius;
        }

        public final boolean getConverged() {
            return converged;
        }

        public final boolean getYawConverged() {
            return yawConverged;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Positioning();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Positioning other = (Positioning) arg1;
                    // The pose is merged as a message. Under a merge, when both sides have a pose
                    // their fields combine by Pose's own rules, and when only other has one, it is
                    // taken.
                    pose = visitor.visitMessage(pose, other.pose);
                    level = visitor.visitInt(level != 0, level, other.level != 0, other.level);
                    radius = visitor.visitFloat(radius != 0.0f, radius, other.radius != 0.0f, other.radius);
                    // Because a boolean's value is its presence, under a merge true in other sets
                    // true, and false in other leaves this side unchanged.
                    converged = visitor.visitBoolean(converged, converged, other.converged, other.converged);
                    yawConverged = visitor.visitBoolean(yawConverged, yawConverged, other.yawConverged, other.yawConverged);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        while (true) {
                            int tag = input.readTag();
                            if (tag == 0) {
                                break;
                            } else if (tag == 10) {
                                // A repeated pose field replaces the earlier one rather than
                                // merging with it.
                                pose = input.readMessage(Pose.DEFAULT_INSTANCE.getParserForType(), (ExtensionRegistryLite) arg1);
                            } else if (tag == 16) {
                                level = input.readInt32();
                            } else if (tag == 29) {
                                radius = input.readFloat();
                            } else if (tag == 32) {
                                converged = input.readBool();
                            } else if (tag == 40) {
                                yawConverged = input.readBool();
                            } else if (!input.skipField(tag)) {
                                break;
                            }
                        }
                    } catch (IOException e) {
                        throw Messages.parseFailure(e, this);
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Positioning.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Nonzero floats cost 5 bytes and a true flag 2. A pose with x, y and yaw all nonzero
            // takes 17 (tag, length byte and three 5-byte floats), so with radius 2.5 and
            // converged true the fix totals 24 bytes.
            if (pose != null) {
                size += CodedOutputStream.computeMessageSize(1, pose);
            }
            if (level != 0) {
                size += CodedOutputStream.computeInt32Size(2, level);
            }
            if (radius != 0.0f) {
                size += CodedOutputStream.computeFloatSize(3, radius);
            }
            if (converged) {
                size += CodedOutputStream.computeBoolSize(4, converged);
            }
            if (yawConverged) {
                size += CodedOutputStream.computeBoolSize(5, yawConverged);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Order and conditions match getSerializedSize; the nested pose is written behind a
            // length prefix taken from its own cached size.
            if (pose != null) {
                output.writeMessage(1, pose);
            }
            if (level != 0) {
                output.writeInt32(2, level);
            }
            if (radius != 0.0f) {
                output.writeFloat(3, radius);
            }
            if (converged) {
                output.writeBool(4, converged);
            }
            if (yawConverged) {
                output.writeBool(5, yawConverged);
            }
        }

        static {
            // Freezes the shared default, as for Response.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Positioning, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Builds the given builder immediately, so this fix keeps a snapshot of the pose as it
             * was at this call.
             */
            public final Builder setPose(Pose.Builder builderForValue) {
                copyOnWrite();
                instance.pose = builderForValue.build();
                return this;
            }

            public final Builder setLevel(int value) {
                copyOnWrite();
                instance.level = value;
                return this;
            }

            public final Builder setRadius(float value) {
                copyOnWrite();
                instance.radius = value;
                return this;
            }

            public final Builder setConverged(boolean value) {
                copyOnWrite();
                instance.converged = value;
                return this;
            }
        }
    }

    /**
     * x, y in building metres and the yaw in radians.
     */
    public static final class Pose extends GeneratedMessageLite<Pose, Pose.Builder> {
        /**
         * The shared default that Positioning.getPose returns when no pose is present.
         */
        private static final Pose DEFAULT_INSTANCE = new Pose();
        private static volatile Parser<Pose> PARSER;
        private float x;
        private float y;
        private float yaw;

        private Pose() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public final float getX() {
            return x;
        }

        public final float getY() {
            return y;
        }

        public final float getYaw() {
            return yaw;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Pose();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Pose other = (Pose) arg1;
                    // Each coordinate counts as present only when nonzero, so under a merge a
                    // nonzero value in other overrides this side, and a zero one keeps it.
                    x = visitor.visitFloat(x != 0.0f, x, other.x != 0.0f, other.x);
                    y = visitor.visitFloat(y != 0.0f, y, other.y != 0.0f, other.y);
                    yaw = visitor.visitFloat(yaw != 0.0f, yaw, other.yaw != 0.0f, other.yaw);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        while (true) {
                            int tag = input.readTag();
                            if (tag == 0) {
                                break;
                            } else if (tag == 13) {
                                x = input.readFloat();
                            } else if (tag == 21) {
                                y = input.readFloat();
                            } else if (tag == 29) {
                                yaw = input.readFloat();
                            } else if (!input.skipField(tag)) {
                                break;
                            }
                        }
                    } catch (IOException e) {
                        throw Messages.parseFailure(e, this);
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Pose.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Each nonzero float adds 5 bytes, so a pose with x 1.5, y 0 and yaw 3 takes 10; an
            // all-zero pose takes 0 bytes and reads back as the default.
            if (x != 0.0f) {
                size += CodedOutputStream.computeFloatSize(1, x);
            }
            if (y != 0.0f) {
                size += CodedOutputStream.computeFloatSize(2, y);
            }
            if (yaw != 0.0f) {
                size += CodedOutputStream.computeFloatSize(3, yaw);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Writes exactly the fields getSerializedSize counts, in field order.
            if (x != 0.0f) {
                output.writeFloat(1, x);
            }
            if (y != 0.0f) {
                output.writeFloat(2, y);
            }
            if (yaw != 0.0f) {
                output.writeFloat(3, yaw);
            }
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Pose, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public final Builder setX(float value) {
                copyOnWrite();
                instance.x = value;
                return this;
            }

            public final Builder setY(float value) {
                copyOnWrite();
                instance.y = value;
                return this;
            }
        }
    }

    /**
     * The member of the OUTOFBUILDING, UNKNOWN and INVALID replies; carries no fields.
     */
    public static final class Empty extends GeneratedMessageLite<Empty, Empty.Builder> {
        private static final Empty DEFAULT_INSTANCE = new Empty();
        private static volatile Parser<Empty> PARSER;

        private Empty() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Empty();
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    return this;
                case MERGE_FROM_STREAM:
                    // Bytes inside an Empty have no field to go into; the stream and this instance
                    // are handed to Messages.skipAll.
                    Messages.skipAll((CodedInputStream) arg0, this);
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Empty.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case MAKE_IMMUTABLE:
                    return null;
                default:
                    return DEFAULT_INSTANCE;
            }
        }

        @Override
        public final int getSerializedSize() {
            // Zero, so an Empty member on the wire is just its tag and a zero length.
            return 0;
        }

        @Override
        public final void writeTo(CodedOutputStream output) {
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Empty, Builder> {
            /**
             * Has no setters, so it can only build a message with no fields.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }
}
