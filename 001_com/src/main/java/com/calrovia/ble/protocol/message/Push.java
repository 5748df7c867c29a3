/*
 * Push is an immutable message carrying a nested BasePush, a byte payload and an int type, each
 * tracked by a presence bit (1, 2 and 4) in bitField. Instances come from the stream-reading
 * constructor used by PushParser, from the builder constructor that PushBuilder.I() follows with
 * the static setters, or from the shared default instance. Serialization reads the same bits,
 * writes only present fields in field-number order and caches the byte count in memoizedSize.
 * isInitialized likewise caches its answer and requires basePush and data.
 */
package com.calrovia.ble.protocol.message;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class Push extends GeneratedMessage implements MessageOrBuilder {
    public static final int BASEPUSH_FIELD_NUMBER = 1;
    public static Parser PARSER = new PushParser();
    public static final int DATA_FIELD_NUMBER = 2;
    public static final int TYPE_FIELD_NUMBER = 3;
    private int bitField;
    private BasePush basePush;
    private ByteString data;
    /**
     * Built by the boolean constructor and given defaults by the static block below.
     */
    private static final Push DEFAULT_INSTANCE = new Push(true);
    private final UnknownFieldSet unknownFields;
    /**
     * Three-state cache: -1 not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not computed; any other value is the cached serialized size.
     */
    private int memoizedSize = -1;
    private int type;

    static {
        DEFAULT_INSTANCE.initFields();
    }

    public static Push getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PushBuilder newBuilder(Push push) {
        return newBuilder().mergeFrom(push);
    }

    /**
     * Reads tags until 0 or an unhandled one ends the loop. Following protobuf's rule of field
     * number times 8 plus wire type, 10 is field 1 length-delimited, 18 is field 2
     * length-delimited and 24 is field 3 varint.
     */
    private Push(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        // Defaults are set first, so fields missing from the stream read as the default BasePush,
        // the initial ByteString and 0.
        initFields();
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.h();
        boolean done = false;
        while (!done) {
            try {
                try {
                    int tag = codedInputStream.M();
                    if (tag != 0) {
                        if (tag != 10) {
                            if (tag != 18) {
                                if (tag != 24) {
                                    // Any other tag goes to the unknown-field set; a false result
                                    // falls through and ends parsing.
                                    if (parseUnknownField(codedInputStream, unknownFieldsBuilder, extensionRegistryLite, tag)) {
                                        continue;
                                    }
                                } else {
                                    this.bitField |= 4;
                                    this.type = codedInputStream.N();
                                    continue;
                                }
                            } else {
                                this.bitField |= 2;
                                this.data = codedInputStream.n();
                                continue;
                            }
                        } else {
                            // A second occurrence of field 1 is merged into the first rather than
                            // replacing it, so fields the later copy leaves unset keep their
                            // earlier values.
                            BasePushBuilder basePushBuilder = ((this.bitField & 1) == 1) ? this.basePush.toBuilder() : null;
                            this.basePush = (BasePush) codedInputStream.w(BasePush.PARSER, extensionRegistryLite);
                            if (basePushBuilder != null) {
                                basePushBuilder.mergeFrom(this.basePush);
                                this.basePush = basePushBuilder.I();
                            }
                            this.bitField |= 1;
                            continue;
                        }
                    }
                    done = true;
                } catch (InvalidProtocolBufferException e) {
                    // The partly parsed message is attached to the exception so callers such as
                    // PushBuilder.mergeFromStream can still merge what was read.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e2) {
                    // I/O errors are wrapped so they also leave as InvalidProtocolBufferException
                    // carrying the partial message.
                    throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
                }
            } catch (Throwable th) {
                // Even on failure the unknown fields are assigned before the exception leaves, so
                // the partial message attached above has them set.
                this.unknownFields = unknownFieldsBuilder.H();
                makeExtensionsImmutable();
                throw rethrow(th);
            }
        }
        this.unknownFields = unknownFieldsBuilder.H();
        makeExtensionsImmutable();
    }

    public Push(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite, Push ignored) {
        this(codedInputStream, extensionRegistryLite);
    }

    private Push(GeneratedMessage.Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    public Push(GeneratedMessage.Builder builder, Push ignored) {
        this(builder);
    }

    /**
     * Used only for DEFAULT_INSTANCE; the static block's initFields call supplies its field
     * values.
     */
    private Push(boolean z) {
        this.unknownFields = UnknownFieldSet.d();
    }

    private void initFields() {
        this.basePush = BasePush.getDefaultInstance();
        this.data = ByteString.b;
        this.type = 0;
    }

    public static PushBuilder newBuilder() {
        return PushBuilder.newBuilder();
    }

    public static boolean shouldUseFieldBuilders() {
        return GeneratedMessage.alwaysUseFieldBuilders;
    }

    @Override
    public PushBuilder toBuilder() {
        return newBuilder(this);
    }

    public PushBuilder newBuilder(GeneratedMessage.BuilderParent builderParent) {
        return new PushBuilder(builderParent, null);
    }

    @Override
    public PushBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public Push getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public boolean hasBasePush() {
        return (this.bitField & 1) == 1;
    }

    public BasePush getBasePush() {
        return this.basePush;
    }

    public boolean hasData() {
        return (this.bitField & 2) == 2;
    }

    public ByteString getData() {
        return this.data;
    }

    public boolean hasType() {
        return (this.bitField & 4) == 4;
    }

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    /**
     * Sums the encoded size of each present field plus the unknown fields and stores the total in
     * memoizedSize for later calls.
     */
    @Override
    public int getSerializedSize() {
        int i = this.memoizedSize;
        if (i != -1) {
            return i;
        }
        int i2 = 0;
        if ((this.bitField & 1) == 1) {
            i2 = 0 + CodedOutputStream.z(1, this.basePush);
        }
        if ((this.bitField & 2) == 2) {
            i2 += CodedOutputStream.e(2, this.data);
        }
        if ((this.bitField & 4) == 4) {
            i2 += CodedOutputStream.L(3, this.type);
        }
        int serializedSize = i2 + getUnknownFields().getSerializedSize();
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ProtoDescriptors.getPushFieldAccessorTable().e(Push.class, PushBuilder.class);
    }

    /**
     * Only basePush and data are required; type may be absent. The answer is cached after the
     * first call.
     */
    @Override
    public final boolean isInitialized() {
        byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        if (b == 0) {
            return false;
        }
        if (!hasBasePush()) {
            this.memoizedIsInitialized = 0;
            return false;
        } else if (hasData()) {
            this.memoizedIsInitialized = 1;
            return true;
        } else {
            this.memoizedIsInitialized = 0;
            return false;
        }
    }

    @Override
    public Message.Builder newBuilderForType(GeneratedMessage.BuilderParent builderParent) {
        return newBuilder(builderParent);
    }

    @Override
    public Object writeReplace() {
        return super.writeReplace();
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Fills the size cache before any bytes are written.
        getSerializedSize();
        if ((this.bitField & 1) == 1) {
            codedOutputStream.r0(1, this.basePush);
        }
        if ((this.bitField & 2) == 2) {
            codedOutputStream.a0(2, this.data);
        }
        if ((this.bitField & 4) == 4) {
            codedOutputStream.L0(3, this.type);
        }
        // Unknown fields are written after the known ones.
        getUnknownFields().writeTo(codedOutputStream);
    }

    /**
     * PushBuilder.I() uses these static setters to fill a newly built instance; setBitField must
     * carry the builder's presence bits, or the has methods report the fields absent.
     */
    public static void setBitField(Push push, int i) {
        push.bitField = i;
    }

    public static void setBasePush(Push push, BasePush basePush2) {
        push.basePush = basePush2;
    }

    public static void setData(Push push, ByteString byteString) {
        push.data = byteString;
    }

    public static void setType(Push push, int i) {
        push.type = i;
    }

    // throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
