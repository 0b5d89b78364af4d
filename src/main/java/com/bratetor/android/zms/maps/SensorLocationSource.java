/*
 * Gives one listener location fixes from the GPS and network providers, each fix stamped with a
 * compass bearing taken from the accelerometer and magnetometer. activate checks which providers
 * are enabled and allowed, registers listeners for them and for both sensors, and pushes the best
 * last-known fix at once; deactivate unregisters them and clears the fix and the bearing. A
 * provider update replaces the current fix only when isBetterLocation accepts it. Sensor readings
 * go through a median-then-low-pass smoother per sensor, are combined into a rotation matrix,
 * remapped for the display rotation and turned into an azimuth that is written onto the current
 * fix. activate and deactivate must alternate, or they throw IllegalStateException.
 */
package com.bratetor.android.zms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import java.util.Arrays;

/**
 * A very simple LocationSource implementation that sources local
 * location changes based on position/movement heuristics, together
 * with orientation sensors to keep the map bearing synced.
 *
 */
class SensorLocationSource implements LocationSource, SensorEventListener {
    private final MapView mapView;

    // sensors
    private SensorManager sensorManager               = null;

    // gps & location
    private LocationManager locationManager           = null;
    /**
     * Set by activate; the one receiver of every fix and bearing update.
     */
    private OnLocationChangedListener listener        = null;
    /**
     * Non-null only if activate registered that provider; deactivate uses it to remove updates.
     */
    LocationListener gpsListener                      = null;
    LocationListener networkListener                  = null;
    /**
     * Current best fix, shared by both provider callbacks and the sensor handler, which writes the
     * bearing into it in place; null until the first accepted fix and after deactivate.
     */
    private Location lastLocation                     = null;

    // state
    private boolean active                            = false;

    // bearings & location observations
    float bearing                                     = 0;

    // rotation & location processing
    float[] rotationMatrix                            = new float[16];
    /**
     * 16 elements is the 4×4 form that getRotationMatrix and remapCoordinateSystem accept.
     */
    float[] remappedMatrix                            = new float[16];
    float[] inclinationMatrix                         = new float[16];
    /**
     * Replaced by smoother output, which is null until that smoother has 9 samples, so no bearing
     * is computed until both sensors have filled their windows.
     */
    float[] gravity                                   = new float[3];
    float[] geomagnetic                               = new float[3];
    float[] orientation                               = new float[3];
    /**
     * Fetched on the first sensor event that gets as far as the rotation matrix, then kept.
     */
    Display display;

    // value smoothing
    SensorSmoother accelSmoother                      = new SensorSmoother();
    /**
     * Each sensor has its own smoother, so their windows fill independently.
     */
    SensorSmoother magnetSmoother                     = new SensorSmoother();

    /**
     * Creates a new sensor based location source attached to the
     * specified map control.
     *
     */
    public SensorLocationSource(MapView mapView) {
        this.mapView = mapView;

        sensorManager = (SensorManager) mapView.getContext().getSystemService(Context.SENSOR_SERVICE);
        locationManager = (LocationManager) mapView.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void activate(OnLocationChangedListener listener)
            throws IllegalStateException, IllegalArgumentException {

        // A second activate without deactivate throws; so does a null listener.
        if (this.active) {
            throw new IllegalStateException("already active");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        this.listener = listener;

        // A provider is used only if it is enabled and the matching permission is held; network
        // accepts either fine or coarse permission.
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        boolean hasFineLocationPermission = hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean hasCoarseLocationPermission = hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

        if (gpsEnabled && hasFineLocationPermission) {
            this.gpsListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Both provider callbacks do the same: an accepted fix becomes the current one
                    // and gets the current sensor bearing written over its own, then the listener
                    // is told.
                    if (isBetterLocation(lastLocation, location)) {
                        lastLocation = location;
                        lastLocation.setBearing(bearing);
                        notifyListener();
                    }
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
            };
            // Updates at most every 2000 ms, with no minimum distance.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, gpsListener);
            // The last-known fix may be null, which isBetterLocation rejects, so nothing is sent
            // in that case.
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (isBetterLocation(lastLocation, location)) {
                lastLocation = location;
                lastLocation.setBearing(bearing);
                notifyListener();
            }
        }

        if (networkEnabled && (hasFineLocationPermission || hasCoarseLocationPermission)) {
            this.networkListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (isBetterLocation(lastLocation, location)) {
                        lastLocation = location;
                        lastLocation.setBearing(bearing);
                        notifyListener();
                    }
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
            };
            // GPS is handled first, so a network last-known fix replaces it only if
            // isBetterLocation prefers it.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 0, networkListener);
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (isBetterLocation(lastLocation, location)) {
                lastLocation = location;
                lastLocation.setBearing(bearing);
                notifyListener();
            }
        }

        // Both sensors are registered whatever the provider state; onSensorChanged does nothing
        // until a fix exists.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);

        active = true;
    }


    @Override
    public void deactivate() throws IllegalStateException {
        // Deactivating twice throws.
        if (!active) {
            throw new IllegalStateException("already inactive");
        }
        sensorManager.unregisterListener(this);

        // Removing updates is again gated on the permission checks used when registering.
        if (gpsListener != null && hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) locationManager.removeUpdates(gpsListener);
        if (networkListener != null && (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) || hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION))) locationManager.removeUpdates(networkListener);
        // With no fix, onSensorChanged returns early until a new fix arrives after the next
        // activate.
        lastLocation = null;

        bearing = 0;
        active = false;
    }


    /* (non-Javadoc)
     * @see android.hardware.SensorEventListener#onAccuracyChanged(android.hardware.Sensor, int)
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // not used
    }

    /* (non-Javadoc)
     * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware.SensorEvent)
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Without a fix or a listener, readings are dropped before smoothing, so the smoothers
        // only fill while there is a fix.
        if (lastLocation == null || listener == null) {
            return;
        }

        switch (event.sensor.getType()) {
        case Sensor.TYPE_ACCELEROMETER:
            // The smoother returns null for its first 8 samples and then the same array on every
            // call, so gravity tracks its latest output.
            gravity = accelSmoother.smooth(event.values);
            break;
        case Sensor.TYPE_MAGNETIC_FIELD:
            geomagnetic = magnetSmoother.smooth(event.values);
            break;
        }

        // Waits until both smoothers have full windows.
        if (gravity == null || geomagnetic == null) {
            return;
        }

        SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity, geomagnetic);
        // Looked up once; if the window manager gives no display, this event is dropped and the
        // lookup is tried again on the next one.
        if (display == null) {
            WindowManager windowManager = (WindowManager)mapView.getContext().getSystemService(Context.WINDOW_SERVICE);
            if ((display = windowManager.getDefaultDisplay()) == null) return;
        }

        // Remapping the axes by display rotation keeps the azimuth relative to the top of the
        // screen in every orientation.
        int rot = display.getRotation();
        if (rot == Surface.ROTATION_0) {
            // default portrait orientation
            SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Y, remappedMatrix);
        }
        else if (rot == Surface.ROTATION_90) {
            // physically rotated counter-clockwise 90, landscape mode
            SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, remappedMatrix);
        }
        else if (rot == Surface.ROTATION_180) {
            // physically rotated counter-clockwise 180, upside down portrait mode
            SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, remappedMatrix);
        }
        else if (rot == Surface.ROTATION_270) {
            // physically rotated counter-clockwise 270, landscape mode right-side up
            SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, remappedMatrix);
        }
        // orientation[0] is the azimuth in radians.
        SensorManager.getOrientation(remappedMatrix, orientation);

        // radians to degrees
        float newBearing = orientation[0] * 57.29578F;
        // Only changes of 5 degrees or more reach the listener: with a bearing of 10, a new value
        // of 14 is ignored and 16 is applied.
        float diff = bearing - newBearing;
        if (diff >= 5.f || diff <= -5.f) {
            lastLocation.setBearing(newBearing);
            bearing = newBearing;
            notifyListener();
        }

    }

    /**
     * Calls the LocationSource location change listener callback
     */
    private void notifyListener() {
        // Does nothing while there is no fix or no listener.
        if (lastLocation != null && listener != null) {
            listener.onLocationChanged(lastLocation);
        }
    }

    /** Determines whether one Location reading is better than the current Location fix
     * @param currentBestLocation  The current Location fix, to which you want to compare the new one
     * @param location  The new Location that you want to evaluate
     */
    private boolean isBetterLocation(Location currentBestLocation, Location location) {
        // Accepts the new fix if there is no current one, if it is more than 30 s newer, if its
        // accuracy radius is smaller, if it is newer with equal accuracy, or if it is newer, at
        // most 200 m less accurate and from the same provider. Example: current 10 m, new 150 m
        // and 5 s newer: the delta of 140 passes only when both fixes come from the same provider.
        if (location == null)
            return false;

        if (currentBestLocation == null)
            return true;


        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > 30000;
        if (isSignificantlyNewer) {
            return true;
        }

        // The accuracy difference is truncated to an int, so 10.4 m against 10.0 m gives 0 and
        // counts as equal accuracy.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isMoreAccurate = accuracyDelta < 0;
        if (isMoreAccurate) {
            return true;
        }

        boolean isEqualAccuracy = accuracyDelta <= 0;
        if ((timeDelta > 0) && (isEqualAccuracy)) {
            return true;
        }

        if ((timeDelta > 0) && (accuracyDelta <= 200)) {
            String locationProvider = location.getProvider();
            String currentLocationProvider = currentBestLocation.getProvider();
            // Two null provider names also count as the same provider.
            boolean isFromSameProvider = (locationProvider == null ? currentLocationProvider == null : locationProvider.equals(currentLocationProvider));
            if (isFromSameProvider) {
                return true;
            }
        }

        // Falls through with boolean case to false
        return false;
    }

    /**
     * Checks whether a fine or coarse location permission is granted,
     * any other permission is reported as not granted.
     */
    private boolean hasPermission(String permission) {
        // Only the two location permissions are checked; any other string is treated as not
        // granted.
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            return ActivityCompat.checkSelfPermission(mapView.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return ActivityCompat.checkSelfPermission(mapView.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }

    /**
     * Simple moving median filter, stores x nodes of samples, and
     * provides an smoothed/averaged value.
     */
    class SensorSmoother {
        /**
         * Per-axis 9-sample ring buffer. Once full, the median of the window is blended into
         * filteredValues with weight 0.1. filteredValues starts at zero, so output ramps up: a
         * steady 9.8 gives 0.98, then about 1.86.
         */
        private float[] medianValues  = {0, 0, 0};
        private float[] filteredValues = {0, 0, 0};

        private float[] xHistory = new float[9];
        private float[] yHistory = new float[9];
        private float[] zHistory = new float[9];

        private float[] sortedX = new float[9];
        private float[] sortedY = new float[9];
        private float[] sortedZ = new float[9];

        private int writeIdx = 0;
        private int currentSize = 0;

        /**
         * Add a new value sample, and return the current average
         */
        public float[] smooth(float[] values) {
            // Overwrites the oldest sample once the ring is full.
            xHistory[writeIdx] = values[0];
            yHistory[writeIdx] = values[1];
            zHistory[writeIdx] = values[2];

            // write and idx handling
            int wrote = writeIdx + 1;
            // currentSize grows to 9 and then stays there, marking the window as full.
            if (wrote > currentSize) {
                currentSize = wrote;
            }
            writeIdx = wrote;
            // Wraps to 0 after slot 8.
            if (writeIdx > 8) {
                writeIdx = 0;
            }

            if (currentSize > 8) {
                // copy nodes we don't mess with history &
                // sort them
                System.arraycopy(xHistory, 0, sortedX, 0, 9);
                // Sorting copies keeps the history in arrival order for the ring buffer.
                System.arraycopy(yHistory, 0, sortedY, 0, 9);
                System.arraycopy(zHistory, 0, sortedZ, 0, 9);
                Arrays.sort(sortedX);
                Arrays.sort(sortedY);
                Arrays.sort(sortedZ);

                // Middle value is our running 'median', reduces
                // sensor input noise
                medianValues[0] = sortedX[4];
                // Index 4 is the middle of 9 sorted samples, so a single spike in the window never
                // becomes the median.
                medianValues[1] = sortedY[4];
                medianValues[2] = sortedZ[4];

                // Smooth out medium value a bit, removes strange
                // average jumps
                filteredValues[0] = filteredValues[0] * 0.9f + (medianValues[0]) * (1.0f - 0.9f);
                // The same filteredValues array is returned on every call, so callers hold a
                // reference that later calls update.
                filteredValues[1] = filteredValues[1] * 0.9f + (medianValues[1]) * (1.0f - 0.9f);
                filteredValues[2] = filteredValues[2] * 0.9f + (medianValues[2]) * (1.0f - 0.9f);

                return filteredValues;
            }

            // Return null if smoother still needs more
            // samples
            return null;
        }
    }
}
