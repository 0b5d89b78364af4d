/*
 * The contract for a map label at a position: its label texts, icons, bearing, draw position,
 * z-index, visibility and clickability. It also has a force flag with a getter and a setter.
 */
package com.bratetor.android.zms.maps.model.marker;

import android.graphics.Bitmap;

import com.bratetor.android.zms.maps.model.LabelTextInfo;
import com.bratetor.android.zms.maps.model.LatLng;

import java.util.List;

/**
 * Text label overlay. Icons have a setter only, so they cannot be read back through this interface.
 */
public interface TextOverlay extends Overlay {
	float getBearing();
	List<LabelTextInfo> getLabelTexts();
	String getId();
	int getDrawPosition();
	LatLng getPosition();
	int getZIndex();
	@Override
	int hashCode();
	@Override
	boolean isClickable();
	boolean isForce();
	boolean isVisible();
	@Override
	boolean equals(Object obj);	
	@Override
	void remove();
	void setDrawPosition(int position);
	void setPosition(LatLng position);
	/**
	 * Replaces the whole list of label texts; getLabelTexts returns them as the same element type.
	 */
	void setLabelTexts(List<LabelTextInfo> texts);
	void setForce(boolean force);
	void setIcons(List<Bitmap> icons);
	void setBearing(float bearing);
	void setZIndex(int indexZ);
	void setVisible(boolean visible);
	void setClickable(boolean clickable);
}
