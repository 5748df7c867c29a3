/*
 * Builds a protobuf Record message with a required integer code and an optional label, tracking
 * which fields were set in a presence bit mask. Values arrive through setCode, through merging
 * another Record, or through parsing a CodedInputStream. buildPartial copies the values and the
 * mask into a new Record, and build additionally throws when that result reports itself
 * uninitialized. Descriptor and field-accessor lookups are delegated to ProtoDescriptors.
 */
package com.calrovia.ble.message;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;

import java.io.IOException;

public final class RecordBuilder2 extends GeneratedMessage.Builder<RecordBuilder2>
        implements MessageOrBuilder {
    /**
     * Presence mask: bit 0x1 marks code as set and bit 0x2 marks label; buildPartial carries only
     * these two bits over to the Record.
     */
    public int bitField;

    public int code;

    // Holds the label value; empty until set or merged
    public Object label = "";


    public RecordBuilder2() {
        this.supportInitFields();
    }

    public RecordBuilder2(
            GeneratedMessage.BuilderParent parent) {
        super(parent);
        this.supportInitFields();
    }

    public static RecordBuilder2 newBuilder() {
        return create();
    }

    public static RecordBuilder2 create() {
        return new RecordBuilder2();
    }

    @Override
    public RecordBuilder2 clone() {
        // Snapshots through buildPartial rather than build, so cloning a builder whose code is
        // unset does not throw.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return ProtoDescriptors.getDescriptorRecord();
    }

    @Override
    public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.getRecordFieldAccessorTable()
                .ensureFieldAccessorsInitialized(Record.class, RecordBuilder2.class);
    }

    @Override
    public Record getDefaultInstanceForType() {
        return Record.getDefaultInstance();
    }

    @Override
    public Record build() {
        Record result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public Record buildPartial() {
        Record result = new Record(this);
        int from_bitField = bitField;
        int to_bitField = 0;
        // The values of code and label are copied whatever the mask says; only the presence flags
        // depend on it. For example, bitField 0x2 yields result.bitField 0x2 while code is still
        // copied as its current value, possibly 0.
        if (((from_bitField & 0x00000001) == 0x00000001)) {
            to_bitField |= 0x00000001;
        }
        result.code = code;
        if (((from_bitField & 0x00000002) == 0x00000002)) {
            to_bitField |= 0x00000002;
        }
        result.label = label;
        result.bitField = to_bitField;
        onBuilt();
        return result;
    }

    public RecordBuilder2 mergeFrom(Message other) {
        if (other instanceof Record) {
            return mergeFrom((Record)other);
        } else {
            super.mergeFrom(other);
            return this;
        }
    }

    public RecordBuilder2 mergeFrom(Record other) {
        // Merging the shared default instance changes nothing, so it returns early.
        if (other == Record.getDefaultInstance()) return this;
        if (other.hasCode()) {
            setCode(other.getCode());
        }
        if (other.hasLabel()) {
            // With no label setter in use here, the presence bit and change notification are
            // applied inline.
            bitField |= 0x00000002;
            label = other.label;
            onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // Only code is required; a missing label does not make the builder uninitialized.
        if (!hasCode()) {
            return false;
        }

        return true;
    }

    public RecordBuilder2 mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {

        Record parsedMessage = null;
        try {
            parsedMessage = Record.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // On malformed input, whatever was parsed before the error is merged in the finally
            // block before the exception propagates.
            parsedMessage = (Record) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }


    public boolean hasCode() {
        return ((bitField & 0x00000001) == 0x00000001);
    }


    public RecordBuilder2 setCode(int value) {
        bitField |= 0x00000001;
        code = value;
        onChanged();
        return this;
    }

    public final void supportInitFields() {
        Record.checkFieldBuilders();
    }
}
