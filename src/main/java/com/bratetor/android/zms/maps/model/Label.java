/*
 * Thin handle over a TextOverlay: every accessor, setter and remove forwards straight to the
 * delegate, so a Label holds no state of its own. Equality and hashing depend only on the
 * delegate. Two Label objects around the same or equal overlay therefore compare equal and hash
 * alike.
 */
package com.bratetor.android.zms.maps.model;

import android.graphics.Bitmap;

import com.bratetor.android.zms.maps.model.marker.TextOverlay;

import java.util.List;

/**
 * ラベルクラス。
 * 
 */
public final class Label
{
    private final String TAG = "Label";
    
    /**
     * The constructor does not check for null. With a null delegate every forwarding method throws
     * NullPointerException, while equals and hashCode still work.
     */
    private final TextOverlay m_delegate;

    public Label(TextOverlay delegate) {
        super();
        this.m_delegate = delegate;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        // Exact class match, so an object of any other type is never equal to a Label.
        if (Label.class != object.getClass()) {
            return false;
        }
        Label other = (Label) object;
        // Two labels with null delegates count as equal; otherwise the delegate's own equals
        // decides.
        if (m_delegate == null) {
            if (other.m_delegate != null) {
                return false;
            }
        }
        else if (!m_delegate.equals(other.m_delegate)) {
            return false;
        }
        return true;
    }

    /**
     * ピンの角度を取得します。
     * 
     * @return ピンの角度
     */
    public float getBearing()
    {
        return m_delegate.getBearing();
    }

    /**
     * 描画順を取得します。
     * 
     * @return 0=自動 n=n順位に描画(値が大きい方が前面)
     */
    public int getDrawPosition()
    {
        return m_delegate.getDrawPosition();
    }

    /**
     * ピンのidを取得します。
     * 
     * @return ピンのid
     */
    public String getId()
    {
        return m_delegate.getId();
    }

    /**
     * ラベルのテキスト情報を取得します。
     * 
     * @return ラベルのテキスト情報
     */
    public List<LabelTextInfo> getLabelTextInfo()
    {
        // Returns whatever list the delegate returns; this wrapper adds no copy.
        return m_delegate.getLabelTexts();
    }

    /**
     * 指定したピンの位置座標を取得します。
     * 
     * @return 指定したピンの位置座標
     */
    public LatLng getPosition()
    {
        return m_delegate.getPosition();
    }

    /**
     * ピンのzIndexを取得します。
     * 
     * @return ピンのzIndex
     */
    public int getZIndex()
    {
        return m_delegate.getZIndex();
    }

    @Override
    public int hashCode() {
        // A fixed seed plus the delegate's hash, so it agrees with equals; a null delegate yields
        // just the seed.
        int result = -2026549395;
        result = result + ((m_delegate == null) ? 0 : m_delegate.hashCode());
        return result;
    }

    /**
     * クリック許可状態を取得します。
     * 
     * @return クリック許可状態 (trueの場合、クリック許可)
     */
    public boolean isClickable()
    {
        return m_delegate.isClickable();
    }

    public boolean isForce()
    {
        return m_delegate.isForce();
    }

    /**
     * 表示状態を取得します。
     * 
     * @return 表示状態 (trueの場合、表示)
     */
    public boolean isVisible()
    {
        return m_delegate.isVisible();
    }


    /**
     * ピンを削除します。
     */
    public void remove()
    {
        // The delegate field is final, so after remove the wrapper still holds it and equals and
        // hashCode keep working.
        m_delegate.remove();
    }

    /**
     * ピンの角度を設定します。
     * 
     * @param bearing ピンの角度
     */
    public void setBearing(float bearing)
    {
        m_delegate.setBearing(bearing);
    }

    /**
     * クリック許可状態を設定します。
     * @param clickable クリック許可
     */
    public void setClickable(boolean clickable)
    {
        m_delegate.setClickable(clickable);
    }

    /**
     * 描画順を設定します。
     * 
     * @param drawPosition 0=自動 n=n順位に描画(値が大きい方が前面)
     */
    public void setDrawPosition(int drawPosition)
    {
        m_delegate.setDrawPosition(drawPosition);
    }

    public void setForce(boolean force)
    {
        m_delegate.setForce(force);
    }

    /**
     * ピンの描画に使用するアイコンを設定します。
     * 
     * @param icons ピンの描画に使用するアイコン
     */
    public void setIcons(List<Bitmap> icons)
    {
        // The caller's list is passed on unchanged; any copying is up to TextOverlay.
        m_delegate.setIcons(icons);
    }

    /**
     * 
     * ラベルのテキスト情報を設定します。
     * 
     * @param labelTextInfo ラベルのテキスト情報
     */
    public void setLabelTextInfo(List<LabelTextInfo> labelTextInfo)
    {
        m_delegate.setLabelTexts(labelTextInfo);
    }

    /**
     * ピンの位置座標を設定します。
     * 
     * @param position ピンの位置座標
     */
    public void setPosition(LatLng position)
    {
        m_delegate.setPosition(position);
    }

    /**
     * 表示状態を設定します。
     * 
     * @param visible 表示状態 (trueの場合、表示)
     */
    public void setVisible(boolean visible)
    {
        m_delegate.setVisible(visible);
    }

    /**
     * ピンzIndexを設定します。
     * 
     * @param zIndex ピンzIndex
     */
    public void setZIndex(int zIndex)
    {
        m_delegate.setZIndex(zIndex);
    }
}
