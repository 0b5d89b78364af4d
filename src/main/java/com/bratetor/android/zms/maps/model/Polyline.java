/*
 * Passes every polyline getter and setter straight through to the Polyline2 given at construction,
 * and keeps no state of its own beyond that reference.
 */
package com.bratetor.android.zms.maps.model;

import com.bratetor.android.zms.maps.model.marker.Polyline2;

import java.util.List;

/**
 * This wraps a Polyline2 and forwards every call to it. Two wrappers are equal exactly when their
 * delegates are equal.
 */
public final class Polyline {

	/**
	 * Set once in the constructor and never reassigned, so every forwarded call reaches the same
	 * Polyline2 for the wrapper's whole life.
	 */
	private final Polyline2 m_delegate;

	public Polyline(Polyline2 delegate) {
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
		Polyline other = (Polyline) obj;
		// A null delegate is treated as a value of its own here, so two wrappers of null are
		// equal; the class is final, so the getClass check above behaves like instanceof.
		if (m_delegate == null) {
			if (other.m_delegate != null)
				return false;
		} else if (!m_delegate.equals(other.m_delegate))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// This agrees with equals: equal delegates give equal results, and a null delegate hashes
		// to 31 + 0 = 31.
		return 31 + ((m_delegate == null) ? 0 : m_delegate.hashCode());
	}

	public int getColor() {
		return m_delegate.getColor();
	}

	public String getId() {
		return m_delegate.getId();
	}

	public List<LatLng> getPoints() {
		return m_delegate.getPoints();
	}

	public float getWidth() {
		return m_delegate.getWidth();
	}

	public int getZIndex() {
		return m_delegate.getZIndex();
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

	public void setClickable(boolean clickable) {
		m_delegate.setClickable(clickable);
	}

	public void setColor(int color) {
		m_delegate.setColor(color);
	}

	public void setPoints(List<LatLng> points) {
		m_delegate.setPoints(points);
	}

	public void setVisible(boolean visible) {
		m_delegate.setVisible(visible);
	}

	public void setWidth(float width) {
		m_delegate.setWidth(width);
	}

	public void setZIndex(int zIndex) {
		m_delegate.setZIndex(zIndex);
	}
}
