/*
 * Empty class with no state; only its type tells instances apart.
 */
package com.mivaro.base.hometabmodule.minipanel.eventbus;

public class OnDestoryEvent {
}
