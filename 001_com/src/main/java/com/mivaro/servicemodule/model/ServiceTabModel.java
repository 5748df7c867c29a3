/*
 * Offers getTransListData, which takes no arguments and returns nothing.
 */
package com.mivaro.servicemodule.model;

public class ServiceTabModel {
    public void getTransListData(){
    };
}
