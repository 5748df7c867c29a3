/*
 * Assembles a RecordV2 from a details sub-message and a data byte string, tracking in bitField
 * which of the two has been set. Values arrive through setDetails, mergeDetails, setData, or by
 * parsing a stream with RecordV2.PARSER, whose result is merged field by field. buildPartial
 * copies both values and their presence bits into a new RecordV2, and build also rejects a result
 * that is not initialized. Details can move from the plain field into a nested SingleFieldBuilder,
 * after which the nested builder alone holds it.
 */
package com.calrovia.ble.message;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.SingleFieldBuilder;

import java.io.IOException;
import java.util.Objects;

public final class RecordV2Builder extends GeneratedMessage.Builder implements MessageOrBuilder {
    // bit 0: details set, bit 1: data set
    public int bitField;
    public SingleFieldBuilder detailsBuilder;
    public Record details;
    public ByteString data;

    public RecordV2Builder() {
        this.details = Record.getDefaultInstance();
        this.data = ByteString.EMPTY;
        maybeForceBuilderInitialization();
    }

    public RecordV2Builder(GeneratedMessage.BuilderParent builderParent) {
        super(builderParent);
        this.details = Record.getDefaultInstance();
        this.data = ByteString.EMPTY;
        maybeForceBuilderInitialization();
    }

    public RecordV2Builder(GeneratedMessage.BuilderParent builderParent, RecordV2Builder other) {
        this(builderParent);
    }

    @Override
    public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.getRecordV2FieldAccessorTable().ensureFieldAccessorsInitialized(RecordV2.class, RecordV2Builder.class);
    }

    public static RecordV2Builder newBuilder() {
        return create();
    }

    public static RecordV2Builder create() {
        return new RecordV2Builder();
    }

    @Override
    public RecordV2Builder clone() {
        // Copying goes through buildPartial, so an incomplete builder can be cloned without the
        // initialization check that build performs.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return ProtoDescriptors.getRecordV2Descriptor();
    }

    @Override
    public RecordV2 getDefaultInstanceForType() {
        return RecordV2.getDefaultInstance();
    }

    @Override
    public RecordV2 build() {
        RecordV2 result = buildPartial();
        // The result must report itself initialized; otherwise an uninitialized-message exception
        // is thrown instead of returning it.
        if (result.isInitialized()) {
            return result;
        }
        throw AbstractMessage.Builder.newUninitializedMessageException(result);
    }

    @Override
    public RecordV2 buildPartial() {
        RecordV2 result = new RecordV2(this, null);
        int from_bitField0_ = this.bitField;
        int to_bitField1_ = 0;
        // The two presence bits transfer independently. For example, bitField 1 gives the message
        // 1 (details only), bitField 3 gives 3, and any higher bits are dropped.
        if ((from_bitField0_ & 1) == 1) {
            to_bitField1_ = 0 | 1;
        }
        SingleFieldBuilder singleFieldBuilder = this.detailsBuilder;
        // While a nested builder exists, it is built here; otherwise the plain details field is
        // used, which may still be the default instance if never set.
        RecordV2.setDetails(result, singleFieldBuilder == null ? this.details : (Record) singleFieldBuilder.build());
        if ((from_bitField0_ & 2) == 2) {
            to_bitField1_ |= 2;
        }
        RecordV2.setData(result, this.data);
        RecordV2.setBitField(result, to_bitField1_);
        onBuilt();
        return result;
    }

    public RecordV2Builder mergeFrom(Message other) {
        // Only RecordV2 gets the field-by-field merge; other message types use the generic
        // reflective merge.
        if (other instanceof RecordV2) {
            return mergeFrom((RecordV2) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public RecordV2Builder mergeFrom(RecordV2 other) {
        // The shared default instance has no fields set, so merging it is skipped.
        if (other == RecordV2.getDefaultInstance()) {
            return this;
        }
        if (other.hasDetails()) {
            // An incoming details is merged into the existing one, but incoming data overwrites
            // whatever was there.
            mergeDetails(other.getDetails());
        }
        if (other.hasData()) {
            setData(other.getData());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
        // Both fields are required here, and details must itself be initialized. For example, a
        // builder with only setDetails called is not initialized.
        return hasDetails() && hasData() && getDetails().isInitialized();
    }

    public RecordV2Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        RecordV2 parsedMessage = null;
        RecordV2 parsedMessage2;
        try {
            try {
                // If parsing throws, the unfinished message from the exception is merged first and
                // the exception is then rethrown, so partly read fields are kept.
                parsedMessage2 = (RecordV2) RecordV2.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (RecordV2) e.getUnfinishedMessage();
                throw e;
            }
        } catch (Throwable th) {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
            throw th;
        }
        if (parsedMessage2 != null) {
            mergeFrom(parsedMessage2);
        }
        return this;
    }

    public boolean hasDetails() {
        return (this.bitField & 1) == 1;
    }

    public Record getDetails() {
        SingleFieldBuilder singleFieldBuilder = this.detailsBuilder;
        if (singleFieldBuilder == null) {
            return this.details;
        }
        return (Record) singleFieldBuilder.getMessage();
    }

    public RecordV2Builder setDetails(Record value) {
        SingleFieldBuilder singleFieldBuilder = this.detailsBuilder;
        if (singleFieldBuilder == null) {
            Objects.requireNonNull(value);
            this.details = value;
            onChanged();
        } else {
            singleFieldBuilder.setMessage(value);
        }
        this.bitField |= 1;
        return this;
    }

    public RecordV2Builder mergeDetails(Record value) {
        SingleFieldBuilder singleFieldBuilder = this.detailsBuilder;
        if (singleFieldBuilder == null) {
            // Replaces details when nothing was set or it still equals the default instance;
            // otherwise it builds a merge of old and new. For example, mergeDetails(x) on a fresh
            // builder stores x unchanged.
            this.details = (this.bitField & 1) != 1 || this.details == Record.getDefaultInstance() ? value : Record.newBuilder(this.details).mergeFrom(value).buildPartial();
            onChanged();
        } else {
            singleFieldBuilder.mergeFrom(value);
        }
        this.bitField |= 1;
        return this;
    }

    public final SingleFieldBuilder getDetailsFieldBuilder() {
        if (this.detailsBuilder == null) {
            // After this call the nested builder owns details, which is why the plain field is
            // nulled and getDetails reads through detailsBuilder.
            this.detailsBuilder = new SingleFieldBuilder(this.details, getParentForChildren(), isClean());
            this.details = null;
        }
        return this.detailsBuilder;
    }

    public boolean hasData() {
        return (this.bitField & 2) == 2;
    }

    public RecordV2Builder setData(ByteString value) {
        // The null check comes before the bit update, so a rejected value leaves hasData as it
        // was.
        Objects.requireNonNull(value);
        this.bitField |= 2;
        this.data = value;
        onChanged();
        return this;
    }

    public final void maybeForceBuilderInitialization() {
        // If the message class forces field builders, the nested details builder exists from
        // construction onward.
        if (RecordV2.alwaysUseFieldBuilders()) {
            getDetailsFieldBuilder();
        }
    }
}
