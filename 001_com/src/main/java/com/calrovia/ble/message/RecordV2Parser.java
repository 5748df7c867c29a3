/*
 * Parses a RecordV2 by passing the coded stream and extension registry straight to a RecordV2
 * constructor.
 */
package com.calrovia.ble.message;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

public class RecordV2Parser extends AbstractParser {
    public RecordV2 parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return new RecordV2(input, extensionRegistry, null);
    }
}
