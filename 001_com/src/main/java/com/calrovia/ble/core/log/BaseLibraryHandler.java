package com.calrovia.ble.core.log;

/**
 * Root of the SDK's protocol and handler classes (parsers, UUID tables, protocol factory).
 */
public abstract class BaseLibraryHandler {
}
