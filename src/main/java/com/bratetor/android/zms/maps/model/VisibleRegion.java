/*
 * An immutable value made of four corner points and a bounds. equals and hashCode compare the five
 * fields and allow any of them to be null. It can be sent through a Parcel: writeToParcel and the
 * private Parcel constructor use one fixed field order, and CREATOR builds the object again on the
 * receiving side.
 */
package com.bratetor.android.zms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class VisibleRegion implements Parcelable {
	public final LatLng nearLeft;

	public final LatLng nearRight;

	public final LatLng farLeft;

	public final LatLng farRight;

	public final LatLngBounds latLngBounds;

	public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft,
			LatLng farRight, LatLngBounds latLngBounds) {
		this.nearLeft = nearLeft;
		this.nearRight = nearRight;
		this.farLeft = farLeft;
		this.farRight = farRight;
		this.latLngBounds = latLngBounds;
	}

	/**
	 * Two regions are equal only if they are the same class and each of the five fields is either
	 * null in both or equal by its own equals.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VisibleRegion other = (VisibleRegion) obj;
		if (farLeft == null) {
			if (other.farLeft != null)
				return false;
		} else if (!farLeft.equals(other.farLeft))
			return false;
		if (farRight == null) {
			if (other.farRight != null)
				return false;
		} else if (!farRight.equals(other.farRight))
			return false;
		if (latLngBounds == null) {
			if (other.latLngBounds != null)
				return false;
		} else if (!latLngBounds.equals(other.latLngBounds))
			return false;
		if (nearLeft == null) {
			if (other.nearLeft != null)
				return false;
		} else if (!nearLeft.equals(other.nearLeft))
			return false;
		if (nearRight == null) {
			if (other.nearRight != null)
				return false;
		} else if (!nearRight.equals(other.nearRight))
			return false;
		return true;
	}

	/**
	 * Each field adds to the hash in the same order, and a null field counts as 0. If all five
	 * fields are null, the result is 1 multiplied by 31 five times, which is 28629151.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((farLeft == null) ? 0 : farLeft.hashCode());
		result = prime * result + ((farRight == null) ? 0 : farRight.hashCode());
		result = prime * result + ((latLngBounds == null) ? 0 : latLngBounds.hashCode());
		result = prime * result + ((nearLeft == null) ? 0 : nearLeft.hashCode());
		result = prime * result + ((nearRight == null) ? 0 : nearRight.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "VisibleRegion [farLeft=" + farLeft + ", farRight=" + farRight
				+ ", latLngBounds=" + latLngBounds + ", nearLeft=" + nearLeft
				+ ", nearRight=" + nearRight + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here (farLeft, farRight, latLngBounds, nearLeft, nearRight) is not the
		// constructor's parameter order. The Parcel constructor must read the fields in this same
		// order.
		dest.writeParcelable(farLeft, flags);
		dest.writeParcelable(farRight, flags);
		dest.writeParcelable(latLngBounds, flags);
		dest.writeParcelable(nearLeft, flags);
		dest.writeParcelable(nearRight, flags);
	}
	
	/**
	 * Reads the fields in the order writeToParcel wrote them. Each readParcelable is given the
	 * class loader of the type expected in that position.
	 */
	private VisibleRegion(Parcel in){
		farLeft = in.readParcelable(LatLng.class.getClassLoader());
		farRight = in.readParcelable(LatLng.class.getClassLoader());
		latLngBounds = in.readParcelable(LatLngBounds.class.getClassLoader());
		nearLeft = in.readParcelable(LatLng.class.getClassLoader());
		nearRight = in.readParcelable(LatLng.class.getClassLoader());
	}

	public static final Parcelable.Creator<VisibleRegion> CREATOR = new Creator<VisibleRegion>() {
		@Override
		public VisibleRegion createFromParcel(Parcel in) {
			return new VisibleRegion(in);
		}

		@Override
		public VisibleRegion[] newArray(int size) {
			return new VisibleRegion[size];
		}
	};
	
}
