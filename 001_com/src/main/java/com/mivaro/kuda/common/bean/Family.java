/*
 * Serializable bean of two strings, a name and a number, each with a plain getter and setter and
 * no default value.
 */
package com.mivaro.kuda.common.bean;

import java.io.Serializable;
import java.util.List;

public class Family implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

}
