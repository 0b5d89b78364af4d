/*
 * Holds one floor of a building: its layer number, floor value and name, plus a short label built
 * from the floor value. activate hands the layer to the owning building.
 */
package com.bratetor.android.zms.maps.model;

/**
 * 屋内図フロアクラス。
 * 
 */
public final class IndoorLevel {
    private final String TAG = "IndoorLevel";
    
    protected IndoorBuilding building;
    protected int layer;
    protected int floor;

    private String m_name;
    /**
     * 名前.
     *
     */
    protected String name;
    private String m_shortName = "";

    /**
     * コンストラクタ<br>
     * インスタンス初期化<br>
     *
     * @param layer        レイヤー
     * @param floor        フロア数
     * @param name         名前
     */
    protected IndoorLevel(int layer, int floor, String name) {
        this.layer = layer;
        this.floor = floor;
        this.name = name;
        m_name = name;
        // The short name is built once here, so later changes to floor leave it as it was.
        m_shortName = valueToString(floor);
    }

    /**
     * 表示レイヤーを変更します。
     *
     */
    public void activate() {
        // building is assigned by the IndoorBuilding constructor; until then this call throws
        // NullPointerException.
        building.activate(layer);
    }

    /**
     * フロア名を取得します。
     *
     * @return フロア名
     */
    public String getName() {
        return m_name;
    }

    /**
     * フロア略称を取得します。
     * 
     * @return フロア略称
     */
    public String getShortName()
    {
        return m_shortName;
    }

    /**
     * フロア名称を生成します。
     * 
     * @param value フロア整数値
     * @return フロア名称
     */
    private String valueToString(int value)
    {
        String ret = "";
        if (value == 9999) {
            ret = "R";
        }
        else {
            // 10の位
            int work = Math.abs(value / 10);
            // The label is the tens digit, plus one with an M prefix when the ones digit is
            // nonzero, with B for negatives. 20 gives 2F, 15 gives M2F, -10 gives B1F, -15 gives
            // MB2F.
            if (Math.abs(value % 10) > 0)
            {
                // 1の位が0以外
                ret = "M";
                work++;
            }
            if (value < 0) {
                ret += "B";
            }
            ret += String.valueOf(work);
        }
        ret += "F";
        return ret;
    }
}
