/*
 * Holds one indoor building's display state (sequence number, displayed and default layers, name,
 * levels, and the underground and within flags) and lets a level be switched on through the map.
 * IndoorLevelPicker.updateLevels attaches the MapView with setMapView before wrapping each
 * building in an IndoorBuilding. activate depends on that call having happened, because it reads
 * the map id from that view and asks it to render.
 */
package com.bratetor.android.zms.maps;

import com.bratetor.android.zms.maps.model.IndoorLevel;
import com.bratetor.android.zms.maps.model.marker.IndoorBuilding2;

import java.util.Arrays;
import java.util.List;

final class BuildingInfo implements IndoorBuilding2
{
    public BuildingInfo(long seqNo, int dispLayer, int defaultLayer, String bldName, IndoorLevel[] levels, boolean isUnderground, boolean within)
    {
        this.seqNo = seqNo;
        this.dispLayer = dispLayer;
        this.defaultLayer = defaultLayer;
        this.bldName = bldName;
        // Arrays.asList gives a fixed-size list backed by the passed array, so later writes to
        // that array show through getIndoorLevel, and add or remove on the list throw.
        this.levels = Arrays.asList(levels);
        this.isUnderground = isUnderground;
        this.within = within;
    }

    protected void setMapView(MapView mapView) {
        this.mapView = mapView;
    }
    @Override
    public void activate(int level)
    {
        JniBridge.activateIndoorLevel(mapView.getMapId(), this.seqNo, level);
        this.mapView.requestRender();
    }
    @Override
    public String getBldName()
    {
        return this.bldName;
    }
    @Override
    public int getDefaultLayer()
    {
        return this.defaultLayer;
    }
    @Override
    public int getDispLayer()
    {
        return this.dispLayer;
    }
    @Override
    public List<IndoorLevel> getIndoorLevel()
    {
        return this.levels;
    }
    public long getSeqNo()
    {
        return this.seqNo;
    }
    @Override
    public boolean isUnderground()
    {
        return this.isUnderground;
    }
    public boolean isWithin()
    {
        return this.within;
    }
    private long seqNo;
    private int dispLayer, defaultLayer;
    private String bldName;
    private boolean isUnderground, within;
    private List<IndoorLevel> levels;
    private MapView mapView;
}
