/*
 * Describes how one piece of label text is drawn: the text, its language, text colour and size,
 * fill colour, a margin offset, a corner value, line and border colour and width, and a writing
 * direction. Setters return this so calls can be chained, the copy constructor copies another
 * instance field by field, and equals and hashCode compare every field by value. writeToParcel and
 * the private Parcel constructor move the same twelve fields in one fixed order. CREATOR ties that
 * constructor into Android's Parcelable mechanism.
 */
package com.bratetor.android.zms.maps.model;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

public final class LabelTextInfo implements Parcelable
{
    /**
     * Android builds instances from a Parcel through this field, which must be public static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<LabelTextInfo> CREATOR = new Parcelable.Creator<LabelTextInfo>()
    {

        /**
         * インスタンスを生成します。
         * 
         * @param parcel パーセル
         * @return LabelTextInfo
         */
        @Override
        public LabelTextInfo createFromParcel(Parcel parcel)
        {
            return new LabelTextInfo (parcel);
        }

        /**
         * インスタンスを初期化します。
         * 
         * @param size サイズ
         * @return LabelTextInfo[]
         */
        @Override
        public LabelTextInfo[] newArray(int size)
        {
            return new LabelTextInfo[size];
        }

    };

    private String m_text = "";
    /**
     * Default language code; it can only be changed through the package-private language setter.
     */
    private String m_lang = "jpn";
    private int m_textColor = Color.BLACK;
    private int m_textSize = 10;
    /**
     * Colours here are packed ARGB ints. 0 equals Color.TRANSPARENT, so by default the fill, line
     * and border colours are transparent.
     */
    private int m_fillColor = 0;
    /**
     * Starts at (0,0). The setter and getter both copy the Point, so this object keeps its own
     * instance.
     */
    private Point m_margine = new Point();      //補正、左・上
    private float m_corner = 0;             //角
    private int m_lineColor = 0;
    private int m_lineSize = 0;
    private int m_borderColor = 0;
    private int m_borderSize = 0;
    private int m_writeDirection = 0;                   //描画方向 0:左・上始まり

    /**
     * コンストラクタ
     */
    public LabelTextInfo()
    {
        super();
    }
    
    /**
     * Copies through the source's getters. getMargine hands back a fresh Point, so the two objects
     * never share a margin. Strings are immutable, so sharing them lets no change pass between
     * copies.
     */
    public LabelTextInfo(LabelTextInfo source) {
        super();
        this.m_text = source.getText();
        this.m_lang = source.getLanguage();
        this.m_textColor = source.getTextColor();
        this.m_textSize = source.getTextSize();
        this.m_fillColor = source.getFillColor();
        this.m_margine = source.getMargine();
        this.m_corner = source.getCorner();
        this.m_lineColor = source.getLineColor();
        this.m_lineSize = source.getLineSize();
        this.m_borderColor = source.getBorderColor();
        this.m_borderSize = source.getBorderSize();
        this.m_writeDirection = source.getWriteDirection();
    }
    
    /**
     * コンストラクタ<br>
     * インスタンス生成<br>
     * 
     * @param parcel パーセル
     */
    private LabelTextInfo(Parcel parcel) {
        // Reads must follow exactly the order writeToParcel writes. Reordering or adding a field
        // on one side only shifts every later value.
        m_text = parcel.readString();
        m_lang = parcel.readString();
        m_textColor = parcel.readInt();
        m_textSize = parcel.readInt();
        m_fillColor = parcel.readInt();
        // Point is Parcelable, and its class loader lets readParcelable rebuild it.
        m_margine = parcel.readParcelable(Point.class.getClassLoader());
        m_corner = parcel.readFloat();
        m_lineColor = parcel.readInt();
        m_lineSize = parcel.readInt();
        m_borderColor = parcel.readInt();
        m_borderSize = parcel.readInt();
        m_writeDirection = parcel.readInt();
    }

    /**
     * 描画枠色を設定します。<br>
     * @param borderColor 枠線色
     * @return LabelTextInfo
     */
    public LabelTextInfo borderColor(int borderColor){
        this.m_borderColor = borderColor;
        return this;
    }

    /**
     * 描画枠線幅を設定します。<br>
     * @param borderSize 枠線幅
     * @return LabelTextInfo
     */
    public LabelTextInfo borderSize(int borderSize){
        this.m_borderSize = borderSize;
        return this;
    }
    
    /**
     * 角を設定します。<br>
     * 
     * @param corner 角
     * @return LabelTextInfo
     */
    public LabelTextInfo corner(float corner) {
        m_corner = corner;
        return this;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        // getClass comparison, so only another LabelTextInfo can be equal; with the class final,
        // this matches instanceof.
        if (getClass() != object.getClass()) {
            return false;
        }

        LabelTextInfo other = (LabelTextInfo) object;

        // Primitive fields are compared first, and the first difference returns false.
        if (m_textColor != other.m_textColor)
        {
            return false;
        }

        if (m_textSize != other.m_textSize)
        {
            return false;
        }

        if (m_fillColor != other.m_fillColor)
        {
            return false;
        }

        // Float.compare treats NaN as equal to NaN and -0.0f as different from 0.0f, unlike the ==
        // operator.
        if (Float.compare(other.m_corner, m_corner) != 0)
        {
            return false;
        }

        if (m_lineColor != other.m_lineColor)
        {
            return false;
        }

        if (m_lineSize != other.m_lineSize)
        {
            return false;
        }

        if (m_borderColor != other.m_borderColor)
        {
            return false;
        }

        if (m_borderSize != other.m_borderSize)
        {
            return false;
        }

        if (m_writeDirection != other.m_writeDirection)
        {
            return false;
        }

        // Text, language and margin are compared null-safely, and two nulls count as equal.
        if (m_text != null ? !m_text.equals (other.m_text) : other.m_text != null)
        {
            return false;
        }
        if (m_lang != null ? !m_lang.equals (other.m_lang) : other.m_lang != null)
        {
            return false;
        }
        // Point.equals compares x and y, so margins of (3,4) held in two different Point objects
        // are equal.
        if (m_margine != null ? !m_margine.equals (other.m_margine) : other.m_margine != null)
        {
            return false;
        }

        return true;
    }

    /**
     * 面色を設定します。<br>
     * 
     * @param fillColor 面色
     * @return LabelTextInfo
     */
    public LabelTextInfo fillColor(int fillColor) {
        m_fillColor = fillColor;
        return this;
    }

    /**
     * 描画枠色を取得します。<br>
     * @return 枠線色
     */
    public int getBorderColor(){
        return m_borderColor;
    }

    /**
     * 描画枠線幅を取得します。<br>
     * @return 枠線幅
     */
    public int getBorderSize(){
        return m_borderSize;
    }
  
    /**
     * 角を取得します。<br>
     * 
     * @return 角
     */
    public float getCorner() {
        return m_corner;
    }
  
    /**
     * 面色を取得します。<br>
     * 
     * @return 面色
     */
    public int getFillColor() {
        return m_fillColor;
    }
  
    /**
     * 言語を取得します。<br>
     * 
     * @return 言語
     */
    String getLanguage(){
        return m_lang;
    }
  
    /**
     * line色を取得します。<br>
     * 
     * @return line色
     */
    public int getLineColor(){
        return m_lineColor;
    }

    /**
     * line線幅を取得します。<br>
     * 
     * @return line線幅
     */
    public int getLineSize(){
        return m_lineSize;
    }

    /**
     * マージンを取得します。
     * 
     * @return マージンのコピー
     */
    public Point getMargine(){
        // Returns a copy, so changing the returned Point does not change this object's margin. For
        // example, setting its x to 9 leaves a later getMargine().x at its old value.
        return new Point(m_margine.x, m_margine.y);
    }

    /**
     * テキストを取得します。<br>
     * 
     * @return テキスト
     */
    public String getText(){
        return m_text;
    }

    /**
     * テキスト色を取得します。<br>
     * 
     * @return テキスト色
     */
    public int getTextColor(){
        return m_textColor;
    }
  
    /**
     * テキストサイズを取得します。<br>
     * 
     * @return テキストサイズ
     */
    public int getTextSize(){
        return m_textSize;
    }
  
    /**
     * 表示の方向を取得します。<br>
     * 0 : 左・上始まり
     * 
     * @return 描画方向
     */
    public int getWriteDirection(){
        return m_writeDirection;
    }
  
    @Override
    public int hashCode() {
        // 31-based hash over the same twelve fields that equals compares, so equal objects hash
        // alike.
        int result = m_text != null ? m_text.hashCode() : 0;
        result = 31 * result + (m_lang != null ? m_lang.hashCode() : 0);
        result = 31 * result + m_textColor;
        result = 31 * result + m_textSize;
        result = 31 * result + m_fillColor;
        result = 31 * result + (m_margine != null ? m_margine.hashCode() : 0);
        // Both +0.0f and -0.0f compare equal to +0.0f here, so either zero contributes 0.
        // floatToIntBits turns any other value into one int, and it maps every NaN to a single
        // value.
        result = 31 * result + (m_corner != +0.0f ? Float.floatToIntBits(m_corner) : 0);
        result = 31 * result + m_lineColor;
        result = 31 * result + m_lineSize;
        result = 31 * result + m_borderColor;
        result = 31 * result + m_borderSize;
        result = 31 * result + m_writeDirection;
        return result;
    }

    /**
     * 表示テキストの言語を設定します。<br>
     * 
     * @param lang 表示テキストの言語
     * @return LabelTextInfo
     */
    LabelTextInfo language(String lang){
        // Package-private, so only classes in this package can change the language from its
        // default.
        m_lang = lang;
        return this;
    }
  
    /**
     * line色を設定します。<br>
     * 
     * @param lineColor 色
     * @return LabelTextInfo
     */
    public LabelTextInfo lineColor(int lineColor){
        m_lineColor = lineColor;
        return this;
    }

    /**
     * line線幅を設定します。<br>
     * 
     * @param lineSize 線幅
     * @return LabelTextInfo
     */
    public LabelTextInfo lineSize(int lineSize){
        m_lineSize = lineSize;
        return this;
    }

    /**
     * マージンを設定します。<br>
     * 
     * @param margine マージン
     * @return LabelTextInfo
     */
    public LabelTextInfo margine(Point margine){
        // Stores a copy of x and y, so later changes to the caller's Point do not reach this
        // object. A null argument throws NullPointerException.
        m_margine = new Point(margine.x, margine.y);
        return this;
    }
    
    /**
     * 表示テキストを設定します。<br>
     * 
     * @param text 表示テキスト
     * @return LabelTextInfo
     */
    public LabelTextInfo text(String text){
        m_text = text;
        return this;
    }
  
    /**
     * テキスト色を設定します。<br>
     * 
     * @param textColor 色
     * @return LabelTextInfo
     */
    public LabelTextInfo textColor(int textColor){
        m_textColor = textColor;
        return this;
    }
  
    /**
     * テキストサイズを設定します。<br>
     * 
     * @param textSize サイズ
     * @return LabelTextInfo
     */
    public LabelTextInfo textSize(int textSize){
        m_textSize = textSize;
        return this;
    }
  
    /**
     * 表示の方向を設定します。<br>
     * 0 : 左・上始まり
     * 
     * @param writeDirection 描画方向
     * @return LabelTextInfo
     */
    public LabelTextInfo writeDirection(int writeDirection){
        m_writeDirection = writeDirection;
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
        // The field order here defines the parcel layout that the private constructor reads back.
        parcel.writeString (m_text);
        parcel.writeString (m_lang);
        parcel.writeInt (m_textColor);
        parcel.writeInt (m_textSize);
        parcel.writeInt (m_fillColor);
        // The flags argument is passed on to the Point's own writeToParcel.
        parcel.writeParcelable (m_margine, i);
        parcel.writeFloat (m_corner);
        parcel.writeInt (m_lineColor);
        parcel.writeInt (m_lineSize);
        parcel.writeInt (m_borderColor);
        parcel.writeInt (m_borderSize);
        parcel.writeInt (m_writeDirection);
    }

    /**
     * 内容の説明を返します。
     * 
     * @return 内容の説明
     */
    @Override
    public int describeContents()
    {
        // 0 declares that the contents hold no file descriptors.
        return 0;
    }
    
}
