/*
 * Holds the settings for a polyline: its points, colour, width, z-index, visibility and
 * clickability. Each setter stores its value and returns the same object, so calls can be chained.
 * writeToParcel and the private Parcel constructor move the object between processes, and CREATOR
 * builds it again on the receiving side.
 */
package com.bratetor.android.zms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PolylineOptions implements Parcelable{
	private final String TAG = "PolylineOptions";

	private List<LatLng> m_latlng = new ArrayList<LatLng>();
	/**
	 * Clickable and visible are kept as one-element arrays because Parcel writes and reads
	 * booleans as arrays. readBooleanArray fills an existing array and needs its length to match
	 * what was written.
	 */
	private boolean[] m_clickable = { false };
	/**
	 * The default colour is ARGB with full alpha, which is opaque black.
	 */
	private int m_color = 0xff000000;
	private float m_width = 10.0f;
	private int m_zIndex = 0;
	private boolean[] m_visible = { true };

	/**
	 * Fields must be read in the same order writeToParcel writes them: points, colour, width,
	 * z-index, visible, clickable.
	 */
	private PolylineOptions(Parcel in){
		in.readList(m_latlng, LatLng.class.getClassLoader());
		m_color = in.readInt();
		m_width = in.readFloat();
		m_zIndex = in.readInt();
		in.readBooleanArray(m_visible);
		in.readBooleanArray(m_clickable);
	}

	public PolylineOptions(){}

	public PolylineOptions add(LatLng latlng){
		m_latlng.add(latlng);
		return this;
	}

	public PolylineOptions add(LatLng... latlng){
		for( LatLng ltlg : latlng )
			m_latlng.add(ltlg);

		return this;
	}

	public PolylineOptions addAll(Iterable<LatLng> latlngs){
		Iterator<LatLng> it = latlngs.iterator();

		while( it.hasNext() )
			m_latlng.add(it.next());

		return this;
	}

	public PolylineOptions clickable(boolean clickable){
		m_clickable[0] = clickable;
		return this;
	}

	public PolylineOptions color(int color){
		m_color = color;
		return this;
	}
	
	public int getColor(){
		return this.m_color;
	}
	
	/**
	 * Returns the internal list itself, so changing it changes the points these options hold.
	 */
	public List<LatLng> getPoints(){
		return this.m_latlng;
	}
	
	public float getWidth(){
		return this.m_width;
	}
	
	public int getZIndex(){
		return this.m_zIndex;
	}
	
	public boolean isClickable(){
		return this.m_clickable[0];
	}
	
	public boolean isVisible(){
		return this.m_visible[0];
	}
	
	public PolylineOptions visible(boolean visible){
		m_visible[0] = visible;
		return this;
	}

	public PolylineOptions width(float width){
		this.m_width = width;
		return this;
	}

	public PolylineOptions zIndex(int zindex ){
		this.m_zIndex = zindex;

		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(m_latlng);
		dest.writeInt(m_color);
		dest.writeFloat(m_width);
		dest.writeInt(m_zIndex);
		dest.writeBooleanArray(m_visible);
		dest.writeBooleanArray(m_clickable);
	}
	
	public static final Parcelable.Creator<PolylineOptions> CREATOR = new Creator<PolylineOptions>() {
		@Override
		public PolylineOptions createFromParcel(Parcel in) {
			return new PolylineOptions(in);
		}

		@Override
		public PolylineOptions[] newArray(int size) {
			return new PolylineOptions[size];
		}
	};

}
