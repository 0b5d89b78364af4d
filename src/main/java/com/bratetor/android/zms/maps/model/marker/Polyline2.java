/*
 * The contract for a line through a list of points, with colour, width, z-index, visibility and
 * clickability. It extends Overlay, and its settings match those in PolylineOptions.
 */
package com.bratetor.android.zms.maps.model.marker;

import com.bratetor.android.zms.maps.model.LatLng;

import java.util.List;

public interface Polyline2 extends Overlay {
	int getColor();
	String getId();
	List<LatLng> getPoints();
	float getWidth();
	int getZIndex();
	@Override
	boolean isClickable();
	boolean isVisible();
	@Override
	int hashCode();
	@Override
	boolean equals(Object obj);
	@Override
	void remove();
	void setClickable(boolean click);
	void setColor(int color);
	void setPoints(List<LatLng> latlngs);
	void setVisible(boolean visible);
	void setWidth(float width);
	void setZIndex(int indexZ);	
}
