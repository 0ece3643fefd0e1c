/*
 * Holds the colors, stroke, shape and insets used to draw a calendar item, and applies them to a
 * TextView as its background and text color. createFromStyle reads the values from a style
 * resource through a typed array. The constructor checks the insets. applyTo builds an inset
 * ripple over a filled, stroked shape.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.widget.TextView;

public final class CalendarItemStyle {
    public final Rect insets;

    public final ColorStateList textColor;

    public final ColorStateList backgroundColor;

    public final ColorStateList strokeColor;

    public final int strokeWidth;

    public final ShapeModel shapeAppearanceModel;

    public CalendarItemStyle(
            ColorStateList backgroundColor,
            ColorStateList textColor,
            ColorStateList strokeColor,
            int strokeWidth,
            ShapeModel shapeAppearanceModel,
            Rect insets) {
        // Each inset side is passed to the non-negative check before any field is stored.
        ContinuationHelper.checkNonNegative(insets.left);
        ContinuationHelper.checkNonNegative(insets.top);
        ContinuationHelper.checkNonNegative(insets.right);
        ContinuationHelper.checkNonNegative(insets.bottom);

        this.insets = insets;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    public static CalendarItemStyle createFromStyle(Context context, int styleId) {
        // A style id of 0 is rejected with an IllegalArgumentException, since there is no style to
        // read attributes from.
        boolean hasStyle = styleId != 0;
        if (!hasStyle) {
            throw new IllegalArgumentException("Cannot create a CalendarItemStyle with a styleResId of 0");
        }

        TypedArray styles = context.obtainStyledAttributes(styleId, StyleableAttrs.CALENDAR_ITEM_STYLE);
        // The attribute indices are not in left-top-right-bottom order: left is 0, right is 1, top
        // is 2 and bottom is 3; a missing attribute gives an inset of 0.
        int leftInset = styles.getDimensionPixelOffset(0, 0);
        int topInset = styles.getDimensionPixelOffset(2, 0);
        int rightInset = styles.getDimensionPixelOffset(1, 0);
        int bottomInset = styles.getDimensionPixelOffset(3, 0);

        Rect insets = new Rect(leftInset, topInset, rightInset, bottomInset);

        ColorStateList backgroundColor = ColorResources.getColorStateList(context, styles, 4);
        ColorStateList textColor = ColorResources.getColorStateList(context, styles, 9);
        ColorStateList strokeColor = ColorResources.getColorStateList(context, styles, 7);

        int strokeWidth = styles.getDimensionPixelSize(8, 0);
        // The shape is built from the resource ids read at indices 5 and 6 (0 when unset), with a
        // fixed corner size of 0 passed in.
        ShapeModel shapeAppearanceModel = ShapeModel
                .builder(context,
                        styles.getResourceId(5, 0),
                        styles.getResourceId(6, 0),
                        new FixedCornerSize(0)).build();

        // The typed array is recycled only after every value has been read from it; no read may
        // move below this line.
        styles.recycle();

        return new CalendarItemStyle(
                backgroundColor, textColor, strokeColor, strokeWidth, shapeAppearanceModel, insets);
    }

    public void applyTo(final TextView view) {
        // Create a filled and stroked shape
        StyledShapeDrawable backgroundShape = new StyledShapeDrawable();
        // A second shape with the same shape model but no fill or stroke serves as the ripple
        // mask, which bounds the ripple to the item's outline.
        StyledShapeDrawable maskShape = new StyledShapeDrawable();
        backgroundShape.setShapeAppearanceModel(shapeAppearanceModel);
        maskShape.setShapeAppearanceModel(shapeAppearanceModel);
        backgroundShape.setFillColor(backgroundColor);
        backgroundShape.setStroke(strokeWidth, strokeColor);

        view.setTextColor(textColor);
        RippleDrawable rippleDrawable = new RippleDrawable(
                textColor.withAlpha(30), /* content= */ backgroundShape, /* mask= */ maskShape);
        // Wrapping the ripple in an InsetDrawable draws the whole background inside the style's
        // insets.
        InsetDrawable inset =
                new InsetDrawable(rippleDrawable, insets.left, insets.top, insets.right, insets.bottom);

        view.setBackground(inset);
    }
}
