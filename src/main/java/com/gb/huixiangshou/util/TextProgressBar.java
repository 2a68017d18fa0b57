/*
 * Fills the whole view with a rounded background, draws a rounded bar over it whose width is the
 * progress fraction of the view width, and can print that fraction as a centered percentage.
 * Colors, radius, text size and the text switch come from the TextProgressBar styleable
 * attributes; setProgress clamps the value to 0..1 and requests a redraw.
 */
package com.gb.huixiangshou.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.gb.huixiangshou.R;

public class TextProgressBar extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int backColor;
    private int barColor;
    private int textColor;
    private float radius;
    private float textSize;
    private boolean isShowText = true;
    private double progress = 0;

    public TextProgressBar(Context context, AttributeSet attrs, int attr) {
        super(context, attrs, attr);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextProgressBar, attr, 0);
        int n = ta.getIndexCount();
        // getIndexCount covers only attributes that are set, so a missing one keeps its field
        // default: 0 for colors, which draws fully transparent, 0 for radius and text size, and
        // true for isShowText.
        for (int i = 0; i < n; ++i) {
            int attrIndex = ta.getIndex(i);
            switch (attrIndex) {
                case R.styleable.TextProgressBar_back_color:
                    backColor = ta.getColor(attrIndex, Color.GRAY);
                    break;
                case R.styleable.TextProgressBar_bar_color:
                    barColor = ta.getColor(attrIndex, Color.GREEN);
                    break;
                case R.styleable.TextProgressBar_is_show_text:
                    isShowText = ta.getBoolean(attrIndex, true);
                    break;
                case R.styleable.TextProgressBar_text_color:
                    textColor = ta.getColor(attrIndex, Color.WHITE);
                    break;
                case R.styleable.TextProgressBar_radius:
                    radius = ta.getDimension(attrIndex, 0);
                    break;
                case R.styleable.TextProgressBar_text_size:
                    textSize = ta.getDimension(attrIndex, 0);
                    break;
            }
        }
        // recycle hands the TypedArray back to the framework, so it must not be read after this
        // line.
        ta.recycle();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextProgressBar(Context context) {
        this(context, null);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(backColor);
        mPaint.setStyle(Paint.Style.FILL);

        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(rectF, radius, radius, mPaint);

        mPaint.setColor(barColor);
        mPaint.setStyle(Paint.Style.FILL);
        LogUtil.d(getMeasuredWidth() + "");
        // A width of 400 and progress 0.3 give a bar 120 wide; at progress 0 the bar has no width.
        float progressWidth = (float) (getMeasuredWidth() * progress);
        LogUtil.d(progressWidth + "");
        RectF rectFBar = new RectF(0, 0, progressWidth, getMeasuredHeight());
        canvas.drawRoundRect(rectFBar, radius, radius, mPaint);

        if (isShowText) {
            mPaint.setColor(textColor);
            mPaint.setTextSize(textSize);
            // The text is the progress times 100, rounded to one decimal, so 0.25 shows as "25.0%".
            String percent = (Math.round(progress * 1000) / 10.0) + "%";
            // For 0.2567 the text reads 25.7%, from 256.7 rounded to 257 and divided by 10. x
            // centers the text width, and the baseline sits at half height minus half of ascent
            // plus descent, e.g. height 40, ascent -30 and descent 8 give 20 + 15 - 4 = 31, which
            // centers the glyphs vertically.
            canvas.drawText(percent, getMeasuredWidth() / 2 - mPaint.measureText(percent) / 2, getMeasuredHeight() / 2f - mPaint.getFontMetrics().ascent / 2 - mPaint.getFontMetrics().descent / 2, mPaint);
        }

    }

    public void setProgress(double p) {
        // Values above 1 become 1 and below 0 become 0; postInvalidate may be called from any
        // thread.
        if (p > 1) {
            progress = 1;
        } else if (p < 0) {
            progress = 0;
        } else {
            progress = p;
        }
        //refresh，刷新，会调用onDraw
        postInvalidate();
    }

}
