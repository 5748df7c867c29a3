/*
 * Weather payload inside GetWeatherResp, with every field kept as a string: air quality, AQI and
 * PM2.5, sky condition code and description, temperature, humidity, city name, and day and night
 * image URLs. Two helpers turn temperature and humidity into display text. The humidity helper
 * returns "未获取" when the value cannot be parsed.
 */
package com.mivaro.smarthome.rnlib.bean;

public class WeatherBean {

    private String airQuality;
    private String nightImgUrl;
    private String pm25;
    private String aqi;
    private String dayImgUrl;
    private String temperature;
    private String skyconDesc;
    private String cityName;
    private String aqiDesc;
    private String humidity;
    private String skycon;

    public String getAirQuality() {
        return airQuality;
    }

    public void setAirQuality(String airQuality) {
        this.airQuality = airQuality;
    }

    public String getNightImgUrl() {
        return nightImgUrl;
    }

    public void setNightImgUrl(String nightImgUrl) {
        this.nightImgUrl = nightImgUrl;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getDayImgUrl() {
        return dayImgUrl;
    }

    public void setDayImgUrl(String dayImgUrl) {
        this.dayImgUrl = dayImgUrl;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getSkyconDesc() {
        return skyconDesc;
    }

    public void setSkyconDesc(String skyconDesc) {
        this.skyconDesc = skyconDesc;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAqiDesc() {
        return aqiDesc;
    }

    public void setAqiDesc(String aqiDesc) {
        this.aqiDesc = aqiDesc;
    }

    public String getHumidity() {
        return humidity;
    }

    /**
     * Appends the Celsius sign to the raw temperature text, so "23" becomes "23℃".
     */
    public String getTemperatureDes() {
        try {
            return temperature + "℃";
        } catch (Exception e) {
            return "未获取";
        }
    }

    public String getHumidityDes() {
        try {
            // Humidity is read as a fraction: "0.5" is parsed, scaled to 50.0 and cast to int,
            // giving "50%". The cast truncates rather than rounds, so "0.456" gives "45%". A null
            // value throws NullPointerException and non-numeric text throws NumberFormatException,
            // and the catch handles both.
            return ((int) (Float.valueOf(Float.parseFloat(humidity)) * 100)) + "%";
        } catch (Exception e) {
            return "未获取";
        }
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getSkycon() {
        return skycon;
    }

    public void setSkycon(String skycon) {
        this.skycon = skycon;
    }

    /**
     * Lists all eleven fields, starting with temperature rather than in declaration order.
     */
    @Override
    public String toString() {
        return "WeatherBean{"
                + "temperature='"
                + temperature + '\''
                + ", pm25='"
                + pm25 + '\''
                + ", skycon='"
                + skycon + '\''
                + ", skyconDesc='"
                + skyconDesc + '\''
                + ", humidity='"
                + humidity + '\''
                + ", aqi='"
                + aqi + '\''
                + ", aqiDesc='"
                + aqiDesc + '\''
                + ", airQuality='"
                + airQuality + '\''
                + ", cityName='"
                + cityName + '\''
                + ", dayImgUrl='"
                + dayImgUrl + '\''
                + ", nightImgUrl='"
                + nightImgUrl + '\''
                + '}';
    }
}
