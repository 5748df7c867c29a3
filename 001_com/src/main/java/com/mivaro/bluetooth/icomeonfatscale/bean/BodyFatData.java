/*
 * Serializable body-scale reading with a getter and setter per field. Every field is boxed except
 * number and bmr, which are primitives. The long constructor takes a full decoded record but
 * copies only five values, boxing weight, bm and age on the way, and every other boxed field stays
 * null until its setter is called.
 */
package com.mivaro.bluetooth.icomeonfatscale.bean;

import java.io.Serializable;

public class BodyFatData implements Serializable {
    /**
     * A primitive, 0 when the bean is built with the no-argument constructor.
     */
    private int number;

    public BodyFatData() {
    }

    /**
     * A stored record as AicareBleConfig decodes it; this bean keeps its number, weight, bone
     * mass, basal metabolism and age.
     */
    public BodyFatData(String sequenceId, double weight, double height, double wc, double bm, double ffmWei,
            double ffmFat, double weiWater, double fatWater, double ffmWater, int age, double bmr, int im,
            int number, float am, float waistHipRatio, double whrPecent) {
        this.number = number;
        this.weight = weight;
        this.bm = bm;
        this.bmr = bmr;
        this.age = age;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Boxed, so null means not set; assigning a null getter result to a double throws
     * NullPointerException on unboxing.
     */
    private Double weight;

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    /**
     * Stays null after the long constructor; only setBfr fills it.
     */
    private Double bfr;

    public Double getBfr() {
        return bfr;
    }

    public void setBfr(Double bfr) {
        this.bfr = bfr;
    }

    private Double vwc;

    public Double getVwc() {
        return vwc;
    }

    public void setVwc(Double vwc) {
        this.vwc = vwc;
    }

    private Double bm;

    public Double getBm() {
        return bm;
    }

    public void setBm(Double bm) {
        this.bm = bm;
    }

    /**
     * A primitive, unlike its neighbours, so an unset value reads 0.0, not null, and cannot tell
     * missing from zero.
     */
    private double bmr;

    public double getBmr() {
        return bmr;
    }

    public void setBmr(double bmr) {
        this.bmr = bmr;
    }

    private Double rom;

    public Double getRom() {
        return rom;
    }

    public void setRom(Double rom) {
        this.rom = rom;
    }

    private Double adc;

    public Double getAdc() {
        return adc;
    }

    public void setAdc(Double adc) {
        this.adc = adc;
    }

    private Double bmi;

    public Double getBmi() {
        return bmi;
    }

    public void setBmi(Double bmi) {
        this.bmi = bmi;
    }

    private Double sfr;

    public Double getSfr() {
        return sfr;
    }

    public void setSfr(Double sfr) {
        this.sfr = sfr;
    }

    private Double uvi;

    public Double getUvi() {
        return uvi;
    }

    public void setUvi(Double uvi) {
        this.uvi = uvi;
    }

    /**
     * An Integer, so a bean without an age holds null, while the long constructor always boxes its
     * int.
     */
    private Integer age;

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    private Double pp;

    public Double getPp() {
        return pp;
    }

    public void setPp(Double pp) {
        this.pp = pp;
    }

}
