/*
 * Plain holder for a bind status and a name, both kept as unchecked strings. Any field that is
 * never set reads back as null.
 */
package com.smarthome.puretownlock.bind.bean;

public class ResponseBindStatusBeanNew {

   private String bindStatus;
   private String  name;

    public void setBindStatus(String bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBindStatus() {
        return bindStatus;
    }

    public String getName() {
        return name;
    }
}
