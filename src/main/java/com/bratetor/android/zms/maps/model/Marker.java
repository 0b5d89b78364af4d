/*
 * A thin public handle over a Marker2: every getter and setter passes straight to the delegate, so
 * the handle holds no state besides it. Because equals and hashCode depend only on the delegate,
 * handles can serve as keys in hash-based collections and be found with contains.
 */
package com.bratetor.android.zms.maps.model;

import android.graphics.Bitmap;

import com.bratetor.android.zms.maps.model.marker.Marker2;

/**
 * This wraps a Marker2 and forwards every call to it. Two wrappers are equal exactly when their
 * delegates are equal.
 */
public final class Marker {

	private final Marker2 m_delegate;

	public Marker(Marker2 delegate) {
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
		Marker other = (Marker) obj;
		if (m_delegate == null) {
			if (other.m_delegate != null)
				return false;
		} else if (!m_delegate.equals(other.m_delegate))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Uses 31 for a null delegate and 31 plus the delegate's hash otherwise, so equal handles
		// always hash alike.
		return 31 + ((m_delegate == null) ? 0 : m_delegate.hashCode());
	}

	public float getAlpha() {
		return m_delegate.getAlpha();
	}

	public String getId() {
		return m_delegate.getId();
	}

	public LatLng getPosition() {
		return m_delegate.getPosition();
	}

	public float getRotation() {
		return m_delegate.getRotation();
	}

	public String getSnippet() {
		return m_delegate.getSnippet();
	}

	public String getTitle() {
		return m_delegate.getTitle();
	}

	public boolean isInfoWindowShown() {
		return m_delegate.isInfoWindowShown();
	}

	public boolean isVisible() {
		return m_delegate.isVisible();
	}

	/**
	 * Only the delegate is told to remove; this handle keeps its delegate and still compares equal
	 * to other handles around it.
	 */
	public void remove() {
		m_delegate.remove();
	}

	public void showInfoWindow() {
		m_delegate.showInfoWindow();
	}

	public void hideInfoWindow() {
		m_delegate.hideInfoWindow();
	}

	public void setAlpha(float alpha) {
		m_delegate.setAlpha(alpha);
	}

	public void setAnchor(float u, float v) {
		m_delegate.setAnchor(u, v);
	}

	public void setIcon(Bitmap icon) {
		m_delegate.setIcon(icon);
	}

	public void setInfoWindowAnchor(float u, float v) {
		// The public and delegate names differ here: the info-window anchor goes to
		// Marker2.setInfoAnchor.
		m_delegate.setInfoAnchor(u, v);
	}

	public void setInfoWindowPosition(float u, float v) {
		// Likewise, the info-window position is passed to Marker2.setOffset with the same u and v.
		m_delegate.setOffset(u, v);
	}

	public void setPosition(LatLng position) {
		m_delegate.setPosition(position);
	}

	public void setRotation(float rotation) {
		m_delegate.setRotation(rotation);
	}

	public void setTitle(String title) {
		m_delegate.setTitle(title);
	}

	public void setSnippet(String snippet) {
		m_delegate.setSnippet(snippet);
	}

	public void setVisible(boolean visible) {
		m_delegate.setVisible(visible);
	}
}
