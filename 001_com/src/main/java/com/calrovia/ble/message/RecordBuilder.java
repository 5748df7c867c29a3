/*
 * Collects a details sub-message and a data byte string, then assembles them into a PayloadEvent.
 * Setters and merges record presence in bitField, and buildPartial copies those bits into the
 * built message. Details lives in the plain details field until getDetailsFieldBuilder runs. From
 * then on detailsBuilder holds it and details is null, so every accessor checks detailsBuilder
 * first. Reading from a stream goes through PayloadEvent.PARSER, and the parsed message is merged
 * in field by field.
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

public final class RecordBuilder extends GeneratedMessage.Builder implements MessageOrBuilder {
    // bit 0: details set, bit 1: data set
    public int bitField;
    public SingleFieldBuilder detailsBuilder;
    public Record details;
    public ByteString data;

    public RecordBuilder() {
        this.details = Record.getDefaultInstance();
        this.data = ByteString.EMPTY;
        maybeForceBuilderInitialization();
    }

    public RecordBuilder(GeneratedMessage.BuilderParent builderParent) {
        super(builderParent);
        this.details = Record.getDefaultInstance();
        this.data = ByteString.EMPTY;
        maybeForceBuilderInitialization();
    }

    public RecordBuilder(GeneratedMessage.BuilderParent builderParent, RecordBuilder other) {
        this(builderParent);
    }

    @Override
    public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.getPayloadEventFieldAccessorTable().ensureFieldAccessorsInitialized(PayloadEvent.class, RecordBuilder.class);
    }

    public static RecordBuilder newBuilder() {
        return create();
    }

    public static RecordBuilder create() {
        return new RecordBuilder();
    }

    @Override
    public RecordBuilder clone() {
        // Builds a partial message from the current state and merges it into a fresh builder, so a
        // copy can be taken even while details is still missing.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return ProtoDescriptors.getPayloadEventDescriptor();
    }

    @Override
    public PayloadEvent getDefaultInstanceForType() {
        return PayloadEvent.getDefaultInstance();
    }

    @Override
    public PayloadEvent build() {
        PayloadEvent result = buildPartial();
        // Only a result that reports itself initialized is returned; buildPartial alone never
        // makes this check.
        if (result.isInitialized()) {
            return result;
        }
        throw AbstractMessage.Builder.newUninitializedMessageException(result);
    }

    @Override
    public PayloadEvent buildPartial() {
        PayloadEvent result = new PayloadEvent(this, null);
        int from_bitField0_ = this.bitField;
        int to_bitField1_ = 0;
        // Each presence bit is copied on its own. For example, bitField 3 (both set) yields 3 and
        // bitField 2 yields 2; any higher bits are dropped.
        if ((from_bitField0_ & 1) == 1) {
            to_bitField1_ = 0 | 1;
        }
        SingleFieldBuilder singleFieldBuilder = this.detailsBuilder;
        // Both values are copied even when their bits are clear, so an unset field carries the
        // default Record or ByteString.EMPTY.
        PayloadEvent.setDetails(result, singleFieldBuilder == null ? this.details : (Record) singleFieldBuilder.build());
        if ((from_bitField0_ & 2) == 2) {
            to_bitField1_ |= 2;
        }
        PayloadEvent.setData(result, this.data);
        PayloadEvent.setBitField(result, to_bitField1_);
        onBuilt();
        return result;
    }

    public RecordBuilder mergeFrom(Message other) {
        // A same-type message takes the field-aware path below; any other message falls back to
        // the reflective merge in GeneratedMessage.Builder.
        if (other instanceof PayloadEvent) {
            return mergeFrom((PayloadEvent) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public RecordBuilder mergeFrom(PayloadEvent other) {
        // Compared by identity with the shared default instance; merging it would change nothing,
        // so it returns at once.
        if (other == PayloadEvent.getDefaultInstance()) {
            return this;
        }
        if (other.hasDetails()) {
            // Details is merged into any value already present, while data is replaced outright.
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
        // Only details is required here; data may stay absent and the builder still counts as
        // initialized.
        return hasDetails() && getDetails().isInitialized();
    }

    public RecordBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        PayloadEvent parsedMessage = null;
        PayloadEvent parsedMessage2;
        try {
            try {
                // On a parse error, the partly read message is still merged before the exception
                // is rethrown, so fields read before the failure remain in this builder.
                parsedMessage2 = (PayloadEvent) PayloadEvent.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (PayloadEvent) e.getUnfinishedMessage();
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

    public RecordBuilder setDetails(Record value) {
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

    public RecordBuilder mergeDetails(Record value) {
        SingleFieldBuilder singleFieldBuilder = this.detailsBuilder;
        if (singleFieldBuilder == null) {
            // Merges only when the presence bit is set and the current value is not the default
            // instance; otherwise the incoming value replaces it. For example, setDetails(a) then
            // mergeDetails(b) gives a merged with b, but on a fresh builder it gives b itself.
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
            // Hands the current details to the nested builder along with this builder's clean
            // state, then nulls the plain field so only one place holds the value.
            this.detailsBuilder = new SingleFieldBuilder(this.details, getParentForChildren(), isClean());
            this.details = null;
        }
        return this.detailsBuilder;
    }

    public RecordBuilder setData(ByteString value) {
        // Null is rejected before bit 1 is set, so a failed call leaves presence and data
        // unchanged.
        Objects.requireNonNull(value);
        this.bitField |= 2;
        this.data = value;
        onChanged();
        return this;
    }

    public final void maybeForceBuilderInitialization() {
        // When the message class asks for field builders up front, the nested details builder is
        // created during construction instead of on first use.
        if (PayloadEvent.alwaysUseFieldBuilders()) {
            getDetailsFieldBuilder();
        }
    }
}
