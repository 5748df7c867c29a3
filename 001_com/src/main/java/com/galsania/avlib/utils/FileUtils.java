/*
 * Declares an empty utility class with no fields or methods.
 */
package com.galsania.avlib.utils;

public class FileUtils {
}
