/*
 * Stand-in for the .NET MAUI image renderer's Java peer (part of the .NET host program that is not
 * here): a plain ImageView with the constructors that its subclasses call.
 */
package crc6477f0d89a9cfd64b1;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageRenderer extends ImageView {
    public ImageRenderer(Context context) {
        super(context);
    }

    public ImageRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageRenderer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
