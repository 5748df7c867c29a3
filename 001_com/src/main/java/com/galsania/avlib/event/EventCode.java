/*
 * Declares nothing; the event codes in EventCallBack are written as number literals.
 */
package com.galsania.avlib.event;

public class EventCode {
}
