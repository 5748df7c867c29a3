// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location, not served by any registry):
// a fix with its coordinates; address fields stay null where no geocoder answers.
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private String address;
    private String province;
    private String city;
    private String district;

    public BDLocation() {
    }

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return address;
    }

    public Object getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
