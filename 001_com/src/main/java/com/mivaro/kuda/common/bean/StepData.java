/*
 * One row of a step query reply: a day string and a step string, both kept as text rather than
 * numbers.
 */
package com.mivaro.kuda.common.bean;

import java.io.Serializable;
import java.util.List;

public class StepData implements Serializable {
    private String day;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    private String step;

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

}
