package com.of.dfp.collection;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.of.dfp.util.CommonUtil;
import com.of.dfp.util.PermissionUtil;

/**
 * GPS 位置信息采集 (switch 36): start listens for locations, end stops listening and writes
 * gps_enable and the last known longitude, latitude and altitude.
 */
class GpsCollection implements SysInfoCollection, LocationListener {

    private LocationManager mLocationManager = null;
    private boolean mGpsEnabled = false;
    private Location mLocation = null;

    GpsCollection() {
    }

    @Override
    public void start(Context ctx) {
        if (ctx == null || !BPCollection.checkConfig(36))
            return;
        try {
            mLocationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            if (mLocationManager == null)
                return;
            mGpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean fine = PermissionUtil.check(ctx, Manifest.permission.ACCESS_FINE_LOCATION, 36);
            boolean coarse = fine || PermissionUtil.check(ctx, Manifest.permission.ACCESS_COARSE_LOCATION, 36);
            if (!coarse) {
                // Without a location permission only gps_enable is reported.
                mLocationManager = null;
                return;
            }
            String[] providers = fine
                    ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                    : new String[]{LocationManager.NETWORK_PROVIDER};
            for (String provider : providers) {
                if (!mLocationManager.isProviderEnabled(provider))
                    continue;
                onLocationChanged(mLocationManager.getLastKnownLocation(provider));
                // Updates come on the main looper: the collecting thread has none.
                mLocationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
            }
        } catch (Exception e) {
            CommonUtil.printException(e);
        }
    }

    @Override
    public void end() {
        if (!BPCollection.checkConfig(36))
            return;
        if (mLocationManager != null) {
            try {
                mLocationManager.removeUpdates(this);
            } catch (Exception e) {
                CommonUtil.printException(e);
            }
            mLocationManager = null;
        }
        FieldDic.put_gps_enable(mGpsEnabled ? "1" : "0");
        Location location = mLocation;
        if (location != null) {
            FieldDic.put_gps_longitude(Double.toString(location.getLongitude()));
            FieldDic.put_gps_latitude(Double.toString(location.getLatitude()));
            FieldDic.put_gps_altitude(location.hasAltitude() ? Double.toString(location.getAltitude()) : "");
        } else {
            FieldDic.put_gps_longitude("");
            FieldDic.put_gps_latitude("");
            FieldDic.put_gps_altitude("");
        }
    }

    /**
     * Keeps the newest fix; a null location (none known yet) is ignored.
     */
    @Override
    public synchronized void onLocationChanged(Location location) {
        if (location == null)
            return;
        if (mLocation == null || location.getTime() >= mLocation.getTime())
            mLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
