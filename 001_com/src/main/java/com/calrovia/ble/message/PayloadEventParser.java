/*
 * Provides the protobuf parser for PayloadEvent; AbstractParser's public parse methods reach the
 * single hook below.
 */
package com.calrovia.ble.message;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

public class PayloadEventParser extends AbstractParser<PayloadEvent> {

  public PayloadEvent parsePartialFrom(CodedInputStream input,
                                       ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Hands the stream and registry to PayloadEvent's three-argument constructor, passing null as
    // its third argument.
    return new PayloadEvent(input, extensionRegistry, null);
  }
}
