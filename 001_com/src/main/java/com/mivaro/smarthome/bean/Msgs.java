/*
 * Serializable wrapper holding a public list of Msg entries.
 */
package com.mivaro.smarthome.bean;

import java.io.Serializable;
import java.util.List;

public class Msgs implements Serializable {
    public List<Msg> msgs;
}
