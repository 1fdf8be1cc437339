/*
 * Robolectric shadow for Geocoder that reports a geocoder as present and answers each in-range
 * reverse lookup with one fixed China-locale address in Shenzhen's Nanshan district, at the
 * coordinates asked for.
 */
package com.bradenia.killdebug.operater;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The test device's geocoder: every fix lies in Shenzhen, Nanshan. */
@Implements(Geocoder.class)
public class DeviceGeocoder {
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Out-of-range coordinates throw, e.g. latitude 91 or longitude 181; the message names the
        // latitude even when only the longitude is out of range.
        if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
            throw new IllegalArgumentException("latitude == " + latitude);
        }
        // maxResults is ignored: the list always holds exactly one address.
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("广东省");
        address.setLocality("深圳市");
        address.setSubLocality("南山区");
        address.setAddressLine(0, "广东省深圳市南山区科技园科苑路15号");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return Collections.singletonList(address);
    }
}
