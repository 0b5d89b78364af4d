package com.bratetor.android.zms.maps.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * ラベルオプションクラス。
 * 
 */
public final class LabelOptions implements Parcelable
{
    private final String TAG = "LabelOptions";

    /** Creator */
    public static final Parcelable.Creator<LabelOptions> CREATOR = new Parcelable.Creator<LabelOptions>()
    {

        /**
         * インスタンスを生成します
         * 
         * @param parcel Parcel
         * @return LabelOptions
         */
        @Override
        public LabelOptions createFromParcel(Parcel parcel)
        {
            return new LabelOptions (parcel);
        }

        /**
         * インスタンスを初期化します
         * 
         * @param size サイズ
         * @return LabelOptions
         */
        @Override
        public LabelOptions[] newArray(int size)
        {
            return new LabelOptions[size];
        }

    };

    /**
     * Field order in writeToParcel defines the parcel layout. The private constructor must read
     * the same types in the same order.
     */
    private LatLng m_position;
    private int m_drawPosition = 0;
    /**
     * Lists start empty so the add methods can append. This also makes readList, which appends,
     * yield exactly the written items.
     */
    private List<Bitmap> m_icons = new ArrayList<Bitmap>();
    private float m_bearing = 0;
    private int m_zIndex = 0;
    /**
     * One-element arrays because Parcel.readBooleanArray fills an existing array and throws if the
     * stored length differs.
     */
    private boolean[] m_clickable = { false };
    private boolean[] m_visible = { true };
    private boolean[] m_force = { false };
    private List<LabelTextInfo> m_textInfo = new ArrayList<LabelTextInfo>();

    /**
     * アイコンを追加します。<br>
     * 
     * @param icon アイコン
     * @return LabelOptions
     */
    public LabelOptions addIcon(Bitmap icon) {
        // Appends the icon as given, keeping duplicates and null entries.
        m_icons.add(icon);
        return this;
    }

    /**
     * 複数アイコンを追加します。<br>
     * 
     * @param icons アイコン
     * @return LabelOptions
     */
    public LabelOptions addIcons(List<Bitmap> icons) {
        // Appends every element in order. A null list throws NullPointerException.
        m_icons.addAll(icons);
        return this;
    }

    /**
     * 表示内容を追加します。<br>
     * 
     * @param info LabelTextInfo(アノテーション)
     * @return LabelOptions
     */
    public LabelOptions addLabelTextInfo(LabelTextInfo info) {
        // Appends the info as given, keeping duplicates and null entries.
        m_textInfo.add(info);
        return this;
    }

    /**
     * 複数表示内容を追加します。<br>
     * 
     * @param infos LabelTextInfo(アノテーション)
     * @return LabelOptions
     */
    public LabelOptions addLabelTextInfos(List<LabelTextInfo> infos) {
        m_textInfo.addAll(infos);
        return this;
    }

    /**
     * 角度を設定します。<br>
     * デフォルトの角度は0です。<br>
     * 
     * @param bearing 角度
     * @return LabelOptions
     */
    public LabelOptions bearing(float bearing) {
        m_bearing = bearing;
        return this;
    }

    /**
     * クリック許可状態を設定します。<br>
     * デフォルトのクリック許可状態は、falseです。<br>
     * 
     * @param clickable trueの場合、クリック許可
     * @return LabelOptions
     */
    public LabelOptions clickable(boolean clickable) {
        m_clickable[0] = clickable;
        return this;
    }

    /**
     * 描画順を設定します。<br>
     * 0=自動 n=n順位に描画<br>
     * 
     * @param drawPosition 0=自動 n=n順位に描画
     * @return LabelOptions
     */
    public LabelOptions drawPosition(int drawPosition) {
        // 0 means automatic ordering, and any other value is the explicit draw rank.
        m_drawPosition = drawPosition;
        return this;
    }

    public LabelOptions force(boolean force) {
        m_force[0] = force;
        return this;
    }

    /**
     * 角度を取得します。<br>
     * 
     * @return 角度
     */
    public float getBearing() {
        return m_bearing;
    }

    /**
     * 描画順を取得します。<br>
     * 
     * @return 0=自動 n=n順位に描画
     */
    public int getDrawPosition() {
        return m_drawPosition;
    }

    /**
     * アイコンを取得します。<br>
     * 
     * @return アイコン
     */
    public List<Bitmap> getIcons() {
        // Returns the internal list itself, so changes made by the caller change these options.
        return m_icons;
    }

    /**
     * 表示内容を取得します。<br>
     * 
     * @return LabelTextInfo(アノテーション)
     */
    public List<LabelTextInfo> getLabelTextInfo() {
        // Returns the internal list itself, shared with the caller.
        return m_textInfo;
    }

    /**
     * 座標を取得します。<br>
     * 
     * @return 座標
     */
    public LatLng getPosition() {
        return m_position;
    }

    /**
     * 重なり順序を取得します。<br>
     * 
     * @return Zインデックス
     */
    public int getZIndex() {
        return m_zIndex;
    }

    /**
     * クリック許可状態を取得します。<br>
     * 
     * @return trueの場合、クリック許可
     */
    public boolean isClickable() {
        return m_clickable[0];
    }

    public boolean isForce() {
        return m_force[0];
    }

    /**
     * 表示・非表示を取得します。<br>
     * 
     * @return trueの場合、表示
     */
    public boolean isVisible() {
        return m_visible[0];
    }

    /**
     * コンストラクタ
     */
    public LabelOptions()
    {
    	super();
    }

    /**
     * コンストラクタ<br>
     * インスタンス生成<br>
     * 
     * @param parcel パーセル
     */
    private LabelOptions(Parcel parcel) {
    	// Mirrors writeToParcel read for read. readList appends into the lists created at field
    	// initialisation.
    	m_position = parcel.readParcelable(LatLng.class.getClassLoader());
        m_drawPosition = parcel.readInt();
        parcel.readList(m_icons, Bitmap.class.getClassLoader());
        m_bearing = parcel.readFloat();
        m_zIndex = parcel.readInt();
        parcel.readBooleanArray(m_visible);
        parcel.readBooleanArray(m_force);
        parcel.readBooleanArray(m_clickable);
        parcel.readList(m_textInfo, LabelTextInfo.class.getClassLoader());
    }

    /**
     * LabelOption に座標を設定します。<br>
     * 
     * @param position LabelOptionの座標
     * @return LabelOptionsオプション
     */
    public LabelOptions position(LatLng position){
        m_position = position;
        return this;
    }

    /**
     * 表示・非表示を設定します。<br>
     * デフォルトの表示・非表示は、trueです。<br>
     * 
     * @param visible trueの場合、表示
     * @return LabelOptions
     */
    public LabelOptions visible(boolean visible) {
        m_visible[0] = visible;
        return this;
    }

    /**
     * パーセルに書き込みます<br>
     * 
     * @param parcel パーセル
     * @param i フラッグ
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Icons and text infos go through writeList, which writes each element as a Parcelable
        // value.
        parcel.writeParcelable(m_position, i);
        parcel.writeInt(m_drawPosition);
        parcel.writeList(m_icons);
        parcel.writeFloat(m_bearing);
        parcel.writeInt(m_zIndex);
        parcel.writeBooleanArray(m_visible);
        parcel.writeBooleanArray(m_force);
        parcel.writeBooleanArray(m_clickable);
        parcel.writeList(m_textInfo);
    }

    /**
     * LabelOption の重なり順序を設定します。<br>
     * 重なり順序が大きいほど上に表示されます。<br>
     * 
     * @param zIndex Zインデックス
     * @return LabelOptions
     */
    public LabelOptions zIndex(int zIndex) {
        m_zIndex = zIndex;
        return this;
    }

    /**
     * 内容の説明を返します。<br>
     * 
     * @return 内容の説明
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

}
