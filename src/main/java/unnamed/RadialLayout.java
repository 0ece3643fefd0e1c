/*
 * Arranges its children evenly on a circle around the child with id R.id.ir using ConstraintLayout
 * circle constraints, and paints itself as a white circle. Adding or removing a child posts
 * arrangeRunnable to the view's Handler after cancelling any pending post, so several changes in a
 * row cause one rearrangement. onFinishInflate arranges the children directly. Children tagged
 * "skip" keep their own constraints and take no place on the ring.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import photogridmaker.photocollage.photogrid.R;

public class RadialLayout extends ConstraintLayout {

    /**
     * Circle radius in pixels for every orbiting child, read from index 0 of radialLayoutAttrs; it
     * is 0 when the attribute is absent.
     */
    public int radius;

    public MaterialShapeDrawable backgroundDrawable;

    public final Runnable arrangeRunnable;

    public RadialLayout(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RadialLayout(final Context context, final AttributeSet attributeSet, final int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        // The inflated children are added to this view here, before the radius and the runnable
        // are set up.
        LayoutInflater.from(context).inflate(R.layout.fz, this);

        backgroundDrawable = new MaterialShapeDrawable();
        // round every corner by half of the size, giving a circle
        RelativeCornerSize cornerSize = new RelativeCornerSize(.5f);
        ShapeAppearanceModel.Builder shapeBuilder =
                new ShapeAppearanceModel.Builder(backgroundDrawable.drawableState.shapeAppearanceModel);
        shapeBuilder.topLeftCornerSize = cornerSize;
        shapeBuilder.topRightCornerSize = cornerSize;
        shapeBuilder.bottomRightCornerSize = cornerSize;
        shapeBuilder.bottomLeftCornerSize = cornerSize;
        backgroundDrawable.drawableState.shapeAppearanceModel = shapeBuilder.build();
        backgroundDrawable.invalidateSelf();
        backgroundDrawable.setFillColor(ColorStateList.valueOf(0xFFFFFFFF));
        setBackground(backgroundDrawable);

        final TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.radialLayoutAttrs, defStyleAttr, 0);


        radius = styledAttributes.getDimensionPixelSize(0, 0);

        arrangeRunnable = new Runnable() {
            @Override
            public void run() {
                arrangeChildren();
            }
        };

        styledAttributes.recycle();
    }

    @Override
    public void addView(final View view, final int index, final ViewGroup.LayoutParams layoutParams) {
        super.addView(view, index, layoutParams);
        // ConstraintSet keys constraints by view id, so a child without one gets a generated id
        // before it can be placed.
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        // getHandler returns null before the view is attached; in that case nothing is posted and
        // placement waits for a later trigger such as onFinishInflate.
        final Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(arrangeRunnable);
            handler.post(arrangeRunnable);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        arrangeChildren();
    }

    @Override
    public void onViewRemoved(final View view) {
        super.onViewRemoved(view);
        final Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(arrangeRunnable);
            handler.post(arrangeRunnable);
        }
    }

    /**
     * childrenToSkip starts at 1 to discount the center view and gains 1 for each "skip" child, so
     * the ring step is 360 divided by the remaining children. For example, 5 children with one
     * skipped give 360/(5-2) = 120 degrees, placing the other three at 0, 120 and 240.
     */
    public void arrangeChildren() {
        int childCount = getChildCount();
        int childrenToSkip = 1;

        for (int i = 0; i < childCount; i++) {
            if ("skip".equals(getChildAt(i).getTag())) {
                childrenToSkip += 1;
            }
        }
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        float currentAngle = 0f;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getId() != R.id.ir && !"skip".equals(child.getTag())) {
                int id = child.getId();
                // place the child on a circle around the center view
                if (!constraintSet.mConstraints.containsKey(id)) {
                    constraintSet.mConstraints.put(id, new ConstraintSet.Constraint());
                }
                ConstraintSet.Layout layout = constraintSet.mConstraints.get(id).layout;
                layout.circleConstraint = R.id.ir;
                layout.circleRadius = radius;
                layout.circleAngle = currentAngle;
                currentAngle += 360f / (childCount - childrenToSkip);
            }
        }

        // Applies the edited constraints to the children, drops any stored set so it cannot
        // overwrite them, and then requests a new layout pass.
        constraintSet.applyToInternal(this, true);
        setConstraintSet(null);
        requestLayout();
    }

    /**
     * Changes only the fill of the circular drawable, which keeps the round background instead of
     * replacing it.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        backgroundDrawable.setFillColor(ColorStateList.valueOf(backgroundColor));
    }


}
