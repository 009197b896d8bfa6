/*
 * A custom view that draws a stroked circle sized to its width, with a text label centred inside.
 * Text size and stroke width scale with the screen width against a 720-pixel base. The paint
 * colour and text come from the setters.
 */
package com.garlerix.gesture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.garlerix.gesture.R;
import com.garlerix.gesture.common.SystemUtils;

public class RingView extends View {

    float strokeWidth = 5;
    //以下属性主要用来计算居中
    Rect bounds;
    private String text;
    private final Paint paint = new Paint();


    public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // For example, a 1080-pixel-wide screen gives scale 1.5, text size 120 and stroke width
        // 7.5.
        float scale = SystemUtils.getScreenWidth(getContext()) / 720f;
        float textSize = 80 * scale;
        paint.setTextSize(textSize);
        strokeWidth = 5 * scale;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bounds == null) {
            bounds = new Rect(0, 0, getWidth(), getHeight());
        }
    }

    public void setTextWithColor(String txt, String color) {
        if (TextUtils.isEmpty(color))
            paint.setColor(getContext().getResources().getColor(R.color.common_blue));
        else
            paint.setColor(Color.parseColor(color));
        this.text = txt;
    }

    public void setColor(String color) {
        paint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int half = getWidth() / 2;
        int innerCircle = half - 10;
        paint.setStrokeWidth(strokeWidth);
        // The radius is half the width minus 10, plus 1 and half the stroke; with width 200 and
        // stroke 5 it is 93.5. Both centre coordinates use the width.
        canvas.drawCircle(half, half, innerCircle + 1 + strokeWidth / 2, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetrics = this.paint.getFontMetricsInt();
        // This centres the text's top-to-bottom span in bounds: with height 200, top -30 and
        // bottom 8, (200-8-30)/2 + 30 = 111, so the glyphs span 81 to 119.
        int baseline = bounds.top + ((bounds.bottom - bounds.top - fontMetrics.bottom + fontMetrics.top) / 2) - fontMetrics.top;
        canvas.drawText(text, bounds.centerX(), baseline, paint);
        super.onDraw(canvas);
    }
}
