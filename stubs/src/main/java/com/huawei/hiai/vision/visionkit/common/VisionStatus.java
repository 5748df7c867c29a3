package com.huawei.hiai.vision.visionkit.common;

/** Stands in for the Huawei HiAI SDK's VisionStatus: the outcome of preparing an engine. */
public enum VisionStatus {
    STATUS_OK, STATUS_ERROR_DISCONNECTED, STATUS_ERROR_UNSUPPORTED, STATUS_ERROR_UNKNOWN
}
