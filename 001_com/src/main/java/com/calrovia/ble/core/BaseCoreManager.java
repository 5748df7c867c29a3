package com.calrovia.ble.core;

import com.calrovia.ble.core.log.BaseLibraryHandler;

/**
 * Root of the SDK's managers (scan, push): like the protocol classes, they build and write their
 * action-log entries through BaseLibraryHandler.
 */
public abstract class BaseCoreManager extends BaseLibraryHandler {
}
