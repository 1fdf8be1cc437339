/*
 * Mutable bean describing a place by name, an int level, latitude and longitude as doubles, and an
 * address string, each read and written through a plain getter and setter pair. No setter checks
 * its value, so a new instance holds null strings and zero numbers until each field is set.
 */
package com.bradenia.killdebug.baselib.event;

public class Place {
    private String name;
    private int level;
    private double latitude;
    private double longitude;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {

        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
