/*
 * Manages an ImageView's drawable and tint. It reads the initial image and tint from XML
 * attributes, and it keeps an ImageTint record that the setters fill in. The lazily created
 * tintInfo is the shared state: each setter updates it and then calls applyTint. applyTint hands
 * the drawable, the record and the view's current drawable state to ResourceManager.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTintHelper {
    /**
     * Null until the first tint setter runs; applyTint does nothing while it is null.
     */
    public ImageTint tintInfo;
    public final ImageView imageView;

    public ImageViewTintHelper(ImageView view) {
        this.imageView = view;
    }

    public void applyTint() {
        Drawable drawable = this.imageView.getDrawable();
        if (drawable != null) {
            int[] stateSet = TintUtils.STATE_SET;
        }
        if (drawable != null && this.tintInfo != null) {
            ResourceManager.applyTint(drawable, this.tintInfo, this.imageView.getDrawableState());
        }
    }

    /**
     * Reads attributes in a fixed order. The image source at index 1 is used only when the view
     * has no drawable yet. The tint list at index 2 and the tint mode at index 3 are applied only
     * when present, so absent attributes leave the view's current values alone.
     */
    public void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        int resourceId;
        Context context = this.imageView.getContext();
        int[] attrs = Styleables.IMAGE_VIEW;
        StyledAttributes styledAttributes = StyledAttributes.obtain(
                context,
                attributeSet,
                attrs,
                defStyleAttr,
                0);
        ImageView view = this.imageView;
        // Hands the same attributes and typed array to ViewAttributeHelper before they are read
        // here.
        ViewAttributeHelper.saveAttributes(view, view.getContext(), attrs, attributeSet, styledAttributes.typedArray, defStyleAttr, 0);
        try {
            Drawable drawable = this.imageView.getDrawable();
            // A resource id of -1 means the attribute is missing. The drawable is set only if
            // loading it also returns non-null.
            if (drawable == null
                    && (resourceId = styledAttributes.getResourceId(1, -1)) != -1
                    && (drawable = ResourceDrawables.loadDrawable(this.imageView.getContext(), resourceId)) != null) {
                this.imageView.setImageDrawable(drawable);
            }
            if (drawable != null) {
                int[] stateSet = TintUtils.STATE_SET;
            }
            if (styledAttributes.hasValue(2)) {
                this.imageView.setImageTintList(styledAttributes.getColorStateList(2));
            }
            if (styledAttributes.hasValue(3)) {
                this.imageView.setImageTintMode(
                        TintUtils.parseTintMode(styledAttributes.getInt(3, -1), null));
            }
        } finally {
            // Recycled in finally, so the typed array is released even when loading a drawable
            // throws.
            styledAttributes.typedArray.recycle();
        }
    }

    /**
     * resId 0 clears the image. Either way, the stored tint is then reapplied to whatever drawable
     * the view now has.
     */
    public void setImageResourceWithTint(int resId) {
        if (resId != 0) {
            Drawable drawable = ResourceDrawables.loadDrawable(this.imageView.getContext(), resId);
            if (drawable != null) {
                int[] stateSet = TintUtils.STATE_SET;
            }
            this.imageView.setImageDrawable(drawable);
        } else {
            this.imageView.setImageDrawable(null);
        }
        applyTint();
    }

    public void setImageTintList(ColorStateList color) {
        // Only the tint list and its flag change here; a tint mode set earlier stays in the
        // record.
        if (this.tintInfo == null) {
            this.tintInfo = new ImageTint();
        }
        ImageTint tintInfo = this.tintInfo;
        tintInfo.tintList = color;
        tintInfo.hasTintList = true;
        applyTint();
    }

    public void setImageTintMode(PorterDuff.Mode mode) {
        if (this.tintInfo == null) {
            this.tintInfo = new ImageTint();
        }
        ImageTint tintInfo = this.tintInfo;
        tintInfo.tintMode = mode;
        tintInfo.hasTintMode = true;
        applyTint();
    }
}
