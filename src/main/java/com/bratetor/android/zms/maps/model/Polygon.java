/*
 * Public handle for a drawn polygon: each accessor forwards to its Polygon2 delegate, so reads
 * reflect the delegate's current state and writes take effect there. Equality and hashing are
 * defined by the delegate alone.
 */
package com.bratetor.android.zms.maps.model;

import com.bratetor.android.zms.maps.model.marker.Polygon2;

import java.util.List;

/**
 * This wraps a Polygon2 and forwards every call to it. Two wrappers are equal exactly when their
 * delegates are equal.
 */
public final class Polygon {

	private final Polygon2 m_delegate;

	public Polygon(Polygon2 delegate) {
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
		Polygon other = (Polygon) obj;
		if (m_delegate == null) {
			if (other.m_delegate != null)
				return false;
		} else if (!m_delegate.equals(other.m_delegate))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Uses 31 for a null delegate and 31 plus its hash otherwise, which keeps equal handles
		// hashing alike.
		return 31 + ((m_delegate == null) ? 0 : m_delegate.hashCode());
	}

	public int getFillColor() {
		return m_delegate.getFillColor();
	}

	/**
	 * Holes come back as a list of rings, each ring a list of points, the same shape that
	 * PolygonOptions.getHoles returns.
	 */
	public List<List<LatLng>> getHoles() {
		return m_delegate.getHoles();
	}

	public String getId() {
		return m_delegate.getId();
	}

	public List<LatLng> getPoints() {
		return m_delegate.getPoints();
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

	public boolean isClickable() {
		return m_delegate.isClickable();
	}

	public boolean isVisible() {
		return m_delegate.isVisible();
	}

	/**
	 * Removal is delegated; the handle still holds the same Polygon2 afterwards.
	 */
	public void remove() {
		m_delegate.remove();
	}

	public void setClickable(boolean clickable) {
		m_delegate.setClickable(clickable);
	}

	public void setFillColor(int color) {
		m_delegate.setFillColor(color);
	}

	/**
	 * Accepts any list whose elements are lists of LatLng, so for example a
	 * List<ArrayList<LatLng>> can be passed directly.
	 */
	public void setHoles(List<? extends List<LatLng>> holes) {
		m_delegate.setHoles(holes);
	}

	public void setPoints(List<LatLng> points) {
		m_delegate.setPoints(points);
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
