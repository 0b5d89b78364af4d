package com.bratetor.android.zms.maps;

import android.location.Location;

/**
 * Contract for a location provider: activate receives a listener to push Location updates to, and
 * deactivate stops them.
 */
public interface LocationSource {
    public void activate(OnLocationChangedListener onLocationChangedListener) throws IllegalStateException, IllegalArgumentException;

    public void deactivate() throws IllegalStateException;

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

}
