/*
 * Gson examples. Some methods build sample object graphs: scene operations with device states,
 * classes keyed by name, student lists and a school. Others parse fixed JSON strings into typed
 * collections through TypeToken. Every method keeps its data in locals and returns nothing. main
 * runs only the scene-operation builder, so the other examples must be called by hand.
 */
package com.mivaro.smarthome.utils.gson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.smarthome.bean.DeviceStateBean;
import com.mivaro.smarthome.bean.OperationBean;
import com.mivaro.smarthome.bean.PushType1ContentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * gson 使用示例
 */
public class ExamplGson {
    /**
     * Runs only createSceneOperationsTest; none of the JSON conversions run from here.
     */
    public static void main(String[] args) {
        createSceneOperationsTest();
    }

    /**
     * Builds two OperationBeans that differ in id, icon, mc id, name, scene id and timestamp. Each
     * carries a PushType1ContentBean command made of a module id and a list of state/value pairs.
     * Both commands use "modId1" but hold different state sets, and every value is a string, for
     * example "true" or "100".
     */
    public static void createSceneOperationsTest() {
        ArrayList<OperationBean> operatons = new ArrayList<OperationBean>();
        OperationBean tempOperationBean = new OperationBean();
        tempOperationBean.setId(1L);
        tempOperationBean.setMcIcon("icon1");
        tempOperationBean.setMcId("mcid1");
        tempOperationBean.setOperationName("name1");
        PushType1ContentBean tempPushType1ContentBean = new PushType1ContentBean();
        tempPushType1ContentBean.setModId("modId1");
        ArrayList<DeviceStateBean> stateSet= new ArrayList<DeviceStateBean>();
        DeviceStateBean deviceStateBean1 = new DeviceStateBean();
        deviceStateBean1.setState("powder");
        deviceStateBean1.setValue("true");
        stateSet.add(deviceStateBean1);
        DeviceStateBean deviceStateBean11 = new DeviceStateBean();
        deviceStateBean11.setState("pm2.5");
        deviceStateBean11.setValue("100");
        stateSet.add(deviceStateBean11);
        tempPushType1ContentBean.setStateSet(stateSet);
        tempOperationBean.setOperationCmd(tempPushType1ContentBean);
        tempOperationBean.setSceneInfoId(1L);
        tempOperationBean.setLastModifiedTime("1");

        operatons.add(tempOperationBean);

        OperationBean tempOperationBean1 = new OperationBean();
        tempOperationBean1.setId(2L);
        tempOperationBean1.setMcIcon("icon2");
        tempOperationBean1.setMcId("mcid2");
        tempOperationBean1.setOperationName("name2");
        PushType1ContentBean tempPushType1ContentBean1 = new PushType1ContentBean();
        tempPushType1ContentBean1.setModId("modId1");
        ArrayList<DeviceStateBean> stateSet1= new ArrayList<DeviceStateBean>();
        DeviceStateBean deviceStateBean12 = new DeviceStateBean();
        deviceStateBean12.setState("clean");
        deviceStateBean12.setValue("true");
        stateSet1.add(deviceStateBean12);
        DeviceStateBean deviceStateBean13 = new DeviceStateBean();
        deviceStateBean13.setState("temperation");
        deviceStateBean13.setValue("100");
        stateSet1.add(deviceStateBean13);
        tempPushType1ContentBean1.setStateSet(stateSet1);
        tempOperationBean1.setOperationCmd(tempPushType1ContentBean1);
        tempOperationBean1.setSceneInfoId(2L);
        tempOperationBean1.setLastModifiedTime("2");

        operatons.add(tempOperationBean1);
    }

    /**
     * json字符串 转化为  map
     */
    public static void jsonToMap() {
        // A top-level object keyed by class name. class1 has studentType 1 and entries with a name
        // field; class2 has studentType 2 and entries with a studentId field.
        String strJson = "{\"class1\":{\"className\":\"class1\",\"studentType\":1,\"studentList\":[{\"name\":\"小红\"},{\"name\":\"小明\"}]},\"class2\":{\"className\":\"class2\",\"studentType\":2,\"studentList\":[{\"studentId\":1},{\"studentId\":2}]}}";
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type Map<String, ClassBean>, which
        // erasure would otherwise lose; without it Gson would build nested maps instead of
        // ClassBean values.
        java.lang.reflect.Type type = new TypeToken<Map<String, ClassBean>>() {
        }.getType();
        // Gson does not look at studentType, so because ClassBean declares its list as
        // ArrayList<Object>, both classes end up with generic maps as list elements.
        Map<String, ClassBean> classMap = gson.fromJson(strJson, type);
        Iterator<Map.Entry<String, ClassBean>> iter = classMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ClassBean> entry = iter.next();
        }
    }

    /**
     * 构建 map对象 示例数据
     */
    public static void mapToJson() {
        // A HashMap, so iterating this map need not follow insertion order.
        Map<String, ClassBean> classMap = new HashMap<String, ClassBean>();
        ClassBean classBean = new ClassBean();
        classBean.setClassName("class1");
        classBean.setStudentType(1);
        ArrayList<Object> studentList = new ArrayList<Object>();
        // class1 takes Student1 names and class2 takes Student2 ids, following the studentType
        // rule on ClassBean.
        Student1 student1 = new Student1();
        student1.setName("小红");
        studentList.add(student1);
        Student1 student2 = new Student1();
        student2.setName("小明");
        studentList.add(student2);
        classBean.setStudentList(studentList);

        classMap.put("class1", classBean);
        ClassBean classBean2 = new ClassBean();
        classBean2.setClassName("class2");
        classBean2.setStudentType(2);
        ArrayList<Object> studentList2 = new ArrayList<Object>();
        Student2 studentTemp1 = new Student2();
        studentTemp1.setStudentId(1);
        studentList2.add(studentTemp1);
        Student2 studentTemp2 = new Student2();
        studentTemp2.setStudentId(2);
        studentList2.add(studentTemp2);
        classBean2.setStudentList(studentList2);

        classMap.put("class2", classBean2);
    }

    /**
     * 构建 ArrayList对象 示例数据
     */
    public static void arrayListToJson() {

        ArrayList<Student1> studentList = new ArrayList<Student1>();
        studentList.add(new Student1("学生1"));
        studentList.add(new Student1("学生2"));
    }

    /**
     * json字符串 转化为  ArrayList
     */
    public static void jsonToArrayList() {
        // A JSON array of two objects, each with only a name field.
        String strJson = "[{\"name\":\"学生1\"},{\"name\":\"学生2\"}]";
        Gson gson = new Gson();
        // Because the element type is given as Student1, each array entry binds to a Student1 and
        // not to a generic map.
        java.lang.reflect.Type type = new TypeToken<ArrayList<Student1>>() {
        }.getType();
        ArrayList<Student1> studentList = gson.fromJson(strJson, type);
        for (int i = 0; i < studentList.size(); i++) {
            Student1 student = studentList.get(i);
        }
    }

    /**
     * 构建 bean对象 示例数据
     */
    public static void objectToJson() {
        new Student1().setName("小红");
    }

    /**
     * 构建 值不完整的对象 示例数据
     */
    public static void objectNullToJson() {
        // Only the id is set; every other field of this instance keeps its default.
        People people1 = new People();
        people1.setId(1);
    }

    public static void jsonToObjectNull() {
    }

    public static void jsonRToObject() {
    }

    /**
     * 构建 classBean 示例数据 (studentType=1)
     */
    public static void objectToJson2() {
        ClassBean classBean = new ClassBean();
        classBean.setClassName("class1");
        classBean.setStudentType(1);

        ArrayList<Object> studentList = new ArrayList<Object>();
        Student1 student1 = new Student1();
        student1.setName("小红");
        studentList.add(student1);

        Student1 student2 = new Student1();
        student2.setName("小明");
        studentList.add(student2);
        classBean.setStudentList(studentList);
    }

    /**
     * 构建 classBean 示例数据 (studentType=2)
     */
    public static void objectToJson2_2() {
        // This has the same class name as objectToJson2 but type 2 and Student2 entries. Because
        // ClassBean.equals compares only names, the two beans would compare equal.
        ClassBean classBean = new ClassBean();
        classBean.setClassName("class1");
        classBean.setStudentType(2);

        ArrayList<Object> studentList = new ArrayList<Object>();
        Student2 student1 = new Student2();
        student1.setStudentId(1);
        studentList.add(student1);

        Student2 student2 = new Student2();
        student2.setStudentId(2);
        studentList.add(student2);
        classBean.setStudentList(studentList);
    }

    /**
     * 构建 school 示例数据
     */
    public static void objectToJson3() {
        School school = new School();

        school.setSchoolName("XX小学");

        // The map keys repeat each bean's className, so lookups by name and ClassBean equality
        // agree.
        Map<String, ClassBean> classMap = new HashMap<>();
        ClassBean classBean = new ClassBean();
        classBean.setClassName("class1");
        classBean.setStudentType(1);

        ArrayList<Object> studentList = new ArrayList<Object>();
        Student1 student1 = new Student1();
        student1.setName("小红");
        studentList.add(student1);

        Student1 student2 = new Student1();
        student2.setName("小明");
        studentList.add(student2);
        classBean.setStudentList(studentList);
        classMap.put("class1", classBean);

        ClassBean classBean2 = new ClassBean();
        classBean2.setClassName("class2");
        classBean2.setStudentType(2);

        ArrayList<Object> studentList2 = new ArrayList<Object>();
        Student2 studentTemp1 = new Student2();
        studentTemp1.setStudentId(1);
        studentList2.add(studentTemp1);

        Student2 studentTemp2 = new Student2();
        studentTemp2.setStudentId(2);
        studentList2.add(studentTemp2);
        classBean2.setStudentList(studentList2);
        classMap.put("class2", classBean2);

        // The setter stores this map by reference, replacing the school's default empty map.
        school.setClassMap(classMap);
    }

    public static void jsonToObject() {
    }

    public static void jsonToObject2() {
    }

    public static void jsonToObject2_2() {
    }

    public static void jsonToObject3() {
    }

}
