/*
 * Public handle for a ground overlay image on the map. Each call is forwarded to the
 * GroundOverlay2 delegate, which answers for the bearing, bounds, size, image, transparency,
 * visibility and z-index. The handle keeps no state beyond the delegate, and equality and hashing
 * depend only on the delegate.
 */
package com.bratetor.android.zms.maps.model;

import android.graphics.Bitmap;

import com.bratetor.android.zms.maps.model.marker.GroundOverlay2;

public final class GroundOverlay {

	private final String TAG = GroundOverlay.class.getSimpleName();
	private final GroundOverlay2 m_delegate;

	public GroundOverlay(GroundOverlay2 delegate) {
		m_delegate = delegate;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GroundOverlay other = (GroundOverlay) obj;
		// A null delegate is equal only to another null delegate.
		if (m_delegate == null) {
			if (other.m_delegate != null)
				return false;
		} else if (!m_delegate.equals(other.m_delegate))
			return false;
		return true;
	}

	public float getBearing() {
		return m_delegate.getBearing();
	}

	public LatLngBounds getBounds() {
		return m_delegate.getBounds();
	}

	public float getHeight() {
		return m_delegate.getHeight();
	}

	public String getId() {
		return m_delegate.getId();
	}

	public LatLng getPosition() {
		return m_delegate.getPosition();
	}

	public float getTransparency() {
		return m_delegate.getTransparency();
	}

	public float getWidth() {
		return m_delegate.getWidth();
	}

	public int getZIndex() {
		return m_delegate.getZIndex();
	}

	/**
	 * Hashes only the delegate, with 0 for null, so it agrees with equals.
	 */
	@Override
	public int hashCode() {
		return 1126227000
				+ ((m_delegate == null) ? 0 : m_delegate.hashCode());
	}

	public boolean isClickable() {
		return m_delegate.isClickable();
	}

	public boolean isVisible() {
		return m_delegate.isVisible();
	}

	public void remove() {
		m_delegate.remove();
	}

	public void setBearing(float bearing) {
		m_delegate.setBearing(bearing);
	}

	public void setClickable(boolean clickable) {
		m_delegate.setClickable(clickable);
	}

	/**
	 * Passes only a width to the delegate; the two-argument overload below passes both width and
	 * height.
	 */
	public void setDimensions(float width) {
		m_delegate.setDimensions(width);
	}

	public void setImage(Bitmap image) {
		m_delegate.setImage(image);
	}

	public void setPosition(LatLng position) {
		m_delegate.setPosition(position);
	}

	/**
	 * Forwards to the delegate's setBounds, taking bounds in place of the single point used by
	 * setPosition.
	 */
	public void setPositionFromBounds(LatLngBounds bounds) {
		m_delegate.setBounds(bounds);
	}

	public void setTransparency(float transparency) {
		m_delegate.setTransparency(transparency);
	}

	public void setVisible(boolean visible) {
		m_delegate.setVisible(visible);
	}

	public void setZIndex(int zIndex) {
		m_delegate.setZIndex(zIndex);
	}
	
	public void setDimensions(float width, float height) {
		m_delegate.setDimensions(width, height);
	}
	
}
