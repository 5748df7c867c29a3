/*
 * Parses Push messages: the generic entry point m forwards to parsePush, which runs Push's
 * stream-reading constructor. Push.PARSER is created from this class, so
 * PushBuilder.mergeFromStream reaches it.
 */
package com.calrovia.ble.protocol.message;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

public class PushParser extends AbstractParser {
    @Override
    public Object m(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        return parsePush(codedInputStream, extensionRegistryLite);
    }

    public Push parsePush(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        return new Push(codedInputStream, extensionRegistryLite, null);
    }
}
