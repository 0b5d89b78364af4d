/*
 * The contract for a point marker: position, icon, alpha, rotation, anchors, offset, and a title
 * and snippet shown in an info window. It does not extend Overlay, but it declares its own remove
 * and no isClickable.
 */
package com.bratetor.android.zms.maps.model.marker;

import android.graphics.Bitmap;

import com.bratetor.android.zms.maps.model.LatLng;

public interface Marker2 {
	 float getAlpha();
	 String getId();
	 LatLng getPosition();
	 float getRotation();
	 String getSnippet();
	 String getTitle();
	 @Override
	 int hashCode();
	 @Override
	 boolean equals(Object obj);
	 boolean isInfoWindowShown();
	 boolean isVisible();
	 void hideInfoWindow();
	 void remove();
	 void setAlpha(float alpha);
	 void setAnchor(float u, float v);
	 void setIcon(Bitmap icon);
	 void setInfoAnchor(float u, float v);
	 void setOffset(float u, float v);
	 void setPosition(LatLng position);
	 void setRotation(float rotation);
	 void setSnippet(String snippet);
	 void setTitle(String title);
	 void setVisible(boolean visible);
	 void showInfoWindow();
}
