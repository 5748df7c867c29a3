/*
 * Declares an empty class with no fields or methods.
 */
package com.wellarix.smartpregnancy.engine;

public class DevicesInfoEngine {
}
