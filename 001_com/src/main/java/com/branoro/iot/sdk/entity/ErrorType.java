package com.branoro.iot.sdk.entity;

/** Where a configuration error comes from: the SDK itself or the device's module. */
public enum ErrorType {
    SDK, MODULE
}
