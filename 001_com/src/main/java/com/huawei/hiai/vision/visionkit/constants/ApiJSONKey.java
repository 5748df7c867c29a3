package com.huawei.hiai.vision.visionkit.constants;

/**
 * Api json key.
 */
public class ApiJSONKey {
}
