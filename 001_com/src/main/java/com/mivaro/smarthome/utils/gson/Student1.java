/*
 * Holds a name and a student id, with setters and no getters; the name can also come through the
 * constructor.
 */
package com.mivaro.smarthome.utils.gson;

/** A student listed by name (ExamplGson's studentType 1). */
public class Student1 {

    private String name;
    private int studentId;

    public Student1() {
    }

    public Student1(String name) {
        this.name = name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }
}
