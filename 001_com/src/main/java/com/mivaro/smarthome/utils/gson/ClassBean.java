/*
 * Holds one class with a name, a student type and an untyped student list. By convention type 1
 * means Student1 entries and any other type means Student2. Equality and hashing use the name
 * alone. Because the list element type is Object, Gson fills it from JSON with generic maps, not
 * with either student class.
 */
package com.mivaro.smarthome.utils.gson;

import java.util.ArrayList;

/**
 * 班级实体, 代表着一个具体班级
 */
public class ClassBean  {

    /**
     * 班级的名称
     */
    private String className;
    /**
     * 学生的类型: 用于演示复杂类型操作
     */
    private int studentType;
    /**
     * 班级中的学生
     * studentType=1-> student1,否则,student2
     */
    private ArrayList<Object> studentList = new ArrayList<Object>();

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getStudentType() {
        return studentType;
    }

    public void setStudentType(int studentType) {
        this.studentType = studentType;
    }

    /**
     * Returns the live list, so callers that add to it change this bean.
     */
    public ArrayList<Object> getStudentList() {
        return studentList;
    }

    /**
     * Stores the reference as given, replacing the default empty list; null is accepted.
     */
    public void setStudentList(ArrayList<Object> studentList) {
        this.studentList = studentList;
    }

    @Override
    public String toString() {
        return "classBean{" + "className='" + className + '\'' + ", studentType=" + studentType + ", studentList=" + studentList + '}';
    }


    /**
     * 只根据班级名称判断是否相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ClassBean)) return false;

        ClassBean classBean1 = (ClassBean) o;

        // Two null names count as equal, and a null name never equals a non-null one.
        if (className != null ? !className.equals(classBean1.className) : classBean1.className != null) return false;

        return true;
    }

    /**
     * 与equals保持一致, 只使用班级名称
     */
    @Override
    public int hashCode() {
        // A null name hashes to 0.
        int result = className != null ? className.hashCode() : 0;
        return result;
    }
}
