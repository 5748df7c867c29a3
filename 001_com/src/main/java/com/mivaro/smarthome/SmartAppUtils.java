/*
 * Declares an empty utility class with no fields or methods.
 */
package com.mivaro.smarthome;

public class SmartAppUtils
{
}
