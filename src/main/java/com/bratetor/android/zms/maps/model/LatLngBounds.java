/*
 * Two corner points define the rectangle; equality, hashing and parcelling all work on that pair,
 * and the nested Builder derives the corners from a set of points by tracking running minimum and
 * maximum values.
 */
package com.bratetor.android.zms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An immutable latitude/longitude rectangle, from its south-west corner to its north-east one.
 */
public final class LatLngBounds implements Parcelable {
	public final LatLng southwest;

	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public static Builder builder() {
		return new Builder();
	}

	public LatLng getCenter() {
		// Averages each coordinate; for corners (35.680, 139.765) and (35.683, 139.769) the centre
		// is about (35.6815, 139.767).
		return new LatLng((southwest.latitude + northeast.latitude) / 2,
				(southwest.longitude + northeast.longitude) / 2);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		LatLngBounds other = (LatLngBounds) obj;
		return southwest.equals(other.southwest) && northeast.equals(other.northeast);
	}

	@Override
	public int hashCode() {
		return 31 * southwest.hashCode() + northeast.hashCode();
	}

	@Override
	public String toString() {
		return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each corner is written together with its class name, so CREATOR must read southwest
		// before northeast using LatLng's class loader.
		dest.writeParcelable(southwest, flags);
		dest.writeParcelable(northeast, flags);
	}

	public static final Parcelable.Creator<LatLngBounds> CREATOR = new Parcelable.Creator<LatLngBounds>() {
		@Override
		public LatLngBounds createFromParcel(Parcel in) {
			LatLng southwest = in.readParcelable(LatLng.class.getClassLoader());
			LatLng northeast = in.readParcelable(LatLng.class.getClassLoader());
			return new LatLngBounds(southwest, northeast);
		}

		@Override
		public LatLngBounds[] newArray(int size) {
			return new LatLngBounds[size];
		}
	};

	/**
	 * Grows the smallest rectangle that holds every included point. build throws
	 * IllegalStateException when no point was included.
	 */
	public static final class Builder {
		/**
		 * These start values are the identities of min and max, so the first include sets all four
		 * edges to that point; including (1, 2) and then (3, 0) gives south 1, north 3, west 0,
		 * east 2.
		 */
		private double south = Double.POSITIVE_INFINITY;
		private double north = Double.NEGATIVE_INFINITY;
		private double west = Double.POSITIVE_INFINITY;
		private double east = Double.NEGATIVE_INFINITY;

		public Builder include(LatLng point) {
			south = Math.min(south, point.latitude);
			north = Math.max(north, point.latitude);
			west = Math.min(west, point.longitude);
			east = Math.max(east, point.longitude);
			return this;
		}

		public LatLngBounds build() {
			// After any include, south is at most north, so this test is true only while both
			// infinities are untouched.
			if (south > north)
				throw new IllegalStateException("no included points");
			return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
		}
	}
}
