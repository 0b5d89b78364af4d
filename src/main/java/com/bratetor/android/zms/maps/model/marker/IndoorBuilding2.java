/*
 * The contract for a building with indoor levels. Its levels can be listed, it reports a default
 * and a displayed layer, and a level can be chosen with activate. It does not extend Overlay.
 */
package com.bratetor.android.zms.maps.model.marker;

import com.bratetor.android.zms.maps.model.IndoorLevel;

import java.util.List;

public interface IndoorBuilding2 {
	void activate(int i);
	String getBldName();
	int getDefaultLayer();
	int getDispLayer();
	List<IndoorLevel> getIndoorLevel();
	boolean isUnderground();
}
