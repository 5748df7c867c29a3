/*
 * Member profile fields: age as text, height as an int, name, sex as an int and targetWeight as a
 * float. All five share their names and types with the matching DrarebexUser fields.
 */
package com.mivaro.bluetooth.omiyafatscale.bean;

import java.io.Serializable;

public class Content implements Serializable {
    private String age;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    private int height;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private int sex;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    private float targetWeight;

    public float getTargetWeight() {
        return targetWeight;
    }

    public void setTargetWeight(float targetWeight) {
        this.targetWeight = targetWeight;
    }

}
