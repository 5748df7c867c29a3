/*
 * Collects the three PayloadMessage fields (a nested NestedInfo, a ByteString and an int), each
 * with one presence bit in bitField_, and turns them into a PayloadMessage through buildPartial or
 * the checked build. Values arrive through the setters, from another message via mergeFromRecord,
 * or from a stream via mergeFromStream, which parses a whole message and folds it in. The nested
 * value lives in nestedValue_ until getNestedValueFieldBuilder runs; from then on fieldBuilder
 * holds it and nestedValue_ is null.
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

public  final class PayloadMessageBuilder extends GeneratedMessage.Builder implements MessageOrBuilder {
  public static PayloadMessageBuilder newBuilder() { return createBuilder(); }
  public static PayloadMessageBuilder createBuilder() {
    return new PayloadMessageBuilder();
  }

  public PayloadMessageBuilder() {
    maybeForceBuilderInitialization();
  }

  public PayloadMessageBuilder(GeneratedMessage.BuilderParent parent) {
    super(parent);
    maybeForceBuilderInitialization();
  }

  /**
   * The marker argument is ignored; it only selects this overload, which behaves like the
   * parent-only constructor.
   */
  public PayloadMessageBuilder(GeneratedMessage.BuilderParent parent, PayloadMessageBuilder marker) {
    this(parent);
  }

  public final void maybeForceBuilderInitialization() {
    // When this flag is true, every new builder switches the nested field to a SingleFieldBuilder
    // straight away.
    if (PayloadMessage.alwaysUseFieldBuilders()) {
            getNestedValueFieldBuilder();
    }
  }
  /**
   * Null once fieldBuilder exists, so any reader must check fieldBuilder first, as buildPartial
   * does.
   */
  public NestedInfo nestedValue_ = NestedInfo.getDefaultInstance();
  public SingleFieldBuilder fieldBuilder;
  public ByteString bytesValue_ = ByteString.EMPTY;
  public int intValue_ ;

  /**
   * A nested value that is already set and not the default instance is merged field by field into
   * a new NestedInfo; otherwise the incoming value replaces it. Either way, bit 0x1 ends up set.
   */
  public PayloadMessageBuilder mergeNestedValue(NestedInfo value) {
    if (fieldBuilder == null) {
      if (((bitField_ & 0x00000001) == 0x00000001) &&
          nestedValue_ != NestedInfo.getDefaultInstance()) {
        nestedValue_ =
          NestedInfo.newBuilder(nestedValue_).mergeFromRecord(value).buildPartial();
      } else {
        nestedValue_ = value;
      }
      onChanged();
    } else {
      // Once a field builder exists, the merge goes to it instead of nestedValue_.
      fieldBuilder.mergeFrom(value);
    }
    bitField_ |= 0x00000001;
    return this;
  }

  /**
   * Switches the nested value over to a field builder the first time it is needed.
   */
  public final SingleFieldBuilder
      getNestedValueFieldBuilder() {
    if (fieldBuilder == null) {
      fieldBuilder = new SingleFieldBuilder(
                  nestedValue_,
                  getParentForChildren(), isClean());
      // Clearing the plain field leaves fieldBuilder as the only holder of the nested value.
      nestedValue_ = null;
    }
    return fieldBuilder;
  }

  /**
   * @return Whether the nestedValue field is set.
   */
  public boolean hasNestedValue() {
    return ((bitField_ & 0x00000001) == 0x00000001);
  }

  /**
   * @return Whether the bytesValue field is set.
   */
  public boolean hasBytesValue() {
    return ((bitField_ & 0x00000002) == 0x00000002);
  }
  /**
   * @param value The bytesValue to set.
   * @return This builder for chaining.
   */
  public PayloadMessageBuilder setBytesValue(ByteString value) {
    // The null check runs before the presence bit is set, so a rejected call leaves the builder
    // unchanged.
    if (value == null) {
    throw new NullPointerException();
  }
  bitField_ |= 0x00000002;
    bytesValue_ = value;
    onChanged();
    return this;
  }

  /**
   * @param value The intValue to set.
   * @return This builder for chaining.
   */
  public PayloadMessageBuilder setIntValue(int value) {
    
    // Zero still counts as set, because presence is tracked by bit 0x4 rather than by the value.
    bitField_ |= 0x00000004;
    intValue_ = value;
    onChanged();
    return this;
  }

  @Override
  public final boolean isInitialized() {
    
      // Only the nested and bytes fields are required; intValue may stay unset.
      if (!hasNestedValue()) {
        return false;
      }
      if (!hasBytesValue()) {
        return false;
      }
    return true;
  }

  public PayloadMessageBuilder mergeFromStream(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    PayloadMessage parsedMessage = null;
    try {
      parsedMessage = (PayloadMessage) PayloadMessage.PARSER.parsePartialFrom(input, extensionRegistry);
    } catch (InvalidProtocolBufferException e) {
      // A parse failure still yields the partly read message, which the finally block merges in
      // before the exception propagates. Any other IOException leaves parsedMessage null, so
      // nothing is merged.
      parsedMessage = (PayloadMessage) e.getUnfinishedMessage();
      throw e;
    } finally {
      if (parsedMessage != null) {
        mergeFromRecord(parsedMessage);
      }
    }
    return this;
  }

  @Override
  public PayloadMessageBuilder mergeFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return mergeFromStream(input, extensionRegistry);
  }

  public int bitField_;

  public PayloadMessageBuilder mergeFromMessage(Message other) {
    // A PayloadMessage takes the typed merge; any other Message goes to the generic reflective
    // merge in GeneratedMessage.Builder.
    if (other instanceof PayloadMessage) {
      return mergeFromRecord((PayloadMessage)other);
    } else {
      super.mergeFrom(other);
      return this;
    }
  }

  @Override
  public PayloadMessageBuilder mergeFrom(Message other) {
    return mergeFromMessage(other);
  }

  public PayloadMessageBuilder mergeFromRecord(PayloadMessage other) {
    // Identity check: merging the default instance is skipped entirely.
    if (other == PayloadMessage.getDefaultInstance()) return this;
    if (other.hasNestedValue()) {
      mergeNestedValue(other.getNestedValue());
    }
    if (other.hasBytesValue()) {
      // Bytes and int replace the current values, while the nested field is merged.
      setBytesValue(other.getBytesValue());
    }
    if (other.hasIntValue()) {
      setIntValue(other.getIntValue());
    }
    mergeUnknownFields(other.getUnknownFields());
    return this;
  }

  public PayloadMessageBuilder copyBuilder() {
    // Copies state by building a partial message and merging it into a fresh builder, so fields
    // unset here stay unset in the copy.
    return createBuilder().mergeFromRecord(buildPartial());
  }

  @Override
  public PayloadMessage getDefaultInstanceForType() {
    return PayloadMessage.getDefaultInstance();
  }

  @Override
  public PayloadMessage build() {
    PayloadMessage result = buildPartial();
    // The check is made on the built message, and build throws if it fails.
    if (!result.isInitialized()) {
      throw AbstractMessage.Builder.newUninitializedMessageException(result);
    }
    return result;
  }

  @Override
  public PayloadMessage buildPartial() {
    PayloadMessage result = new PayloadMessage(this, null);
    // Each presence bit maps one-for-one, but values are assigned whether set or not. For example,
    // bitField_ 0b101 gives the result bits 0b101 along with the default EMPTY bytes, and
    // hasBytesValue then reports false.
    int from_bitField_ = bitField_;
    int to_bitField_ = 0;
    if (((from_bitField_ & 0x00000001) == 0x00000001)) {
      to_bitField_ |= 0x00000001;
    }
    // Reads from fieldBuilder when it exists, because nestedValue_ is null by then.
    PayloadMessage.assignNestedValue(result, fieldBuilder == null ? nestedValue_  : (NestedInfo)fieldBuilder.build());
    if (((from_bitField_ & 0x00000002) == 0x00000002)) {
      to_bitField_ |= 0x00000002;
    }
    PayloadMessage.assignBytesValue(result, bytesValue_);
    if (((from_bitField_ & 0x00000004) == 0x00000004)) {
      to_bitField_ |= 0x00000004;
    }
    PayloadMessage.assignIntValue(result, intValue_);
    PayloadMessage.assignBitField(result, to_bitField_);
    onBuilt();
    return result;
  }

  @Override
  public Descriptors.Descriptor getDescriptorForType() {
    return ProtoDescriptors.getPayloadMessageDescriptor();
  }

  @Override
  public PayloadMessageBuilder clone() {
    return copyBuilder();
  }

  @Override
  public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
    // Makes sure the reflection accessors are ready before they are returned.
    return ProtoDescriptors.getPayloadMessageFieldAccessorTable().ensureFieldAccessorsInitialized(
        PayloadMessage.class, PayloadMessageBuilder.class);
  }
}
