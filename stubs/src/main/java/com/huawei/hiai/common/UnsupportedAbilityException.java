package com.huawei.hiai.common;

/** Stands in for the Huawei HiAI SDK's UnsupportedAbilityException: the engine lacks the asked ability. */
public class UnsupportedAbilityException extends RuntimeException {
    public UnsupportedAbilityException(String message) {
        super(message);
    }
}
