/*
 * Holds one text element and turns its settings into drawing. Four TextPaint objects (fill,
 * stroke, shadow outline and glow) are kept in step, a StaticLayout is built from the display
 * text, and the corner and centre coordinates in originalPoints are mapped into points through
 * matrix, or through textMatrix in centered mode (textMode 1). loadPreferences creates the paints
 * and interpolators, so it must run before any setter, setCurve or draw call. Most setters change
 * paint state and then call rebuildLayout, which recomputes the wrap width, the layout and the
 * bounds. setCurve fills charWidths, arcRect and arcSweep for the curved drawing methods, and
 * drawContent paints the background, stacked shadows, outline and then the fill chosen by
 * colorMode.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import photogridmaker.photocollage.photogrid.R;

@SuppressWarnings("WeakerAccess")
public class TextItem extends TimedItem {

    /**
     * Case modes read by setText and setTextCase. textCase holds one of them; any other value
     * leaves the text as it is.
     */
    public static final int FORCE_NONE = 1;
    public static final int FORCE_UPPER = 2;
    public static final int FORCE_CAPITAL = 3;
    public static final int FORCE_LOWER = 4;

    /**
     * Wrap width in pixels given to the StaticLayouts built for drawing. rebuildLayout,
     * resizeWidth, resetTextWidth, fitToHeight and loadPreferences set it, and updateBounds takes
     * the box width from the resulting layout.
     */
    public int textLayoutWidth;
    /**
     * Pattern image that drawContent tiles over the rounded background when neither
     * backgroundColor nor backgroundDrawable is set. setBackgroundColor and setBackgroundDrawable
     * recycle it and set it to null.
     */
    public Bitmap maskBitmap;
    public int maxLines;
    /**
     * Set by resizeWidth once the width has been dragged. setTypeface then keeps the dragged width
     * instead of re-measuring it, except in centered mode.
     */
    public boolean layoutDirty;
    /**
     * Wrap width used in place of the measured one when widthFixed is true and this value is not
     * zero. fitToWidth and fitToHeight compute it from a zoom factor.
     */
    public float fixedWidth;
    public boolean boldEnabled;
    /**
     * When true, loadPreferences keeps the current textSize and alpha levels and skips the
     * centring translation, and updateBounds does not move the item to keep its centre after a
     * size change.
     */
    public boolean widthFixed;
    /** False for a template text the user may not edit (the page JSON's disableSelect). */
    public boolean editable = true;
    public boolean italicEnabled;
    public boolean underlineEnabled;
    /**
     * Raw slider level. setStrokeWidthLevel turns it into strokeWidth by dividing it by 20.
     */
    public int strokeLevel;
    public boolean dynamicLayout;

    /**
     * text is what gets laid out and drawn after the case rule is applied. originalText is the
     * string setText last received, which FORCE_NONE restores.
     */
    public String text;
    public String originalText;

    /**
     * textPaint draws the fill, strokePaint draws the outline pass when boldOutline is set, and
     * outlinePaint draws each shadow pass. glowPaint receives the same typeface, size, spacing,
     * skew, bold and underline changes, and drawContent clears its mask filter.
     */
    public TextPaint textPaint, strokePaint, outlinePaint, glowPaint;

    /**
     * Parallel arrays for the stripe fill. stripeRects must hold at least as many slots as
     * stripeColors, because drawContent and drawCurvedText overwrite its rectangles on each draw.
     */
    public int[] stripeColors;
    public Rect[] stripeRects;

    public Typeface typeface;
    public String imagePath;
    public String fontName;
    /**
     * Texture composited with SRC_ATOP over the glyphs in colorMode 4 when imagePath is set.
     * resetFill and resetDefaults recycle it.
     */
    public Bitmap textureBitmap;
    /**
     * Layout of the display text built with textPaint. Its width and height give the item's box in
     * updateBounds, getLayoutWidth and getLayoutHeight, and drawContent replaces it with a
     * plain-text layout on most draws.
     */
    public StaticLayout staticLayout;
    /**
     * Extra pixels added to the box height in updateBounds. The background-drawable preset sets it
     * to 4 dp.
     */
    public int extraHeight;

    /**
     * spannedText is the per-character coloured copy that replaces text while spanned is true.
     * spanCache keeps an earlier copy, so refreshSpans can move those colours onto new text by
     * position.
     */
    public Editable spannedText, spanCache;

    /**
     * Both are created in loadPreferences and used by setCurve, so setCurve needs loadPreferences
     * to have run first. decelerator maps the curve level to a radius reduction.
     */
    public DecelerateInterpolator decelerator;
    public AccelerateInterpolator accelerator;

    /**
     * Half a dp converted to pixels in loadPreferences; setCurve adds it to arcOffset.
     */
    public double arcBase;
    /**
     * Rounded sum of charWidths. It is the arc length the letters must cover and the divisor that
     * turns a letter width into an angle.
     */
    public int pathLength;
    /**
     * Height of the whole text's bounding box from textPaint.getTextBounds. It is used as the
     * margin around the arc and as the band height for curved stripes.
     */
    public int textHeight;
    /**
     * Computed as pathLength / (2π) + arcBase, the radius of a circle whose circumference equals
     * the text length, and added to the arc radius in setCurve. For a pathLength of 600 this is
     * about 95.5 plus arcBase.
     */
    public float arcOffset;

    public Drawable backgroundDrawable;
    /**
     * Size of the curved text box, or null once the text is flat. setCurve stores the horizontal
     * extent as its width and the vertical extent as its height. getLayoutWidth, getLayoutHeight
     * and updateBounds read it while curved is true.
     */
    public RectF arcBounds;
    /**
     * Full-layout bitmap holding the chosen colour or drawable in background mode. drawContent
     * composites it with SRC_ATOP onto the background drawable, so it shows only where that
     * drawable has pixels.
     */
    public Bitmap overlayBitmap;
    /**
     * Fill selector read by drawContent: 2 selects per-character span colours, 3 selects stripes
     * (together with stripeMode), and 4 selects rainbow or texture (together with rainbowMode or
     * textureBitmap).
     */
    public int colorMode;
    /**
     * Palette cycled per character at index i % colors.length by buildSpans, drawCurvedText and
     * drawCurvedStroke. A null value means the single textColor is used.
     */
    public int[] colors;

    public int textDirection = 0;
    /**
     * draw2 uses this paint for the centered backdrop and for the selection outline. drawBackdrop
     * sets its style and colour again before each fill.
     */
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public int textColor = Color.WHITE;
    /**
     * In sp; it is converted to pixels with DensityUtils.spToPx whenever it reaches a paint.
     */
    public int textSize = 24;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    public int textCase = FORCE_NONE;

    /**
     * Set by applyPreset: true when the name is one of AppConfig.fontNames, false otherwise.
     */
    public boolean presetApplied;
    /**
     * 1 is centered mode (see isCenteredMode): full page width, textMatrix instead of matrix, no
     * background shapes and a dark backdrop. 2 is free mode. setCurve switches 1 to 2.
     */
    public int textMode;
    /** textMode when the item was last saved; the text editor restores it when it closes. */
    public int savedTextStyle;
    /** Text editor tab last used on this item (0 font, 1 colour, 2 adjust, 3 curve). */
    public int textBlend;
    /** Set while the text editor has the item open. */
    public boolean showChooser;
    /** The font is an art (poster) font from the store; fontName is then its file path. */
    public boolean isSpecialFont;
    /** Strike-through on (the adjust panel's centre-line button). */
    public boolean autoWidth;
    /** The border is drawn with a pattern (gradientType = its drawable, borderGradientAngle = its turn). */
    public boolean borderPatternEnabled;
    public float borderGradientAngle;
    /** Turn (degrees) of the label's pattern or gradient, kept so the colour panel can reselect it. */
    public float labelRotation;
    /** Id of the label image (LabelImage.id) shown behind the text, when maskBitmap holds one. */
    public int labelImageId;
    /** Cached per-letter colour rendering of a multi-colour text, and the palette entry it came from. */
    public Bitmap multiColorBitmap;
    public int multiColorIndex;
    /**
     * textAlpha (0 to 255) is the fill alpha derived from opacityLevel. fillAlpha, used for every
     * shadow pass, is fillLevel percent of textAlpha. backgroundAlpha, used for the background
     * shape, comes from strokeAlphaLevel.
     */
    public int textAlpha;
    public int backgroundAlpha;
    public int fillAlpha;
    /**
     * Raw 0 to 100 percentages given to setShadowAlpha, setStrokeAlpha and setFillAlpha. The
     * matching 0 to 255 values above are derived from them.
     */
    public int opacityLevel;
    public int strokeAlphaLevel;
    public int fillLevel;
    /**
     * When false, drawContent skips the shadow passes.
     */
    public boolean shadowVisible;
    /**
     * When true, drawContent draws an extra pass with strokePaint before the fill.
     */
    public boolean boldOutline;
    /**
     * -20 acts as the "no colour" marker here and for strokeColor and textColor. drawContent
     * compares against it, not against transparency.
     */
    public int backgroundColor;
    /**
     * Reset to -1 by resetDefaults and setBackgroundColor.
     */
    public int imageState;
    /**
     * minWidth limits how narrow resizeWidth may go, using the smaller of it and the widest line.
     * sideMargin is subtracted from layoutWidth when the wrap width is measured in free mode.
     * cornerRadius rounds the background shape. All three are dp values converted in the
     * constructor.
     */
    public int minWidth;
    public int sideMargin;
    public int cornerRadius;
    /**
     * -1 means unset. With both offsets set, loadPreferences places the item at them instead of
     * centring it; with targetWidth set, rebuildLayout scales the item to fit.
     */
    public int shapeOffsetX;
    public int shapeOffsetY;
    public int targetWidth;
    /**
     * strokeWidth is in pixels from setStrokeWidthLevel. drawContent copies it to outlinePaint
     * unless the stroke colour is the -20 marker.
     */
    public int strokeWidth;
    public int strokeColor;
    /**
     * Cleared by resetFill, resetDefaults and setOutlineColor.
     */
    public int gradientMode;
    public float gradientAngle;
    public int gradientType;
    public float shadowDx;
    public float shadowDy;
    /**
     * letterSpacingBase is in ems, computed as spacingLevel / 1000 × 5, so level 100 gives 0.5 em.
     */
    public float letterSpacingBase;
    public int spacingLevel;
    /**
     * lineSpacing is the StaticLayout spacing multiplier, 1 + lineSpacingLevel / 200.
     */
    public float lineSpacing;
    public int lineSpacingLevel;
    /**
     * blurRadius runs opposite to blurLevel as (100 − level) / 10, so level 0 blurs by 10 and
     * level 100 turns the blur off.
     */
    public int blurLevel;
    public float blurRadius;

    /**
     * drawContent draws one shadow pass per entry of shadowColorArray and moves the canvas by
     * offset entry i after pass i, so both offset arrays must be at least as long as the colour
     * array.
     */
    public float[] shadowLayerDx;
    public float[] shadowLayerDy;
    public int[] shadowColorArray;
    /**
     * Palette for rainbow mode, cycled per character. One preset also assigns it to colors.
     */
    public int[] rainbowColors;

    /**
     * rainbowMode and stripeMode pick the per-character or banded fill. backgroundMode draws the
     * fixed background drawable with an overlay. offsetShadow moves the shadows and fill 10 px
     * down. spanned enables spannedText. curved turns on arc drawing, with curve as its level.
     */
    public boolean rainbowMode;
    public boolean stripeMode;
    public boolean backgroundMode;
    public boolean offsetShadow;
    public boolean spanned;
    public boolean curved;
    public int curve;

    /**
     * Reused by tileBitmap and drawContent so that drawing a tile or the mask does not allocate
     * rectangles.
     */
    public final Rect tileRect;
    public final RectF tileRectF;
    public final RectF maskRect;

    public int paletteColorA;
    public int paletteColorB;
    public int paletteColorC;

    /**
     * Bounds of the circle the curved letters sit on. setCurve places it, and the curved drawing
     * methods use its centre and half its width as the radius. arcSweep, below, is half the arc's
     * span in degrees: letters spread from +arcSweep to −arcSweep around the top or bottom of that
     * circle.
     */
    public RectF arcRect;
    /**
     * Advance width of each character as measured in setCurve, with one entry per char of text.
     * Italic widths are counted at 1.5 times.
     */
    public final ArrayList<Float> charWidths;

    //Draw arc path
    public float arcSweep;

    /**
     * Transform used instead of matrix in centered mode. loadPreferences and the fit methods give
     * it only vertical translation, so centered text keeps the full page width.
     */
    public Matrix textMatrix;
    /**
     * Paints the background colour, the mask tile and the overlay. The skew, bold and underline
     * setters update it together with the text paints.
     */
    public Paint shapePaint;

    /**
     * Sets defaults only; the paints stay null until loadPreferences runs. context must already be
     * set on this object, because dp and sp values are converted here.
     */
    public TextItem() {
        presetApplied = false;
        textMode = 2;
        textAlpha = 255;
        backgroundAlpha = 255;
        fillAlpha = 0;
        shadowVisible = true;
        boldOutline = false;

        backgroundColor = -20;
        imageState = -1;

        minWidth = DensityUtils.dpToPx(context, 50);
        sideMargin = DensityUtils.dpToPx(context, 35);
        cornerRadius = DensityUtils.dpToPx(context, 5);
        shapeOffsetX = -1;
        shapeOffsetY = -1;
        targetWidth = -1;

        strokeWidth = DensityUtils.spToPx(context, 0);
        strokeColor = -20;

        lineSpacing = 1f;
        blurRadius = 10f;

        shadowLayerDx = new float[]{-4};
        shadowLayerDy = new float[]{-4};

        shadowColorArray = new int[]{Color.BLACK};

        // Eight-colour palette cycled per character in rainbow mode.
        rainbowColors = new int[]{
                Color.parseColor("#7B4DEA"),
                Color.parseColor("#2DDD78"),
                Color.parseColor("#FF5946"),
                Color.parseColor("#A47EF7"),
                Color.parseColor("#FFE700"),
                Color.parseColor("#E7465B"),
                Color.parseColor("#2CBDE2"),
                Color.parseColor("#FF850C")
        };

        tileRect = new Rect(0, 0, 0, 0);
        tileRectF = new RectF(0, 0, 0, 0);
        maskRect = new RectF(0, 0, 0, 0);

        paletteColorA = Color.parseColor("#2F3033");
        paletteColorB = Color.parseColor("#2F3033");
        paletteColorC = Color.parseColor("#2F3033");

        arcRect = new RectF();
        charWidths = new ArrayList<>();
        arcSweep = 0f;
        textMatrix = new Matrix();

        shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        shapePaint.setAntiAlias(true);
        boundPadding = DensityUtils.dpToPx(context, 10);

        textAlpha = 255;
        fillAlpha = 0;
        DensityUtils.dpToPx(context, 10);
    }

    /**
     * Returns a sample text string for preview.
     */
    public static String getSampleText(Context context) {
        // Pads a string resource with one space on each side. isDefaultText compares text against
        // this same result.
        StringBuilder builder = SharedHelper.newBuilder(" ");
        builder.append(context.getResources().getString(R.string.sm));
        builder.append(" ");
        return builder.toString();
    }

    @Override
    public void restoreState() {
        super.restoreState();
    }

    /**
     * Records the current textMode next to the state saved by TimedItem.
     */
    @Override
    public void saveState() {
        super.saveState();
        savedTextStyle = textMode;
    }

    /**
     * Italic is faked with a −0.5 skew on all five paints. Curved text reruns setCurve because
     * letter widths and spacing are recomputed there. Flat text is rebuilt with a fresh width
     * because measureMaxLineWidth adds half of the last glyph when italic.
     */
    public final void refreshSkew() {
        //italic = -0.5f
        float skew = italicEnabled ? -0.5f : 0f;

        textPaint.setTextSkewX(skew);
        strokePaint.setTextSkewX(skew);
        outlinePaint.setTextSkewX(skew);
        shapePaint.setTextSkewX(skew);
        glowPaint.setTextSkewX(italicEnabled ? -.5f : 0);

        if (curved) {
            setCurve(curve);
        } else {
            rebuildLayout(true, true);
        }
    }

    /**
     * Spacing in ems is level / 200, so level 100 gives 0.5 em. All four text paints receive it.
     */
    public void setSpacing(int level) {
        spacingLevel = level;
        letterSpacingBase = (level / 1000f) * 5f;

        // Below a curve of −140, setCurve adds extra spacing, so here the base is added to the
        // paint's current value. The setCurve call at the end then recomputes the spacing from
        // letterSpacingBase.
        if (curved && curve < -140) {
            float ls = textPaint.getLetterSpacing();
            textPaint.setLetterSpacing(letterSpacingBase + ls);
            strokePaint.setLetterSpacing(letterSpacingBase + ls);
            outlinePaint.setLetterSpacing(letterSpacingBase + ls);
            glowPaint.setLetterSpacing(letterSpacingBase + ls);
        } else {
            textPaint.setLetterSpacing(letterSpacingBase);
            strokePaint.setLetterSpacing(letterSpacingBase);
            outlinePaint.setLetterSpacing(letterSpacingBase);
            glowPaint.setLetterSpacing(letterSpacingBase);
        }

        // The width is re-measured because wider spacing widens every line.
        rebuildLayout(true, true);

        if (curved) {
            setCurve(curve);
        }
    }

    /**
     * Builds spannedText from text, taking colours from colorMaps in turn at index i % length and
     * applying textAlpha to each. With three colours and five characters the starts run A, B, C,
     * A, B. colorMode becomes 2 even when the method returns early on null or empty input, and
     * spanned then keeps its old value.
     */
    public void applyGradientColors(int[] colorMaps) {
        colorMode = 2;
        spannedText = Editable.Factory.getInstance()
                .newEditable(text);

        if (spannedText == null || colorMaps == null || colorMaps.length <= 0) {
            return;
        }

        spannedText.clearSpans();

        for (int i = 0; i < spannedText.length(); i++) {
            int colorX = colorMaps[i % colorMaps.length];

            colorX = ColorUtil.applyAlpha(colorX,
                    textAlpha);

            // Each span runs from i to the end of the text, so every span overlaps the later
            // characters as well as its own.
            spannedText.setSpan(new
                            ForegroundColorSpan(colorX),
                    i, spannedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        spanned = true;
        // The shader is cleared so a gradient does not cover the span colours. The width is kept
        // because colour does not change text metrics.
        textPaint.setShader(null);

        rebuildLayout(false, true);
    }

    /**
     * fillAlpha becomes fillLevel percent of textAlpha: level 50 with textAlpha 255 gives 127.
     * fillLevel is stored even when the result falls outside 0 to 255, which leaves fillAlpha
     * unchanged; level 120, for example, gives 306.
     */
    public void setFillAlpha(int alpha) {
        this.fillLevel = alpha;

        int nf = (int) ((fillLevel / 100f) * textAlpha);

        if (nf < 0 || nf > 255) {
            return;
        }

        fillAlpha = nf;
    }

    /**
     * The line spacing multiplier is 1 + level / 200: level 0 gives 1.0 and level 200 gives 2.0.
     * Levels below −200 give a negative value, which is ignored, but lineSpacingLevel is still
     * stored.
     */
    public void setScale(int scale) {
        this.lineSpacingLevel = scale;

        float radio = ((scale / 1000f) * 5) + 1f;

        if (radio < 0 || radio > 255) {
            return;
        }

        lineSpacing = radio;
        // The width is kept; only the layout height changes.
        rebuildLayout(false, true);
    }

    /**
     * Sets text alignment mode
     */
    public void setAlignmentMode(int alignOffset) {
        // Switching to centered mode turns any curve off and resets letter spacing through
        // setSpacing(0), which also rebuilds the layout at a fresh width. For any other value only
        // textMode changes and nothing is rebuilt.
        textMode = alignOffset;

        if (textMode == 1) {
            if (this.curved) {
                setCurveEnabled(false);

                curve = 0;
            }

            setSpacing(0);
        }
    }

    /**
     * Sets text content
     */
    public void setText(String text) {
        // Applies textCase to the new string. Null or empty text is stored as given and returns
        // before the span refresh and the curve update. FORCE_CAPITAL here upper-cases the first
        // character and leaves the rest as typed, while setTextCase lower-cases the rest.
        this.text = text;
        //Backup
        originalText = text;
        if (TextUtils.isEmpty(this.text)) {
            return;
        }

        switch (textCase) {
            case FORCE_LOWER:
                this.text = this.text.toLowerCase();
                break;
            case FORCE_UPPER:
                this.text = this.text.toUpperCase();
                break;
            case FORCE_NONE:
                this.text = originalText;
                break;
            case FORCE_CAPITAL:
                if (this.text.length() == 1) {
                    this.text = this.text.toUpperCase();
                } else if (this.text.length() > 1) {
                    this.text = this.text.substring(0, 1).toUpperCase() + this.text.substring(1);
                }
                break;
            default:
                break;
        }

        // false keeps any existing spanCache, so colours chosen on the old text move onto the new
        // text by character position.
        refreshSpans(false);

        // Curved text needs new character widths and a new arc size for the new string.
        if (curved) {
            setCurve(curve);
        }
    }

    /**
     * Sets shadow alpha
     */
    public void setShadowAlpha(int alpha) {
        // Turns a 0 to 100 percentage into textAlpha (100 gives 255, 50 gives 127). It then
        // re-derives fillAlpha, since the shadow alpha is a share of textAlpha.
        opacityLevel = alpha;

        int na = (int) ((alpha / 100f) * 255);

        if (na < 0 || na > 255) {
            return;
        }

        textAlpha = na;

        setFillAlpha(fillLevel);
    }

    /**
     * Sets text case mode
     */
    @SuppressWarnings("unused")
    public void setTextCase(int caseMode) {
        // Works on the current text rather than originalText, except for FORCE_NONE. With
        // FORCE_CAPITAL, "hELLO" becomes "Hello". The layout is rebuilt before refreshSpans, and
        // passing true makes refreshSpans reload its cache from the current spannedText first.
        textCase = caseMode;

        String txt;
        if (TextUtils.isEmpty(text)) {
            return;
        }

        switch (textCase) {
            case FORCE_NONE:
                txt = originalText;
                break;
            case FORCE_UPPER:
                txt = text.toUpperCase();
                break;
            case FORCE_CAPITAL:
                if (text.length() == 1) {
                    txt = text.toUpperCase();
                } else if (text.length() > 1) {
                    txt = text.substring(0, 1).toUpperCase()
                            + text.substring(1).toLowerCase();
                } else {
                    txt = text;
                }
                break;
            case FORCE_LOWER:
                txt = text.toLowerCase();
                break;
            default:
                txt = text;
                break;
        }

        text = txt;

        rebuildLayout(false, true);
        refreshSpans(true);
    }

    /**
     * Sets text color
     */
    public void resetFill(int color) {
        // Drops every fill effect and returns to one solid colour: spans, shader, gradient,
        // texture, rainbow, stripes and palette. colorMode is left as it is, but each colour
        // branch in drawContent also needs its flag or bitmap, so none of them applies afterwards.
        spanned = false;
        textPaint.setShader(null);

        gradientMode = 0;
        gradientAngle = 0;

        // The paint colour is set only on change. drawContent applies textAlpha to the paint at
        // draw time.
        if (textColor != color) {
            textColor = color;
            textPaint.setColor(color);
        }

        if (textureBitmap != null) {
            textureBitmap.recycle();
            textureBitmap = null;
        }

        rainbowMode = false;
        stripeMode = false;
        colors = null;
    }

    /**
     * Draw to bitmap
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        // Renders the item into bitmap at export size, using a copy of the active matrix so the
        // on-screen transform is not changed. canvas.setMatrix replaces the bitmap canvas's own
        // matrix.
        Tracker.log("TextItem/Save");

        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = isCenteredMode() ? new Matrix(textMatrix) : new Matrix(this.matrix);

        //Keep ratio between width and height
        float factor = (float) bitmap.getWidth() / layoutWidth;
        // factor maps layout pixels to bitmap pixels: with layoutWidth 1080 and a 2160-pixel
        // bitmap, everything is drawn twice as large.
        matrix.postScale(factor, factor, 0, 0);

        canvas.save();
        canvas.setMatrix(matrix);
        canvas.setDrawFilter(drawFilter);
        Paint texturePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // drawBackdrop changes the style and colour of the paint it receives, and draws only in
        // centered mode.
        drawBackdrop(canvas, texturePaint);
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * Returns without effect until loadPreferences has created the paints. After resetFill,
     * shadowCheck adds a shadow layer of radius 5 with no offset around the glyphs.
     * backgroundBitmap is not read.
     */
    public final void setColorWithShadow(int color, Bitmap backgroundBitmap, boolean shadowCheck) {
        if (textPaint == null) return;

        resetFill(color);

        if (shadowCheck) {
            textPaint.setShadowLayer(5f, 0, 0,
                    Color.parseColor("#FF1CD1"));
        }
    }

    /**
     * All four paints get the same pixel size, converted from sp. The layout is not rebuilt here,
     * so the new size reaches the bounds only after a later rebuild.
     */
    public void setTextSize(int size) {
        if (textSize != size) {
            this.textSize = size;
            textPaint.setTextSize(DensityUtils.spToPx(context, textSize));
            strokePaint.setTextSize(DensityUtils.spToPx(context, textSize));
            outlinePaint.setTextSize(DensityUtils.spToPx(context, textSize));
            glowPaint.setTextSize(DensityUtils.spToPx(context, textSize));
        }
    }

    /**
     * xd is a drag distance in screen pixels; dividing it by scale turns it into layout pixels, so
     * at scale 2 a 40-pixel drag widens the wrap width by 20. The floor is the smaller of minWidth
     * and the widest line. Shrinking while already at the floor returns without rebuilding.
     */
    public void resizeWidth(float xd) {
        int min = Math.min(minWidth,
                Math.round(measureMaxLineWidth(textPaint, text)));

        if (textLayoutWidth == min && xd < 0) {
            return;
        }

        // The compound assignment narrows the float sum back to int and drops the fraction.
        textLayoutWidth += (xd / scale);

        if (textLayoutWidth < min) {
            textLayoutWidth = min;
        }

        // Marks the width as set by hand, so setTypeface keeps it.
        layoutDirty = true;

        staticLayout = new StaticLayout(getDisplayText(), textPaint, textLayoutWidth, alignment,
                lineSpacing, 0f, true);
        new StaticLayout(getDisplayText(), strokePaint, textLayoutWidth, alignment,
                lineSpacing, 0f, true);
        new StaticLayout(getDisplayText(), glowPaint, textLayoutWidth, alignment,
                lineSpacing, 0f, true);
        new StaticLayout(getDisplayText(), outlinePaint, textLayoutWidth, alignment,
                lineSpacing, 0f, true);

        // true lets updateBounds move the item by half the size change so its centre stays put.
        updateBounds(true);
    }

    /**
     * Identical typefaces are compared by reference and skipped. The width is re-measured unless
     * it was dragged in free mode; centered mode always re-measures. Curved text recomputes its
     * arc from the new glyph widths.
     */
    public void setTypeface(Typeface typeface) {
        if (this.typeface != typeface) {
            this.typeface = typeface;

            textPaint.setTypeface(this.typeface);

            strokePaint.setTypeface(this.typeface);

            glowPaint.setTypeface(this.typeface);

            outlinePaint.setTypeface(this.typeface);

            rebuildLayout(isCenteredMode() || !layoutDirty, true);

            if (curved) {
                setCurve(curve);
            }
        }
    }

    /**
     * Underline goes to every paint, shapePaint included. The curved drawing methods turn it off
     * on the paint they use and draw an underline arc instead.
     */
    public final void applyUnderline() {
        textPaint.setUnderlineText(underlineEnabled);
        strokePaint.setUnderlineText(underlineEnabled);
        outlinePaint.setUnderlineText(underlineEnabled);
        shapePaint.setUnderlineText(underlineEnabled);
        glowPaint.setUnderlineText(underlineEnabled);

        rebuildLayout(false, true);
    }

    /**
     * ===================== Bounds & Transform =====================
     */

    /**
     * Updates bounds and matrix mapping
     */
    public final void updateBounds(boolean resize) {
        // originalPoints holds p0 to p3 clockwise from the top-left corner, then the centre, in
        // layout coordinates whose origin is the text's top-left. The box starts boundPadding +
        // boundWidth outside that origin, and points receives the ten values mapped through the
        // active matrix. Curved text takes its size from arcBounds and returns before the
        // re-centring step.
        if (curved && arcBounds != null) {
            float w = arcBounds.width()
                    + 2 * (boundPadding + boundWidth);

            float h = arcBounds.height()
                    + 2 * (boundPadding + boundWidth) + extraHeight;

            originalPoints[0] = -(boundPadding + boundWidth);    // p0.x
            originalPoints[1] = -(boundPadding + boundWidth);    // p0.y
            originalPoints[2] = originalPoints[0] + w;             // p1.x
            originalPoints[3] = -(boundPadding + boundWidth);    // p1.y
            originalPoints[4] = originalPoints[0] + w;             // p2.x
            originalPoints[5] = originalPoints[1] + h;             // p2.y
            originalPoints[6] = -(boundPadding + boundWidth);    // p3.x
            originalPoints[7] = originalPoints[1] + h;             // p3.y
            originalPoints[8] = originalPoints[0] + w / 2f;        // center.x
            originalPoints[9] = originalPoints[1] + h / 2f;        // center.y

            //Update points after transform
            Matrix m = isCenteredMode() ? textMatrix : matrix;
            m.mapPoints(points, originalPoints);
            return;
        }

        //Save points before transform
        float oldWidth = originalPoints[2] - originalPoints[0];
        // The old size is read before the points are overwritten, so the re-centring step below
        // can compare the two sizes.
        float oldHeight = originalPoints[5] - originalPoints[1];

        float w;
        // Centered mode spans the page width from x = 0. Free mode uses the layout width plus
        // padding on both sides, plus half of the last glyph when italic so the slanted last
        // letter stays inside the box.
        if (textMode == 1) {
            w = layoutWidth;
        } else {
            w = staticLayout.getWidth() + 2 * (boundPadding + boundWidth);
            //fix italic
            if (italicEnabled && text.length() >= 1) {
                w = w + textPaint.measureText(text, text.length() - 1, text.length()) / 2f;
            }
        }

        float h = staticLayout.getHeight() + 2 * (boundPadding + boundWidth) + extraHeight;

        originalPoints[0] = textMode == 1 ? 0 : -(boundPadding + boundWidth);    // p0.x
        originalPoints[1] = -(boundPadding + boundWidth);   // p0.y
        originalPoints[2] = originalPoints[0] + w;            // p1.x
        originalPoints[3] = -(boundPadding + boundWidth);   // p1.y
        originalPoints[4] = originalPoints[0] + w;            // p2.x
        originalPoints[5] = originalPoints[1] + h;            // p2.y
        originalPoints[6] = textMode == 1 ? 0 : -(boundPadding + boundWidth);   // p3.x
        originalPoints[7] = originalPoints[1] + h;            // p3.y
        originalPoints[8] = originalPoints[0] + w / 2;        // center.x
        originalPoints[9] = originalPoints[1] + h / 2;        // center.y

        Matrix m = isCenteredMode() ? textMatrix : matrix;

        //Adjust view center
        if (!isCenteredMode() && resize && oldWidth != 0 && oldHeight != 0 && shapeOffsetY == -1 && !widthFixed) {
            // Moves the item by half the size change so its centre stays put: if the width grows
            // from 200 to 260, the matrix shifts by −30 before its other operations. This runs
            // only in free mode, when resize is requested, when there is an earlier nonzero size,
            // when no shape offset is set and when the width is not fixed.
            matrix.preTranslate((oldWidth - w) / 2, (oldHeight - h) / 2);
        }

        //Update points after transform
        m.mapPoints(points, originalPoints);
    }

    /**
     * Rebuild layouts
     */
    public final void rebuildLayout(
            boolean resetWidth,
            boolean updateBoundsFlag
    ) {
        // resetWidth re-measures the wrap width from the widest line, capped by the available
        // space: layoutWidth in centered mode, layoutWidth − sideMargin otherwise, unless a fixed
        // width applies. For layoutWidth 1080, sideMargin 105 and a 1200-pixel line, the width is
        // 975 and the line wraps. updateBoundsFlag is passed to updateBounds as its resize
        // argument.
        if (resetWidth) {
            textLayoutWidth =
                    widthFixed && fixedWidth != 0
                            ? (int) fixedWidth
                            : Math.min(
                            Math.round(
                                    measureMaxLineWidth(
                                            textPaint,
                                            text
                                    )
                            ),
                            textMode == 1
                                    ? layoutWidth
                                    : layoutWidth - sideMargin
                    );
        }

        staticLayout =
                new StaticLayout(
                        getDisplayText(),
                        textPaint,
                        textLayoutWidth,
                        alignment,
                        lineSpacing,
                        0,
                        true
                );

        new StaticLayout(
                getDisplayText(),
                strokePaint,
                textLayoutWidth,
                alignment,
                lineSpacing, 0, true
        );

        new StaticLayout(
                getDisplayText(),
                outlinePaint,
                textLayoutWidth,
                alignment,
                lineSpacing, 0, true
        );

        new StaticLayout(
                getDisplayText(),
                glowPaint,
                textLayoutWidth,
                alignment,
                lineSpacing,
                0,
                true
        );

        // Scales the item so the layout fills targetWidth minus shapeOffsetX. For a target of 600,
        // an offset of 100 and a layout width of 250, the scale is 2. The matrix's current scale
        // is divided out, so the result does not depend on earlier calls.
        if (targetWidth != -1) {
            float[] v = new float[9];
            matrix.getValues(v);
            float current = (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
            float s = (float) (targetWidth - shapeOffsetX) / textLayoutWidth / current;
            matrix.preScale(s, s);
        }

        updateBounds(updateBoundsFlag);
    }

    /**
     * Restores a plain white style. The setters run in this order because setFillAlpha reads the
     * textAlpha set by setShadowAlpha, so 100 followed by 50 gives fillAlpha 127.
     * setStrokeWidthLevel(40) gives 2 sp, setBlurRadius(0) gives a 10 px blur, and spacing is left
     * alone on curved text. textSize is assigned without touching the paints, so their pixel size
     * stays until setTextSize gets a value other than 24.
     */
    public void resetDefaults() {

        textSize = 24;

        // Padding is 0 in centered mode and 5 dp in free mode.
        boundPadding = isCenteredMode()
                ? 0
                : DensityUtils.dpToPx(context, 5);

        alignment = Layout.Alignment.ALIGN_NORMAL;

        textCase = FORCE_NONE;
        resetFill(Color.WHITE);
        //Reset opacity and alignment
        setShadowAlpha(100);
        setStrokeAlpha(100);
        setStrokeWidthLevel(40);
        setFillAlpha(50);
        setBlurRadius(0);

        if (!curved) {
            setSpacing(0);
        }
        setScale(0);

        //Change background
        backgroundColor = -20;
        backgroundDrawable = null;

        //Change style
        setOutlineColor(Color.BLACK);
        // The shadow colour and offsets go back to a single black pass at (−4, −4).
        shadowColorArray = new int[]{Color.BLACK};

        shadowLayerDx = new float[]{-4f};
        shadowLayerDy = new float[]{-4f};
        textPaint.clearShadowLayer();

        //Shader
        textPaint.setShader(null);

        strokePaint.clearShadowLayer();
        strokePaint.setShader(null);
        outlinePaint.clearShadowLayer();
        outlinePaint.setShader(null);

        rainbowMode = false;
        stripeMode = false;
        stripeColors = null;
        stripeRects = null;

        if (textureBitmap != null) {
            textureBitmap.recycle();
            textureBitmap = null;
        }
        if (overlayBitmap != null) {
            overlayBitmap.recycle();
            overlayBitmap = null;
        }

        backgroundMode = false;
        extraHeight = 0;
        offsetShadow = false;
        imageState = -1;
        gradientMode = 0;
        gradientType = 0;
        boldOutline = false;
    }


    /**
     * Rebuild span colors
     */
    public final void refreshSpans(boolean keepSpanCache) {
        // Acts only on span-coloured text: spanned must be set, spannedText must exist and
        // colorMode must be 2. With a palette, colours are rebuilt per character from colors.
        // Otherwise the spans of spanCache are copied onto the new text by position, with
        // textAlpha applied, and clipped to the shorter string: a span over 0–5 in a cached
        // "HELLO" lands on 0–2 of "HI". Spans that start past the end are dropped.
        if (!spanned) {
            return;
        }
        if (spannedText == null) {
            return;
        }
        if (colorMode != 2) {
            return;
        }

        if (colors != null && colors.length > 0) {
            spannedText = buildSpans(text);
        } else {
            // The cache is taken on first use, or reloaded from the current spannedText when
            // keepSpanCache is true. Otherwise the older cache is reused, so its colours carry
            // over several text edits in a row.
            if (spanCache == null
                    || keepSpanCache) {
                spanCache =
                        Editable.Factory.getInstance()
                                .newEditable(spannedText);
            }

            Editable newSpannable = Editable.Factory.getInstance().newEditable(text);

            ForegroundColorSpan[] spans = spanCache.getSpans(0, spanCache.length(), ForegroundColorSpan.class);

            if (spans != null && spans.length > 0) {
                newSpannable.clearSpans();

                for (ForegroundColorSpan span : spans) {
                    int color = span.getForegroundColor();
                    color = ColorUtil.applyAlpha(color, textAlpha);

                    int start = spanCache.getSpanStart(span);
                    int end = spanCache.getSpanEnd(span);

                    //Bounds check
                    int max = Math.min(spanCache.length(), newSpannable.length());

                    end = Math.min(end, max);

                    if (start < end) {
                        newSpannable.setSpan(
                                new ForegroundColorSpan(color),
                                start,
                                end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                    }
                }
            }

            spannedText = newSpannable;

        }

        // The width is re-measured because the text itself may have changed.
        rebuildLayout(true, true);
    }

    @Override
    public void update() {
    }

    /**
     * Draws the item in place on the view canvas. Unless the item is both selected and pinned, it
     * draws only the backdrop and the content; otherwise it also outlines the box with a rounded
     * rectangle in a colour resource. borderPaint keeps the stroke style and colour afterwards,
     * and drawBackdrop sets them again before its own fill.
     */
    @Override
    public void draw2(Canvas canvas) {
        canvas.save();

        canvas.concat(isCenteredMode() ? textMatrix : matrix);
        canvas.setDrawFilter(drawFilter);

        // Centered mode is drawn without the item's scale, so the outline uses s = 1 there.
        double s = isCenteredMode() ? 1.0 : scale;

        if (!selected || !pinned) {
            drawBackdrop(canvas, borderPaint);
            drawContent(canvas);
        } else {
            // Dividing by the item scale keeps the selection outline the same on screen at any
            // zoom. With boundWidth 4 at scale 2 the stroke is 2 in layout units.
            borderPaint.setStrokeWidth((float) (boundWidth / s));

            drawBackdrop(canvas, borderPaint);
            drawContent(canvas);
            borderPaint.setColor(context.getResources().getColor(R.color.lt));
            borderPaint.setStyle(Paint.Style.STROKE);

            RectF rectF = new RectF(originalPoints[0], originalPoints[1], originalPoints[4],
                    originalPoints[5]);

            canvas.drawRoundRect(rectF, (float) (boundRoundCornerWidth / s),
                    (float) (boundRoundCornerWidth / s), borderPaint);
        }

        canvas.restore();
    }

    public boolean isCenteredMode() {
        return textMode == 1;
    }

    /**
     * Creates the paints and the first layout. Text size follows the screen unless the width is
     * fixed: a 360 dp screen gives 360 × 20 / 320 = 22 in integer division. The stored alignment
     * name must match a Layout.Alignment constant, because Enum.valueOf throws otherwise. The
     * matrices are reset, then moved to the shape offsets or centred. The method returns false in
     * every case.
     */
    public boolean loadPreferences() {

        // Read text settings from shared preferences
        SharedPreferences sharedPref = AppPreferences.getKv();

        if (!widthFixed) {
            int screenWidthDp = (int) (DensityUtils
                    .getScreenWidth(context)
                    / context.getResources().getDisplayMetrics().density
                    + 0.5f);

            textSize = screenWidthDp * 20 / 320;
        }

        this.alignment = Layout.Alignment.valueOf(sharedPref.getString("KEY_TEXT_ALIGNMENT",
                Layout.Alignment.ALIGN_CENTER.toString()));

        fontName = sharedPref.getString("KEY_TEXT_FONT", "Roboto-Medium.ttf");
        // The typeface is loaded from the font file name, and the name stays in fontName for the
        // font check in drawContent.
        typeface = FontUtils.getTypeface(context, fontName);

        //Init
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);

        textPaint.setTypeface(typeface);
        textPaint.setTextSize(DensityUtils.spToPx(context, textSize));
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setLetterSpacing(0f);

        // The width is measured with textPaint alone, before the other paints exist.
        textLayoutWidth = widthFixed && fixedWidth != 0 ? (int) fixedWidth : Math.min(Math.round(measureMaxLineWidth(textPaint, text)),
                textMode == 1 ? layoutWidth : layoutWidth - sideMargin);

        staticLayout = new StaticLayout(getDisplayText(), textPaint, textLayoutWidth,
                alignment, lineSpacing, 0f, true);

        strokePaint = new TextPaint();
        strokePaint.setAntiAlias(true);
        strokePaint.setTypeface(typeface);
        strokePaint.setTextSize(DensityUtils.spToPx(context, textSize));
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setColor(strokeColor);

        textLayoutWidth = widthFixed && fixedWidth != 0 ? (int) fixedWidth :
                Math.min(Math.round(measureMaxLineWidth(textPaint, text)),
                        textMode == 1 ? layoutWidth : layoutWidth - sideMargin);

        new StaticLayout(getDisplayText(), strokePaint, textLayoutWidth,
                alignment, lineSpacing, 0f, true);

        outlinePaint = new TextPaint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setTypeface(typeface);
        outlinePaint.setTextSize(DensityUtils.spToPx(context, textSize));
        outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        outlinePaint.setColor(Color.BLACK);

        new StaticLayout(getDisplayText(), outlinePaint, textLayoutWidth,
                alignment, lineSpacing, 0f, true);

        glowPaint = new TextPaint();
        glowPaint.setAntiAlias(true);
        glowPaint.setTypeface(typeface);
        glowPaint.setTextSize(DensityUtils.spToPx(context, textSize));
        glowPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        textLayoutWidth = widthFixed && fixedWidth != 0 ? (int) fixedWidth :
                Math.min(Math.round(measureMaxLineWidth(textPaint, text)),
                        textMode == 1 ? layoutWidth : layoutWidth - sideMargin);

        new StaticLayout(getDisplayText(), glowPaint, textLayoutWidth,
                alignment, lineSpacing, 0f, true);

        if (!widthFixed) {
            setShadowAlpha(100);
            setStrokeAlpha(100);
            setStrokeWidthLevel(40);
            setFillAlpha(50);
        }

        // Both matrices start over, so any earlier placement is dropped.
        matrix.reset();
        textMatrix.reset();

        if (shapeOffsetY != -1 && shapeOffsetX != -1) {
            matrix.postTranslate(shapeOffsetX, shapeOffsetY);
            textMatrix.postTranslate(0, shapeOffsetY);
        } else if (!widthFixed) {
            // Centring example: a page width of 1080 with a 400-pixel layout puts the left edge at
            // 340. textMatrix moves only vertically, because centered text spans the full width.
            textMatrix.postTranslate(0, (layoutHeight - staticLayout.getHeight()) / 2f);
            matrix.postTranslate((layoutWidth - staticLayout.getWidth()) / 2f,
                    (layoutHeight - staticLayout.getHeight()) / 2f);
        }

        // In centered mode only the textSize field becomes 20; the paints keep the size set above.
        if (textMode == 1) {
            textSize = 20;
            boundPadding = 0;
        } else if (textMode == 2) {
            boundPadding = DensityUtils.dpToPx(context, 5);
        }

        updateBounds(true);

        // 0.5 dp in pixels, used for arcOffset. DecelerateInterpolator(1.5) computes 1 − (1 −
        // x)^3, which setCurve uses to turn the curve level into a radius reduction.
        arcBase = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.getResources().getDisplayMetrics());
        decelerator = new DecelerateInterpolator(1.5f);
        accelerator = new AccelerateInterpolator(8f);

        return false;
    }

    /**
     * Re-derives the padding from the mode: 15 dp with a background drawable, 0 when centered, 5
     * dp otherwise. It then re-measures the width and rebuilds the layout. Passing false stops
     * updateBounds from moving the item to keep its centre.
     */
    public void updateLayouts() {
        boundPadding = backgroundMode ? DensityUtils.dpToPx(context, 15) :
                isCenteredMode() ? 0 : DensityUtils.dpToPx(context, 5);

        textLayoutWidth = widthFixed && fixedWidth != 0 ? (int) fixedWidth :
                Math.min(Math.round(measureMaxLineWidth(textPaint, text)),
                        textMode == 1 ? layoutWidth : layoutWidth - sideMargin);

        staticLayout = new StaticLayout(getDisplayText(), textPaint, textLayoutWidth,
                alignment, lineSpacing, 0f, true);
        new StaticLayout(getDisplayText(), strokePaint, textLayoutWidth,
                alignment, lineSpacing, 0f, true);
        new StaticLayout(getDisplayText(), glowPaint, textLayoutWidth,
                alignment, lineSpacing, 0f, true);

        new StaticLayout(text, outlinePaint, textLayoutWidth,
                alignment, lineSpacing, 0f, true);

        updateBounds(false);
    }

    /**
     * Shrinks the wrap width to the widest line when the width is larger; it never grows it, and
     * it leaves centered and fixed-width items alone. A width of 500 with a widest line of 320
     * becomes 320, while a width of 300 stays as it is.
     */
    public void resetTextWidth() {
        Logger2.log("TextItem", "resetTextWidth");
        if (textMode == 1 || widthFixed) {
            return;
        }

        int max = Math.round(measureMaxLineWidth(textPaint, text));

        if (textLayoutWidth <= max) {
            return;
        }

        textLayoutWidth = max;

        staticLayout = new StaticLayout(getDisplayText(), textPaint,
                textLayoutWidth, alignment, lineSpacing, 0f, true);

        new StaticLayout(getDisplayText(), strokePaint,
                textLayoutWidth, alignment, lineSpacing,
                0f, true);

        new StaticLayout(getDisplayText(), glowPaint,
                textLayoutWidth, alignment, lineSpacing,
                0f, true);

        new StaticLayout(getDisplayText(), outlinePaint,
                textLayoutWidth, alignment, lineSpacing, 0f, true);

        updateBounds(true);
    }

    /**
     * Sets text alignment
     */
    public void setAlignment(Layout.Alignment alignment) {
        // Rebuilds only when the alignment changes, and keeps the width, since alignment moves
        // lines within the same width.
        if (this.alignment != alignment) {
            this.alignment = alignment;

            rebuildLayout(false, true);
        }
    }

    /**
     * Sets stroke alpha
     */
    public void setStrokeAlpha(int alpha) {
        // The 0 to 255 result goes into backgroundAlpha, which drawContent applies to the
        // background colour, the drawable and the mask tile. 100 gives 255 and 50 gives 127;
        // values outside 0 to 100 are stored as the level but change nothing.
        strokeAlphaLevel = alpha;

        int nf = (int) ((alpha / 100f) * 255);

        if (nf < 0 || nf > 255) {
            return;
        }

        backgroundAlpha = nf;
    }

    /**
     * Sets background color
     */
    public void setBackgroundColor(int bcolor) {
        // In background mode, the fixed background drawable is reloaded and the colour is painted
        // into a page-sized overlayBitmap, which drawContent composites onto it with SRC_ATOP.
        // Otherwise the colour is drawn directly as a rounded shape. Both paths drop the mask
        // pattern and the shape shader, so a colour replaces any pattern.
        if (backgroundMode) {
            backgroundDrawable = ColorResourcesUtils.Compat.getDrawable(context, R.drawable.a23);
            Bitmap bitmap = Bitmap.createBitmap(layoutWidth, layoutHeight, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawColor(bcolor);
            overlayBitmap = bitmap;
        } else {
            backgroundColor = bcolor;
            backgroundDrawable = null;
        }

        if (BitmapUtils.isValid(maskBitmap)) {
            maskBitmap.recycle();
            maskBitmap = null;
        }

        shapePaint.setShader(null);

        imageState = -1;
    }

    /**
     * Sets background drawable
     */
    public void setBackgroundDrawable(Drawable drawable) {
        // Follows the same split as setBackgroundColor: in background mode the drawable becomes
        // the overlay bitmap over the fixed drawable; otherwise it is drawn itself.
        // backgroundColor is set to the -20 marker because drawContent prefers a colour over a
        // drawable.
        if (backgroundMode) {
            backgroundDrawable = ColorResourcesUtils.Compat.getDrawable(context, R.drawable.a23);
            overlayBitmap = drawableToBitmap(drawable, layoutWidth, layoutHeight);
        } else {
            backgroundDrawable = drawable;
        }

        if (BitmapUtils.isValid(maskBitmap)) {
            maskBitmap.recycle();
            maskBitmap = null;
        }

        backgroundColor = -20;
    }

    /**
     * Sets outline color
     */
    public void setOutlineColor(int color) {
        // The outline shader and gradient type are cleared even when the colour is unchanged.
        // Passing -20 as the colour makes drawContent draw the shadows with a stroke width of 0.
        strokePaint.setShader(null);
        gradientType = 0;
        if (strokeColor != color) {
            // Set stroke color
            strokeColor = color;

            strokePaint.setColor(color);
        }
    }

    /**
     * level / 20 gives a width in sp, accepted from 0 to 5: level 40 gives 2 sp, which is 6 px at
     * a scaled density of 3, and level 100 gives 5 sp. Out-of-range levels are stored but change
     * nothing.
     */
    public void setStrokeWidthLevel(int level) {
        strokeLevel = level;

        float radio = (level / 20f);

        if (radio < 0 || radio > 5) {
            return;
        }

        // Set stroke width
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, radio,
                context.getResources().getDisplayMetrics());
        strokePaint.setStrokeWidth(strokeWidth);

        rebuildLayout(false, true);
    }

    /**
     * Fake bold widens the glyphs, so the layout is rebuilt. The width is kept, so wider glyphs
     * can produce a line break instead.
     */
    public final void applyBold() {
        textPaint.setFakeBoldText(boldEnabled);
        strokePaint.setFakeBoldText(boldEnabled);
        outlinePaint.setFakeBoldText(boldEnabled);
        shapePaint.setFakeBoldText(boldEnabled);
        glowPaint.setFakeBoldText(boldEnabled);
        rebuildLayout(false, true);
    }

    /**
     * Fit to width
     */
    public void fitToWidth(float centerX, float centerY,
                           float layoutWidth, float sideMargin) {

        // The parameters shadow the fields with the same names. The zoom compares the given
        // layoutWidth with the natural text width minus 5 dp of padding per side: 1080 against 300
        // − 30 gives 4. fixedWidth becomes sideMargin / zoom, which rebuildLayout uses only when
        // widthFixed is true. The item is then moved so its layout centre sits on (centerX,
        // centerY) and zoomed around that point; textMatrix gets only the vertical part.
        StaticLayout layout =
                new StaticLayout(getDisplayText(), textPaint,
                        Math.round(
                                measureMaxLineWidth(textPaint,
                                        text)),
                        alignment, 1f, 0f, true);

        float originalWidth = layout.getWidth();
        int padding = DensityUtils.dpToPx(context, 5);

        float zoom = layoutWidth / (originalWidth - padding * 2);

        fixedWidth = sideMargin / zoom;

        rebuildLayout(true, true);

        //Translate
        float x = centerX - staticLayout.getWidth() / 2f;
        float y = centerY - staticLayout.getHeight() / 2f;

        translate(x, y);
        textMatrix.postTranslate(0, y);

        //Zoom
        zoom(zoom, centerX, centerY);
    }

    /**
     * Returns an axis-aligned box around the mapped centre. Its width is the horizontal span of
     * the top edge of points and its height is the vertical span of the right edge. For an
     * unrotated item this matches the mapped rectangle.
     */
    @Override
    public RectF getBounds() {
        float centerX = getCenterX();
        float centerY = getCenterY();
        float correctWidth = Math.abs(points[2] -
                points[0]);
        float correctHeight = Math.abs(points[5] -
                points[3]);

        return new RectF(centerX - correctWidth / 2,
                centerY - correctHeight / 2,
                centerX + correctWidth / 2,
                centerY + correctHeight / 2);
    }

    /**
     * Fit to height
     */
    public void fitToHeight(float centerX, float centerY, float targetWidth, float targetHeight) {
        //Resize to match height
        textLayoutWidth = new StaticLayout(getDisplayText(), textPaint, Math.round(measureMaxLineWidth(textPaint, text)),
                alignment, 1f, 0f, true).getWidth();

        // The natural width was just measured into textLayoutWidth. The zoom is targetWidth
        // divided by it, so a natural width of 250 with targetWidth 500 gives 2. fixedWidth
        // becomes targetHeight / zoom, and the layout is rebuilt without re-measuring before the
        // item is centred and zoomed as in fitToWidth.
        float zoom = targetWidth / textLayoutWidth;
        fixedWidth = targetHeight / zoom;

        rebuildLayout(false, true);

        //Translate
        float x = centerX - staticLayout.getWidth() / 2f;
        float y = centerY - staticLayout.getHeight() / 2f;
        translate(x, y);
        textMatrix.postTranslate(0, y);

        //Zoom
        zoom(zoom, centerX, centerY);
    }

    /**
     * Sets only the flag; arcBounds and charWidths stay as they are until setCurve runs.
     */
    public void setCurveEnabled(boolean enabled) {
        curved = enabled;
    }

    /**
     * Lays the text on a circular arc. A positive level bends it over the top of the circle, a
     * negative level under the bottom, and a level within 60 either way draws it flat; larger
     * levels give smaller radii. Text made only of line separators counts as flat. Centered mode
     * is switched to free mode. The method measures the letters, sets arcRect, arcSweep and
     * arcBounds, refreshes the bounds and then sets letter spacing.
     */
    public void setCurve(int arcLevel) {
        curve = arcLevel;
        String lineSeparator = !TextUtils.isEmpty(text) ?
                text.replaceAll(
                        System.getProperty("line.separator", "\n"),
                        "") : "";

        if (TextUtils.isEmpty(lineSeparator)) {
            arcLevel = 0;
        }

        accelerator.getInterpolation(arcLevel / 1000f);

        if (textMode == 1) {
            textMode = 2;
            boundPadding = DensityUtils.dpToPx(context, 5);
        }
        charWidths.clear();
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        textHeight = bounds.height();
        float m;

        //Calculate character widths and path length
        char[] chars = text.toCharArray();

        float totalWidth = 0;

        for (int i = 0; i < text.length(); i++) {
            m = textPaint.measureText(chars, i, 1);

            // Italic letters count 1.5 times their advance.
            if (italicEnabled) {
                m = m + m / 2;
            }
            charWidths.add(m);
            totalWidth += m;
        }

        pathLength = Math.round(totalWidth);

        //Calculate arc offset and sweep
        arcOffset = (float) (pathLength * 0.5f / Math.PI + arcBase);

        // Maps the level through DecelerateInterpolator(1.5): 500 gives 1 − 0.5³ = 0.875, so
        // offset is 875, or −875 for −500. With a pathLength of 600 and an arcOffset near 97, the
        // radius below becomes 1000 − 875 + 97 = 222.
        int offset = (int) (decelerator.getInterpolation(Math.abs(arcLevel) / 1000f) * (arcLevel <= 0 ? -1000 : 1000));

        // Flat case: the arc state is cleared and the layout is rebuilt at the current width.
        // curve is reset to 0, so the spacing step at the end takes its plain branch.
        if (Math.abs(arcLevel) <= 60) {
            curved = false;
            arcBounds = null;
            curve = 0;
            curved = false;
            this.staticLayout = new StaticLayout(getDisplayText(), textPaint, textLayoutWidth,
                    alignment, lineSpacing, 0f, true);

            new StaticLayout(getDisplayText(), strokePaint, textLayoutWidth,
                    alignment, lineSpacing, 0f, true);

            new StaticLayout(getDisplayText(), glowPaint, textLayoutWidth,
                    alignment, lineSpacing, 0f, true);

            new StaticLayout(text, outlinePaint, textLayoutWidth,
                    alignment, lineSpacing, 0f, true);

            updateBounds(false);
        } else if (arcLevel > 0) {
            // Positive level: the letters sit on the top of the circle.
            curved = true;
            //Build path
            int radius = (int)
                    (1000 - offset + arcOffset);

            //totalWidth = centerAngle * 2pi * radius / 360
            //Convert to degrees
            float angles = (float) ((pathLength / (radius * 2f * Math.PI)) / 2 * 360);

            float w, h;

            // angles is half the sweep in degrees, chosen so that an arc of 2 × angles degrees on
            // the radius equals pathLength: 600 on a radius of 222 gives about 77.4°. w is the
            // vertical extent, the arc's sag r(1 − cos a) plus two text heights. h is the
            // horizontal extent, the chord plus one text height on each side. From 90° on, the arc
            // passes the circle's widest point, so h uses the full diameter.
            if (angles < 90) {
                w = (float) (radius * (1 - Math.cos(Math.toRadians(angles))) + (textHeight * 2f));
                h = (float) ((radius * Math.sin(Math.toRadians(angles)) + textHeight) * 2);
            } else {
                w = (float) (radius * (Math.cos(Math.toRadians(180 - angles)) + 1) + (textHeight * 2f));
                h = 2f * (textHeight + radius);
            }

            // A width below half a pixel is raised to 1 so the box keeps a size.
            h = h < 0.5f ? 1 : h;

            // Stored with h as the width and w as the height, to match the extents above.
            arcBounds = new RectF(0, 0, h, w);

            int posX = (int) (h / 2);

            // The circle is centred horizontally in the box, with its top one text height down, so
            // letters standing on its upper arc stay inside the box.
            arcRect.set(posX - radius, 0, posX + radius, radius * 2);
            arcRect.offset(0, textHeight);

            //Update arc path
            Path arcPath = new Path();

            arcPath.addArc(arcRect, -90 - angles, 2 * angles);

            arcSweep = angles;

            updateBounds(false);
        } else {
            // Negative level: the same radius rule with |offset|. The letters hang under the
            // circle, the margins use fewer text heights, and the circle is shifted so its bottom
            // sits half a text height above the bottom of the box.
            curved = true;

            int radius = (int)
                    (1000 - Math.abs(offset) + arcOffset);

            float angles = (float) ((pathLength / (radius * 2f * Math.PI)) / 2 * 360);

            float w, h;

            if (angles < 90) {
                w = (float) (radius * (1 - Math.cos(Math.toRadians(angles))) + (textHeight * 1.5f));
                h = (float) ((radius * Math.sin(Math.toRadians(angles)) + textHeight) * 2);
            } else {
                w = (float) (radius * (Math.cos(Math.toRadians(180 - angles)) + 1) + textHeight);
                h = (radius * 2f + textHeight);
            }

            arcBounds = new RectF(0, 0, h, w);

            int posX = (int) (h / 2);

            arcRect.set(posX - radius, 0, posX + radius, radius * 2);
            arcRect.offset(0, w - radius * 2f - textHeight / 2f);

            //Update arc path
            Path arcPath = new Path();

            arcPath.addArc(arcRect, -270 + angles, -angles * 2);

            arcSweep = angles;

            updateBounds(false);
        }

        // Strong downward curves add letter spacing on top of the base: a curve of −300 adds 300 /
        // 1500 = 0.2 em, or 0.6 em for two characters and about 0.43 em for three.
        if (this.curve < -140) {

            float letterSpacing = letterSpacingBase - this.curve / 1500f;

            if (text != null && text.length() == 2) {
                letterSpacing = letterSpacingBase - this.curve / 500f;
            }

            if (text != null && text.length() == 3) {
                letterSpacing = letterSpacingBase - this.curve / 700f;
            }

            textPaint.setLetterSpacing(letterSpacing);
            strokePaint.setLetterSpacing(letterSpacing);
            outlinePaint.setLetterSpacing(letterSpacing);
            glowPaint.setLetterSpacing(letterSpacing);
        } else {
            textPaint.setLetterSpacing(letterSpacingBase);
            strokePaint.setLetterSpacing(letterSpacingBase);
            outlinePaint.setLetterSpacing(letterSpacingBase);
            glowPaint.setLetterSpacing(letterSpacingBase);
            // Flat or mildly curved text is rebuilt at a fresh width without moving the item.
            rebuildLayout(true, false);
        }
    }

    /**
     * Sets blur radius
     */
    public void setBlurRadius(int radius) {
        // Level 0 gives the strongest shadow blur (10 px) and level 100 gives none, since
        // drawContent adds a mask filter only for radii above 0. Level 70 gives 3.
        blurLevel = radius;
        blurRadius = ((100 - radius) / 100f) * 10;

        rebuildLayout(false, true);
    }

    /**
     * Styles the text by preset name, ignoring case. A name outside AppConfig.fontNames leaves
     * everything unchanged and clears presetApplied. A known name first resets the style and turns
     * the outline off with -20, then runs its branch. Branches that return skip the final rebuild,
     * while the texture, gradient and background-drawable branches fall through to it. A listed
     * name without a branch keeps only the reset.
     */
    public void applyPreset(String presetName) {

        boolean finded = false;

        for (String s : AppConfig.fontNames) {
            if (s.equalsIgnoreCase(presetName)) {
                finded = true;
                break;
            }
        }

        if (!finded) {
            presetApplied = false;
            return;
        }

        presetApplied = true;

        if (TextUtils.isEmpty(presetName)) {
            return;
        }

        resetDefaults();
        setOutlineColor(-20);

        if ("Permanentmaker".equalsIgnoreCase(presetName)) {
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }

            // The image at imagePath is loaded at page size as a texture for the glyphs. Without
            // imagePath the method returns right after the reset, with presetApplied still true.
            Uri uri = FilterNameUtils.parseUri(imagePath);
            textureBitmap = BitmapUtils.loadBitmap(context,
                    layoutWidth, layoutHeight, uri);

            textColor = -20;

            colorMode = 4;
        } else if ("Debby".equalsIgnoreCase(presetName)) {
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }

            Uri uri = FilterNameUtils.parseUri(imagePath);
            textureBitmap = BitmapUtils.loadBitmap(context,
                    layoutWidth, layoutHeight, uri);

            textColor = -20;

            colorMode = 4;
        } else if ("VT123".equalsIgnoreCase(presetName)) {

            // Two coloured shadows at full alpha with no blur. The canvas moves (−4, 4) after the
            // first and (4, 0) after the second, so the first shadow sits at (0, 0), the second at
            // (−4, 4) and the white fill at (0, 4).
            fillAlpha = 255;
            fillLevel = 100;
            blurRadius = 0;
            blurLevel = 100;
            textColor = Color.WHITE;

            shadowColorArray = new int[]{
                    Color.parseColor("#28DDFF"),
                    Color.parseColor("#F84330")
            };

            shadowLayerDx = new float[]{-4f, 4f};
            shadowLayerDy = new float[]{4f, 0f};
            return;
        } else if ("Lobster".equalsIgnoreCase(presetName)) {
            // White fill plus the shadow layer added by setColorWithShadow.
            setColorWithShadow(Color.parseColor("#FFFFFF"), null, true);
            rebuildLayout(true, true);
            return;
        } else if ("TOONISH".equalsIgnoreCase(presetName)) {
            // Per-character rainbow fill: colorMode 4 with rainbowMode, and textColor set to the
            // -20 marker.
            rainbowMode = true;
            textColor = -20;
            colors = rainbowColors;
            colorMode = 4;
            return;
        } else if ("Insanibu".equalsIgnoreCase(presetName)) {
            // Seven shadows stacked 3 px apart. offsetShadow first moves the canvas 10 down, so
            // the shadows sit at y = 10, 7, 4, 1, −2, −5 and −8 and the black fill at −11.
            // setBlurRadius(100) turns the blur off.
            offsetShadow = true;
            setFillAlpha(100);
            setBlurRadius(100);
            resetFill(Color.BLACK);

            shadowColorArray = new int[]{
                    Color.parseColor("#0060AF"),
                    Color.parseColor("#382898"),
                    Color.parseColor("#B515A0"),
                    Color.parseColor("#F70040"),
                    Color.parseColor("#FF4500"),
                    Color.parseColor("#FFA10A"),
                    Color.parseColor("#FFEB00")
            };

            shadowLayerDx = new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f};
            shadowLayerDy = new float[]{-3f, -3f, -3f, -3f, -3f, -3f, -3f};
            return;
        } else if ("Calypsoka".equalsIgnoreCase(presetName)) {
            textColor = -20;
            // Vertical gradient from the top of the layout to its current height, centred
            // horizontally. getTextHeight reads the layout as it was before the final rebuild.
            LinearGradient gradient = new LinearGradient(
                    textLayoutWidth / 2f, 0,
                    textLayoutWidth / 2f,
                    getTextHeight(),
                    Color.parseColor("#24F3F6"),
                    Color.parseColor("#FF1F91"),
                    Shader.TileMode.CLAMP
            );

            textPaint.setShader(gradient);
        } else if ("Chunk Five".equalsIgnoreCase(presetName)) {
            // Outline pass at level 20 (1 sp) under the fill, plus one shadow showing 3 px below
            // the fill.
            setFillAlpha(100);
            setBlurRadius(100);
            resetFill(Color.parseColor("#FFF462"));
            setOutlineColor(Color.parseColor("#100CA6"));
            setStrokeWidthLevel(20);
            boldOutline = true;
            shadowColorArray = new int[]{
                    Color.parseColor("#100CA6")
            };
            shadowLayerDx = new float[]{0f};
            shadowLayerDy = new float[]{-3f};
            return;
        } else if ("Bebas".equalsIgnoreCase(presetName)) {
            textColor = -20;

            // Three horizontal colour bands. stripeRects gets one slot per colour for drawContent
            // to fill in.
            stripeMode = true;
            stripeColors = new int[]{
                    Color.parseColor("#F4D32F"),
                    Color.parseColor("#DF5C9E"),
                    Color.parseColor("#81448F")
            };

            stripeRects = new Rect[3];

            colorMode = 3;
            return;
        } else if ("Homework Normal".equalsIgnoreCase(presetName)) {
            // Background-drawable style: 15 dp padding, 4 dp of extra height, text size 36 and a
            // black fill over the fixed drawable.
            textMode = 2;
            boundPadding = DensityUtils.dpToPx(context, 15);
            extraHeight = DensityUtils.dpToPx(context, 4);
            setTextSize(36);
            backgroundMode = true;
            resetFill(Color.BLACK);
            backgroundDrawable = ColorResourcesUtils.Compat.getDrawable(context, R.drawable.a23);
        } else if ("College".equalsIgnoreCase(presetName)) {
            // Solid fill without the extra shadow layer.
            setColorWithShadow(Color.parseColor("#FF8340"), null, false);
            return;
        } else {
            return;
        }

        rebuildLayout(true, true);
    }

    /**
     * Re-maps the corners through the active matrix and stores them in points. NaN coordinates
     * count as a hit. Otherwise the touch must pass isLeftOf for all four edges, taken in order
     * p0→p1→p2→p3→p0.
     */
    @Override
    public boolean containsPoint(float x, float y) {
        float[] mapped = originalPoints.clone();
        (isCenteredMode() ? textMatrix : matrix).mapPoints(mapped, originalPoints);
        if (hasNaN(mapped)) {
            return true;
        }
        points = mapped;

        PointF p0 = new PointF(points[0], points[1]);
        PointF p1 = new PointF(points[2], points[3]);
        PointF p2 = new PointF(points[4], points[5]);
        PointF p3 = new PointF(points[6], points[7]);
        PointF touch = new PointF(x, y);

        //Point must lie on the inner side of all four edges
        boolean edge0 = isLeftOf(p0, p1, touch);
        boolean edge1 = isLeftOf(p1, p2, touch);
        boolean edge2 = isLeftOf(p2, p3, touch);
        boolean edge3 = isLeftOf(p3, p0, touch);
        return edge0 && edge1 && edge2 && edge3;
    }

    /** Drops an art font: the text goes back to the default font. */
    public void clearSpecialFont() {
        isSpecialFont = false;
        fontName = "Roboto-Medium.ttf";
        Typeface typeface = FontUtils.getTypeface(context, fontName);
        // When no typeface comes back, the current one is kept, even though fontName already names
        // the default.
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    /**
     * Stores the name and rebuilds at a fresh width, but the paints keep their typeface;
     * setTypeface changes the glyphs. The name also feeds the half-glyph shift check in
     * drawContent.
     */
    public void setFontName(String fontName) {
        this.fontName = fontName;
        rebuildLayout(true, true);
    }

    /**
     * ===================== Draw =====================
     */

    /**
     * Draw background/backdrop
     */
    public final void drawBackdrop(Canvas canvas, Paint texturePaint) {
        // Draws only in centered mode: it fills the whole box with black at alpha 148 of 255
        // behind the text. It sets fill style and colour on the paint it receives.
        if (textMode != 1 || texturePaint == null) {
            return;
        }
        texturePaint.setStyle(Paint.Style.FILL);
        texturePaint.setColor(Color.argb(148, 0, 0, 0));

        RectF rectF = new RectF(originalPoints[0], originalPoints[1], originalPoints[4],
                originalPoints[5]);

        canvas.drawRect(rectF, texturePaint);
    }

    /**
     * Draw text + shadow + stroke
     */
    public final void drawContent(Canvas canvas) {
        // Paints the item in layout coordinates in this order: background (free mode only), shadow
        // passes, outline pass, fill. The canvas is saved once here and restored at every exit, so
        // the translations and clips made below stay inside this call.
        canvas.save();
        // Shadows take the outline's stroke width so they follow the outlined shape. With the -20
        // marker they are drawn with a stroke width of 0.
        if (strokePaint.getColor() != -20) {
            outlinePaint.setStrokeWidth(strokePaint.getStrokeWidth());
        } else {
            outlinePaint.setStrokeWidth(0);
        }
        //Set alpha for text paint
        textPaint.setAlpha(textAlpha);
        //Set bound offset
        int boundOffset = boundPadding + boundWidth;

        //Get layout dimensions
        float layoutWidth = getLayoutWidth();
        // These locals shadow the fields: they hold the box size, while this.layoutWidth further
        // down is the page width. boundOffset is how far the box reaches left of and above the
        // text origin.
        float layoutHeight = getLayoutHeight();

        //Draw background + no auto align
        if (textMode != 1) {
            // Background priority is a colour first, then a drawable, then a tiled mask pattern;
            // centered mode draws none of them.
            if (backgroundColor != -20) {
                shapePaint.setColor(backgroundColor);
                shapePaint.setAlpha(backgroundAlpha);

                canvas.drawRoundRect(-boundOffset, -boundOffset, layoutWidth - boundOffset,
                        layoutHeight - boundOffset, cornerRadius, cornerRadius, shapePaint);
            } else if (backgroundDrawable != null) {
                //Draw background drawable instead
                shapePaint.setAlpha(backgroundAlpha);

                if (backgroundMode) {
                    RectF areaRect = new RectF(-boundOffset, -boundOffset,
                            layoutWidth - boundOffset, layoutHeight - boundOffset + extraHeight);

                    if (BitmapUtils.isValid(overlayBitmap)) {
                        // An offscreen layer lets SRC_ATOP keep the overlay only where the
                        // background drawable has pixels. That drawable is rendered at layout size
                        // times scale, in a new bitmap on every draw, and then drawn into the box.
                        int saveCount = canvas.saveLayer(areaRect, textPaint, Canvas.ALL_SAVE_FLAG);
                        Rect rect = new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight());

                        //Background drawable
                        Bitmap bitmap = drawableToBitmap(
                                backgroundDrawable,
                                (int) (layoutWidth * scale),
                                (int) (layoutHeight * scale));

                        Rect bitmapBounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

                        canvas.drawBitmap(bitmap, bitmapBounds, areaRect, shapePaint);
                        //Top background
                        shapePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                        canvas.drawBitmap(overlayBitmap, rect, areaRect, shapePaint);
                        shapePaint.setXfermode(null);
                        canvas.restoreToCount(saveCount);
                    } else {
                        Bitmap bitmap = drawableToBitmap(
                                backgroundDrawable,
                                (int) (layoutWidth * scale),
                                (int) (layoutHeight * scale));

                        Rect bitmapBounds = new Rect(0, 0,
                                bitmap.getWidth(), bitmap.getHeight());
                        canvas.drawBitmap(bitmap, bitmapBounds, areaRect, shapePaint);
                    }
                } else {
                    // Outside background mode the drawable is drawn straight into the box at
                    // backgroundAlpha.
                    backgroundDrawable.setBounds(
                            -boundOffset, -boundOffset,
                            (int) layoutWidth - boundOffset,
                            (int) layoutHeight - boundOffset);

                    backgroundDrawable.setAlpha(backgroundAlpha);
                    backgroundDrawable.draw(canvas);
                }
            } else if (BitmapUtils.isValid(maskBitmap)) {
                //Draw texture
                maskRect.left = maskRect.top = -boundOffset + 1; //Reduce offset due to stroke width increased
                maskRect.right = layoutWidth - boundOffset - 1;
                maskRect.bottom = layoutHeight - boundOffset - 1;

                // Inside the layer, the rounded shape sets the coverage and SRC_IN keeps only the
                // pattern pixels within it, so the tiles take the rounded corners.
                canvas.saveLayerAlpha(maskRect, 255);
                //First draw background
                shapePaint.setAlpha(backgroundAlpha);
                canvas.drawRoundRect(maskRect, cornerRadius, cornerRadius, shapePaint);

                //Second draw bitmap
                shapePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                tileBitmap(
                        canvas,
                        layoutWidth,
                        layoutHeight,
                        boundOffset,
                        maskBitmap);

                shapePaint.setXfermode(null);

                canvas.restore();
            }
        }

        //Translate canvas
        if (this.textMode == 1) {
            // Centres the layout in the page width: 1080 wide with a 600-pixel layout moves the
            // text 240 right.
            float c = (this.layoutWidth - staticLayout.getWidth()) / 2f;
            canvas.translate(c, 0);
        }

        //Draw shadow
        if (shadowVisible) {
            // A blur mask filter is built on each draw from blurRadius; a radius of 0 removes it.
            if (blurRadius > 0) {
                BlurMaskFilter blur = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);

                outlinePaint.setMaskFilter(blur);
            } else {
                outlinePaint.setMaskFilter(null);
            }

            int shadowColorLength = shadowColorArray.length;

            // The shadows and everything drawn after them move 10 px down.
            if (offsetShadow) {
                canvas.translate(0, 10);
            }

            for (int i = 0; i < shadowColorLength; i++) {
                // setColor also replaces the alpha, so fillAlpha is applied after it on each pass.
                outlinePaint.setColor(shadowColorArray[Math.min(i, shadowColorArray.length)]);
                outlinePaint.setAlpha(fillAlpha);

                if (curved) {
                    drawCurvedWith(canvas, outlinePaint);
                } else {
                    // Shadows are laid out from the plain text, so span colours do not reach them.
                    new StaticLayout(text, outlinePaint, textLayoutWidth, alignment,
                            lineSpacing, 0f, true).draw(canvas);
                }
                // Each translation stacks on the last and is never undone inside the loop, so the
                // fill drawn later sits at the sum of all offsets. With the default single offset
                // of (-4, -4), the shadow is drawn at (0, 0) and the text at (-4, -4), so the
                // shadow shows 4 px right of and below the glyphs. shadowLayerDx and shadowLayerDy must
                // each hold at least as many entries as shadowColorArray.
                canvas.translate(shadowLayerDx[i], shadowLayerDy[i]);
            }
        }

        glowPaint.setMaskFilter(null);

        //Draw stroke
        if (boldOutline) {
            // The outline pass uses the fill's alpha and is drawn before the fill, so the fill
            // covers its inner part.
            strokePaint.setAlpha(textAlpha);

            if (curved) {
                drawCurvedWith(canvas, strokePaint);
            } else {
                new StaticLayout(text, strokePaint, textLayoutWidth, alignment,
                        lineSpacing, 0f, true).draw(canvas);
            }
        }

        //Draw text
        if (stripeMode && colorMode == 3) {
            // Stripe fill: the layout is drawn once per colour under a clip that stacks with the
            // earlier ones, so each pass reaches only the upper part of the one before. With a
            // height of 90 and three colours the clips end at 90, 60 and 30 (the last plus ascent
            // − top), so the bottom band shows colour 0, the middle colour 1 and the top colour 2.
            if (!curved) {
                staticLayout = new StaticLayout(text, textPaint, textLayoutWidth, alignment,
                        lineSpacing, 0f, true);

                int height = staticLayout.getHeight();
                Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
                int ascent = fm.ascent;
                int top = fm.top;

                for (int i = 0; i < stripeColors.length; i++) {
                    if (i == stripeColors.length - 1) {
                        // The last band reaches an extra ascent − top pixels, the gap between the
                        // font's top and ascent lines. When italic, each band's width includes the
                        // last glyph's width so the slant stays inside.
                        stripeRects[i] = new Rect(-boundOffset - 4, 0,
                                (int) (staticLayout.getWidth() +
                                        (italicEnabled ? (int) textPaint.measureText(text, text.length() - 1, text.length()) : 0)
                                ),
                                ascent - top + (height * (stripeColors.length - i)) / stripeColors.length);
                    } else {
                        stripeRects[i] = new Rect(-boundOffset - 4, 0,
                                (int) (staticLayout.getWidth() + (italicEnabled ? (int) textPaint.measureText(text, text.length() - 1, text.length()) : 0)),
                                (height * (stripeColors.length - i)) / stripeColors.length);
                    }
                }

                for (int i = 0; i < stripeColors.length; i++) {
                    // There is no save or restore around each clip, so the clips intersect; the
                    // restore at the end of the method clears them.
                    canvas.clipRect(stripeRects[i]);

                    textPaint.setColor(stripeColors[i]);
                    textPaint.setAlpha(textAlpha);
                    staticLayout.draw(canvas);
                }
            } else {
                drawCurvedText(canvas);
            }
        } else if (rainbowMode && colorMode == 4) {
            if (!curved) {
                // Rainbow fill: one span per character from rainbowColors with textAlpha applied,
                // and staticLayout is replaced with this coloured layout.
                SpannableStringBuilder finalString = new SpannableStringBuilder(text);

                for (int i = 0; i < text.length(); i++) {
                    int color = rainbowColors[i % rainbowColors.length];
                    color = ColorUtil.applyAlpha(color, textAlpha);

                    ForegroundColorSpan span = new ForegroundColorSpan(color);

                    finalString.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                staticLayout = new StaticLayout(finalString, textPaint, textLayoutWidth, alignment,
                        lineSpacing, 0f, true);
                staticLayout.draw(canvas);
            } else {
                drawCurvedText(canvas);
            }
        } else if (BitmapUtils.isValid(textureBitmap) &&
                !TextUtils.isEmpty(imagePath) && colorMode == 4) {
            //Draw static layout first
            staticLayout = new StaticLayout(text, textPaint, textLayoutWidth, alignment,
                    lineSpacing, 0f, true);

            // Texture fill: the glyphs are drawn into a layer and the texture is composited over
            // them with SRC_ATOP, so it shows only inside the glyphs. It is stretched over the
            // whole box.
            Rect rect = new Rect(0, 0,
                    textureBitmap.getWidth(),
                    textureBitmap.getHeight());

            RectF areaRect = new RectF(-boundOffset, -boundOffset,
                    layoutWidth - boundOffset, layoutHeight - boundOffset);

            int sv = canvas.saveLayer(areaRect, textPaint, Canvas.ALL_SAVE_FLAG);
            //Draw text
            if (curved) {
                drawCurvedText(canvas);
            } else {
                staticLayout.draw(canvas);
            }

            textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(textureBitmap, rect, areaRect, textPaint);
            textPaint.setXfermode(null);
            canvas.restoreToCount(sv);
        } else {
            // The label lets the device-specific span path below break out to the plain draw after
            // the block when a span falls outside the text.
            drawSpans:
            {
                if (spanned && spannedText != null
                        && colorMode == 2 && !curved
                        && colors != null && colors.length > 0) {
                    // On one device model, matched by Build.MODEL, the span colours are rebuilt
                    // here by hand from the palette with textAlpha applied; other devices call
                    // applyGradientColors. Both paths rebuild staticLayout, which the draw after
                    // the block then uses.
                    if ("ASUS_X018D".equals(Build.MODEL)) {
                        Editable mol = buildSpans(text);
                        colorMode = 2;
                        ForegroundColorSpan[] spans = mol.getSpans(0, mol.length(), ForegroundColorSpan.class);

                        if (spans != null && spans.length > 0) {
                            spannedText =
                                    Editable.Factory.getInstance()
                                            .newEditable(text);
                            spanned = true;

                            spannedText.clearSpans();

                            for (ForegroundColorSpan span : spans) {
                                int color = span.getForegroundColor();
                                color = ColorUtil.applyAlpha(color, textAlpha);

                                int start = mol.getSpanStart(span);
                                int end = mol.getSpanEnd(span);

                                //Bounds check
                                end = Math.min(end, mol.length());
                                // A span that starts past the last character ends the copy. The
                                // spans set so far stay, and the current layout is drawn.
                                if (start > spannedText.length() - 1) {
                                    break drawSpans;
                                }
                                if (end > spannedText.length()) {
                                    break drawSpans;
                                }

                                spannedText.setSpan(
                                        new ForegroundColorSpan(color),
                                        start,
                                        end,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                );
                            }

                            textPaint.setShader(null);

                            rebuildLayout(false, true);
                        }
                    } else {
                        applyGradientColors(colors);
                    }
                } else {
                    // Default path: a layout of the plain text, not spannedText. Curved text is
                    // drawn letter by letter and returns early.
                    staticLayout = new StaticLayout(text, textPaint, textLayoutWidth, alignment,
                            lineSpacing, 0f, true);
                    if (curved) {
                        drawCurvedText(canvas);
                        canvas.restore();
                        return;
                    }
                    // For three named font files the text moves right by half of its last glyph's
                    // width and is drawn in its own layer, unless every character is a CJK
                    // ideograph (U+4E00 to U+9FA5).
                    boolean invalid = fontName.contains("Calypsoka.ttf")
                            || fontName.contains("AlexBrush-Regular.ttf")
                            || fontName.contains("Lobster_1.3.otf");

                    if (invalid && text.length() >= 1) {
                        float offsetX;
                        String s = text;
                        boolean f = false;

                        if (!TextUtils.isEmpty(s)) {

                            int chineseCount = 0;

                            for (char c : s.toCharArray()) {
                                boolean isChineseChar = c >= 0x4E00 &&
                                        c <= 0x9FA5;

                                if (isChineseChar) {
                                    chineseCount++;
                                }
                            }

                            if (chineseCount == s.length()) {
                                f = true;
                            }
                        }

                        if (!f) {
                            //Shift slanted fonts so the last glyph is not clipped
                            offsetX = textPaint.measureText(text,
                                    text.length() - 1,
                                    text.length()) * 1.0f / 2;

                            int saveCount = canvas.saveLayer(-boundOffset, -boundOffset, layoutWidth - boundOffset,
                                    layoutHeight - boundOffset, textPaint);

                            // With a last glyph 40 px wide, the text moves 20 px right.
                            canvas.translate(offsetX, 0);

                            staticLayout.draw(canvas);

                            canvas.restoreToCount(saveCount);
                            // Both the layer and the method's own save are undone before
                            // returning.
                            canvas.restore();
                            return;
                        }
                    }
                }
            }
            staticLayout.draw(canvas);
        }

        canvas.restore();
    }

    /**
     * Draw curved text with the given paint
     */
    public final void drawCurvedWith(Canvas canvas, Paint paint) {
        // Draws the text letter by letter along arcRect with the given paint, for the shadow and
        // outline passes. Angles are in degrees from the top of the circle, positive to the left:
        // x = cx − r·sin a and y = cy − r·cos a. The first letter's centre sits half its width,
        // converted to degrees, inside +arcSweep, and each following letter moves by the mean of
        // the two widths. With arcSweep 60, pathLength 600 and 30-pixel letters, the centres fall
        // at 57°, 51°, 45° and so on. The paint's straight underline is turned off here;
        // drawCurvedStroke draws an arc instead.
        paint.setUnderlineText(false);

        //Draw each letter
        float curStartAngle = arcSweep - (charWidths.get(0) / pathLength * arcSweep);
        float radius = arcRect.width() / 2f;

        for (int i = 0; i < text.length(); i++) {
            canvas.save();

            float curLetterWidth = charWidths.get(i);

            if (i > 0) {
                curStartAngle = curStartAngle - ((charWidths.get(i - 1) + curLetterWidth) / 2) / pathLength * 2 * arcSweep;
            }

            // Downward curves mirror the angle to the bottom half: 180 − a keeps the same x but
            // puts y below the centre, and the added 180° turn keeps the letters upright.
            float angles = curve < 0 ? (180 - curStartAngle) : curStartAngle;

            float x = (float) (arcRect.centerX() - radius * Math.sin(Math.toRadians(angles)));
            float y = (float) (arcRect.centerY() - radius * Math.cos(Math.toRadians(angles)));

            canvas.rotate(curve < 0 ? -angles + 180 : -angles, x, y);

            // When underlined, each letter is raised 5 px above the arc on which the underline is
            // drawn.
            y = underlineEnabled ? y - 5 : y;
            // drawText places the baseline at y, so each letter's baseline centre sits on its
            // point of the arc.
            canvas.drawText(String.valueOf(text.charAt(i)), x - curLetterWidth / 2, y, paint);

            canvas.restore();
        }
        //Draw stroke
        drawCurvedStroke(canvas, paint);
    }

    /**
     * Draw curved text
     */
    public final void drawCurvedText(Canvas canvas) {
        // Places letters the same way as drawCurvedWith, but with textPaint and fill colours: a
        // palette colour per letter when colors is set, textColor otherwise, or stripe bands
        // inside each letter.
        int length = text.length();
        textPaint.setUnderlineText(false);

        //Draw each letter
        float curStartAngle = arcSweep - (charWidths.get(0) / pathLength * arcSweep);
        float radius = arcRect.width() / 2f;

        for (int i = 0; i < length; i++) {
            canvas.save();

            float curLetterWidth = charWidths.get(i);

            if (i > 0) {
                curStartAngle = curStartAngle - ((charWidths.get(i - 1) + curLetterWidth) / 2) / pathLength * 2 * arcSweep;
            }

            float angles = curve < 0 ? (180 - curStartAngle) : curStartAngle;

            float x = (float) (arcRect.centerX() - radius * Math.sin(Math.toRadians(angles)));
            float y = (float) (arcRect.centerY() - radius * Math.cos(Math.toRadians(angles)));

            canvas.rotate(curve < 0 ? -angles + 180 : -angles, x, y);

            // setColor resets the alpha, so textAlpha is applied again in both branches below.
            textPaint.setColor(colors != null ? colors[i % colors.length] : textColor);

            if (stripeMode && colorMode == 3) {
                int height = textHeight;
                Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
                int ascent = fm.ascent;
                int top = fm.top;

                // Stripe bands are measured from the letter's baseline at its arc point, in the
                // rotated frame. Each clip starts textHeight + 2 above the baseline and ends lower
                // for earlier colours, so they stack the same way as flat stripes.
                canvas.translate((x - curLetterWidth / 2), y);

                for (int j = 0; j < stripeColors.length; j++) {
                    if (j == stripeColors.length - 1) {
                        stripeRects[j] = new Rect(0, -textHeight - 2, (int) curLetterWidth +
                                (italicEnabled ? (int) textPaint.measureText(text, text.length() - 1, text.length())
                                        : 0),
                                (stripeColors.length - j) * height / stripeColors.length + ascent - top - textHeight);
                    } else {
                        stripeRects[j] = new Rect(0, -textHeight - 2, (int) curLetterWidth + (italicEnabled ?
                                (int) textPaint.measureText(text, text.length() - 1, text.length()) : 0),
                                (stripeColors.length - j) * height / stripeColors.length - textHeight);
                    }
                }

                for (int j = 0; j < stripeColors.length; j++) {
                    canvas.clipRect(stripeRects[j]);

                    textPaint.setColor(stripeColors[j]);
                    textPaint.setAlpha(textAlpha);

                    canvas.drawText(String.valueOf(text.charAt(i)), 0, 0, textPaint);
                }
            } else {
                textPaint.setAlpha(textAlpha);
                //Paint
                y = underlineEnabled ? y - 5 : y;
                canvas.drawText(String.valueOf(text.charAt(i)), x - curLetterWidth / 2, y, textPaint);
            }

            canvas.restore();
        }

        //Draw stroke
        drawCurvedStroke(canvas, textPaint);
    }

    /**
     * Draw the underline along the arc
     */
    public final void drawCurvedStroke(Canvas canvas, Paint paint) {
        // Draws the underline of curved text as one arc segment per letter, coloured like that
        // letter, and only when underlineEnabled. drawArc measures angles clockwise from three
        // o'clock, so −90 is the top; the run starts at −90 − arcSweep and adds w / pathLength × 2
        // × arcSweep per letter. For downward curves the canvas turns 180° about the circle centre
        // so the top run lands on the bottom, and letters are walked in reverse so the colours
        // match.
        int length = text.length();
        Paint.Style saveStyle = paint.getStyle();
        int saveAlpha = paint.getAlpha();
        float saveStrokeWidth = paint.getStrokeWidth();

        if (underlineEnabled) {
            paint.setStyle(Paint.Style.STROKE);
            // The line is a fixed 3.5 px, or for the outline paint one pixel wider than its
            // stroke.
            paint.setStrokeWidth(paint != strokePaint ? 3.5f : 1 + saveStrokeWidth);

            float curStartAngle = -90 - arcSweep;

            if (curve > 0) {
                for (int i = 0; i < length; i++) {
                    float curLetterWidth = charWidths.get(i);
                    float curLetterAngle = curLetterWidth / pathLength * arcSweep * 2;

                    if (stripeMode && colorMode == 3 && stripeColors.length > 0) {
                        paint.setColor(stripeColors[0]);
                    } else if (paint != outlinePaint
                            && paint != strokePaint) {
                        // The shadow and outline paints keep their own colour; the fill takes the
                        // letter's palette colour or textColor.
                        paint.setColor(colors != null ? colors[i % colors.length] : textColor);
                    }

                    // setColor replaced the alpha, so the alpha saved on entry is put back.
                    paint.setAlpha(saveAlpha);

                    canvas.drawArc(arcRect, curStartAngle, curLetterAngle, false, paint);
                    curStartAngle = curStartAngle + curLetterAngle;
                }
            } else {
                for (int i = length - 1; i >= 0; i--) {
                    canvas.save();

                    canvas.rotate(180, arcRect.centerX(), arcRect.centerY());
                    float curLetterWidth = charWidths.get(i);
                    float curLetterAngle = curLetterWidth / pathLength * arcSweep * 2;

                    if (stripeMode && colorMode == 3 && stripeColors.length > 0) {
                        paint.setColor(stripeColors[0]);
                    } else if (paint != outlinePaint &&
                            paint != strokePaint) {
                        paint.setColor(colors != null ? colors[i % colors.length] : textColor);
                    }

                    paint.setAlpha(saveAlpha);
                    //Paint arc
                    canvas.drawArc(arcRect, curStartAngle, curLetterAngle, false, paint);

                    curStartAngle = curStartAngle + curLetterAngle;

                    canvas.restore();
                }
            }
            //Rollback
            paint.setStyle(saveStyle);
            // Style and width are restored, and underline is switched back on, since the letter
            // drawing turned it off.
            paint.setStrokeWidth(saveStrokeWidth);
            paint.setUnderlineText(true);
        }
    }

    /**
     * Helper methods
     */
    public final void tileBitmap(Canvas canvas, float layoutWidth, float layoutHeight,
                                 int boundOffset, Bitmap bitmap) {
        // Covers the box from (−boundOffset, −boundOffset) to the layout size minus boundOffset
        // with copies of bitmap, each 144 × 144 layout units, row by row from left to right. The
        // last row and column are cut to fit, and the source rectangle shrinks in proportion, so
        // the pattern is cropped rather than squeezed: a remainder of 72 units on a 288-pixel
        // bitmap reads 144 source pixels.
        float tileSize = 144;
        float startX = -boundOffset;
        float rowTop = -boundOffset;

        //Draw texture row by row
        while (layoutHeight - boundOffset > rowTop) {
            float rowBottom = layoutHeight - boundOffset;

            // Each row starts from the full source size. Only the last column narrows
            // tileRect.right, and the next row resets it.
            tileRect.right = bitmap.getWidth();
            tileRect.bottom = bitmap.getHeight();

            if (rowTop + tileSize > rowBottom) {
                //Crop the last row
                tileRect.bottom = (int) ((rowBottom - rowTop) * bitmap.getHeight() * 1.0f / tileSize);
            } else {
                rowBottom = rowTop + tileSize;
            }

            float columnLeft = startX;

            while (layoutWidth - boundOffset > columnLeft) {
                float right = layoutWidth - boundOffset;
                float columnRight = columnLeft + tileSize;

                if (columnRight > right) {
                    //Crop the last column
                    tileRectF.left = columnLeft;
                    tileRectF.top = rowTop;
                    tileRectF.right = right;
                    tileRectF.bottom = rowBottom;

                    tileRect.right = (int) ((right - columnLeft) * bitmap.getWidth() * 1.0f / tileSize);
                } else {
                    tileRectF.left = columnLeft;
                    tileRectF.top = rowTop;
                    tileRectF.right = columnRight;
                    tileRectF.bottom = rowBottom;
                }

                //Draw bitmap
                if (shapePaint.getAlpha() >= 250) {
                    // Each tile is pulled one step up and to the left so it overlaps its
                    // neighbours: by 1 unit when nearly opaque, otherwise by one source pixel's
                    // size in layout units, 144 divided by the bitmap size.
                    tileRectF.left -= 1.0f;
                    tileRectF.top -= 1.0f;
                } else {
                    tileRectF.left -= (tileSize * 1.0f) / bitmap.getWidth();
                    tileRectF.top -= (tileSize * 1.0f) / bitmap.getHeight();
                }

                canvas.drawBitmap(bitmap, tileRect, tileRectF, shapePaint);
                columnLeft = columnRight;
            }

            rowTop = rowBottom;
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap of the given size with the drawable stretched over it; the
     * caller owns the bitmap. The drawable's bounds are left at (0, 0, width, height).
     */
    public final Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        //Convert drawable to bitmap
        Canvas canvas = new Canvas(bitmap);
        //Set bound drawable
        drawable.setBounds(0, 0, width, height);
        //Draw drawable to bitmap canvas
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Box height: the arc box when curved, otherwise the layout height, plus padding and border on
     * both sides. extraHeight is not part of this value.
     */
    public final float getLayoutHeight() {
        return (curved && arcBounds != null
                ? arcBounds.height()
                : staticLayout.getHeight())
                + 2 * (boundPadding + boundWidth);
    }

    /**
     * Box width: the arc box when curved, the page width plus the border in centered mode,
     * otherwise the layout width plus padding and, when italic, half of the last glyph.
     */
    public final float getLayoutWidth() {
        if (curved && arcBounds != null) {
            return (arcBounds.width()
                    + 2 * (boundPadding + boundWidth));
        } else if (textMode == 1) {
            return (layoutWidth
                    + 2 * boundWidth);
        } else {
            float w = staticLayout.getWidth()
                    + 2 * (boundPadding + boundWidth);
            //fix italic
            if (italicEnabled && text.length() >= 1) {
                w = w + textPaint.measureText(text, text.length() - 1,
                        text.length()) / 2f;
            }
            return w;
        }
    }

    /**
     * Returns spannedText while span colouring is on, otherwise the plain text. The layouts built
     * for bounds use this value, while drawContent lays out the plain text on most paths.
     */
    public final CharSequence getDisplayText() {
        return spannedText != null && spanned
                ? spannedText
                : text;
    }

    /**
     * Returns 0 before the first layout exists.
     */
    public int getLineCount() {
        return staticLayout != null
                ? staticLayout.getLineCount()
                : 0;
    }

    /**
     * Adds one span per character, coloured colors[i % colors.length] without alpha, so colors
     * must be non-empty. "ABCD" with two colours gives A and C colour 0, B and D colour 1.
     */
    public final Editable buildSpans(String txt) {
        Editable newSpannable = Editable.Factory.getInstance().newEditable(txt);

        for (int i = 0; i < newSpannable.length(); i++) {
            int colorX = colors[i % colors.length];

            newSpannable.setSpan(new ForegroundColorSpan(colorX),
                    i,
                    i + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return newSpannable;
    }

    /**
     * Layout height without padding; the layout must already exist.
     */
    public final float getTextHeight() {
        return staticLayout.getHeight();
    }

    /**
     * Returns the widest line of tc in pixels for the given paint. Lines are split on the system
     * line separator, used as a regular expression, and italic adds half of each line's last
     * glyph. For lines measuring 20 and 30, with a 10-pixel last glyph and italic on, the result
     * is 35. Empty text gives 0.
     */
    public final float measureMaxLineWidth(TextPaint paint, String tc) {
        String[] lines
                = tc.split(
                System.getProperty(
                        "line.separator", "\n"));
        float max = 0;

        for (String line : lines) {
            if (line != null) {
                float width = paint.measureText(line);

                if (italicEnabled && line.length() >= 1) {
                    width = width
                            + paint.measureText(
                            line, line.length() - 1,
                            line.length()) * 1.0f / 2;
                }

                if (width > max) {
                    max = width;
                }
            }
        }
        return max;
    }

    /** True while the text is still the sample text new text items start with. */
    public boolean isDefaultText() {
        return TextUtils.equals(text, getSampleText(context));
    }
}
