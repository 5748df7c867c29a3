/*
 * Adapts protobuf's AbstractParser to produce Packet2 messages: parsePartialFrom delegates to
 * parsePacket, which constructs a Packet2 directly from the stream and registry, so the inherited
 * parse methods route through it.
 */
package com.calrovia.ble.message;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

public class RecordParser extends AbstractParser<Packet2> {

    @Override
    public Packet2 parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parsePacket(input, extensionRegistry);
    }

    public Packet2 parsePacket(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new Packet2(input, extensionRegistry);
    }
}
