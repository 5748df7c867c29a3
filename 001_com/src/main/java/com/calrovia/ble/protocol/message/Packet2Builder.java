/*
 * Collects field values for a Packet2 message and turns them into Packet2 instances. Each setter
 * marks a field present by OR-ing one bit into bitField. I() copies every value plus those bits
 * into a new Packet2, and H() does the same but throws when the built message reports itself
 * uninitialized. The record value lives either in the plain record field or, once
 * getRecordFieldBuilder has run, in recordBuilder, so every record read or write first checks
 * which one is active. Values arrive through the setters, through mergeFrom with another Packet2,
 * or through mergeFromStream, which parses a whole message first and then merges it.
 */
package com.calrovia.ble.protocol.message;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.SingleFieldBuilder;

import java.util.Objects;

public final class Packet2Builder extends GeneratedMessage.Builder implements MessageOrBuilder {
    /**
     * Presence bits in field order: record 1, number 2, level 4, status 8, count 16, length 32,
     * name 64, flags 128, title 256, description 512, index 1024, offset 2048, extra 4096.
     */
    public int bitField;
    public Record record = Record.getDefaultInstance();
    /**
     * Stays null until getRecordFieldBuilder creates it; from then on it, not record, holds the
     * record value.
     */
    public SingleFieldBuilder recordBuilder;
    public int number;
    public int level;
    public int status;
    public int count;
    public int length;
    /**
     * Typed as Object so mergeFrom can copy Packet2's stored form unchanged; title, description
     * and extra follow the same rule.
     */
    public Object name = "";
    public int flags;
    public Object title = "";
    public Object description = "";
    public int index;
    public int offset;
    public Object extra = "";

    public Packet2Builder() {
        initFields();
    }

    public Packet2Builder(GeneratedMessage.BuilderParent builderParent) {
        super(builderParent);
        initFields();
    }

    public Packet2Builder(GeneratedMessage.BuilderParent builderParent, Packet2Builder ignored) {
        this(builderParent);
    }

    public static Packet2Builder create() {
        return createInstance();
    }

    public static Packet2Builder createInstance() {
        return new Packet2Builder();
    }

    /**
     * Setters share one pattern: set the presence bit, store the value, then call F(). No int
     * value is rejected, and a second call keeps the last value.
     */
    public Packet2Builder setNumber(int v) {
        bitField |= 2;
        number = v;
        F();
        return this;
    }

    /**
     * A stream that fails midway still contributes data: the finally block merges the unfinished
     * message taken from the exception, and then the exception leaves unchecked through rethrow.
     */
    public Packet2Builder mergeFromStream(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        Packet2 packet2 = null;
        try {
            // lets the parser's checked exception be caught below
            if (false) {
                throw (InvalidProtocolBufferException) null;
            }
            packet2 = (Packet2) Packet2.PARSER.m(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
            packet2 = (Packet2) invalidProtocolBufferException.getUnfinishedMessage();
            throw rethrow(invalidProtocolBufferException);
        } finally {
            if (packet2 != null) {
                mergeFrom(packet2);
            }
        }
        return this;
    }

    /**
     * Packet2 instances take the typed field-by-field merge; any other Message is handed to the
     * superclass's m_3.
     */
    public Packet2Builder mergeFromMessage(Message message) {
        if (message instanceof Packet2) {
            return mergeFrom((Packet2) message);
        }
        super.m_3(message);
        return this;
    }

    /**
     * Replaces the record outright, unlike mergeRecord. Null raises NullPointerException only
     * while no recordBuilder exists; otherwise the value goes to recordBuilder.g.
     */
    public Packet2Builder setRecord(Record record2) {
        if (recordBuilder == null) {
            Objects.requireNonNull(record2);
            record = record2;
            F();
        } else {
            recordBuilder.g(record2);
        }
        bitField |= 1;
        return this;
    }

    public Packet2Builder mergeFrom(Packet2 packet2) {
        // The identity check against the shared default instance makes merging it a no-op,
        // skipping even the unknown-field step.
        if (packet2 == Packet2.getDefaultInstance()) {
            return this;
        }
        // Only fields the other message reports as present are copied, so absent ones never
        // overwrite values set here. Present scalars and strings replace the current value, while
        // record is merged into any existing record.
        if (packet2.hasRecord()) {
            mergeRecord(packet2.getRecord());
        }
        if (packet2.hasNumber()) {
            setNumber(packet2.getNumber());
        }
        if (packet2.hasLevel()) {
            setLevel(packet2.getLevel());
        }
        if (packet2.hasStatus()) {
            setStatus(packet2.getStatus());
        }
        if (packet2.hasCount()) {
            setCount(packet2.getCount());
        }
        if (packet2.hasLength()) {
            setLength(packet2.getLength());
        }
        if (packet2.hasName()) {
            // String fields bypass setters: the bit is set by hand and the raw stored object is
            // copied without conversion.
            bitField |= 64;
            name = Packet2.getRawName(packet2);
            F();
        }
        if (packet2.hasFlags()) {
            setFlags(packet2.getFlags());
        }
        if (packet2.hasTitle()) {
            bitField |= 256;
            title = Packet2.getRawTitle(packet2);
            F();
        }
        if (packet2.hasDescription()) {
            bitField |= 512;
            description = Packet2.getRawDescription(packet2);
            F();
        }
        if (packet2.hasIndex()) {
            setIndex(packet2.getIndex());
        }
        if (packet2.hasOffset()) {
            setOffset(packet2.getOffset());
        }
        if (packet2.hasExtra()) {
            bitField |= 4096;
            extra = Packet2.getRawExtra(packet2);
            F();
        }
        q(packet2.getUnknownFields());
        return this;
    }

    /**
     * Snapshots the current state with I() and merges it into a fresh builder, so the copy gets
     * its own storage and carries over only present fields.
     */
    public Packet2Builder copyBuilder() {
        return createInstance().mergeFrom(I());
    }

    @Override
    public Message.Builder U(Message message) {
        return mergeFromMessage(message);
    }

    public Packet2Builder setLevel(int v) {
        bitField |= 4;
        level = v;
        F();
        return this;
    }

    /**
     * When no nested builder exists and a non-default record is already present, record2 is merged
     * into it through a temporary Record builder; otherwise record2 replaces it. Example: with bit
     * 1 clear, record becomes record2 whatever it held before.
     */
    public Packet2Builder mergeRecord(Record record2) {
        if (recordBuilder == null) {
            record = (((bitField & 1) == 1) && record != Record.getDefaultInstance()) ? Record.newBuilder(record).mergeFrom(record2).I() : record2;
            F();
        } else {
            recordBuilder.e(record2);
        }
        bitField |= 1;
        return this;
    }

    @Override
    public Packet2 getDefaultInstanceForType() {
        return Packet2.getDefaultInstance();
    }

    public Packet2Builder setStatus(int v) {
        bitField |= 8;
        status = v;
        F();
        return this;
    }

    /**
     * The builder's values are already copied into the Packet2 by I() before the check; an
     * uninitialized result makes this throw what AbstractMessage.Builder.r returns.
     */
    @Override
    public Packet2 H() {
        Packet2 packet2 = I();
        if (packet2.isInitialized()) {
            return packet2;
        }
        throw AbstractMessage.Builder.r(packet2);
    }

    public Packet2Builder setCount(int v) {
        bitField |= 16;
        count = v;
        F();
        return this;
    }

    /**
     * Copies every field value whether or not its bit is set, so absent fields carry the builder's
     * defaults, and translates bitField into the message's own bit set. Example: after setRecord,
     * setNumber and setLevel, bitField is 1|2|4 = 7 and the message gets bits 7, the three fields
     * isInitialized below requires.
     */
    @Override
    public Packet2 I() {
        Packet2 packet2 = new Packet2(this, null);
        int i = bitField;
        // The record bit seeds i2, and each later field ORs in the same bit value it has here.
        int i2 = (i & 1) == 1 ? 1 : 0;
        // Only one of record and recordBuilder is live, so the value is taken from whichever one
        // exists.
        if (recordBuilder == null) {
            Packet2.setRecord(packet2, record);
        } else {
            Packet2.setRecord(packet2, (Record) recordBuilder.b());
        }
        if ((i & 2) == 2) {
            i2 |= 2;
        }
        Packet2.setNumber(packet2, number);
        if ((i & 4) == 4) {
            i2 |= 4;
        }
        Packet2.setLevel(packet2, level);
        if ((i & 8) == 8) {
            i2 |= 8;
        }
        Packet2.setStatus(packet2, status);
        if ((i & 16) == 16) {
            i2 |= 16;
        }
        Packet2.setCount(packet2, count);
        if ((i & 32) == 32) {
            i2 |= 32;
        }
        Packet2.setLength(packet2, length);
        if ((i & 64) == 64) {
            i2 |= 64;
        }
        Packet2.setName(packet2, name);
        if ((i & 128) == 128) {
            i2 |= 128;
        }
        Packet2.setFlags(packet2, flags);
        if ((i & 256) == 256) {
            i2 |= 256;
        }
        Packet2.setTitle(packet2, title);
        if ((i & 512) == 512) {
            i2 |= 512;
        }
        Packet2.setDescription(packet2, description);
        if ((i & 1024) == 1024) {
            i2 |= 1024;
        }
        Packet2.setIndex(packet2, index);
        if ((i & 2048) == 2048) {
            i2 |= 2048;
        }
        Packet2.setOffset(packet2, offset);
        if ((i & 4096) == 4096) {
            i2 |= 4096;
        }
        Packet2.setExtra(packet2, extra);
        // Bits are stored after all values, once i2 is complete.
        Packet2.setBitField(packet2, i2);
        E();
        return packet2;
    }

    public Packet2Builder setLength(int v) {
        bitField |= 32;
        length = v;
        F();
        return this;
    }

    public Packet2Builder setFlags(int v) {
        bitField |= 128;
        flags = v;
        F();
        return this;
    }

    public boolean hasRecord() {
        return (bitField & 1) == 1;
    }

    /**
     * Reads through recordBuilder once it exists, because getRecordFieldBuilder nulls the record
     * field at that point.
     */
    public Record getRecord() {
        return recordBuilder == null ? record : (Record) recordBuilder.d();
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return ProtoDescriptors.getPacket2Descriptor();
    }

    public Packet2Builder setIndex(int v) {
        bitField |= 1024;
        index = v;
        F();
        return this;
    }

    /**
     * Record, number and level must be present, and the record must itself be initialized; status
     * through extra are optional.
     */
    @Override
    public final boolean isInitialized() {
        return hasRecord() && hasNumber() && hasLevel() && getRecord().isInitialized();
    }

    public Packet2Builder setOffset(int v) {
        bitField |= 2048;
        offset = v;
        F();
        return this;
    }

    public boolean hasNumber() {
        return (bitField & 2) == 2;
    }

    /**
     * Both stream entry points, this one and s, go to mergeFromStream.
     */
    @Override
    public AbstractMessage.Builder l_3(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        return mergeFromStream(codedInputStream, extensionRegistryLite);
    }

    public boolean hasLevel() {
        return (bitField & 4) == 4;
    }

    @Override
    public AbstractMessage.Builder m_3(Message message) {
        return mergeFromMessage(message);
    }

    /**
     * When Packet2.shouldUseFieldBuilders is true, every constructor creates the nested record
     * builder at once instead of waiting for the first request.
     */
    public final void initFields() {
        if (Packet2.shouldUseFieldBuilders()) {
            getRecordFieldBuilder();
        }
    }

    /**
     * Creates the nested builder at most once, seeding it with the current record and then nulling
     * record so the value cannot exist in two places. After that, setRecord, mergeRecord,
     * getRecord and I() all go through recordBuilder.
     */
    public final SingleFieldBuilder getRecordFieldBuilder() {
        if (recordBuilder == null) {
            recordBuilder = new SingleFieldBuilder(record, y(), B());
            record = null;
        }
        return recordBuilder;
    }

    @Override
    public MessageLite.Builder s(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        return mergeFromStream(codedInputStream, extensionRegistryLite);
    }

    @Override
    public GeneratedMessage.Builder clone() {
        return copyBuilder();
    }

    @Override
    public GeneratedMessage.FieldAccessorTable z() {
        return ProtoDescriptors.getPacket2FieldAccessorTable().e(Packet2.class, Packet2Builder.class);
    }

    // throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
