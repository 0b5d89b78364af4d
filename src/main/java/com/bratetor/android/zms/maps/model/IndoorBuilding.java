/*
 * Wraps an IndoorBuilding2 delegate and exposes its building name, underground flag, floor list,
 * and the positions of the shown and default floors in that list. The constructor links every
 * IndoorLevel of the delegate back to this wrapper. A level's activate call therefore reaches
 * activate here and then the delegate.
 */
package com.bratetor.android.zms.maps.model;

import com.bratetor.android.zms.maps.model.marker.IndoorBuilding2;

import java.util.Iterator;
import java.util.List;

/**
 * 屋内図情報クラス。
 * 
 */
public final class IndoorBuilding
{
    private final String TAG = "IndoorBuilding";
    
    private IndoorBuilding2 delegate;

    public IndoorBuilding(IndoorBuilding2 delegate)
    {
        this.delegate = delegate;
        // Sets the back-reference that IndoorLevel.activate depends on to reach the delegate.
        Iterator<IndoorLevel> iterator = delegate.getIndoorLevel().iterator();
        while (iterator.hasNext()) {
            iterator.next().building = this;
        }
    }

    /**
     * 表示レイヤーを設定します。
     * 
     * @param layer 表示レイヤー
     */
    protected void activate(int layer)
    {
        delegate.activate(layer);
    }

    /**
     * 現在表示レイヤーのIndex値を取得します。
     * 
     * @return 表示レイヤーのIndex値
     */
    public int getActiveLevelIndex()
    {
        // A position is found by matching each level's layer value, and the first match wins. For
        // layers [3, 5, 7] with layer 5 shown, the result is 1.
        int layer = delegate.getDispLayer();
        List<IndoorLevel> levels = delegate.getIndoorLevel();
        int ret = -1;
        for (int i = 0; i < levels.size(); i++) {
            if (layer == levels.get(i).layer) {
                ret = i;
                break;
            }
        }
        // If no level has the shown layer, the default index is used instead, and that can itself
        // be -1.
        if (ret == -1) {
            ret = getDefaultLevelIndex();
        }
        return ret;
    }

    /**
     * 建物名称を取得します。
     * 
     * @return 建物名称
     */
    public String getBuildingName()
    {
        return delegate.getBldName();
    }

    /**
     * デフォルトのレイヤーIndex値を取得します。
     * 
     * @return デフォルトのレイヤーIndex値
     */
    public int getDefaultLevelIndex()
    {
        int layer = delegate.getDefaultLayer();
        List<IndoorLevel> levels = delegate.getIndoorLevel();
        int ret = -1;
        for (int i = 0, z = levels.size(); i < z; i++) {
            if (layer == levels.get(i).layer) {
                ret = i;
                break;
            }
        }
        // Stays -1 when the level list is empty or no level has the default layer.
        return ret;
    }

    /**
     * 全階層情報を取得します。
     * 
     * @return 全階層情報
     */
    public List<IndoorLevel> getLevels()
    {
        return delegate.getIndoorLevel();
    }

    /**
     * 地下フロア設定を取得します。
     * 
     * @return 地下フロア設定(true:地下フロア)
     */
    public boolean isUnderground()
    {
        return delegate.isUnderground();
    }
}
