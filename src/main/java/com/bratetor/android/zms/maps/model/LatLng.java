/*
 * A value type for coordinates: two final doubles, with equals and hashCode computed on their bit
 * patterns, and a Parcel form of two doubles in latitude, longitude order.
 */
package com.bratetor.android.zms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An immutable latitude and longitude in degrees. Equal values are equal objects, which camera
 * change detection relies on.
 */
public final class LatLng implements Parcelable {
	public final double latitude;

	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		LatLng other = (LatLng) obj;
		// Comparing bit patterns makes NaN equal to NaN and 0.0 unequal to -0.0, as Double.equals
		// does, which keeps equals consistent with hashCode.
		return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(other.latitude)
				&& Double.doubleToLongBits(longitude) == Double.doubleToLongBits(other.longitude);
	}

	@Override
	public int hashCode() {
		long lat = Double.doubleToLongBits(latitude);
		long lng = Double.doubleToLongBits(longitude);
		// Folds each 64-bit pattern to 32 bits the way Double.hashCode does, then combines the two
		// with the usual 31 multiplier.
		return 31 * (int) (lat ^ (lat >>> 32)) + (int) (lng ^ (lng >>> 32));
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}

	public static final Parcelable.Creator<LatLng> CREATOR = new Parcelable.Creator<LatLng>() {
		@Override
		public LatLng createFromParcel(Parcel in) {
			// Arguments are evaluated left to right, so the first double read becomes latitude,
			// matching writeToParcel.
			return new LatLng(in.readDouble(), in.readDouble());
		}

		@Override
		public LatLng[] newArray(int size) {
			return new LatLng[size];
		}
	};
}
