/*
 * Replaces the standard text drawing with the text drawn twice at the same spot, first as a white
 * 4-pixel stroke and then as a black fill, which leaves a white outline around black text.
 */
package com.bratetor.android.zms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatTextView;

final class OutlinedTextView extends AppCompatTextView {

    private Paint paint;

    public OutlinedTextView(Context context) {
        super(context);
        paint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float fontSize = getTextSize();
        // The cast needs plain String text; styled text would throw ClassCastException. Text is
        // drawn at x 0 on the view's baseline, so padding and gravity have no effect.
        String text = (String) getText();
        int baseline = getBaseline();

        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(fontSize);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawText(text, 0, baseline, paint);

        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTextSize(fontSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        canvas.drawText(text, 0, baseline, paint);
    }

}
