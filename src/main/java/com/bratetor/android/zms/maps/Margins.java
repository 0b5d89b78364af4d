/*
 * An immutable group of four int margins that can travel through a Parcel: writeToParcel stores
 * left, top, right and bottom in that order, and CREATOR rebuilds the object through the private
 * Parcel constructor.
 */
package com.bratetor.android.zms.maps;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Margins of an on-map control, in pixels. UiSettings keeps one per control in its saved state.
 */
public final class Margins implements Parcelable {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public Margins(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    private Margins(Parcel in) {
        // Java evaluates arguments left to right, so the four readInt calls yield left, top, right
        // and bottom in the order writeToParcel wrote them; reordering either side would swap
        // margins.
        this(in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(right);
        dest.writeInt(bottom);
    }

    public static final Parcelable.Creator<Margins> CREATOR = new Parcelable.Creator<Margins>() {
        @Override
        public Margins createFromParcel(Parcel in) {
            return new Margins(in);
        }

        @Override
        public Margins[] newArray(int size) {
            return new Margins[size];
        }
    };
}
