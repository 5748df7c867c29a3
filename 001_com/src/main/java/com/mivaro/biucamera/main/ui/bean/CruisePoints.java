/*
 * Holds up to six CruisePointBean slots as separate fields rather than an array, each with its own
 * getter and setter. Any slot stays null until it is set, and nothing ties a slot's number to the
 * id inside its bean.
 */
package com.mivaro.biucamera.main.ui.bean;

public class CruisePoints {

    /**
     * Slots are numbered 1 to 6 only in the field names. Code that walks them must call each
     * getter in turn, and a seventh slot would need a new field and accessor pair.
     */
    private CruisePointBean cruisePointBean1;
    private CruisePointBean cruisePointBean2;
    private CruisePointBean cruisePointBean3;
    private CruisePointBean cruisePointBean4;
    private CruisePointBean cruisePointBean5;
    private CruisePointBean cruisePointBean6;

    /**
     * Returns null if setCruisePointBean1 was never called.
     */
    public CruisePointBean getCruisePointBean1() {
        return cruisePointBean1;
    }

    public CruisePointBean getCruisePointBean2() {
        return cruisePointBean2;
    }

    public CruisePointBean getCruisePointBean3() {
        return cruisePointBean3;
    }

    public CruisePointBean getCruisePointBean4() {
        return cruisePointBean4;
    }

    public CruisePointBean getCruisePointBean5() {
        return cruisePointBean5;
    }

    public CruisePointBean getCruisePointBean6() {
        return cruisePointBean6;
    }

    /**
     * Stores the reference it is given, so the same bean can sit in two slots and a change to it
     * shows in both.
     */
    public void setCruisePointBean1(CruisePointBean cruisePointBean1) {
        this.cruisePointBean1 = cruisePointBean1;
    }

    public void setCruisePointBean2(CruisePointBean cruisePointBean2) {
        this.cruisePointBean2 = cruisePointBean2;
    }

    public void setCruisePointBean3(CruisePointBean cruisePointBean3) {
        this.cruisePointBean3 = cruisePointBean3;
    }

    public void setCruisePointBean4(CruisePointBean cruisePointBean4) {
        this.cruisePointBean4 = cruisePointBean4;
    }

    public void setCruisePointBean5(CruisePointBean cruisePointBean5) {
        this.cruisePointBean5 = cruisePointBean5;
    }

    public void setCruisePointBean6(CruisePointBean cruisePointBean6) {
        this.cruisePointBean6 = cruisePointBean6;
    }
}
