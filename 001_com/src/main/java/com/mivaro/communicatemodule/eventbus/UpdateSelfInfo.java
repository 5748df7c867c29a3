package com.mivaro.communicatemodule.eventbus;

/**
 * The user's own profile changed; screens showing it reload.
 */
public class UpdateSelfInfo {
}
