/*
 * Holds a school name and its classes keyed by class name. Equality and hashing use the name
 * alone, so two schools with the same name but different classes are equal. The getter hands out
 * the live map.
 */
package com.mivaro.smarthome.utils.gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 学校实体, 包含按班级名称索引的班级
 */
public class School {

    private String schoolName;

    /**
     * Starts empty and non-null; setClassMap may replace it with any map, including null.
     */
    private Map<String, ClassBean> classMap = new HashMap<>();

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public Map<String, ClassBean> getClassMap() {
        return classMap;
    }

    public void setClassMap(Map<String, ClassBean> classMap) {
        this.classMap = classMap;
    }

    @Override
    public String toString() {
        return "school{" + "schoolName='" + schoolName + '\'' + ", classMap=" + classMap + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof School)) return false;

        School school = (School) o;

        // Two null names are equal, and a null name never equals a non-null one.
        if (schoolName != null ? !schoolName.equals(school.schoolName) : school.schoolName != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return schoolName != null ? schoolName.hashCode() : 0;
    }
}
