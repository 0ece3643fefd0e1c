/*
 * A TextView whose font, underline, strike-through, paint flags, rotation and pixel offset come
 * from XML attributes; the font is loaded through FontUtils, and onDraw rotates and shifts the
 * canvas before the normal text drawing.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.FontUtils;
import unnamed.Styleables;

public class FontTextView extends AppCompatTextView {
    public String typefaceName = "";
    public boolean needUnderLine = false;
    public boolean strikeThrough = false;
    public int rotation = 0;
    public int offsetX;
    public int offsetY;

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index, so the indexes must match the order of
        // Styleables.FONT_TEXT_VIEW.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleables.FONT_TEXT_VIEW);

        typefaceName = typedArray.getString(6);

        needUnderLine = typedArray.getBoolean(7, false);
        strikeThrough = typedArray.getBoolean(2, false);
        rotation = typedArray.getInteger(0, 0);
        offsetX = typedArray.getDimensionPixelSize(4, 0);
        offsetY = typedArray.getDimensionPixelSize(5, 0);
        final int flag = typedArray.getInt(1, 0);
        if(flag != 0) {
            // setFlags replaces every paint flag, so anti-aliasing is switched back on right
            // after.
            getPaint().setFlags(flag);
            getPaint().setAntiAlias(true);
        }
        final int style = typedArray.getInt(3, 0);
        // Values 1 to 3 override a font named by attribute; other values keep typefaceName as
        // read.
        if(style != 0) {
            switch (style) {
                case 1:
                    typefaceName = "Roboto-Medium.ttf";
                    break;
                case 2:
                    typefaceName = "Roboto-Regular.ttf";
                    break;
                case 3:
                    typefaceName = "Roboto-Thin.ttf";
                    break;
            }
        }

        typedArray.recycle();
        if (!TextUtils.isEmpty(typefaceName)) {
            Typeface typeface = FontUtils.getTypeface(context, typefaceName);
            setTypeface(typeface);
        }
        if (needUnderLine) {
            // Replaces all flags, including any from the flag attribute, with underline only, then
            // restores anti-aliasing.
            getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            getPaint().setAntiAlias(true);
        }
        if (strikeThrough) {
            // ORed in after the underline step so it survives that replacement.
            getPaint().setFlags(getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);  //中划线
        }
    }

    public String getTypefaceName() {
        return typefaceName;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // Rotates about the centre, then translates in the rotated frame, so the offset follows
        // the rotation; restore keeps the transform off later drawing.
        canvas.rotate(rotation, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        canvas.translate(offsetX, offsetY);
        super.onDraw(canvas);
        canvas.restore();
    }

    public void setNeedUnderLine(boolean needUnderLine) {
        this.needUnderLine = needUnderLine;
        // Toggles only the underline bit, unlike the constructor, which resets all flags.
        getPaint().setUnderlineText(needUnderLine);
        postInvalidate();
    }

    public void setTypefaceName(String typefaceName) {
        // Set before the lookup, so the field keeps the new name even when the exception below is
        // thrown.
        this.typefaceName = typefaceName;
        Typeface typeface = FontUtils.getTypeface(getContext(), this.typefaceName);
        if (typeface != null) {
            setTypeface(typeface);
            System.gc();
        } else {
            throw new RuntimeException("没有该字体,请向产品部和设计部沟通!");
        }
    }
}
