/*
 * Represents one map label, made of icons and/or texts at a position, whose drawing lives in the
 * native engine. The constructor copies the options, checks them and registers the whole entity
 * once with JniBridge.setLabel. After that, each setter updates its field, sends only that
 * property through a JniBridge.setUser* call keyed by entityId, and asks for a redraw. remove()
 * marks the entity removed, takes it out of the view, recycles its bitmaps and unregisters it
 * natively, so from then on the setters' redraw requests are skipped.
 */
package com.bratetor.android.zms.maps;

import android.graphics.Bitmap;

import com.bratetor.android.zms.maps.model.Label;
import com.bratetor.android.zms.maps.model.LabelOptions;
import com.bratetor.android.zms.maps.model.LabelTextInfo;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.marker.TextOverlay;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class LabelEntity implements TextOverlay {
    /**
     * A random UUID per instance; it is the markerID in every JniBridge call and the key passed to
     * removeOverlay.
     */
    private final String entityId = UUID.randomUUID().toString();
    private final MapView mapView;
    public Label label;
    private LatLng position;
    private int drawPosition;
    private List<Bitmap> icons;
    private float bearing;
    private int zIndex;
    private boolean clickable;
    private boolean visible;
    private boolean force;
    private List<LabelTextInfo> labelTextInfos;
    /**
     * Set by remove(); from then on requestRedraw does nothing, while remove itself renders once
     * directly.
     */
    private boolean removed = false;

    public LabelEntity(MapView mapView, LabelOptions options) {
        this.mapView = mapView;
        if (options.getPosition() != null)
            this.position = new LatLng(options.getPosition().latitude, options.getPosition().longitude);

        this.drawPosition = options.getDrawPosition();
        this.icons = new ArrayList<>();
        for (Bitmap iconImage : options.getIcons()) {
            // A mutable copy in the same config, so recycling in setIcons or remove frees only
            // this entity's bitmaps, never the caller's.
            Bitmap icon = iconImage.copy(iconImage.getConfig(), true);
            icons.add(icon);
        }
        this.bearing = options.getBearing();
        this.zIndex = options.getZIndex();
        this.clickable = options.isClickable();
        this.visible = options.isVisible();
        this.force = options.isForce();
        this.labelTextInfos = new ArrayList<>(options.getLabelTextInfo());
        // Checked after all fields are read but before setLabel, so an invalid label is never
        // registered with the engine.
        if (this.position == null) {
            throw new IllegalArgumentException();
        }
        // A label without icons needs at least one non-empty text
        if (icons.size() == 0) {
            // Example: no icons and texts ["", ""] throws; texts ["", "A"] passes; an empty text
            // list also throws, because the flag stays true.
            boolean isTextNull = true;
            for (LabelTextInfo labelTextInfo : labelTextInfos)
                if (!"".equals(labelTextInfo.getText())) {
                    isTextNull = false;
                    break;
                }
            if (isTextNull) throw new IllegalArgumentException();
        }
        JniBridge.setLabel(mapView.getMapId(), this);
        requestRedraw();

    }

    private void requestRedraw() {
        if (removed)
            return;
        mapView.requestRender();
    }


    @Override
    public void setPosition(LatLng latLng) {
        this.position = new LatLng(latLng.latitude, latLng.longitude);
        JniBridge.setUserPosition(mapView.getMapId(), entityId, position);
        requestRedraw();
    }

    @Override
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        JniBridge.setUserZIndex(mapView.getMapId(), entityId, this.zIndex);
        requestRedraw();
    }

    @Override
    public float getBearing() {
        return bearing;
    }

    @Override
    public int getDrawPosition() {
        return drawPosition;
    }

    /**
     * Flattens each bitmap row by row with stride = width into ARGB ints; a 4x3 icon gives 12
     * ints, and index i matches getIconsWidth and getIconsHeight.
     */
    public int[][] getIcons() {
        int[][] iconsArray = new int[icons.size()][];
        for (int i = 0; i < icons.size(); i++) {
            Bitmap icon = icons.get(i);
            int width = icon.getWidth();
            int height = icon.getHeight();
            iconsArray[i] = new int[width * height];
            icon.getPixels(iconsArray[i], 0, width, 0, 0, width, height);
        }
        return iconsArray;
    }

    public int[] getIconsHeight() {
        int[] iconsHeightArray = new int[icons.size()];
        for (int i = 0; i < icons.size(); i++) {
            iconsHeightArray[i] = icons.get(i).getHeight();
        }
        return iconsHeightArray;
    }

    public int[] getIconsWidth() {
        int[] iconsWidthArray = new int[icons.size()];
        for (int i = 0; i < icons.size(); i++) {
            iconsWidthArray[i] = icons.get(i).getWidth();
        }
        return iconsWidthArray;
    }

    @Override
    public void setClickable(boolean clickable) {
        // Clickability is only stored on the Java side; no native call is made, only a redraw.
        this.clickable = clickable;
        requestRedraw();
    }

    @Override
    public String getId() {
        return entityId;
    }

    public LabelTextInfo[] getLabelTextInfoArray() {
        return labelTextInfos.toArray(new LabelTextInfo[labelTextInfos.size()]);
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(position.latitude, position.longitude);
    }

    @Override
    public int getZIndex() {
        return zIndex;
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public boolean isForce() {
        return force;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setLabelTexts(List<LabelTextInfo> labelTexts) {
        // The list is copied and the whole text array is resent, not just the changed entries.
        this.labelTextInfos = new ArrayList<>(labelTexts);
        JniBridge.setUserText(mapView.getMapId(), entityId, getLabelTextInfoArray());
        requestRedraw();
    }

    @Override
    public List<LabelTextInfo> getLabelTexts() {
        return new ArrayList<>(labelTextInfos);
    }

    @Override
    public void setIcons(List<Bitmap> icons) {
        // The old copies are recycled before clearing, then the new bitmaps are copied and widths,
        // heights and pixels are sent in the same index order.
        for (Bitmap bitmap : this.icons) {
            bitmap.recycle();
        }
        this.icons.clear();
        for (Bitmap iconImage : icons) {
            Bitmap icon = iconImage.copy(iconImage.getConfig(), true);
            this.icons.add(icon);
        }
        JniBridge.setUserIcon(mapView.getMapId(), entityId, getIconsWidth(), getIconsHeight(), getIcons());
        requestRedraw();
    }

    @Override
    public void setBearing(float bearing) {
        this.bearing = bearing;
        JniBridge.setUserBearing(mapView.getMapId(), entityId, bearing);
        requestRedraw();
    }

    @Override
    public void setForce(boolean labelForce) {
        this.force = labelForce;
        JniBridge.setUserForce(mapView.getMapId(), entityId, this.force);
        requestRedraw();
    }

    @Override
    public void setDrawPosition(int drawPosition) {
        this.drawPosition = drawPosition;
        JniBridge.setUserDrawPosition(mapView.getMapId(), entityId, this.drawPosition);
        requestRedraw();
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        JniBridge.setUserVisible(mapView.getMapId(), entityId, this.visible);
        requestRedraw();

    }

    @Override
    public void remove() {
        // Set first so that nothing run during removal can request another redraw through
        // requestRedraw.
        removed = true;
        mapView.removeOverlay(entityId);
        for (Bitmap bitmap : this.icons) {
            bitmap.recycle();
        }
        this.icons.clear();
        JniBridge.removeLabel(mapView.getMapId(), entityId);
        mapView.requestRender();
    }


}
