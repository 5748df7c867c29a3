/*
 * Declares an empty public class in the detector package, with no fields or methods.
 */
package com.mivaro.hps.detector;

public class EmptyPlaceholder {
}
