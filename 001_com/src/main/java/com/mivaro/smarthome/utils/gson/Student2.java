/*
 * Holds a numeric student id. Equality compares only the id, and the hash is the id itself: id 2
 * hashes to 2. Two new instances both have id 0, so they are equal.
 */
package com.mivaro.smarthome.utils.gson;

public class Student2 {

    private int studentId;

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    @Override
    public String toString() {
        return "student2{" + "studentId=" + studentId + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Student2)) return false;

        Student2 student2 = (Student2) o;

        if (studentId != student2.studentId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return studentId;
    }
}
