package com.mivaro.hps.decode.core;

/**
 * Common base of the parameters handed to the code services.
 */
public abstract class BaseParams {
}
