/*
 * Immutable camera state made of a target, zoom, tilt and bearing, created directly, through
 * Builder, from layout attributes or from a Parcel. The public constructor clamps tilt into 0 to
 * 30 and wraps bearing into one turn, and the Builder and attribute paths both go through it.
 * equals and hashCode compare the raw bit patterns of all four fields and agree with each other.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.bratetor.android.zms.maps.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.bratetor.android.zms.maps.R;

public final class CameraPosition  implements Parcelable {

	/**
	 * Rebuilds instances through the private Parcel constructor.
	 */
	public static final Parcelable.Creator<CameraPosition> CREATOR = new Parcelable.Creator<CameraPosition>() {
		@Override
		public CameraPosition createFromParcel(Parcel source) {
			return new CameraPosition(source);
		}
		@Override
		public CameraPosition[] newArray(int size) {
			return new CameraPosition[size];
		}
	};
	
	public final float bearing;

	public final LatLng target;

	public final float tilt;

	public final double zoom;
	
	public static Builder builder() {
		return new Builder();
	}
	
	public static Builder builder(CameraPosition previous) {
		return new Builder(previous);
	}
	
    /**
     * Attributes missing from the layout fall back to 0, giving a camera at (0, 0) with zoom, tilt
     * and bearing 0. The values pass through the public constructor, so tilt and bearing are
     * normalized, and the typed array is recycled once read.
     */
    public static CameraPosition createFromAttributes(Context context, AttributeSet attributeSet) {
        TypedArray array = context.obtainStyledAttributes(attributeSet, 
                R.styleable.ZDCMapOptions);
        
        LatLng target = new LatLng(array.getFloat(R.styleable.ZDCMapOptions_cameraTargetLat, 0),array.getFloat(R.styleable.ZDCMapOptions_cameraTargetLng, 0));
        double zoom = array.getFloat(R.styleable.ZDCMapOptions_cameraZoom, 0);
        float bearing = array.getFloat(R.styleable.ZDCMapOptions_cameraBearing, 0);
        float tilt = array.getFloat(R.styleable.ZDCMapOptions_cameraTilt, 0);
        array.recycle();
        
        return new CameraPosition(target,zoom,tilt,bearing);
    }
	
	/**
	 * Tilt and bearing stay at 0.
	 */
	public static CameraPosition fromLatLngZoom(LatLng target, double zoom) {
		return CameraPosition.builder().target(target).zoom(zoom).build();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CameraPosition other = (CameraPosition) obj;
		// Comparing bits makes NaN equal NaN but 0.0 differ from -0.0, so the constructor's
		// turning of -0 into 0 keeps a bearing of -360 equal to a bearing of 0.
		if (Float.floatToIntBits(bearing) != Float.floatToIntBits(other.bearing))
			return false;
		if (target == null) {
			if (other.target != null)
				return false;
		} else if (!target.equals(other.target))
			return false;
		if (Float.floatToIntBits(tilt) != Float.floatToIntBits(other.tilt))
			return false;
		if (Double.doubleToLongBits(zoom) != Double
				.doubleToLongBits(other.zoom))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits(bearing);
		result = prime * result + ((target == null) ? 0 : target.hashCode());
		result = prime * result + Float.floatToIntBits(tilt);
		long temp;
		temp = Double.doubleToLongBits(zoom);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public String toString() {
		return "CameraPosition{" + "target=" + target + ", zoom=" + zoom
				+ ", tilt=" + tilt + ", bearing=" + bearing + "}";
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order here must match the Parcel constructor: bearing, target, tilt, zoom.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(bearing);
	    dest.writeParcelable(target, flags);
	    dest.writeFloat(tilt);
	    dest.writeDouble(zoom);
	}
	
	
		/**
		 * Tilt is clamped to the range 0 through 30; e.g. 45 becomes 30 and -5 becomes 0.
		 */
		public CameraPosition(LatLng target, double zoom, float tilt,
			float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt < 0.0f ? 0.0f: tilt > 30.0 ? 30.0f: tilt;
		// Bearing is wrapped into one turn. For example, 370 becomes 10, -90 becomes 270 and -360
		// becomes 0 (not -0).
		final float normalBearing = bearing % 360;
		this.bearing = normalBearing < 0 ? normalBearing + 360: Math.abs(normalBearing);
	}
	
	/**
	 * Reads the values written by writeToParcel, which were already normalized, and stores them as
	 * they are.
	 */
	private CameraPosition(Parcel in) {
	    this.bearing = in.readFloat();
	    this.target = in.readParcelable(LatLng.class.getClassLoader());
	    this.tilt = in.readFloat();
	    this.zoom = in.readDouble();
	}
	
	/**
	 * Starts from target (0, 0) with zoom, tilt and bearing 0. The setters store raw values, and
	 * build passes them through the public constructor, so normalization happens only there.
	 */
	public static final class Builder {
		private float bearing = 0;
		private LatLng target = new LatLng(0, 0);
		private float tilt = 0;
		private double zoom = 0;
		
		public Builder() {
		}
		
		/**
		 * Copies every field and shares the previous position's target reference.
		 */
		public Builder(CameraPosition cameraPosition) {
			bearing = cameraPosition.bearing;
			target = cameraPosition.target;
			tilt = cameraPosition.tilt;
			zoom = cameraPosition.zoom;
		}
		
	    public Builder bearing(float bearing) {
	    	this.bearing = bearing;
	    	return this;
	    }
	    
	    public CameraPosition build() {
	    	return new CameraPosition(target,zoom,tilt,bearing);
	    }
	    
	    public Builder target(LatLng target) {
	    	this.target = target;
	    	return this;
	    }
	    
	    public Builder tilt(float tilt) {
	    	this.tilt = tilt;
	    	return this;
	    }
	    
	    public Builder zoom(double zoom) {
	    	this.zoom = zoom;
	    	return this;
	    }
	}
}
