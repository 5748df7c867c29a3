/*
 * Declares an empty class that has no fields or methods.
 */
package com.example.umeyesdk;

public class SNWatchHouseSDKConfig {
}
