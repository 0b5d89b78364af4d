/*
 * Accumulates polygon settings: points and holes are appended into lists this object owns, scalar
 * settings overwrite one field each, and the getters hand back the fields themselves.
 */
package com.bratetor.android.zms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder for a polygon: an outer ring and optional holes. Every setter returns this, so calls can
 * be chained.
 */
public final class PolygonOptions {
	private List<LatLng> m_points = new ArrayList<LatLng>();
	private List<List<LatLng>> m_holes = new ArrayList<List<LatLng>>();
	private boolean m_clickable = false;
	/**
	 * A fill of 0 has zero alpha in ARGB, which makes it fully transparent.
	 */
	private int m_fillColor = 0;
	/**
	 * Opaque black in ARGB.
	 */
	private int m_strokeColor = 0xff000000;
	private float m_strokeWidth = 10.0f;
	private int m_zIndex = 0;
	private boolean m_visible = true;

	public PolygonOptions() {
	}

	/**
	 * Appends in argument order after any earlier points; calling it with no arguments changes
	 * nothing.
	 */
	public PolygonOptions add(LatLng... points) {
		for (LatLng point : points)
			m_points.add(point);
		return this;
	}

	public PolygonOptions addAll(Iterable<LatLng> points) {
		for (LatLng point : points)
			m_points.add(point);
		return this;
	}

	public PolygonOptions addHole(Iterable<LatLng> points) {
		// Copies the points into a fresh list, so later changes to the caller's collection do not
		// reach the stored hole; each call adds exactly one hole.
		List<LatLng> hole = new ArrayList<LatLng>();
		for (LatLng point : points)
			hole.add(point);
		m_holes.add(hole);
		return this;
	}

	public PolygonOptions clickable(boolean clickable) {
		m_clickable = clickable;
		return this;
	}

	public PolygonOptions fillColor(int color) {
		m_fillColor = color;
		return this;
	}

	public PolygonOptions strokeColor(int color) {
		m_strokeColor = color;
		return this;
	}

	public PolygonOptions strokeWidth(float width) {
		m_strokeWidth = width;
		return this;
	}

	public PolygonOptions zIndex(int zIndex) {
		m_zIndex = zIndex;
		return this;
	}

	public PolygonOptions visible(boolean visible) {
		m_visible = visible;
		return this;
	}

	/**
	 * Returns the live list, not a copy, so points added through it also appear in this builder.
	 */
	public List<LatLng> getPoints() {
		return m_points;
	}

	public List<List<LatLng>> getHoles() {
		return m_holes;
	}

	public boolean isClickable() {
		return m_clickable;
	}

	public int getFillColor() {
		return m_fillColor;
	}

	public int getStrokeColor() {
		return m_strokeColor;
	}

	public float getStrokeWidth() {
		return m_strokeWidth;
	}

	public int getZIndex() {
		return m_zIndex;
	}

	public boolean isVisible() {
		return m_visible;
	}
}
