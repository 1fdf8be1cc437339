// Stand-in for AMap's forward-geocode result: the stand-in GeocodeSearch never makes one.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
