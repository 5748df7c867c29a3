/*
 * Declares a single no-argument release() method for implementing classes to supply.
 */
package com.branoro.msmart.utility;

public interface IRelease {
    void release();
}
