/*
 * The contract for a circle overlay: a centre and radius, fill and stroke styling, z-index,
 * visibility and clickability, and an id. It extends Overlay, so it also has remove and
 * isClickable.
 */
package com.bratetor.android.zms.maps.model.marker;

import com.bratetor.android.zms.maps.model.LatLng;

public interface Circle2 extends Overlay {
	LatLng getCenter();
	int getFillColor();
	String getId();
	double getRadius();
	int getStrokeColor();
	float getStrokeWidth();
	int getZIndex();
	@Override
	int hashCode();
	@Override
	boolean isClickable();
	boolean isVisible();
	@Override
	boolean equals(Object obj);
	@Override
	void remove();
	void setCenter(LatLng center);
	void setFillColor(int color);
	void setRadius(double indexRadius);
	void setStrokeWidth(float width);
	void setZIndex(int indexZ);
	void setClickable(boolean click);
	void setStrokeColor(int color);
	void setVisible(boolean visible);
}
