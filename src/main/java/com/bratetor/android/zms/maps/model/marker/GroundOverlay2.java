/*
 * The contract for an image overlay placed on the map by a position or by a bounds. It also covers
 * bearing, size, transparency, z-index, visibility and clickability. The two setDimensions
 * overloads take either a width alone or a width and a height.
 */
package com.bratetor.android.zms.maps.model.marker;

import android.graphics.Bitmap;

import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.LatLngBounds;

public interface GroundOverlay2 extends Overlay {
	float getBearing();
	LatLngBounds getBounds();
	float getHeight();
	String getId();
	LatLng getPosition();
	float getTransparency();
	float getWidth();
	int getZIndex();
	@Override
	int hashCode();
	@Override
	boolean equals(Object obj);
	@Override
	boolean isClickable();
	boolean isVisible();
	@Override
	void remove();
	void setBearing(float bearing);
	void setBounds(LatLngBounds bounds);
	void setDimensions(float width);
	void setDimensions(float width, float height);
	void setImage(Bitmap bitmap);
	void setPosition(LatLng position);
	void setTransparency(float transparency);
	void setVisible(boolean visible);
	void setZIndex(int index);
	void setClickable(boolean clickable);
}
