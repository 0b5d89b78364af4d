/*
 * Collects marker settings in fields with defaults and exposes them through getters. Nothing here
 * draws or validates, and each setter just overwrites one or two fields, so a later call wins.
 */
package com.bratetor.android.zms.maps.model;

import android.graphics.Bitmap;

/**
 * Builder for a marker. Every setter returns this, so calls can be chained. By default the icon's
 * bottom centre stands on the position, and the info window's bottom centre sits on the icon's top
 * centre.
 */
public final class MarkerOptions {
	/**
	 * Alpha starts at 1.0, and alpha(...) stores any value without clamping.
	 */
	private float m_alpha = 1.0f;
	private float m_anchorU = 0.5f;
	private float m_anchorV = 1.0f;
	private boolean m_visible = true;
	/**
	 * Without a call to position(...), the marker's position is LatLng(0, 0).
	 */
	private LatLng m_position = new LatLng(0, 0);
	private float m_rotation = 0;
	private float m_infoWindowAnchorU = 0.5f;
	private float m_infoWindowAnchorV = 1.0f;
	private float m_infoWindowPositionU = 0.5f;
	private float m_infoWindowPositionV = 0;
	/**
	 * Title and snippet start as empty strings, so their getters return null only after null has
	 * been set explicitly.
	 */
	private String m_title = "";
	private String m_snippet = "";
	/**
	 * There is no default icon: getIcon returns null unless icon(...) was called, and the Bitmap
	 * reference is kept, not copied.
	 */
	private Bitmap m_icon;

	public MarkerOptions() {
	}

	public MarkerOptions alpha(float alpha) {
		m_alpha = alpha;
		return this;
	}

	/**
	 * u and v are stored as given, with no range check; the same holds for both info-window pairs.
	 */
	public MarkerOptions anchor(float u, float v) {
		m_anchorU = u;
		m_anchorV = v;
		return this;
	}

	public MarkerOptions visible(boolean visible) {
		m_visible = visible;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		m_position = position;
		return this;
	}

	public MarkerOptions rotation(float rotation) {
		m_rotation = rotation;
		return this;
	}

	public MarkerOptions infoWindowAnchor(float u, float v) {
		m_infoWindowAnchorU = u;
		m_infoWindowAnchorV = v;
		return this;
	}

	public MarkerOptions infoWindowPosition(float u, float v) {
		m_infoWindowPositionU = u;
		m_infoWindowPositionV = v;
		return this;
	}

	public MarkerOptions title(String title) {
		m_title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		m_snippet = snippet;
		return this;
	}

	public MarkerOptions icon(Bitmap icon) {
		m_icon = icon;
		return this;
	}

	public float getAlpha() {
		return m_alpha;
	}

	public float getAnchorU() {
		return m_anchorU;
	}

	public float getAnchorV() {
		return m_anchorV;
	}

	public boolean isVisible() {
		return m_visible;
	}

	public LatLng getPosition() {
		return m_position;
	}

	public float getRotation() {
		return m_rotation;
	}

	public float getInfoWindowAnchorU() {
		return m_infoWindowAnchorU;
	}

	public float getInfoWindowAnchorV() {
		return m_infoWindowAnchorV;
	}

	public float getInfoWindowPositionU() {
		return m_infoWindowPositionU;
	}

	public float getInfoWindowPositionV() {
		return m_infoWindowPositionV;
	}

	public String getTitle() {
		return m_title;
	}

	public String getSnippet() {
		return m_snippet;
	}

	public Bitmap getIcon() {
		return m_icon;
	}
}
