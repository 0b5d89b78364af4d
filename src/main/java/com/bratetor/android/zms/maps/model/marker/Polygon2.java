/*
 * The contract for a filled polygon: an outer ring of points, optional holes, fill and stroke
 * styling, z-index, visibility and clickability. It extends Overlay.
 */
package com.bratetor.android.zms.maps.model.marker;

import com.bratetor.android.zms.maps.model.LatLng;

import java.util.List;

public interface Polygon2 extends Overlay {
	int getFillColor();
	String getId();
	List<List<LatLng>> getHoles();
	List<LatLng> getPoints();
	int getStrokeColor();
	float getStrokeWidth();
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
	void setFillColor(int color);
	/**
	 * The wildcard lets callers pass a list of any List subtype, such as a List of ArrayLists,
	 * even though getHoles returns List<List<LatLng>>.
	 */
	void setHoles(List<? extends List<LatLng>> holes);
	void setPoints(List<LatLng> points);
	void setStrokeWidth(float width);
	void setClickable(boolean click);
	void setZIndex(int indexZ);
	void setVisible(boolean visible);
	void setStrokeColor(int color);
}
