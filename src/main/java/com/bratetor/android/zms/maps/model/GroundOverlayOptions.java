package com.bratetor.android.zms.maps.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * GroundOverlayオプション クラス<br>
 */
public final class GroundOverlayOptions implements Parcelable
{
    /**
     * 縦・横サイズ未指定
     */
    public static final float NO_DIMENSION = -1;

    /** Creator */
    public static final Parcelable.Creator<GroundOverlayOptions> CREATOR = new Parcelable.Creator<GroundOverlayOptions>() {
        /**
         * インスタンスを生成します
         * 
         * @param parcel Parcel
         * @return GroundOverlay
         */
        @Override
        public GroundOverlayOptions createFromParcel(Parcel parcel) {
            return new GroundOverlayOptions(parcel);
        }

        /**
         * インスタンスを初期化します
         * 
         * @param size サイズ
         * @return GroundOverlay[]
         */
        @Override
        public GroundOverlayOptions[] newArray(int size) {
            return new GroundOverlayOptions[size];
        }
    };
    /**
     * Fields are written to and read from a Parcel in the order writeToParcel lists them. The
     * parcel constructor must read the same types in the same order, or every later value is read
     * from the wrong bytes.
     */
    private float m_anchor_u = 0.5f;
    private float m_anchor_v = 0.5f;
    private float m_bearing = 0;
    /**
     * Held as a one-element array because Parcel.readBooleanArray fills an existing array and
     * throws when the stored length differs. The length must stay 1 on both sides.
     */
    private boolean[] m_clickable = { false };
    private LatLngBounds m_bounds;
    /**
     * Height and width start at 0. position(LatLng, float) sets height to NO_DIMENSION (-1) to
     * mark it as unspecified.
     */
    private float m_height = 0;
    private float m_width = 0;
    private Bitmap m_bitmap;
    private LatLng m_location;
    private float m_transparency = 0;
    private int m_zIndex = 0;
    private boolean[] m_visible = { true };

    /**
     * コンストラクタ
     */
    public GroundOverlayOptions()
    {
        super();
    }

    /**
     * コンストラクタ<br>
     * インスタンス生成<br>
     * 
     * @param parcel パーセル
     */
    private GroundOverlayOptions(Parcel parcel) {
        // Mirrors writeToParcel field for field. Bounds, bitmap and location come back null when
        // they were null on write.
        m_anchor_u = parcel.readFloat();
        m_anchor_v = parcel.readFloat();
        m_bearing = parcel.readFloat();
        parcel.readBooleanArray(m_clickable);
        m_bounds = parcel.readParcelable(LatLngBounds.class.getClassLoader());
        m_height = parcel.readFloat();
        m_width = parcel.readFloat();
        m_bitmap = parcel.readParcelable(Bitmap.class.getClassLoader());
        m_location = parcel.readParcelable(LatLng.class.getClassLoader());
        m_transparency = parcel.readFloat();
        m_zIndex = parcel.readInt();
        parcel.readBooleanArray(m_visible);
    }

    /**
     * アンカーを設定します。<br>
     * デフォルトのアンカーは、オーバーレイの中心になります。アンカー値は画像の境界ボックスを基準としています。
     * (左上隅は0、0です。GroundOverlayの右下の隅は、(1.0, 1.0)です。<br>
     * 
     * @param u
     *            GroundOverlayの左端からアンカーポイントへの水平方向の距離
     * @param v
     *            GroundOverlayの上端からアンカーポイントへの垂直方向の距離
     * @return GroundOverlayOptions
     */
    public GroundOverlayOptions anchor(float u, float v) {
        // Both values are clamped into 0..1 after assignment, e.g. anchor(1.5f, -0.2f) stores (1,
        // 0). NaN fails every comparison and is stored unchanged.
        m_anchor_u = u;
        m_anchor_v = v;
        if (m_anchor_u > 1) {
            m_anchor_u = 1;
        }
        if (m_anchor_u < 0) {
            m_anchor_u = 0;
        }
        if (m_anchor_v > 1) {
            m_anchor_v = 1;
        }
        if (m_anchor_v < 0) {
            m_anchor_v = 0;
        }
        return this;
    }

    /**
     * GroundOverlay の回転角を設定します。<br>
     * 
     * @param bearing 北0時計方向に360度の北を基準に持つGroundOverlayの回転角の計測 オーバーレイは、その画像の中心の
     *            周りを回転します。<br>
     * @return GroundOverlayOptions
     */
    public GroundOverlayOptions bearing(float bearing) {
        // Stored as given, with no range check or wrap into 0..360.
        m_bearing = bearing;
        return this;
    }

    /**
     * クリック可能かを設定します。<br>
     * デフォルトのクリック可は、falseです。<br>
     * 
     * @param clickable trueの場合、クリック可
     * @return GroundOverlayOptions
     */
    public GroundOverlayOptions clickable(boolean clickable) {
        m_clickable[0] = clickable;
        return this;
    }

    /**
     * U方向のアンカーを取得します<br>
     * 
     * @return アンカー座標
     */
    public float getAnchorU() {
        return m_anchor_u;
    }

    /**
     * V方向のアンカーを取得します<br>
     * 
     * @return アンカー座標
     */
    public float getAnchorV() {
        return m_anchor_v;
    }

    /**
     * GroundOverlay の回転角を取得します。<br>
     * 
     * @return GroundOverlayの回転角
     */
    public float getBearing() {
        return m_bearing;
    }

    /**
     * GroundOverlay の境界を取得します。<br>
     * 
     * @return GroundOverlayの境界
     */
    public LatLngBounds getBounds() {
        return m_bounds;
    }

    /**
     * GroundOverlay の高さをメートル単位で取得します。<br>
     * 
     * @return オーバーレイの高さ（メートル単位）
     */
    public float getHeight() {
        return m_height;
    }

    /**
     * GroundOverlay の画像を取得します。<br>
     * 
     * @return オーバーレイの画像
     */
    public Bitmap getImage() {
        return m_bitmap;
    }

    /**
     * GroundOverlay の座標を取得します。<br>
     * 
     * @return オーバーレイを配置する場所
     */
    public LatLng getLocation() {
        return m_location;
    }

    /**
     * GroundOverlay の透過率を取得します。<br>
     * 
     * @return GroundOverlay の透過率
     */
    public float getTransparency() {
        return m_transparency;
    }

    /**
     * GroundOverlay の幅をメートル単位で取得します。<br>
     * 
     * @return オーバーレイの幅（メートル単位）
     */
    public float getWidth() {
        return m_width;
    }

    /**
     * 
     * 重なり順序を取得します。<br>
     * 
     * @return Zインデックス
     */
    public int getZIndex() {
        return m_zIndex;
    }

    /**
     * GroundOverlay の画像を設定します。<br>
     * 
     * @param image GroundOverlay の画像
     * @return GroundOverlayOptions
     */
    public GroundOverlayOptions image(Bitmap image) {
        m_bitmap = image;
        return this;
    }

    /**
     * クリック可能かを取得します。<br>
     * 
     * @return trueの場合、クリック可
     */
    public boolean isClickable() {
        return m_clickable[0];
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
     * GroundOverlay に位置を設定します。<br>
     * 
     * @param location 座標
     * @param width 幅
     * @param height 高さ
     * @return GroundOverlayOptions
     */
    public GroundOverlayOptions position(LatLng location, float width, float height) {
        // Location and bounds exclude each other. Setting a location clears any bounds, and
        // positionFromBounds clears the location, so the last call wins.
        m_location = location;
        m_width = width;
        m_height = height;
        m_bounds = null;
        return this;
    }

    /**
     * GroundOverlay に位置を設定します。<br>
     * 
     * @param location 座標
     * @param width 幅
     * @return GroundOverlayOptions
     */
    public GroundOverlayOptions position(LatLng location, float width) {
        m_location = location;
        m_width = width;
        // NO_DIMENSION (-1) marks the height as not given.
        m_height = NO_DIMENSION;
        m_bounds = null;
        return this;
    }

    /**
     * GroundOverlay に矩形の境界を設定します。<br>
     * 
     * @param bounds 矩形の境界
     * @return GroundOverlayOptions
     */
    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        // Width and height keep whatever an earlier position call set.
        m_bounds = bounds;
        m_location = null;
        return this;
    }

    /**
     * GroundOverlay の透過率を設定します。<br>
     * 
     * @param transparency GroundOverlay の透過率
     * @return GroundOverlayOptions
     */
    public GroundOverlayOptions transparency(float transparency) {
        // Stored without clamping.
        m_transparency = transparency;
        return this;
    }

    /**
     * 表示・非表示を設定します。<br>
     * デフォルトの表示・非表示は、trueです。<br>
     * 
     * @param visible trueの場合、表示
     * @return GroundOverlayOptions
     */
    public GroundOverlayOptions visible(boolean visible) {
        m_visible[0] = visible;
        return this;
    }

    /**
     * パーセルに書き込みます<br>
     * 
     * @param parcel パーセル
     * @param flag フラッグ
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // This order defines the wire format that the private constructor reads back.
        parcel.writeFloat(m_anchor_u);
        parcel.writeFloat(m_anchor_v);
        parcel.writeFloat(m_bearing);
        parcel.writeBooleanArray(m_clickable);
        parcel.writeParcelable(m_bounds, flag);
        parcel.writeFloat(m_height);
        parcel.writeFloat(m_width);
        parcel.writeParcelable(m_bitmap, flag);
        parcel.writeParcelable(m_location, flag);
        parcel.writeFloat(m_transparency);
        parcel.writeInt(m_zIndex);
        parcel.writeBooleanArray(m_visible);
    }

    /**
     * GroundOverlay の重なり順序を設定します。<br>
     * 重なり順序が大きいほど上に表示されます。<br>
     * 
     * @param zIndex Zインデックス
     * @return GroundOverlayOptions
     */
    public GroundOverlayOptions zIndex(int zIndex) {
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
