/*
 * Converts a Date to its milliseconds since the epoch as a Long and back; the Object overloads
 * cast and delegate, and a null argument to either typed method throws NullPointerException.
 */
package com.mivaro.smarthome.db;

import java.util.Date;

/**
 * 日期类型转换
 */
public class LongDateConverter {

    public Object convertToDatabaseValue(Object entityProperty) {
        return convertToDatabaseValue((Date) entityProperty);
    }

    public Object convertToEntityProperty(Object databaseValue) {
        return convertToEntityProperty((Long) databaseValue);
    }

    public Long convertToDatabaseValue(Date entityProperty) {
        return entityProperty.getTime();
    }

    public Date convertToEntityProperty(Long databaseValue) {
        return new Date(databaseValue);
    }

}
