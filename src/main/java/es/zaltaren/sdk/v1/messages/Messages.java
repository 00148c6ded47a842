/*
 * Defines the messages of a positioning protocol as protobuf-lite classes. Each class has a
 * private shared immutable default instance, a Builder that copies before it writes, and a
 * dynamicMethod switch the runtime calls to build, merge, compare and parse. A ZaltarenMessage
 * carries one submessage picked by a oneof whose case number is also the wire field number. A Set
 * nests a pedometer reading, two RadioReadingSet scans of RadioReading entries and a compass
 * reading. Serialising runs getSerializedSize and then writeTo, which must agree field for field
 * and skip every field left at its default. Parsing runs MERGE_FROM_STREAM, which maps wire tags
 * to fields, skips unknown ones and reports failures through parseFailure.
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
 * The messages sent to a positioning server (the cloud one over UDP, one message a datagram, or the
 * in-phone core), protobuf-lite 3.0 code for this proto3 schema:
 * <pre>
 * message Ping {}  message Reset {}
 * message Command { enum Commands { WALK = 0; DRIVE = 1; } Commands command = 1; }
 * message InitPositioned { float x = 1; float y = 2; int64 floor = 3; float radius = 4; bool yaw_conf = 5; float yaw = 6; }
 * message RadioReading { uint64 mac = 1; int32 rssi = 2; }
 * message RadioReadingSet { uint64 timestamp = 1; repeated RadioReading readings = 2; }
 * message PedometerReading { float x = 1; float y = 2; float yaw = 3; float motion_prob = 4; }
 * message CompassReading { float angle = 1; }
 * message Set { PedometerReading pedometer = 1; RadioReadingSet wifi = 2; RadioReadingSet ble = 3; CompassReading compass = 4; }
 * message ZaltarenMessage { uint64 mac = 1; uint64 timestamp = 2; uint64 building_id = 3; Provider provider = 4;
 *   oneof submessage { Ping ping = 10; Command command = 11; InitPositioned init = 12; Reset reset = 13; Set set = 14; } }
 * </pre>
 * Fields equal to their default are not written, as proto3 does.
 */
public final class Messages {

    /**
     * Only a namespace for the message classes and the two shared static helpers; it is never
     * instantiated.
     */
    private Messages() {
    }

    /**
     * Wraps a stream failure the way the 3.0 runtime expects from MERGE_FROM_STREAM.
     */
    static RuntimeException parseFailure(IOException e, GeneratedMessageLite<?, ?> unfinished) {
        // A stream error that is already an InvalidProtocolBufferException is used as is; any
        // other IOException keeps only its message text, not the exception itself as a cause.
        InvalidProtocolBufferException error = e instanceof InvalidProtocolBufferException
                ? (InvalidProtocolBufferException) e : new InvalidProtocolBufferException(e.getMessage());
        // setUnfinishedMessage attaches the message as filled so far and returns the same
        // exception. That exception becomes the cause of the RuntimeException, so the library's
        // parse entry points can unwrap it and throw it as the checked
        // InvalidProtocolBufferException.
        return new RuntimeException(error.setUnfinishedMessage(unfinished));
    }

    /**
     * The whole message: who sends it, when, for which building, and one of the five submessages.
     * The timestamp also identifies the message: replies echo it.
     */
    public static final class ZaltarenMessage extends GeneratedMessageLite<ZaltarenMessage, ZaltarenMessage.Builder> {
        /**
         * Shared empty message, frozen by the static block below. newBuilder, parseFrom,
         * GET_DEFAULT_INSTANCE and the parser all start from it, so it must never be changed.
         */
        private static final ZaltarenMessage DEFAULT_INSTANCE = new ZaltarenMessage();
        /**
         * Created lazily by GET_PARSER; volatile so the double-checked lock there hands a fully
         * built parser to other threads.
         */
        private static volatile Parser<ZaltarenMessage> PARSER;
        /**
         * Unsigned 64-bit value held in a signed long, so values at or above 2^63 read back
         * negative; 0 means absent and is not written.
         */
        private long mac;
        private long timestamp;
        private long buildingId;
        /**
         * Raw enum number as read from the wire, kept even when ProviderProto has no constant for
         * it; getProvider translates it.
         */
        private int provider;
        /**
         * Field number of the submessage held in value, or 0 when none is set.
         */
        private int submessageCase = 0;
        /**
         * Holds the submessage object whose type matches submessageCase. The casts in getSet and
         * the writers rely on the two always being set together, as setSubmessage and
         * MERGE_FROM_STREAM do.
         */
        private Object value;

        /**
         * Private: instances come only from the default instance, the Builder or the runtime's
         * NEW_MUTABLE_INSTANCE.
         */
        private ZaltarenMessage() {
        }

        /**
         * Each constant's number is the wire field number of that oneof member.
         */
        public enum SubmessageCase implements Internal.EnumLite {
            /**
             * These numbers must stay equal to the schema's field numbers, because
             * getSerializedSize and writeTo pass submessageCase straight through as the field
             * number.
             */
            PING(10),
            COMMAND(11),
            INIT(12),
            RESET(13),
            SET(14),
            /**
             * Zero is also the initial submessageCase, so a fresh message reports this constant.
             */
            SUBMESSAGE_NOT_SET(0);

            private final int value;

            private SubmessageCase(int value) {
                this.value = value;
            }

            @Override
            public final int getNumber() {
                return value;
            }

            /**
             * Linear search over the six constants. It returns null for an unknown number, which
             * getSubmessageCase never meets because submessageCase only ever holds 0 or 10 to 14
             * in this code.
             */
            public static SubmessageCase forNumber(int value) {
                for (SubmessageCase c : values()) {
                    if (c.value == value) {
                        return c;
                    }
                }
                return null;
            }
        }

        /**
         * Starts from an empty message. The returned Builder copies before its first change, so
         * the shared default is not touched.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Parses one whole buffer: unknown fields are skipped and malformed input throws
         * InvalidProtocolBufferException. An empty array yields a message with every field at its
         * default and no submessage.
         */
        public static ZaltarenMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * 0 when the field was absent on the wire, since zero is never written.
         */
        public final long getTimestamp() {
            return timestamp;
        }

        public final long getBuildingId() {
            return buildingId;
        }

        /**
         * Provider numbers that ProviderProto.Provider does not know come back as UNRECOGNIZED
         * instead of null. The raw number stays in provider and is written back unchanged.
         */
        public final ProviderProto.Provider getProvider() {
            ProviderProto.Provider result = ProviderProto.Provider.forNumber(provider);
            return result == null ? ProviderProto.Provider.UNRECOGNIZED : result;
        }

        public final SubmessageCase getSubmessageCase() {
            return SubmessageCase.forNumber(submessageCase);
        }

        /**
         * Returns the shared empty Set when another submessage or none is set, so callers never
         * get null. They must check getSubmessageCase to tell an absent Set from an empty one.
         */
        public final Set getSet() {
            return submessageCase == 14 ? (Set) value : Set.DEFAULT_INSTANCE;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ZaltarenMessage();
                // The runtime reads any non-null answer as initialized; proto3 has no required
                // fields, so the answer is always yes.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Only scalar fields and a submessage reference live here, with no list to freeze.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Used both for merging and for comparison. Each visit call passes whether each
                // side's value is non-zero, which is how proto3 marks a scalar as present.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ZaltarenMessage other = (ZaltarenMessage) arg1;
                    // In a merge a non-zero value in other wins, while a zero in other leaves this
                    // field alone, so a merge cannot clear a field back to 0.
                    mac = visitor.visitLong(mac != 0, mac, other.mac != 0, other.mac);
                    timestamp = visitor.visitLong(timestamp != 0, timestamp, other.timestamp != 0, other.timestamp);
                    buildingId = visitor.visitLong(buildingId != 0, buildingId, other.buildingId != 0, other.buildingId);
                    provider = visitor.visitInt(provider != 0, provider, other.provider != 0, other.provider);
                    // A submessage of the same case is merged into this one; another case replaces it.
                    if (other.submessageCase != 0) {
                        value = visitor.visitOneofMessage(submessageCase == other.submessageCase, value, other.value);
                    } else {
                        // When other has no submessage, the visitor only learns whether this side
                        // has one; in a merge the current submessage stays.
                        visitor.visitOneofNotSet(submessageCase != 0);
                    }
                    // Only the merge visitor may change the case; the comparison visitors must
                    // leave this message as it was.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE && other.submessageCase != 0) {
                        submessageCase = other.submessageCase;
                    }
                    return this;
                // Reads tag after tag until the end of input. Each tag is the field number shifted
                // left three bits plus the wire type, so 8 is field 1 as a varint and 82 is field
                // 10 as a length-delimited message (10 * 8 + 2).
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                    try {
                        while (true) {
                            int tag = input.readTag();
                            // A tag of 0 marks the end of the input.
                            if (tag == 0) {
                                break;
                            } else if (tag == 8) {
                                mac = input.readUInt64();
                            } else if (tag == 16) {
                                timestamp = input.readUInt64();
                            } else if (tag == 24) {
                                buildingId = input.readUInt64();
                            } else if (tag == 32) {
                                provider = input.readEnum();
                            } else if (tag == 82) {
                                // Value and case are both overwritten, so when several oneof
                                // members appear on the wire the last one read wins.
                                value = input.readMessage(Ping.DEFAULT_INSTANCE.getParserForType(), registry);
                                submessageCase = 10;
                            } else if (tag == 90) {
                                value = input.readMessage(Command.DEFAULT_INSTANCE.getParserForType(), registry);
                                submessageCase = 11;
                            } else if (tag == 98) {
                                value = input.readMessage(InitPositioned.DEFAULT_INSTANCE.getParserForType(), registry);
                                submessageCase = 12;
                            } else if (tag == 106) {
                                value = input.readMessage(Reset.DEFAULT_INSTANCE.getParserForType(), registry);
                                submessageCase = 13;
                            } else if (tag == 114) {
                                value = input.readMessage(Set.DEFAULT_INSTANCE.getParserForType(), registry);
                                submessageCase = 14;
                            } else if (!input.skipField(tag)) {
                                break;
                            }
                        }
                    } catch (IOException e) {
                        // Thrown with this partly filled message attached.
                        throw parseFailure(e, this);
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking: the unsynchronised read is the fast path, and the
                    // second check inside the lock stops two threads from each creating a parser.
                    if (PARSER == null) {
                        synchronized (ZaltarenMessage.class) {
                            if (PARSER == null) {
                                // The parser makes new instances from DEFAULT_INSTANCE and fills
                                // them through MERGE_FROM_STREAM.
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
            // memoizedSerializedSize starts at -1 and caches the first result. This holds because
            // a built message no longer changes: Builder setters copy first.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Each field is counted only when non-zero, exactly as writeTo writes it. The two must
            // agree, because an enclosing writer puts this size as the length prefix before the
            // bytes writeTo produces.
            if (mac != 0) {
                // Example: mac = 300 takes one tag byte plus a two-byte varint, 3 bytes; a
                // negative long takes 1 + 10 bytes.
                size += CodedOutputStream.computeUInt64Size(1, mac);
            }
            if (timestamp != 0) {
                size += CodedOutputStream.computeUInt64Size(2, timestamp);
            }
            if (buildingId != 0) {
                size += CodedOutputStream.computeUInt64Size(3, buildingId);
            }
            if (provider != 0) {
                size += CodedOutputStream.computeEnumSize(4, provider);
            }
            if (submessageCase != 0) {
                // submessageCase doubles as the field number here; a Ping in field 10 costs 2
                // bytes, tag 82 and length 0.
                size += CodedOutputStream.computeMessageSize(submessageCase, (GeneratedMessageLite<?, ?>) value);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Fields go out in ascending field number, under the same conditions as
            // getSerializedSize.
            if (mac != 0) {
                output.writeUInt64(1, mac);
            }
            if (timestamp != 0) {
                output.writeUInt64(2, timestamp);
            }
            if (buildingId != 0) {
                output.writeUInt64(3, buildingId);
            }
            if (provider != 0) {
                output.writeEnum(4, provider);
            }
            if (submessageCase != 0) {
                // The cast holds because value is only ever assigned message objects together with
                // a non-zero case.
                output.writeMessage(submessageCase, (GeneratedMessageLite<?, ?>) value);
            }
        }

        static {
            // Runs after DEFAULT_INSTANCE is assigned, since static initialisers run in textual
            // order; it freezes the shared default before any builder or parser can use it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Each setter calls copyOnWrite first, so after build() the builder switches to a fresh
         * copy and the message already handed out stays unchanged.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ZaltarenMessage, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public final Builder setMac(long value) {
                copyOnWrite();
                instance.mac = value;
                return this;
            }

            public final Builder setTimestamp(long value) {
                copyOnWrite();
                instance.timestamp = value;
                return this;
            }

            public final Builder setBuildingId(long value) {
                copyOnWrite();
                instance.buildingId = value;
                return this;
            }

            /**
             * Stores only the enum's number; a null value throws NullPointerException from
             * getNumber.
             */
            public final Builder setProvider(ProviderProto.Provider value) {
                copyOnWrite();
                instance.provider = value.getNumber();
                return this;
            }

            /**
             * Sets value and case together so they stay consistent. Calling any submessage setter
             * again replaces whatever submessage was there, of any type.
             */
            private Builder setSubmessage(int field, GeneratedMessageLite<?, ?> value) {
                copyOnWrite();
                instance.value = value;
                instance.submessageCase = field;
                return this;
            }

            public final Builder setPing(Ping.Builder builderForValue) {
                // builderForValue is built at once, so changes made to it afterwards do not reach
                // this message.
                return setSubmessage(10, builderForValue.build());
            }

            public final Builder setCommand(Command.Builder builderForValue) {
                // A Command set to WALK is still written, as an empty message of 2 bytes (tag 90
                // and length 0), because its only field is omitted.
                return setSubmessage(11, builderForValue.build());
            }

            public final Builder setInit(InitPositioned.Builder builderForValue) {
                return setSubmessage(12, builderForValue.build());
            }

            public final Builder setReset(Reset.Builder builderForValue) {
                // Reset has no fields, so on the wire it is just tag 106 (13 * 8 + 2) and length
                // 0.
                return setSubmessage(13, builderForValue.build());
            }

            public final Builder setSet(Set.Builder builderForValue) {
                // The Set is built now; fields of the Set.Builder left unset stay absent inside
                // it.
                return setSubmessage(14, builderForValue.build());
            }
        }
    }

    /**
     * Keeps the link alive without sensor data; carries no fields.
     */
    public static final class Ping extends GeneratedMessageLite<Ping, Ping.Builder> {
        /**
         * Shared empty instance, frozen in the static block; newBuilder and the parser start from
         * it.
         */
        private static final Ping DEFAULT_INSTANCE = new Ping();
        private static volatile Parser<Ping> PARSER;

        private Ping() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            // With no fields, most cases have nothing to do. The default branch answers
            // IS_INITIALIZED and GET_DEFAULT_INSTANCE with the shared instance, a non-null answer
            // the runtime reads as initialized.
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Ping();
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    // No fields to merge or compare, so visiting leaves this message as it is.
                    return this;
                case MERGE_FROM_STREAM:
                    // Still reads to the end of its input, skipping any fields a newer sender
                    // adds, so the enclosing length-delimited read ends in the right place.
                    skipAll((CodedInputStream) arg0, this);
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Ping.class) {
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
            // Always 0 bytes, so no cache is needed; an enclosing message still spends a tag byte
            // and a length byte on it.
            return 0;
        }

        /**
         * Writes nothing, matching the zero size.
         */
        @Override
        public final void writeTo(CodedOutputStream output) {
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Ping, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }

    /**
     * Reads past the fields of a message that has none of its own.
     */
    static void skipAll(CodedInputStream input, GeneratedMessageLite<?, ?> message) {
        // Reads and discards fields until a tag of 0 (end of input) or until skipField returns
        // false on an end-group tag.
        try {
            int tag;
            do {
                tag = input.readTag();
            } while (tag != 0 && input.skipField(tag));
        } catch (IOException e) {
            // Reported through parseFailure with the given message attached, the same way as the
            // messages that read fields.
            throw parseFailure(e, message);
        }
    }

    /**
     * Asks the server to drop its current estimate; carries no fields.
     */
    public static final class Reset extends GeneratedMessageLite<Reset, Reset.Builder> {
        private static final Reset DEFAULT_INSTANCE = new Reset();
        private static volatile Parser<Reset> PARSER;

        private Reset() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            // Same scheme as Ping: no fields, so visiting is a no-op and the default branch
            // answers with the shared instance.
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Reset();
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    return this;
                case MERGE_FROM_STREAM:
                    // Unknown fields are read past, leaving an empty Reset.
                    skipAll((CodedInputStream) arg0, this);
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Reset.class) {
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
            // Always 0 bytes; the request is carried by its presence as submessage 13, not by
            // content.
            return 0;
        }

        @Override
        public final void writeTo(CodedOutputStream output) {
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Reset, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }

    /**
     * The motion mode (field 1, enum); WALK is the default and is not written.
     */
    public static final class Command extends GeneratedMessageLite<Command, Command.Builder> {
        private static final Command DEFAULT_INSTANCE = new Command();
        private static volatile Parser<Command> PARSER;
        /**
         * Raw enum number. A number without a Commands constant, such as 2 from a newer sender, is
         * kept as it is and written back unchanged.
         */
        private int command;

        private Command() {
        }

        /**
         * WALK is 0, so a command of WALK is the default and cannot be told apart from an unset
         * one on the wire.
         */
        public enum Commands implements Internal.EnumLite {
            WALK(0),
            DRIVE(1);

            private final int value;

            private Commands(int value) {
                this.value = value;
            }

            @Override
            public final int getNumber() {
                return value;
            }
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Command();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Command other = (Command) arg1;
                    // A merge takes other's command only when it is non-zero, so merging a WALK
                    // into a DRIVE leaves DRIVE.
                    command = visitor.visitInt(command != 0, command, other.command != 0, other.command);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        while (true) {
                            int tag = input.readTag();
                            if (tag == 0) {
                                break;
                            } else if (tag == 8) {
                                // Tag 8 is field 1 as a varint; readEnum returns the raw number
                                // without checking it against Commands.
                                command = input.readEnum();
                            } else if (!input.skipField(tag)) {
                                break;
                            }
                        }
                    } catch (IOException e) {
                        throw parseFailure(e, this);
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Command.class) {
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
            // WALK gives 0 bytes and DRIVE gives 2, one tag byte and one varint byte.
            size = command != 0 ? CodedOutputStream.computeEnumSize(1, command) : 0;
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (command != 0) {
                output.writeEnum(1, command);
            }
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Command, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Stores the number of value; a null value throws NullPointerException.
             */
            public final Builder setCommand(Commands value) {
                copyOnWrite();
                instance.command = value.getNumber();
                return this;
            }
        }
    }

    /**
     * A known position handed to a server so it does not start from nothing: x, y in building
     * metres, the floor id, the radius, the yaw in radians and whether that yaw can be trusted.
     */
    public static final class InitPositioned extends GeneratedMessageLite<InitPositioned, InitPositioned.Builder> {
        private static final InitPositioned DEFAULT_INSTANCE = new InitPositioned();
        private static volatile Parser<InitPositioned> PARSER;
        private float x;
        private float y;
        /**
         * Signed int64, so a negative floor id is written as a 10-byte varint.
         */
        private long floor;
        private float radius;
        /**
         * False is the default and is never written; only true goes on the wire.
         */
        private boolean yawConf;
        private float yaw;

        private InitPositioned() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new InitPositioned();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    InitPositioned other = (InitPositioned) arg1;
                    // Floats count as present when not equal to 0.0f. Because -0.0f == 0.0f in
                    // Java, a negative zero is treated as absent.
                    x = visitor.visitFloat(x != 0.0f, x, other.x != 0.0f, other.x);
                    y = visitor.visitFloat(y != 0.0f, y, other.y != 0.0f, other.y);
                    floor = visitor.visitLong(floor != 0, floor, other.floor != 0, other.floor);
                    radius = visitor.visitFloat(radius != 0.0f, radius, other.radius != 0.0f, other.radius);
                    // For a boolean the value is its own presence flag, so only a true in other
                    // overrides.
                    yawConf = visitor.visitBoolean(yawConf, yawConf, other.yawConf, other.yawConf);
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
                                // Floats use wire type 5, four fixed bytes: tag 13 is field 1 (1 *
                                // 8 + 5), 21 is field 2, 37 is field 4 and 53 is field 6. Tags 24
                                // and 40 are fields 3 and 5 as varints.
                                x = input.readFloat();
                            } else if (tag == 21) {
                                y = input.readFloat();
                            } else if (tag == 24) {
                                floor = input.readInt64();
                            } else if (tag == 37) {
                                radius = input.readFloat();
                            } else if (tag == 40) {
                                yawConf = input.readBool();
                            } else if (tag == 53) {
                                yaw = input.readFloat();
                            } else if (!input.skipField(tag)) {
                                break;
                            }
                        }
                    } catch (IOException e) {
                        throw parseFailure(e, this);
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (InitPositioned.class) {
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
            if (x != 0.0f) {
                // Each float costs 5 bytes, one tag byte and four data bytes. With x, y, radius
                // and yaw set, floor 2 and yawConf false, the total is 4 * 5 + 2 = 22 bytes.
                size += CodedOutputStream.computeFloatSize(1, x);
            }
            if (y != 0.0f) {
                size += CodedOutputStream.computeFloatSize(2, y);
            }
            if (floor != 0) {
                size += CodedOutputStream.computeInt64Size(3, floor);
            }
            if (radius != 0.0f) {
                size += CodedOutputStream.computeFloatSize(4, radius);
            }
            if (yawConf) {
                size += CodedOutputStream.computeBoolSize(5, yawConf);
            }
            if (yaw != 0.0f) {
                size += CodedOutputStream.computeFloatSize(6, yaw);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Same fields and conditions as getSerializedSize, in field order. A NaN is not equal
            // to 0.0f and is written; a -0.0f is skipped and reads back as 0.0f.
            if (x != 0.0f) {
                output.writeFloat(1, x);
            }
            if (y != 0.0f) {
                output.writeFloat(2, y);
            }
            if (floor != 0) {
                output.writeInt64(3, floor);
            }
            if (radius != 0.0f) {
                output.writeFloat(4, radius);
            }
            if (yawConf) {
                output.writeBool(5, yawConf);
            }
            if (yaw != 0.0f) {
                output.writeFloat(6, yaw);
            }
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * The setters store raw values with no range checks on position, radius or yaw.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<InitPositioned, Builder> {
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

            public final Builder setFloor(long value) {
                copyOnWrite();
                instance.floor = value;
                return this;
            }

            public final Builder setRadius(float value) {
                copyOnWrite();
                instance.radius = value;
                return this;
            }

            public final Builder setYawConf(boolean value) {
                copyOnWrite();
                instance.yawConf = value;
                return this;
            }

            public final Builder setYaw(float value) {
                copyOnWrite();
                instance.yaw = value;
                return this;
            }
        }
    }

    /**
     * One emitter heard: a Wi-Fi BSSID as a number with |rssi|, or a beacon as major * 10000 +
     * minor with its rssi as scanned (negative), hence the signed int32.
     */
    public static final class RadioReading extends GeneratedMessageLite<RadioReading, RadioReading.Builder> {
        private static final RadioReading DEFAULT_INSTANCE = new RadioReading();
        private static volatile Parser<RadioReading> PARSER;
        /**
         * Emitter id as an unsigned 64-bit value in a signed long; 0 is treated as absent.
         */
        private long mac;
        /**
         * Signed int32: a negative rssi takes a 10-byte varint, so -70 costs 11 bytes with its
         * tag, while 70 costs 2.
         */
        private int rssi;

        private RadioReading() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public final long getMac() {
            return mac;
        }

        public final int getRssi() {
            return rssi;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new RadioReading();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    RadioReading other = (RadioReading) arg1;
                    // A merge keeps this side's value wherever other's is 0, so a merged reading
                    // can mix fields from both.
                    mac = visitor.visitLong(mac != 0, mac, other.mac != 0, other.mac);
                    rssi = visitor.visitInt(rssi != 0, rssi, other.rssi != 0, other.rssi);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        while (true) {
                            int tag = input.readTag();
                            if (tag == 0) {
                                break;
                            } else if (tag == 8) {
                                mac = input.readUInt64();
                            } else if (tag == 16) {
                                // Tag 16 is field 2 as a varint; readInt32 keeps the low 32 bits,
                                // so negative values written as ten bytes come back intact.
                                rssi = input.readInt32();
                            } else if (!input.skipField(tag)) {
                                break;
                            }
                        }
                    } catch (IOException e) {
                        throw parseFailure(e, this);
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (RadioReading.class) {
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
            // Example: mac 1 and rssi -70 give 2 + 11 = 13 bytes.
            if (mac != 0) {
                size += CodedOutputStream.computeUInt64Size(1, mac);
            }
            if (rssi != 0) {
                size += CodedOutputStream.computeInt32Size(2, rssi);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (mac != 0) {
                output.writeUInt64(1, mac);
            }
            if (rssi != 0) {
                output.writeInt32(2, rssi);
            }
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<RadioReading, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public final Builder setMac(long value) {
                copyOnWrite();
                instance.mac = value;
                return this;
            }

            /**
             * Stores the value as given; the sign follows whatever the caller passes.
             */
            public final Builder setRssi(int value) {
                copyOnWrite();
                instance.rssi = value;
                return this;
            }
        }
    }

    /**
     * The readings of one scan (field 2, repeated, in scan order) and the scan's timestamp.
     */
    public static final class RadioReadingSet extends GeneratedMessageLite<RadioReadingSet, RadioReadingSet.Builder> {
        private static final RadioReadingSet DEFAULT_INSTANCE = new RadioReadingSet();
        private static volatile Parser<RadioReadingSet> PARSER;
        private long timestamp;
        /**
         * Starts as the library's shared empty immutable list. Code that adds must first swap in a
         * mutable copy, as MERGE_FROM_STREAM and addAllReadings do.
         */
        private Internal.ProtobufList<RadioReading> readings = emptyProtobufList();

        private RadioReadingSet() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Returns the internal list itself. On a built or parsed message it is frozen, so changes
         * through it throw.
         */
        public final java.util.List<RadioReading> getReadingsList() {
            return readings;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new RadioReadingSet();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // The list is the only mutable state here, so freezing it makes the whole
                    // message immutable; build() and parsing both come through this case.
                    readings.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    RadioReadingSet other = (RadioReadingSet) arg1;
                    timestamp = visitor.visitLong(timestamp != 0, timestamp, other.timestamp != 0, other.timestamp);
                    // A merge appends other's readings after these ones; comparison checks both
                    // lists element by element.
                    readings = visitor.visitList(readings, other.readings);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        while (true) {
                            int tag = input.readTag();
                            if (tag == 0) {
                                break;
                            } else if (tag == 8) {
                                timestamp = input.readUInt64();
                            } else if (tag == 18) {
                                // The list may still be the shared empty one or a frozen one, so a
                                // copy is made before the first add.
                                if (!readings.isModifiable()) {
                                    readings = GeneratedMessageLite.mutableCopy(readings);
                                }
                                // Each tag 18 (field 2, length-delimited) adds one reading,
                                // keeping wire order.
                                readings.add(input.readMessage(RadioReading.DEFAULT_INSTANCE.getParserForType(),
                                        (ExtensionRegistryLite) arg1));
                            } else if (!input.skipField(tag)) {
                                break;
                            }
                        }
                    } catch (IOException e) {
                        throw parseFailure(e, this);
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (RadioReadingSet.class) {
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
            // Each reading adds its own tag and length prefix: a 13-byte reading costs 1 + 1 + 13
            // = 15 bytes.
            size = timestamp != 0 ? CodedOutputStream.computeUInt64Size(1, timestamp) : 0;
            for (int i = 0; i < readings.size(); i++) {
                size += CodedOutputStream.computeMessageSize(2, readings.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (timestamp != 0) {
                output.writeUInt64(1, timestamp);
            }
            // Readings go out as one field-2 entry each, in list order; an empty list writes
            // nothing.
            for (int i = 0; i < readings.size(); i++) {
                output.writeMessage(2, readings.get(i));
            }
        }

        static {
            // For this type makeImmutable also freezes the default's readings list.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<RadioReadingSet, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public final Builder setTimestamp(long value) {
                copyOnWrite();
                instance.timestamp = value;
                return this;
            }

            /**
             * Appends after any readings already added instead of replacing them; a frozen list is
             * copied first.
             */
            public final Builder addAllReadings(Iterable<? extends RadioReading> values) {
                copyOnWrite();
                if (!instance.readings.isModifiable()) {
                    instance.readings = GeneratedMessageLite.mutableCopy(instance.readings);
                }
                addAll(values, instance.readings);
                return this;
            }
        }
    }

    /**
     * The pedometer's output: its own x, y and yaw, and the probability that the user moves.
     */
    public static final class PedometerReading extends GeneratedMessageLite<PedometerReading, PedometerReading.Builder> {
        private static final PedometerReading DEFAULT_INSTANCE = new PedometerReading();
        private static volatile Parser<PedometerReading> PARSER;
        private float x;
        private float y;
        private float yaw;
        /**
         * 0 is not written, so a motion probability of exactly 0 cannot be told apart from none.
         */
        private float motionProb;

        private PedometerReading() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new PedometerReading();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    PedometerReading other = (PedometerReading) arg1;
                    x = visitor.visitFloat(x != 0.0f, x, other.x != 0.0f, other.x);
                    y = visitor.visitFloat(y != 0.0f, y, other.y != 0.0f, other.y);
                    yaw = visitor.visitFloat(yaw != 0.0f, yaw, other.yaw != 0.0f, other.yaw);
                    // Each float takes other's value only when it is non-zero there.
                    motionProb = visitor.visitFloat(motionProb != 0.0f, motionProb, other.motionProb != 0.0f, other.motionProb);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        while (true) {
                            int tag = input.readTag();
                            if (tag == 0) {
                                break;
                            } else if (tag == 13) {
                                // Tags 13, 21, 29 and 37 are fields 1 to 4 with wire type 5, four
                                // fixed bytes each.
                                x = input.readFloat();
                            } else if (tag == 21) {
                                y = input.readFloat();
                            } else if (tag == 29) {
                                yaw = input.readFloat();
                            } else if (tag == 37) {
                                motionProb = input.readFloat();
                            } else if (!input.skipField(tag)) {
                                break;
                            }
                        }
                    } catch (IOException e) {
                        throw parseFailure(e, this);
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (PedometerReading.class) {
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
            // A reading with all four floats non-zero costs 4 * 5 = 20 bytes.
            if (x != 0.0f) {
                size += CodedOutputStream.computeFloatSize(1, x);
            }
            if (y != 0.0f) {
                size += CodedOutputStream.computeFloatSize(2, y);
            }
            if (yaw != 0.0f) {
                size += CodedOutputStream.computeFloatSize(3, yaw);
            }
            if (motionProb != 0.0f) {
                size += CodedOutputStream.computeFloatSize(4, motionProb);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Same order and conditions as getSerializedSize.
            if (x != 0.0f) {
                output.writeFloat(1, x);
            }
            if (y != 0.0f) {
                output.writeFloat(2, y);
            }
            if (yaw != 0.0f) {
                output.writeFloat(3, yaw);
            }
            if (motionProb != 0.0f) {
                output.writeFloat(4, motionProb);
            }
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<PedometerReading, Builder> {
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

            public final Builder setYaw(float value) {
                copyOnWrite();
                instance.yaw = value;
                return this;
            }

            /**
             * No range check: values outside 0 to 1 are stored and sent as given.
             */
            public final Builder setMotionProb(float value) {
                copyOnWrite();
                instance.motionProb = value;
                return this;
            }
        }
    }

    /**
     * The compass heading (field 1), sent only while walking.
     */
    public static final class CompassReading extends GeneratedMessageLite<CompassReading, CompassReading.Builder> {
        private static final CompassReading DEFAULT_INSTANCE = new CompassReading();
        private static volatile Parser<CompassReading> PARSER;
        /**
         * Heading as a float; 0.0f and -0.0f are not written.
         */
        private float angle;

        private CompassReading() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new CompassReading();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    CompassReading other = (CompassReading) arg1;
                    angle = visitor.visitFloat(angle != 0.0f, angle, other.angle != 0.0f, other.angle);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        while (true) {
                            int tag = input.readTag();
                            if (tag == 0) {
                                break;
                            } else if (tag == 13) {
                                // Tag 13 is field 1 with wire type 5.
                                angle = input.readFloat();
                            } else if (!input.skipField(tag)) {
                                break;
                            }
                        }
                    } catch (IOException e) {
                        throw parseFailure(e, this);
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (CompassReading.class) {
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
            // Either 0 or 5 bytes: one tag byte and four float bytes.
            size = angle != 0.0f ? CodedOutputStream.computeFloatSize(1, angle) : 0;
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (angle != 0.0f) {
                output.writeFloat(1, angle);
            }
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<CompassReading, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public final Builder setAngle(float value) {
                copyOnWrite();
                instance.angle = value;
                return this;
            }
        }
    }

    /**
     * One heartbeat of sensor data: pedometer, Wi-Fi scan, beacon scan and compass, each optional.
     */
    public static final class Set extends GeneratedMessageLite<Set, Set.Builder> {
        private static final Set DEFAULT_INSTANCE = new Set();
        private static volatile Parser<Set> PARSER;
        /**
         * Each submessage is null until set. Null means absent, and presence does not depend on
         * content.
         */
        private PedometerReading pedometer;
        private RadioReadingSet wifi;
        private RadioReadingSet ble;
        private CompassReading compass;

        private Set() {
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Returns the shared empty RadioReadingSet when no Wi-Fi scan was sent, never null. An
         * absent scan and a scan with no readings look the same through this getter.
         */
        public final RadioReadingSet getWifi() {
            return wifi == null ? RadioReadingSet.DEFAULT_INSTANCE : wifi;
        }

        public final RadioReadingSet getBle() {
            return ble == null ? RadioReadingSet.DEFAULT_INSTANCE : ble;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Set();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Set other = (Set) arg1;
                    // visitMessage merges two submessages field by field when both exist, and
                    // otherwise takes whichever is non-null.
                    pedometer = visitor.visitMessage(pedometer, other.pedometer);
                    wifi = visitor.visitMessage(wifi, other.wifi);
                    ble = visitor.visitMessage(ble, other.ble);
                    compass = visitor.visitMessage(compass, other.compass);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                    try {
                        while (true) {
                            int tag = input.readTag();
                            if (tag == 0) {
                                break;
                            } else if (tag == 10) {
                                // Tags 10, 18, 26 and 34 are fields 1 to 4, length-delimited. A
                                // field that appears twice on the wire keeps the later one, which
                                // replaces the earlier.
                                pedometer = input.readMessage(PedometerReading.DEFAULT_INSTANCE.getParserForType(), registry);
                            } else if (tag == 18) {
                                // wifi and ble share the RadioReadingSet type and differ only by
                                // field number, 2 against 3.
                                wifi = input.readMessage(RadioReadingSet.DEFAULT_INSTANCE.getParserForType(), registry);
                            } else if (tag == 26) {
                                ble = input.readMessage(RadioReadingSet.DEFAULT_INSTANCE.getParserForType(), registry);
                            } else if (tag == 34) {
                                compass = input.readMessage(CompassReading.DEFAULT_INSTANCE.getParserForType(), registry);
                            } else if (!input.skipField(tag)) {
                                break;
                            }
                        }
                    } catch (IOException e) {
                        throw parseFailure(e, this);
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Set.class) {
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
            // A submessage set from an empty Builder still counts; an empty wifi costs 2 bytes,
            // tag 18 and length 0.
            if (pedometer != null) {
                size += CodedOutputStream.computeMessageSize(1, pedometer);
            }
            if (wifi != null) {
                size += CodedOutputStream.computeMessageSize(2, wifi);
            }
            if (ble != null) {
                size += CodedOutputStream.computeMessageSize(3, ble);
            }
            if (compass != null) {
                size += CodedOutputStream.computeMessageSize(4, compass);
            }
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Same order and null checks as getSerializedSize.
            if (pedometer != null) {
                output.writeMessage(1, pedometer);
            }
            if (wifi != null) {
                output.writeMessage(2, wifi);
            }
            if (ble != null) {
                output.writeMessage(3, ble);
            }
            if (compass != null) {
                output.writeMessage(4, compass);
            }
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Set, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public final Builder setPedometer(PedometerReading.Builder builderForValue) {
                copyOnWrite();
                // Builds builderForValue at once; a null builder throws NullPointerException.
                instance.pedometer = builderForValue.build();
                return this;
            }

            public final Builder setWifi(RadioReadingSet.Builder builderForValue) {
                copyOnWrite();
                // Replaces any earlier Wi-Fi scan; an empty builder here still puts an empty scan
                // on the wire.
                instance.wifi = builderForValue.build();
                return this;
            }

            public final Builder setBle(RadioReadingSet.Builder builderForValue) {
                copyOnWrite();
                // Same as setWifi, but into field 3.
                instance.ble = builderForValue.build();
                return this;
            }

            public final Builder setCompass(CompassReading.Builder builderForValue) {
                copyOnWrite();
                instance.compass = builderForValue.build();
                return this;
            }
        }
    }
}
