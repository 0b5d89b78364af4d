/*
 * Public handle for a circle on the map that forwards every getter, setter and remove call to its
 * Circle2 delegate and keeps no state of its own. Two handles are equal, and hash alike, exactly
 * when their delegates are equal, so separate wrappers around one delegate behave as the same
 * circle.
 */
package com.bratetor.android.zms.maps.model;

import com.bratetor.android.zms.maps.model.marker.Circle2;

public final class Circle {

	private final Circle2 m_delegate;

	public Circle(Circle2 delegate) {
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
		Circle other = (Circle) obj;
		// A null delegate is equal only to another null delegate.
		if (m_delegate == null) {
			if (other.m_delegate != null)
				return false;
		} else if (!m_delegate.equals(other.m_delegate))
			return false;
		return true;
	}

	public LatLng getCenter() {
		return m_delegate.getCenter();
	}
	
	public int getFillColor() {
		return m_delegate.getFillColor();
	}
	
	public String getId() {
		return m_delegate.getId();
	}
	
	public double getRadius() {
		return m_delegate.getRadius();
	}

	public int getStrokeColor() {
		return m_delegate.getStrokeColor();
	}

	public float getStrokeWidth() {
		return m_delegate.getStrokeWidth();
	}

	public int getZIndex() {
		return m_delegate.getZIndex();
	}

	/**
	 * Hashes only the delegate, with 0 for null, so it agrees with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((m_delegate == null) ? 0 : m_delegate.hashCode());
		return result;
	}

	public boolean isClickable() {
		return m_delegate.isClickable();
	}

	public boolean isVisible() {
		return m_delegate.isVisible();
	}

	/**
	 * Removal is handled entirely by the delegate; this handle keeps its reference afterwards.
	 */
	public void remove() {
		m_delegate.remove();
	}

	public void setCenter(LatLng center) {
		m_delegate.setCenter(center);
	}

	public void setClickable(boolean clickable) {
		m_delegate.setClickable(clickable);
	}

	public void setFillColor(int color) {
		m_delegate.setFillColor(color);
	}
	
	public void setRadius(double radius) {
		m_delegate.setRadius(radius);
	}

	public void setStrokeColor(int color) {
		m_delegate.setStrokeColor(color);
	}

	public void setStrokeWidth(float width) {
		m_delegate.setStrokeWidth(width);
	}
	
	public void setVisible(boolean visible) {
		m_delegate.setVisible(visible);
	}

	public void setZIndex(int zIndex) {
		m_delegate.setZIndex(zIndex);
	}

}
