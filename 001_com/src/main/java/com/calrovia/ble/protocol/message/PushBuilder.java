/*
 * PushBuilder is a mutable builder that gathers basePush, data and type for a Push, marking each
 * present with bit 1, 2 or 4 in bitField. I() copies the three values and those bits into a new
 * Push through Push's static setters. H() also requires the built Push to pass Push.isInitialized.
 * basePush lives in the plain field until getBasePushFieldBuilder moves it into basePushBuilder,
 * after which every read and write of it goes through that nested builder. Values arrive through
 * setters, through mergeFrom with another Push, or through mergeFromStream, which parses via
 * Push.PARSER and merges the result.
 */
package com.calrovia.ble.protocol.message;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.SingleFieldBuilder;

public final class PushBuilder extends GeneratedMessage.Builder implements MessageOrBuilder {
    public BasePush basePush = BasePush.getDefaultInstance();
    public SingleFieldBuilder basePushBuilder;
    /**
     * I() copies these starting values even while their bits are clear.
     */
    public ByteString data = ByteString.b;
    public int bitField;
    public int type;

    public PushBuilder() {
        maybeForceBuilderInitialization();
    }

    public PushBuilder(GeneratedMessage.BuilderParent builderParent) {
        super(builderParent);
        maybeForceBuilderInitialization();
    }

    public PushBuilder(GeneratedMessage.BuilderParent builderParent, PushBuilder ignored) {
        this(builderParent);
    }

    public static PushBuilder create() {
        return new PushBuilder();
    }

    public static PushBuilder newBuilder() {
        return create();
    }

    public PushBuilder setType(int v) {
        bitField |= 4;
        type = v;
        F();
        return this;
    }

    /**
     * Null raises NullPointerException before any state changes.
     */
    public PushBuilder setData(ByteString b) {
        if (b != null) {
            bitField |= 2;
            data = b;
            F();
            return this;
        }
        throw new NullPointerException();
    }

    /**
     * On a parse failure the partial Push attached to the exception is merged in the finally block
     * before the exception is rethrown unchecked, so fields read before the error stay in this
     * builder.
     */
    public PushBuilder mergeFromStream(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        Push push = null;
        try {
            // lets the parser's checked exception be caught below
            if (false) {
                throw (InvalidProtocolBufferException) null;
            }
            push = (Push) Push.PARSER.m(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
            push = (Push) invalidProtocolBufferException.getUnfinishedMessage();
            throw rethrow(invalidProtocolBufferException);
        } finally {
            if (push != null) {
                mergeFrom(push);
            }
        }
        return this;
    }

    public PushBuilder mergeFromMessage(Message message) {
        if (message instanceof Push) {
            return mergeFrom((Push) message);
        }
        super.m_3(message);
        return this;
    }

    /**
     * Merges into an existing non-default basePush through a temporary BasePush builder; if bit 1
     * is clear or the current value is the default instance, basePush2 replaces it. With a nested
     * builder active, the value goes to basePushBuilder instead.
     */
    public PushBuilder mergeBasePush(BasePush basePush2) {
        if (basePushBuilder == null) {
            basePush = (((bitField & 1) == 1) && basePush != BasePush.getDefaultInstance()) ? BasePush.newBuilder(basePush).mergeFrom(basePush2).I() : basePush2;
            F();
        } else {
            basePushBuilder.e(basePush2);
        }
        bitField |= 1;
        return this;
    }

    /**
     * Stores the message returned by the given builder's H() whole, replacing rather than merging
     * any current basePush.
     */
    public PushBuilder setBasePush(BasePushBuilder basePushBuilder) {
        BasePush basePush2 = basePushBuilder.H();
        if (this.basePushBuilder == null) {
            basePush = basePush2;
            F();
        } else {
            this.basePushBuilder.g(basePush2);
        }
        bitField |= 1;
        return this;
    }

    @Override
    public Message.Builder U(Message message) {
        return mergeFromMessage(message);
    }

    public PushBuilder mergeFrom(Push push) {
        // Merging the shared default instance is a no-op.
        if (push == Push.getDefaultInstance()) {
            return this;
        }
        // Only fields present in push are copied: basePush is merged, while data and type replace
        // the current values.
        if (push.hasBasePush()) {
            mergeBasePush(push.getBasePush());
        }
        if (push.hasData()) {
            setData(push.getData());
        }
        if (push.hasType()) {
            setType(push.getType());
        }
        q(push.getUnknownFields());
        return this;
    }

    /**
     * Works through a built snapshot, so the copy gets its own storage and carries over only
     * present fields.
     */
    public PushBuilder copy() {
        return create().mergeFrom(I());
    }

    @Override
    public Push getDefaultInstanceForType() {
        return Push.getDefaultInstance();
    }

    /**
     * Throws what AbstractMessage.Builder.r returns when the built Push lacks basePush or data, as
     * Push.isInitialized decides.
     */
    @Override
    public Push H() {
        Push push = I();
        if (push.isInitialized()) {
            return push;
        }
        throw AbstractMessage.Builder.r(push);
    }

    /**
     * Each of the three values is copied regardless of its bit, and the bits map one to one.
     * Example: a bitField of 3 (basePush and data set) becomes the Push's bitField 3.
     */
    @Override
    public Push I() {
        Push push = new Push(this, null);
        int i = bitField;
        int i2 = (i & 1) == 1 ? 1 : 0;
        // Only one of basePush and basePushBuilder holds the value.
        if (basePushBuilder == null) {
            Push.setBasePush(push, basePush);
        } else {
            Push.setBasePush(push, (BasePush) basePushBuilder.b());
        }
        if ((i & 2) == 2) {
            i2 |= 2;
        }
        Push.setData(push, data);
        if ((i & 4) == 4) {
            i2 |= 4;
        }
        Push.setType(push, type);
        Push.setBitField(push, i2);
        E();
        return push;
    }

    public boolean hasBasePush() {
        return (bitField & 1) == 1;
    }

    public boolean hasData() {
        return (bitField & 2) == 2;
    }

    public final void maybeForceBuilderInitialization() {
        if (Push.shouldUseFieldBuilders()) {
            getBasePushFieldBuilder();
        }
    }

    /**
     * Created at most once; basePush is nulled so the nested builder is its only holder from then
     * on.
     */
    public final SingleFieldBuilder getBasePushFieldBuilder() {
        if (basePushBuilder == null) {
            basePushBuilder = new SingleFieldBuilder(basePush, y(), B());
            basePush = null;
        }
        return basePushBuilder;
    }

    @Override
    public Descriptors.Descriptor getDescriptorForType() {
        return ProtoDescriptors.getPushDescriptor();
    }

    /**
     * Checks presence only, matching what Push.isInitialized requires.
     */
    @Override
    public final boolean isInitialized() {
        return hasBasePush() && hasData();
    }

    @Override
    public AbstractMessage.Builder l_3(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        return mergeFromStream(codedInputStream, extensionRegistryLite);
    }

    @Override
    public AbstractMessage.Builder m_3(Message message) {
        return mergeFromMessage(message);
    }

    @Override
    public MessageLite.Builder s(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        return mergeFromStream(codedInputStream, extensionRegistryLite);
    }

    @Override
    public GeneratedMessage.Builder clone() {
        return copy();
    }

    @Override
    public GeneratedMessage.FieldAccessorTable z() {
        return ProtoDescriptors.getPushFieldAccessorTable().e(Push.class, PushBuilder.class);
    }

    // throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
