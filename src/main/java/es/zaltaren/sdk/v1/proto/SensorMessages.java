/*
 * Protocol Buffers lite message types for a sensor recording: a Reading carries timestamps, a
 * name, x and y offsets, optional Metadata and an ordered list of Event messages, and each Event
 * holds a timestamp plus at most one payload chosen from Vector2, SampleList, SampleSet, Vector3
 * or Orientation. Each message class sends the runtime's generic operations through dynamicMethod,
 * which creates instances and builders, merges or compares two messages through a visitor, and
 * parses wire tags from a CodedInputStream. getSerializedSize and writeTo form the output side;
 * they emit only nonzero or nonempty fields, in field-number order, and the size is cached after
 * its first computation. Instances are filled through nested builders whose setters copy on write,
 * and each class keeps a frozen default instance and a lazily created shared parser.
 */
package es.zaltaren.sdk.v1.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Holder class with no members of its own; it only groups the message types and their builder and
 * accessor interfaces below.
 */
public final class SensorMessages {
    /**
     * One timed sensor event whose payload is a oneof: eventCase records which payload type sits
     * in value, and every read, size and write path casts value according to that number, so the
     * two fields must always change together.
     */
    public static final class Event extends GeneratedMessageLite<Event, Event.EventBuilder> implements EventOrBuilder {
        /**
         * Oneof discriminator: 0 means no payload, and 2 to 6 are the field numbers of Vector2,
         * SampleList, SampleSet, Vector3 and Orientation in that order; any other value has no
         * matching case in forNumber.
         */
        public int eventCase = 0;
        /**
         * Payload of whichever oneof case is set; typed as Object because the case decides the
         * concrete message class, and not read when eventCase is 0.
         */
        private Object value;

        /**
         * Private, so instances come only from the default instance, NEW_MUTABLE_INSTANCE or the
         * parser.
         */
        private Event() {
        }

        /**
         * Maps oneof field numbers to named cases; field number 1 is absent because it belongs to
         * the plain timestamp field, not to the oneof.
         */
        public enum EventCase implements Internal.EnumLite {
            GT(2),
            WIFI(3),
            BLE(4),
            MAG(5),
            INERTIAL(6),
            /**
             * Zero stands for an Event without payload, matching the initial value of eventCase.
             */
            EVENTINFO_NOT_SET(0);
            
            private final int value;

            private EventCase(int value2) {
                this.value = value2;
            }

            @Override
            public final int getNumber() {
                return this.value;
            }

            /**
             * Looks up a case by field number: forNumber(4) gives BLE, while forNumber(1) or
             * forNumber(7) give null, and a switch on that null result throws
             * NullPointerException, so callers pass only numbers an Event can store.
             */
            public static EventCase forNumber(int value2) {
                switch (value2) {
                    case 0:
                        return EVENTINFO_NOT_SET;
                    case 2:
                        return GT;
                    case 3:
                        return WIFI;
                    case 4:
                        return BLE;
                    case 5:
                        return MAG;
                    case 6:
                        return INERTIAL;
                    default:
                        return null;
                }
            }
        }

        /**
         * Single entry point the lite runtime calls for every generic operation; the method
         * argument picks the operation, and arg0 and arg1 carry its inputs, such as a visitor and
         * the other message, or an input stream and an extension registry.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Event();
                // The message has no required fields, so the initialization check leaves the
                // switch and reaches the final return of the default instance, a non-null result
                // that the runtime reads as initialized.
                case IS_INITIALIZED:
                    break;
                // Event holds no list fields, so there is nothing of its own to freeze.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    // The byte argument only selects the package-level constructor; its value is
                    // ignored.
                    return new EventBuilder((byte) 0);
                // Combines this message with other through a visitor, used for both merging and
                // equality; a scalar counts as present only when nonzero, so under merge a zero
                // timestamp in other never overwrites this one.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Event other = (Event) arg1;
                    this.timestamp = visitor.visitLong(this.timestamp != 0, this.timestamp, other.timestamp != 0, other.timestamp);
                    // Dispatches on other's case so the visitor sees other's payload; the boolean
                    // tells whether this message holds the same case, which under merge means the
                    // two payloads are merged field by field instead of other's simply replacing
                    // this one.
                    switch (EventCase.forNumber(other.eventCase)) {
                        case GT:
                            this.value = visitor.visitOneofMessage(this.eventCase == 2, this.value, other.value);
                            break;
                        case WIFI:
                            this.value = visitor.visitOneofMessage(this.eventCase == 3, this.value, other.value);
                            break;
                        case BLE:
                            this.value = visitor.visitOneofMessage(this.eventCase == 4, this.value, other.value);
                            break;
                        case MAG:
                            this.value = visitor.visitOneofMessage(this.eventCase == 5, this.value, other.value);
                            break;
                        case INERTIAL:
                            this.value = visitor.visitOneofMessage(this.eventCase == 6, this.value, other.value);
                            break;
                        // Other has no payload: the visitor is told only whether this message has
                        // one, and value stays as it is.
                        case EVENTINFO_NOT_SET:
                            visitor.visitOneofNotSet(this.eventCase != 0);
                            break;
                    }
                    // Only the merge visitor adopts other's case number, and only when other has a
                    // payload, so merging an empty Event keeps this case; for example merging
                    // other with case 5 into this with case 2 leaves value holding other's Vector3
                    // and sets eventCase to 5.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE && other.eventCase != 0) {
                        this.eventCase = other.eventCase;
                    }
                    // Returns this so the caller gets the combined message.
                    return this;
                // Reads wire-format fields until the end of input or an end-group tag; each tag is
                // the field number shifted left by three and ORed with the wire type.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    // The registry is passed on to each nested readMessage call.
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    while (true) {
                        try {
                            // A zero tag marks the end of the stream or of the current length
                            // limit.
                            int tag = input.readTag();
                            if (tag == 0) {
                                break;
                            } else if (tag == 8) {
                                // Tag 8 is field 1 as a varint (1 << 3 | 0); a later occurrence
                                // overwrites an earlier one.
                                this.timestamp = input.readUInt64();
                            } else if (tag == 18) {
                                // Tag 18 is field 2 length-delimited (2 << 3 | 2). If a Vector2
                                // payload is already set, its builder is kept so the newly read
                                // message is merged into it rather than replacing it, which is how
                                // repeated occurrences of the same oneof field combine.
                                Vector2.Vector2Builder subBuilder = null;
                                if (this.eventCase == 2) {
                                    subBuilder = ((Vector2) this.value).toBuilder();
                                }
                                // When a different case was set before, this assignment drops the
                                // old payload outright.
                                this.value = input.readMessage(Vector2.parser(), extensionRegistryLite);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((Vector2) this.value);
                                    this.value = subBuilder.buildPartial();
                                }
                                // The case is switched only after readMessage returns, so a read
                                // that throws leaves value and eventCase still paired as before.
                                this.eventCase = 2;
                            } else if (tag == 26) {
                                // Tag 26 is field 3 length-delimited: a SampleList payload, merged
                                // with an existing one in the same way.
                                SampleList.SampleListBuilder subBuilder2 = null;
                                if (this.eventCase == 3) {
                                    subBuilder2 = ((SampleList) this.value).toBuilder();
                                }
                                this.value = input.readMessage(SampleList.parser(), extensionRegistryLite);
                                if (subBuilder2 != null) {
                                    subBuilder2.mergeFrom((SampleList) this.value);
                                    this.value = subBuilder2.buildPartial();
                                }
                                this.eventCase = 3;
                            } else if (tag == 34) {
                                // Tag 34 is field 4 length-delimited: a SampleSet payload.
                                SampleSet.SampleSetBuilder subBuilder3 = null;
                                if (this.eventCase == 4) {
                                    subBuilder3 = ((SampleSet) this.value).toBuilder();
                                }
                                this.value = input.readMessage(SampleSet.parser(), extensionRegistryLite);
                                if (subBuilder3 != null) {
                                    subBuilder3.mergeFrom((SampleSet) this.value);
                                    this.value = subBuilder3.buildPartial();
                                }
                                this.eventCase = 4;
                            } else if (tag == 42) {
                                // Tag 42 is field 5 length-delimited: a Vector3 payload.
                                Vector3.Vector3Builder subBuilder4 = null;
                                if (this.eventCase == 5) {
                                    subBuilder4 = ((Vector3) this.value).toBuilder();
                                }
                                this.value = input.readMessage(Vector3.parser(), extensionRegistryLite);
                                if (subBuilder4 != null) {
                                    subBuilder4.mergeFrom((Vector3) this.value);
                                    this.value = subBuilder4.buildPartial();
                                }
                                this.eventCase = 5;
                            } else if (tag == 50) {
                                // Tag 50 is field 6 length-delimited: an Orientation payload.
                                Orientation.OrientationBuilder subBuilder5 = null;
                                if (this.eventCase == 6) {
                                    subBuilder5 = ((Orientation) this.value).toBuilder();
                                }
                                this.value = input.readMessage(Orientation.parser(), extensionRegistryLite);
                                if (subBuilder5 != null) {
                                    subBuilder5.mergeFrom((Orientation) this.value);
                                    this.value = subBuilder5.buildPartial();
                                }
                                this.eventCase = 6;
                            } else if (!input.skipField(tag)) {
                                // Unknown fields are skipped and not kept; skipField returns false
                                // on an end-group tag, which ends this message.
                                break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so the parse error
                            // travels wrapped in a RuntimeException and carries the partly filled
                            // message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // Plain I/O failures become an InvalidProtocolBufferException with the
                            // same text before wrapping, so callers meet one exception type.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            // Any other throwable is rethrown unchanged.
                            throw th;
                        }
                    }
                // After the read loop ends, MERGE_FROM_STREAM has no return of its own and
                // continues into this case, so it too returns the default instance; the parsed
                // data lives in this.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Creates the shared parser once with double-checked locking on the class; the
                // volatile field makes the new parser visible to other threads.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Event.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            // Reached only from IS_INITIALIZED, since every other case returns or throws.
            return DEFAULT_INSTANCE;
        }

        /**
         * Shared empty Event with timestamp 0 and no payload; frozen in the static block below and
         * used as the template for builders and parsers.
         */
        private static final Event DEFAULT_INSTANCE = new Event();
        /**
         * Created lazily by GET_PARSER; volatile for the double-checked locking there.
         */
        private static volatile Parser<Event> PARSER;
        /**
         * Field 1, written as an unsigned 64-bit varint; a value of 0 is not written at all, and
         * negative longs still encode, as ten-byte varints.
         */
        private long timestamp;

        /**
         * Starts from the default instance, so a fresh builder has timestamp 0 and no payload.
         */
        public static EventBuilder newBuilder() {
            return (EventBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Parser obtained through GET_PARSER, the same object for every caller.
         */
        public static Parser<Event> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Sums the encoded size of each present field and caches it in memoizedSerializedSize,
         * which holds -1 until the first computation; the cache assumes no field changes
         * afterwards.
         */
        @Override
        public final int getSerializedSize() {
            int i;
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Example: timestamp 300 costs a tag byte plus 2 varint bytes, so 3; a Vector2 payload
            // with both coordinates nonzero costs a tag byte, a length byte and 10 content bytes,
            // so 12, for 15 in total.
            if (this.timestamp != 0) {
                i = 0 + CodedOutputStream.computeUInt64Size(1, this.timestamp);
            } else {
                i = 0;
            }
            // At most one of these branches matches, since eventCase holds a single number.
            if (this.eventCase == 2) {
                i += CodedOutputStream.computeMessageSize(2, (Vector2) this.value);
            }
            if (this.eventCase == 3) {
                i += CodedOutputStream.computeMessageSize(3, (SampleList) this.value);
            }
            if (this.eventCase == 4) {
                i += CodedOutputStream.computeMessageSize(4, (SampleSet) this.value);
            }
            if (this.eventCase == 5) {
                i += CodedOutputStream.computeMessageSize(5, (Vector3) this.value);
            }
            if (this.eventCase == 6) {
                i += CodedOutputStream.computeMessageSize(6, (Orientation) this.value);
            }
            this.memoizedSerializedSize = i;
            return i;
        }

        /**
         * Writes fields in field-number order with the same presence rules as getSerializedSize,
         * so the bytes written match the size reported there.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.timestamp != 0) {
                output.writeUInt64(1, this.timestamp);
            }
            if (this.eventCase == 2) {
                output.writeMessage(2, (Vector2) this.value);
            }
            if (this.eventCase == 3) {
                output.writeMessage(3, (SampleList) this.value);
            }
            if (this.eventCase == 4) {
                output.writeMessage(4, (SampleSet) this.value);
            }
            if (this.eventCase == 5) {
                output.writeMessage(5, (Vector3) this.value);
            }
            if (this.eventCase == 6) {
                output.writeMessage(6, (Orientation) this.value);
            }
        }

        static {
            // Freezes the shared default instance as soon as the class is loaded.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder over a private Event copy; every setter calls copyOnWrite first so a message
         * already returned by build is not changed by later calls.
         */
        public static final class EventBuilder extends GeneratedMessageLite.Builder<Event, EventBuilder> implements EventOrBuilder {
            private EventBuilder() {
                super(Event.DEFAULT_INSTANCE);
            }

            /**
             * Package-level constructor reached from NEW_BUILDER; the byte argument is ignored.
             */
            EventBuilder(byte b) {
                this();
            }

            /**
             * Setting 0 makes the timestamp absent on the wire.
             */
            public final EventBuilder setTimestamp(long value) {
                copyOnWrite();
                ((Event) this.instance).timestamp = value;
                return this;
            }

            /**
             * Builds the given builder at once and stores the result, so later changes to that
             * builder do not reach this Event; any earlier payload of another case is replaced,
             * since all cases share one value field.
             */
            public final EventBuilder setVector2(Vector2.Vector2Builder builderForValue) {
                copyOnWrite();
                ((Event) this.instance).value = builderForValue.build();
                ((Event) this.instance).eventCase = 2;
                return this;
            }

            /**
             * Same as setVector2 but for case 3, a SampleList.
             */
            public final EventBuilder setSampleList(SampleList.SampleListBuilder builderForValue) {
                copyOnWrite();
                ((Event) this.instance).value = builderForValue.build();
                ((Event) this.instance).eventCase = 3;
                return this;
            }

            /**
             * Takes a finished SampleSet instead of a builder and rejects null; the check follows
             * copyOnWrite, so a null argument throws and leaves the copied instance as it was.
             */
            public final EventBuilder setSampleSet(SampleSet value) {
                copyOnWrite();
                if (value == null) {
                    throw new NullPointerException();
                }
                ((Event) this.instance).value = value;
                ((Event) this.instance).eventCase = 4;
                return this;
            }

            /**
             * Stores a built Vector3 as case 5, replacing any other payload.
             */
            public final EventBuilder setVector3(Vector3.Vector3Builder builderForValue) {
                copyOnWrite();
                ((Event) this.instance).value = builderForValue.build();
                ((Event) this.instance).eventCase = 5;
                return this;
            }

            /**
             * Stores a built Orientation as case 6, replacing any other payload.
             */
            public final EventBuilder setOrientation(Orientation.OrientationBuilder builderForValue) {
                copyOnWrite();
                ((Event) this.instance).value = builderForValue.build();
                ((Event) this.instance).eventCase = 6;
                return this;
            }
        }
    }

    /**
     * Shared type of Event and its builder; it declares no accessors of its own.
     */
    public interface EventOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * A single timed sample: an unsigned 64-bit timestamp in field 1 and an unsigned 32-bit
     * sequence number in field 2, used as the element type of SampleSet and SampleList.
     */
    public static final class Sample extends GeneratedMessageLite<Sample, Sample.SampleBuilder> implements SampleOrBuilder {
        /**
         * Empty sample with both fields 0.
         */
        private static final Sample DEFAULT_INSTANCE = new Sample();
        private static volatile Parser<Sample> PARSER;
        /**
         * Field 2, read with readUInt32, so values above Integer.MAX_VALUE appear negative in this
         * int while keeping their wire bits.
         */
        private int sequence;
        /**
         * Field 1, unsigned on the wire but held in a signed long.
         */
        private long timestamp;

        private Sample() {
        }

        public static SampleBuilder newBuilder() {
            return (SampleBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<Sample> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Same dispatch as Event's, but with two scalar fields and nothing to freeze.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Sample();
                // No required fields, so the check always gets a non-null result.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new SampleBuilder((byte) 0);
                // Under the merge visitor each nonzero field of other replaces this one, and zero
                // fields in other leave this unchanged.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Sample other = (Sample) arg1;
                    this.timestamp = visitor.visitLong(this.timestamp != 0, this.timestamp, other.timestamp != 0, other.timestamp);
                    this.sequence = visitor.visitInt(this.sequence != 0, this.sequence, other.sequence != 0, other.sequence);
                    return this;
                // Tag 8 is field 1 as a varint and tag 16 is field 2 as a varint (2 << 3 | 0);
                // later occurrences of a field overwrite earlier ones.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    while (true) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                break;
                            } else if (tag == 8) {
                                this.timestamp = input.readUInt64();
                            } else if (tag == 16) {
                                this.sequence = input.readUInt32();
                            } else if (!input.skipField(tag)) {
                                break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    // The parsed values are in this; the returned default instance only ends the
                    // operation.
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Lazily creates the shared parser under the class lock, as in Event.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Sample.class) {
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

        /**
         * Example: timestamp 1000 and sequence 5 cost (1 + 2) + (1 + 1) = 5 bytes; an all-zero
         * sample costs 0 bytes.
         */
        @Override
        public final int getSerializedSize() {
            int i;
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            if (this.timestamp != 0) {
                i = 0 + CodedOutputStream.computeUInt64Size(1, this.timestamp);
            } else {
                i = 0;
            }
            if (this.sequence != 0) {
                i += CodedOutputStream.computeUInt32Size(2, this.sequence);
            }
            this.memoizedSerializedSize = i;
            return i;
        }

        /**
         * Zero fields are omitted, matching getSerializedSize.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.timestamp != 0) {
                output.writeUInt64(1, this.timestamp);
            }
            if (this.sequence != 0) {
                output.writeUInt32(2, this.sequence);
            }
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder whose setters copy on write and then set the field directly.
         */
        public static final class SampleBuilder extends GeneratedMessageLite.Builder<Sample, SampleBuilder> implements SampleOrBuilder {
            private SampleBuilder() {
                super(Sample.DEFAULT_INSTANCE);
            }

            SampleBuilder(byte b) {
                this();
            }

            public final SampleBuilder setTimestamp(long value) {
                copyOnWrite();
                ((Sample) this.instance).timestamp = value;
                return this;
            }

            public final SampleBuilder setSequence(int value) {
                copyOnWrite();
                ((Sample) this.instance).sequence = value;
                return this;
            }
        }
    }

    /**
     * Shared type of Sample and its builder; it declares no accessors.
     */
    public interface SampleOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * An ordered list of Sample messages held as repeated field 1; its builder takes finished
     * Samples rather than Sample builders.
     */
    public static final class SampleSet extends GeneratedMessageLite<SampleSet, SampleSet.SampleSetBuilder> implements SampleSetOrBuilder {
        private static final SampleSet DEFAULT_INSTANCE = new SampleSet();
        private static volatile Parser<SampleSet> PARSER;
        /**
         * Starts as the shared empty list, which is not modifiable, so every writer copies it
         * first with mutableCopy.
         */
        private Internal.ProtobufList<Sample> samples = emptyProtobufList();

        private SampleSet() {
        }

        public static SampleSetBuilder newBuilder() {
            return (SampleSetBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<SampleSet> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new SampleSet();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Freezes the sample list so later edits must copy it first.
                case MAKE_IMMUTABLE:
                    this.samples.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new SampleSetBuilder((byte) 0);
                // The visitor combines the two lists; under the merge visitor other's samples are
                // appended after this list's own.
                case VISIT:
                    this.samples = ((GeneratedMessageLite.Visitor) arg0).visitList(this.samples, ((SampleSet) arg1).samples);
                    return this;
                // Each tag 10 (field 1, length-delimited) adds one more Sample, so the list keeps
                // the order of the input.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    while (true) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                break;
                            } else if (tag == 10) {
                                // The list may be the shared empty list or a frozen one, so a
                                // modifiable copy is made before the add.
                                if (!this.samples.isModifiable()) {
                                    this.samples = GeneratedMessageLite.mutableCopy(this.samples);
                                }
                                this.samples.add(input.readMessage(Sample.parser(), (ExtensionRegistryLite) arg1));
                            } else if (!input.skipField(tag)) {
                                break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    // Returns the default instance; the parsed samples are in this.
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (SampleSet.class) {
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

        /**
         * Each element costs its own tag byte, length varint and content; for example two samples
         * of 5 content bytes each give 2 * (1 + 1 + 5) = 14, and an empty list gives 0.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            for (int i = 0; i < this.samples.size(); i++) {
                size2 += CodedOutputStream.computeMessageSize(1, this.samples.get(i));
            }
            this.memoizedSerializedSize = size2;
            return size2;
        }

        /**
         * Writes every element as its own field-1 record, in list order.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < this.samples.size(); i++) {
                output.writeMessage(1, this.samples.get(i));
            }
        }

        static {
            // Freezes the default instance, which also freezes its empty list through
            // MAKE_IMMUTABLE.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder that appends finished Sample messages to its private copy.
         */
        public static final class SampleSetBuilder extends GeneratedMessageLite.Builder<SampleSet, SampleSetBuilder> implements SampleSetOrBuilder {
            private SampleSetBuilder() {
                super(SampleSet.DEFAULT_INSTANCE);
            }

            SampleSetBuilder(byte b) {
                this();
            }

            /**
             * Rejects null after copyOnWrite, then copies the list if it is still frozen or shared
             * before appending.
             */
            public final SampleSetBuilder addSamples(Sample value) {
                copyOnWrite();
                SampleSet sampleSet = (SampleSet) this.instance;
                if (value == null) {
                    throw new NullPointerException();
                }
                if (!sampleSet.samples.isModifiable()) {
                    sampleSet.samples = GeneratedMessageLite.mutableCopy(sampleSet.samples);
                }
                sampleSet.samples.add(value);
                return this;
            }
        }
    }

    /**
     * Shared type of SampleSet and its builder; it declares no accessors.
     */
    public interface SampleSetOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Same layout as SampleSet: a repeated Sample list in field 1, parsed, merged, sized and
     * written element by element.
     */
    public static final class SampleList extends GeneratedMessageLite<SampleList, SampleList.SampleListBuilder> implements SampleListOrBuilder {
        private static final SampleList DEFAULT_INSTANCE = new SampleList();
        private static volatile Parser<SampleList> PARSER;
        /**
         * Starts as the shared unmodifiable empty list and is copied before any change.
         */
        private Internal.ProtobufList<Sample> samples = emptyProtobufList();

        private SampleList() {
        }

        public static SampleListBuilder newBuilder() {
            return (SampleListBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<SampleList> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new SampleList();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Freezes the list as part of making the message immutable.
                    this.samples.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new SampleListBuilder((byte) 0);
                // Merging appends other's samples after this message's own.
                case VISIT:
                    this.samples = ((GeneratedMessageLite.Visitor) arg0).visitList(this.samples, ((SampleList) arg1).samples);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    while (true) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                break;
                            } else if (tag == 10) {
                                // Tag 10 is field 1 length-delimited; the list is copied if frozen
                                // before each new Sample is added.
                                if (!this.samples.isModifiable()) {
                                    this.samples = GeneratedMessageLite.mutableCopy(this.samples);
                                }
                                this.samples.add(input.readMessage(Sample.parser(), (ExtensionRegistryLite) arg1));
                            } else if (!input.skipField(tag)) {
                                break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    // Returns the default instance; the parsed samples are in this.
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (SampleList.class) {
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

        /**
         * Cached like the other sizes; an empty list gives 0, and nothing is written for it.
         */
        @Override
        public final int getSerializedSize() {
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int i2 = 0;
            for (int i3 = 0; i3 < this.samples.size(); i3++) {
                i2 += CodedOutputStream.computeMessageSize(1, this.samples.get(i3));
            }
            this.memoizedSerializedSize = i2;
            return i2;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < this.samples.size(); i++) {
                output.writeMessage(1, this.samples.get(i));
            }
        }

        /**
         * Replaces a frozen or shared list with a modifiable copy; the builder calls it before
         * appending.
         */
        private void ensureSamplesIsMutable() {
            if (!this.samples.isModifiable()) {
                this.samples = GeneratedMessageLite.mutableCopy(this.samples);
            }
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder that appends Samples built from Sample builders.
         */
        public static final class SampleListBuilder extends GeneratedMessageLite.Builder<SampleList, SampleListBuilder> implements SampleListOrBuilder {
            private SampleListBuilder() {
                super(SampleList.DEFAULT_INSTANCE);
            }

            SampleListBuilder(byte b) {
                this();
            }

            /**
             * Builds the given Sample builder at once and appends the result, so later changes to
             * that builder are not seen here.
             */
            public final SampleListBuilder addSamples(Sample.SampleBuilder builderForValue) {
                copyOnWrite();
                ((SampleList) this.instance).ensureSamplesIsMutable();
                ((SampleList) this.instance).samples.add(builderForValue.build());
                return this;
            }
        }
    }

    /**
     * Shared type of SampleList and its builder; it declares no accessors.
     */
    public interface SampleListOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Two float coordinates in fields 1 and 2, encoded as fixed 32-bit values; stored as the
     * payload of Event case 2.
     */
    public static final class Vector2 extends GeneratedMessageLite<Vector2, Vector2.Vector2Builder> implements Vector2OrBuilder {
        private static final Vector2 DEFAULT_INSTANCE = new Vector2();
        private static volatile Parser<Vector2> PARSER;
        /**
         * Field 1; 0.0f, and -0.0f which compares equal to it, are not written and read back as
         * 0.0f, while NaN compares unequal and is written.
         */
        private float positionX;
        private float positionY;

        private Vector2() {
        }

        public static Vector2Builder newBuilder() {
            return (Vector2Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<Vector2> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Same dispatch as the other messages; no list fields, so nothing to freeze.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Vector2();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Vector2Builder((byte) 0);
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Vector2 other = (Vector2) arg1;
                    this.positionX = visitor.visitFloat(this.positionX != 0.0f, this.positionX, other.positionX != 0.0f, other.positionX);
                    this.positionY = visitor.visitFloat(this.positionY != 0.0f, this.positionY, other.positionY != 0.0f, other.positionY);
                    return this;
                // Tag 13 is field 1 with wire type 5, a little-endian fixed 32-bit float (1 << 3 |
                // 5), and tag 21 is field 2 with the same type.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    while (true) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                break;
                            } else if (tag == 13) {
                                this.positionX = input.readFloat();
                            } else if (tag == 21) {
                                this.positionY = input.readFloat();
                            } else if (!input.skipField(tag)) {
                                break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Vector2.class) {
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

        /**
         * Each nonzero coordinate costs 5 bytes, a tag byte plus 4 float bytes, so the result is
         * 0, 5 or 10.
         */
        @Override
        public final int getSerializedSize() {
            int i;
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            if (this.positionX != 0.0f) {
                i = 0 + CodedOutputStream.computeFloatSize(1, this.positionX);
            } else {
                i = 0;
            }
            if (this.positionY != 0.0f) {
                i += CodedOutputStream.computeFloatSize(2, this.positionY);
            }
            this.memoizedSerializedSize = i;
            return i;
        }

        /**
         * Same presence rule and order as getSerializedSize.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.positionX != 0.0f) {
                output.writeFloat(1, this.positionX);
            }
            if (this.positionY != 0.0f) {
                output.writeFloat(2, this.positionY);
            }
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder whose setters copy on write and then set one coordinate.
         */
        public static final class Vector2Builder extends GeneratedMessageLite.Builder<Vector2, Vector2Builder> implements Vector2OrBuilder {
            private Vector2Builder() {
                super(Vector2.DEFAULT_INSTANCE);
            }

            Vector2Builder(byte b) {
                this();
            }

            /**
             * Stores the value as given; 0.0f or -0.0f will be left off the wire.
             */
            public final Vector2Builder setPositionX(float value) {
                copyOnWrite();
                ((Vector2) this.instance).positionX = value;
                return this;
            }

            public final Vector2Builder setPositionY(float value) {
                copyOnWrite();
                ((Vector2) this.instance).positionY = value;
                return this;
            }
        }
    }

    public interface Vector2OrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Three float components in fields 1 to 3, each fixed 32-bit; stored as the payload of Event
     * case 5.
     */
    public static final class Vector3 extends GeneratedMessageLite<Vector3, Vector3.Vector3Builder> implements Vector3OrBuilder {
        private static final Vector3 DEFAULT_INSTANCE = new Vector3();
        private static volatile Parser<Vector3> PARSER;
        /**
         * Components default to 0.0f and are left off the wire whenever they compare equal to
         * 0.0f.
         */
        private float vectorX;
        private float vectorY;
        private float vectorZ;

        private Vector3() {
        }

        public static Vector3Builder newBuilder() {
            return (Vector3Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<Vector3> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Under the merge visitor each component of other replaces this one only when it is not
         * 0.0f.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Vector3();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Vector3Builder((byte) 0);
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Vector3 other = (Vector3) arg1;
                    this.vectorX = visitor.visitFloat(this.vectorX != 0.0f, this.vectorX, other.vectorX != 0.0f, other.vectorX);
                    this.vectorY = visitor.visitFloat(this.vectorY != 0.0f, this.vectorY, other.vectorY != 0.0f, other.vectorY);
                    this.vectorZ = visitor.visitFloat(this.vectorZ != 0.0f, this.vectorZ, other.vectorZ != 0.0f, other.vectorZ);
                    return this;
                // Tags 13, 21 and 29 are fields 1, 2 and 3 with the fixed 32-bit wire type; any
                // other tag is skipped.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    while (true) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                break;
                            } else if (tag == 13) {
                                this.vectorX = input.readFloat();
                            } else if (tag == 21) {
                                this.vectorY = input.readFloat();
                            } else if (tag == 29) {
                                this.vectorZ = input.readFloat();
                            } else if (!input.skipField(tag)) {
                                break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Vector3.class) {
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

        /**
         * Each nonzero component adds 5 bytes, so the size is 0, 5, 10 or 15.
         */
        @Override
        public final int getSerializedSize() {
            int i;
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            if (this.vectorX != 0.0f) {
                i = 0 + CodedOutputStream.computeFloatSize(1, this.vectorX);
            } else {
                i = 0;
            }
            if (this.vectorY != 0.0f) {
                i += CodedOutputStream.computeFloatSize(2, this.vectorY);
            }
            if (this.vectorZ != 0.0f) {
                i += CodedOutputStream.computeFloatSize(3, this.vectorZ);
            }
            this.memoizedSerializedSize = i;
            return i;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.vectorX != 0.0f) {
                output.writeFloat(1, this.vectorX);
            }
            if (this.vectorY != 0.0f) {
                output.writeFloat(2, this.vectorY);
            }
            if (this.vectorZ != 0.0f) {
                output.writeFloat(3, this.vectorZ);
            }
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder whose setters copy on write and then set one component.
         */
        public static final class Vector3Builder extends GeneratedMessageLite.Builder<Vector3, Vector3Builder> implements Vector3OrBuilder {
            private Vector3Builder() {
                super(Vector3.DEFAULT_INSTANCE);
            }

            Vector3Builder(byte b) {
                this();
            }

            public final Vector3Builder setVectorX(float value) {
                copyOnWrite();
                ((Vector3) this.instance).vectorX = value;
                return this;
            }

            public final Vector3Builder setVectorY(float value) {
                copyOnWrite();
                ((Vector3) this.instance).vectorY = value;
                return this;
            }

            public final Vector3Builder setVectorZ(float value) {
                copyOnWrite();
                ((Vector3) this.instance).vectorZ = value;
                return this;
            }
        }
    }

    public interface Vector3OrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Four float rotation components in fields 1 to 4 in the order w, x, y, z; stored as the
     * payload of Event case 6.
     */
    public static final class Orientation extends GeneratedMessageLite<Orientation, Orientation.OrientationBuilder> implements OrientationOrBuilder {
        private static final Orientation DEFAULT_INSTANCE = new Orientation();
        private static volatile Parser<Orientation> PARSER;
        /**
         * Field 1 is w, not x: the field numbers follow the order w, x, y, z in parsing, sizing
         * and writing alike.
         */
        private float rotationW;
        private float rotationX;
        private float rotationY;
        private float rotationZ;

        private Orientation() {
        }

        public static OrientationBuilder newBuilder() {
            return (OrientationBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<Orientation> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Orientation();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new OrientationBuilder((byte) 0);
                // Under the merge visitor each component of other replaces this one only when it
                // is not 0.0f.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Orientation other = (Orientation) arg1;
                    this.rotationW = visitor.visitFloat(this.rotationW != 0.0f, this.rotationW, other.rotationW != 0.0f, other.rotationW);
                    this.rotationX = visitor.visitFloat(this.rotationX != 0.0f, this.rotationX, other.rotationX != 0.0f, other.rotationX);
                    this.rotationY = visitor.visitFloat(this.rotationY != 0.0f, this.rotationY, other.rotationY != 0.0f, other.rotationY);
                    this.rotationZ = visitor.visitFloat(this.rotationZ != 0.0f, this.rotationZ, other.rotationZ != 0.0f, other.rotationZ);
                    return this;
                // Tags 13, 21, 29 and 37 are fields 1 to 4 with the fixed 32-bit wire type; any
                // other tag is skipped.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    while (true) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                break;
                            } else if (tag == 13) {
                                this.rotationW = input.readFloat();
                            } else if (tag == 21) {
                                this.rotationX = input.readFloat();
                            } else if (tag == 29) {
                                this.rotationY = input.readFloat();
                            } else if (tag == 37) {
                                this.rotationZ = input.readFloat();
                            } else if (!input.skipField(tag)) {
                                break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Orientation.class) {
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

        /**
         * Up to four 5-byte fields, so 0 to 20 bytes; an all-zero orientation encodes as nothing.
         */
        @Override
        public final int getSerializedSize() {
            int i;
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            if (this.rotationW != 0.0f) {
                i = 0 + CodedOutputStream.computeFloatSize(1, this.rotationW);
            } else {
                i = 0;
            }
            if (this.rotationX != 0.0f) {
                i += CodedOutputStream.computeFloatSize(2, this.rotationX);
            }
            if (this.rotationY != 0.0f) {
                i += CodedOutputStream.computeFloatSize(3, this.rotationY);
            }
            if (this.rotationZ != 0.0f) {
                i += CodedOutputStream.computeFloatSize(4, this.rotationZ);
            }
            this.memoizedSerializedSize = i;
            return i;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.rotationW != 0.0f) {
                output.writeFloat(1, this.rotationW);
            }
            if (this.rotationX != 0.0f) {
                output.writeFloat(2, this.rotationX);
            }
            if (this.rotationY != 0.0f) {
                output.writeFloat(3, this.rotationY);
            }
            if (this.rotationZ != 0.0f) {
                output.writeFloat(4, this.rotationZ);
            }
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder whose setters copy on write and then set one component.
         */
        public static final class OrientationBuilder extends GeneratedMessageLite.Builder<Orientation, OrientationBuilder> implements OrientationOrBuilder {
            private OrientationBuilder() {
                super(Orientation.DEFAULT_INSTANCE);
            }

            OrientationBuilder(byte b) {
                this();
            }

            public final OrientationBuilder setRotationW(float value) {
                copyOnWrite();
                ((Orientation) this.instance).rotationW = value;
                return this;
            }

            public final OrientationBuilder setRotationX(float value) {
                copyOnWrite();
                ((Orientation) this.instance).rotationX = value;
                return this;
            }

            public final OrientationBuilder setRotationY(float value) {
                copyOnWrite();
                ((Orientation) this.instance).rotationY = value;
                return this;
            }

            public final OrientationBuilder setRotationZ(float value) {
                copyOnWrite();
                ((Orientation) this.instance).rotationZ = value;
                return this;
            }
        }
    }

    public interface OrientationOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Flags and texts attached to a Reading: enabled and visible as bools in fields 1 and 2, then
     * title, description and author as UTF-8 strings in fields 3 to 5.
     */
    public static final class Metadata extends GeneratedMessageLite<Metadata, Metadata.MetadataBuilder> implements MetadataOrBuilder {
        private static final Metadata DEFAULT_INSTANCE = new Metadata();
        private static volatile Parser<Metadata> PARSER;
        /**
         * String fields start empty rather than null; the setters keep them non-null, and isEmpty
         * decides whether they are written.
         */
        private String author_ = "";
        private String description_ = "";
        private boolean enabled;
        private String title_ = "";
        private boolean visible;

        private Metadata() {
        }

        /**
         * Returned by Reading when it holds no metadata of its own.
         */
        public static Metadata getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static MetadataBuilder newBuilder() {
            return (MetadataBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<Metadata> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Rejects null so the isEmpty checks in size, write and visit never meet a null.
         */
        private void setTitle(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.title_ = value;
        }

        private void setDescription(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.description_ = value;
        }

        private void setAuthor(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.author_ = value;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Metadata();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new MetadataBuilder((byte) 0);
                // Booleans pass their own value as the presence flag, so under merge a true in
                // other sets this to true but a false in other never clears a true; strings count
                // as present when nonempty.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Metadata other = (Metadata) arg1;
                    this.enabled = visitor.visitBoolean(this.enabled, this.enabled, other.enabled, other.enabled);
                    this.visible = visitor.visitBoolean(this.visible, this.visible, other.visible, other.visible);
                    this.title_ = visitor.visitString(!this.title_.isEmpty(), this.title_, !other.title_.isEmpty(), other.title_);
                    this.description_ = visitor.visitString(!this.description_.isEmpty(), this.description_, !other.description_.isEmpty(), other.description_);
                    this.author_ = visitor.visitString(!this.author_.isEmpty(), this.author_, !other.author_.isEmpty(), other.author_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                // Tags 8 and 16 are the two varint bools; 26, 34 and 42 are fields 3 to 5
                // length-delimited, read with readStringRequireUtf8, which rejects bytes that are
                // not valid UTF-8 with an InvalidProtocolBufferException.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    while (true) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                break;
                            } else if (tag == 8) {
                                this.enabled = input.readBool();
                            } else if (tag == 16) {
                                this.visible = input.readBool();
                            } else if (tag == 26) {
                                this.title_ = input.readStringRequireUtf8();
                            } else if (tag == 34) {
                                this.description_ = input.readStringRequireUtf8();
                            } else if (tag == 42) {
                                this.author_ = input.readStringRequireUtf8();
                            } else if (!input.skipField(tag)) {
                                break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Metadata.class) {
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

        /**
         * Example: enabled true and title "abc" give 2 bytes for the bool (tag plus one byte) and
         * 1 + 1 + 3 = 5 for the string, so 7; a false flag or an empty string adds nothing.
         */
        @Override
        public final int getSerializedSize() {
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            // Resets the -1 sentinel read above so the sum starts at 0.
            i = 0;
            if (this.enabled) {
                i = 0 + CodedOutputStream.computeBoolSize(1, this.enabled);
            }
            if (this.visible) {
                i += CodedOutputStream.computeBoolSize(2, this.visible);
            }
            if (!this.title_.isEmpty()) {
                i += CodedOutputStream.computeStringSize(3, this.title_);
            }
            if (!this.description_.isEmpty()) {
                i += CodedOutputStream.computeStringSize(4, this.description_);
            }
            if (!this.author_.isEmpty()) {
                i += CodedOutputStream.computeStringSize(5, this.author_);
            }
            this.memoizedSerializedSize = i;
            return i;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.enabled) {
                output.writeBool(1, this.enabled);
            }
            if (this.visible) {
                output.writeBool(2, this.visible);
            }
            if (!this.title_.isEmpty()) {
                output.writeString(3, this.title_);
            }
            if (!this.description_.isEmpty()) {
                output.writeString(4, this.description_);
            }
            if (!this.author_.isEmpty()) {
                output.writeString(5, this.author_);
            }
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder whose setters copy on write; string setters go through the private null-checking
         * setters.
         */
        public static final class MetadataBuilder extends GeneratedMessageLite.Builder<Metadata, MetadataBuilder> implements MetadataOrBuilder {
            private MetadataBuilder() {
                super(Metadata.DEFAULT_INSTANCE);
            }

            MetadataBuilder(byte b) {
                this();
            }

            /**
             * Passes through the private setter, so a null title throws NullPointerException after
             * the copy is made.
             */
            public final MetadataBuilder setTitle(String value) {
                copyOnWrite();
                ((Metadata) this.instance).setTitle(value);
                return this;
            }

            public final MetadataBuilder setEnabled(boolean value) {
                copyOnWrite();
                ((Metadata) this.instance).enabled = value;
                return this;
            }

            public final MetadataBuilder setDescription(String value) {
                copyOnWrite();
                ((Metadata) this.instance).setDescription(value);
                return this;
            }

            public final MetadataBuilder setVisible(boolean value) {
                copyOnWrite();
                ((Metadata) this.instance).visible = value;
                return this;
            }

            public final MetadataBuilder setAuthor(String value) {
                copyOnWrite();
                ((Metadata) this.instance).setAuthor(value);
                return this;
            }
        }
    }

    public interface MetadataOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * A complete sensor recording: timestamp, name, x and y offsets, start and end times, optional
     * Metadata and an ordered list of Event messages in fields 1 to 8.
     */
    public static final class Reading extends GeneratedMessageLite<Reading, Reading.ReadingBuilder> implements ReadingOrBuilder {
        private static final Reading DEFAULT_INSTANCE = new Reading();
        private static volatile Parser<Reading> PARSER;
        private int bitField0_;
        private long endTime_;
        /**
         * Package-level list of events in field 8; starts as the shared empty list and is copied
         * before any change.
         */
        Internal.ProtobufList<Event> events = emptyProtobufList();
        /**
         * Null means no metadata: the field is then left off the wire, while the scalar fields
         * mark absence with 0 or an empty string.
         */
        private Metadata metadata_;
        private String name_ = "";
        private float offsetX_;
        private float offsetY_;
        private long startTime_;
        private long timestamp;

        private Reading() {
        }

        public static ReadingBuilder newBuilder() {
            return (ReadingBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<Reading> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Same dispatch as the other messages; MAKE_IMMUTABLE here freezes the event list.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Reading();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    this.events.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new ReadingBuilder((byte) 0);
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Reading other = (Reading) arg1;
                    this.timestamp = visitor.visitLong(this.timestamp != 0, this.timestamp, other.timestamp != 0, other.timestamp);
                    this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
                    this.offsetX_ = visitor.visitFloat(this.offsetX_ != 0.0f, this.offsetX_, other.offsetX_ != 0.0f, other.offsetX_);
                    this.offsetY_ = visitor.visitFloat(this.offsetY_ != 0.0f, this.offsetY_, other.offsetY_ != 0.0f, other.offsetY_);
                    this.startTime_ = visitor.visitLong(this.startTime_ != 0, this.startTime_, other.startTime_ != 0, other.startTime_);
                    this.endTime_ = visitor.visitLong(this.endTime_ != 0, this.endTime_, other.endTime_ != 0, other.endTime_);
                    this.metadata_ = (Metadata) visitor.visitMessage(this.metadata_, other.metadata_);
                    this.events = visitor.visitList(this.events, other.events);
                    // Only merging combines the presence bits, by OR, so a bit set in either
                    // message stays set; under merge the visitor has also merged the two metadata
                    // messages and appended other's events after this one's.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Tag 8 is the timestamp, 18 the name, 29 and 37 the fixed 32-bit offsets in
                // fields 3 and 4, 40 and 48 the varint times in fields 5 and 6, 58 the metadata
                // message and 66 one event.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    while (true) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                break;
                            } else if (tag == 8) {
                                this.timestamp = input.readUInt64();
                            } else if (tag == 18) {
                                this.name_ = input.readStringRequireUtf8();
                            } else if (tag == 29) {
                                this.offsetX_ = input.readFloat();
                            } else if (tag == 37) {
                                this.offsetY_ = input.readFloat();
                            } else if (tag == 40) {
                                this.startTime_ = input.readUInt64();
                            } else if (tag == 48) {
                                this.endTime_ = input.readUInt64();
                            } else if (tag == 58) {
                                // A repeated metadata field merges into what was read before
                                // instead of replacing it; the first occurrence just takes the
                                // read message.
                                Metadata.MetadataBuilder subBuilder = null;
                                if (this.metadata_ != null) {
                                    subBuilder = this.metadata_.toBuilder();
                                }
                                this.metadata_ = (Metadata) input.readMessage(Metadata.parser(), (ExtensionRegistryLite) arg1);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.metadata_);
                                    this.metadata_ = (Metadata) subBuilder.buildPartial();
                                }
                            } else if (tag == 66) {
                                // Each tag 66 appends one Event, copying the list first if it is
                                // still frozen or shared.
                                if (!this.events.isModifiable()) {
                                    this.events = GeneratedMessageLite.mutableCopy(this.events);
                                }
                                this.events.add(input.readMessage(Event.parser(), (ExtensionRegistryLite) arg1));
                            } else if (!input.skipField(tag)) {
                                break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Reading.class) {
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

        /**
         * Never returns null; getSerializedSize and writeTo call it only after checking that
         * metadata_ is not null, so there it always returns metadata_.
         */
        private Metadata getMetadataOrDefault() {
            return this.metadata_ == null ? Metadata.getDefaultInstance() : this.metadata_;
        }

        /**
         * Rejects null, so metadata set through the builder cannot be cleared by passing null.
         */
        private void setMetadata(Metadata value) {
            if (value != null) {
                this.metadata_ = value;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Rejects null so the isEmpty checks on the name never meet a null.
         */
        private void setName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.name_ = value;
        }

        /**
         * Replaces a frozen or shared event list with a modifiable copy; the builder calls it
         * before adding or removing.
         */
        private void ensureEventsIsMutable() {
            if (!this.events.isModifiable()) {
                this.events = GeneratedMessageLite.mutableCopy(this.events);
            }
        }

        /**
         * Example: timestamp 1, name "ab", offset x 1.5f and one empty Event give 2 + 4 + 5 + 2 =
         * 13 bytes, the Event costing only its tag and a zero length byte.
         */
        @Override
        public final int getSerializedSize() {
            int i;
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            if (this.timestamp != 0) {
                i = 0 + CodedOutputStream.computeUInt64Size(1, this.timestamp);
            } else {
                i = 0;
            }
            if (!this.name_.isEmpty()) {
                i += CodedOutputStream.computeStringSize(2, this.name_);
            }
            if (this.offsetX_ != 0.0f) {
                i += CodedOutputStream.computeFloatSize(3, this.offsetX_);
            }
            if (this.offsetY_ != 0.0f) {
                i += CodedOutputStream.computeFloatSize(4, this.offsetY_);
            }
            if (this.startTime_ != 0) {
                i += CodedOutputStream.computeUInt64Size(5, this.startTime_);
            }
            if (this.endTime_ != 0) {
                i += CodedOutputStream.computeUInt64Size(6, this.endTime_);
            }
            // Metadata is counted whenever it is set, even when all its fields are empty, in which
            // case it costs 2 bytes.
            if (this.metadata_ != null) {
                i += CodedOutputStream.computeMessageSize(7, getMetadataOrDefault());
            }
            // Every event is counted, including empty ones, so the list length survives a round
            // trip.
            for (int i2 = 0; i2 < this.events.size(); i2++) {
                i += CodedOutputStream.computeMessageSize(8, this.events.get(i2));
            }
            this.memoizedSerializedSize = i;
            return i;
        }

        /**
         * Same presence rules and field order as getSerializedSize, with events last in list
         * order.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.timestamp != 0) {
                output.writeUInt64(1, this.timestamp);
            }
            if (!this.name_.isEmpty()) {
                output.writeString(2, this.name_);
            }
            if (this.offsetX_ != 0.0f) {
                output.writeFloat(3, this.offsetX_);
            }
            if (this.offsetY_ != 0.0f) {
                output.writeFloat(4, this.offsetY_);
            }
            if (this.startTime_ != 0) {
                output.writeUInt64(5, this.startTime_);
            }
            if (this.endTime_ != 0) {
                output.writeUInt64(6, this.endTime_);
            }
            if (this.metadata_ != null) {
                output.writeMessage(7, getMetadataOrDefault());
            }
            for (int i = 0; i < this.events.size(); i++) {
                output.writeMessage(8, this.events.get(i));
            }
        }

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder whose setters copy on write before changing its private Reading.
         */
        public static final class ReadingBuilder extends GeneratedMessageLite.Builder<Reading, ReadingBuilder> implements ReadingOrBuilder {
            private ReadingBuilder() {
                super(Reading.DEFAULT_INSTANCE);
            }

            ReadingBuilder(byte b) {
                this();
            }

            public final ReadingBuilder setTimestamp(long value) {
                copyOnWrite();
                ((Reading) this.instance).timestamp = value;
                return this;
            }

            public final ReadingBuilder setName(String value) {
                copyOnWrite();
                ((Reading) this.instance).setName(value);
                return this;
            }

            public final ReadingBuilder setOffsetX(float value) {
                copyOnWrite();
                ((Reading) this.instance).offsetX_ = value;
                return this;
            }

            public final ReadingBuilder setOffsetY(float value) {
                copyOnWrite();
                ((Reading) this.instance).offsetY_ = value;
                return this;
            }

            public final ReadingBuilder setStartTime(long value) {
                copyOnWrite();
                ((Reading) this.instance).startTime_ = value;
                return this;
            }

            public final ReadingBuilder setEndTime(long value) {
                copyOnWrite();
                ((Reading) this.instance).endTime_ = value;
                return this;
            }

            /**
             * Rejects null through Reading.setMetadata after the copy is made.
             */
            public final ReadingBuilder setMetadata(Metadata value) {
                copyOnWrite();
                ((Reading) this.instance).setMetadata(value);
                return this;
            }

            /**
             * Reads the builder's current instance without copying; the count reflects every add
             * and remove so far.
             */
            public final int getEventsCount() {
                return ((Reading) this.instance).events.size();
            }

            /**
             * Returns the event at index; an index outside 0 to count - 1 throws
             * IndexOutOfBoundsException by the List contract.
             */
            public final Event getEvents(int index) {
                return ((Reading) this.instance).events.get(index);
            }

            /**
             * Rejects null after copyOnWrite, then makes the list modifiable before appending at
             * its end.
             */
            public final ReadingBuilder addEvents(Event value) {
                copyOnWrite();
                Reading reading = (Reading) this.instance;
                if (value == null) {
                    throw new NullPointerException();
                }
                reading.ensureEventsIsMutable();
                reading.events.add(value);
                return this;
            }

            /**
             * Removes one event and shifts later ones down by one; an index out of range throws
             * IndexOutOfBoundsException after the copy.
             */
            public final ReadingBuilder removeEvents(int index) {
                copyOnWrite();
                Reading reading = (Reading) this.instance;
                reading.ensureEventsIsMutable();
                reading.events.remove(index);
                return this;
            }
        }
    }

    /**
     * Shared type of Reading and its builder; it declares no accessors.
     */
    public interface ReadingOrBuilder extends MessageLiteOrBuilder {
    }
}
