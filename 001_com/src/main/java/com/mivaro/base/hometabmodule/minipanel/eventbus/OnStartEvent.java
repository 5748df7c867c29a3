/*
 * Empty class with no state; instances differ only by type.
 */
package com.mivaro.base.hometabmodule.minipanel.eventbus;

public class OnStartEvent {
}
