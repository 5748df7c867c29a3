/*
 * Empty class without fields or methods; its type alone carries meaning.
 */
package com.mivaro.base.hometabmodule.minipanel.eventbus;

public class OnResumeEvent {
}
