/*
 * Holds one weather reading as plain strings (temperature, PM2.5, sky condition and its
 * description, humidity, air-quality index and its description, city, and day and night image
 * addresses), filled through setters and read through getters. Only two getters do any work:
 * getHumidityDes turns the stored humidity fraction into a whole percent for display, and
 * getTemperatureDes appends a Celsius sign to the stored temperature. Nothing is validated when a
 * value is set, so any parsing happens only when a display getter is called.
 */
package com.mivaro.smarthome.bean;

public class WeatherBean {

    /**
     * temperature : 22.1            气温 摄氏度
     * pm25 : 83                     PM25指数
     * skycon : CLOUDY               天气情况
     * skyconDesc : 阴                中文描述
     * humidity : 0.65               相对湿度
     * aqi : 139                     空气指数
     * aqiDesc : 轻度污染            指数描述
     * airQuality : good             空气质量描述
     * cityName: 上海市               城市名字
     * dayImgUrl                     天气图片
     * nightImgUrl                   天气图片
     */


    private String temperature;
    private String pm25;
    private String skycon;
    private String skyconDesc;
    /**
     * Stored as the raw fraction string, for example "0.65"; getHumidityDes parses it, so it must
     * be a plain decimal number for that getter to show a percent.
     */
    private String humidity;
    private String aqi;
    private String aqiDesc;
    private String airQuality;
    private String cityName;
    private String dayImgUrl;
    private String nightImgUrl;


    public String getAirQuality() {
        return airQuality;
    }

    public String getAqi() {
        return aqi;
    }

    public String getAqiDesc() {
        return aqiDesc;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDayImgUrl() {
        return dayImgUrl;
    }

    public String getHumidity() {
        return humidity;
    }

    /**
     * Parses humidity as a float, multiplies by 100 and casts to int, which truncates rather than
     * rounds: "0.5" gives "50%", while "0.657" gives 65.7 and so "65%". A null or non-numeric
     * humidity makes parseFloat throw, and the catch then returns the fixed fallback text instead
     * of a number.
     */
    public String getHumidityDes() {
        try {
            return (int) (Float.valueOf(Float.parseFloat(humidity)) * 100) + "%";
        } catch (Exception e) {
            return "未获取";
        }
    }

    public String getNightImgUrl() {
        return nightImgUrl;
    }

    public String getPm25() {
        return pm25;
    }

    public String getSkycon() {
        return skycon;
    }

    public String getSkyconDesc() {
        return skyconDesc;
    }

    public String getTemperature() {
        return temperature;
    }

    /**
     * Appends the Celsius sign to the stored text as it is, with no parsing, so "22.1" becomes
     * "22.1℃"; unlike getHumidityDes, the value is not checked to be numeric.
     */
    public String getTemperatureDes() {
        try {
            return temperature + "℃";
        } catch (Exception e) {
            return "未获取";
        }
    }

    public void setAirQuality(String airQuality) {
        this.airQuality = airQuality;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public void setAqiDesc(String aqiDesc) {
        this.aqiDesc = aqiDesc;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDayImgUrl(String dayImgUrl) {
        this.dayImgUrl = dayImgUrl;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setNightImgUrl(String nightImgUrl) {
        this.nightImgUrl = nightImgUrl;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public void setSkycon(String skycon) {
        this.skycon = skycon;
    }

    public void setSkyconDesc(String skyconDesc) {
        this.skyconDesc = skyconDesc;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    @Override
    public String toString() {
        return "WeatherBean{" +
                "temperature='" + temperature + '\'' +
                ", pm25='" + pm25 + '\'' +
                ", skycon='" + skycon + '\'' +
                ", skyconDesc='" + skyconDesc + '\'' +
                ", humidity='" + humidity + '\'' +
                ", aqi='" + aqi + '\'' +
                ", aqiDesc='" + aqiDesc + '\'' +
                ", airQuality='" + airQuality + '\'' +
                ", cityName='" + cityName + '\'' +
                ", dayImgUrl='" + dayImgUrl + '\'' +
                ", nightImgUrl='" + nightImgUrl + '\'' +
                '}';
    }
}
