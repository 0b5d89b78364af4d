/*
 * The shared base for the map shapes: it can be removed and it reports whether it is clickable.
 */
package com.bratetor.android.zms.maps.model.marker;

public interface Overlay {
	boolean isClickable();
	void remove();
}
