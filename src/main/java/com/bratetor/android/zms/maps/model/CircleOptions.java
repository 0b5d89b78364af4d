/*
 * Mutable, chainable settings for a new circle that can be passed through a Parcel. Each setter
 * stores its value and returns this instance, and the getters return what was stored or the
 * defaults below. writeToParcel and the Parcel constructor handle the same eight fields in the
 * same order.
 */
package com.bratetor.android.zms.maps.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public final class CircleOptions implements Parcelable {

	public static final Parcelable.Creator<CircleOptions> CREATOR = new Parcelable.Creator<CircleOptions>() {
		@Override
		public CircleOptions createFromParcel(Parcel source) {
			return new CircleOptions(source);
		}
		@Override
		public CircleOptions[] newArray(int size) {
			return new CircleOptions[size];
		}
	};
	
	private final String TAG = CircleOptions.class.getSimpleName();

	/**
	 * Defaults: center (0, 0), radius 1.0, fill color 0 (fully transparent in ARGB), a black
	 * stroke 10 wide and z-index 0.
	 */
	private LatLng m_center = new LatLng(0,0);
	private double m_radius = 1.0;
	private int m_color = 0;
	private int m_strokeColor = Color.BLACK;
	private float m_strokeWidth = 10.f;
	private int m_zIndex = 0;
	/**
	 * Visibility and clickability sit in one-element arrays so they can go through Parcel's
	 * boolean-array calls; only index 0 is ever read or written.
	 */
	private boolean[] m_visible = new boolean[]{true};
	private boolean[] m_clickable = new boolean[]{false};

	public CircleOptions() {
	}

	public CircleOptions center(LatLng center) {
		this.m_center = center;
		return this;
	}
	
	public CircleOptions clickable(boolean clickable) {
		this.m_clickable[0] = clickable;
		return this;
	}
	
	public CircleOptions fillColor(int color) {
		this.m_color = color;
		return this;
	}

	public LatLng getCenter() {
		return m_center;
	}

	public int getFillColor() {
		return m_color;
	}

	public double getRadius() {
		return m_radius;
	}
	
	public int getStrokeColor() {
		return m_strokeColor;
	}
	
	public float getStrokeWidth() {
		return m_strokeWidth;
	}
	
	public int getZIndex() {
		return m_zIndex;
	}
	
	public boolean isClickable() {
		return this.m_clickable[0];
	}
	
	public boolean isVisible() {
		return this.m_visible[0];
	}
	
	public CircleOptions radius(double radius) {
		this.m_radius = radius;
		return this;
	}
	
	public CircleOptions strokeColor(int color) {
		this.m_strokeColor = color;
		return this;
	}
	
	public CircleOptions strokeWidth(float width) {
		this.m_strokeWidth = width;
		return this;
	}
	
	public CircleOptions visible(boolean visible) {
		this.m_visible[0] = visible;
		return this;
	}

	public CircleOptions zIndex(int zIndex) {
		this.m_zIndex = zIndex;
		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    // The order of writes must match the reads in the Parcel constructor.
	    dest.writeParcelable(m_center, flags);
	    dest.writeDouble(m_radius);
	    dest.writeInt(m_color);
	    dest.writeInt(m_strokeColor);
	    dest.writeFloat(m_strokeWidth);
	    dest.writeInt(m_zIndex);
	    dest.writeBooleanArray(m_visible);
	    dest.writeBooleanArray(m_clickable);
	}
	
	private CircleOptions(Parcel in){
	    m_center = in.readParcelable(LatLng.class.getClassLoader());
	    m_radius = in.readDouble();
	    m_color = in.readInt();
	    m_strokeColor = in.readInt();
	    m_strokeWidth = in.readFloat();
	    m_zIndex = in.readInt();
	    // readBooleanArray fills the existing one-element arrays, so the arrays that were written
	    // must also hold exactly one element.
	    in.readBooleanArray(m_visible);
	    in.readBooleanArray(m_clickable);
	}
}
