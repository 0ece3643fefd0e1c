/*
 * Backs a RecyclerView strip of colour and pattern swatches, optionally preceded by special
 * leading items, and tracks which position is selected. getItemViewType splits positions into view
 * types using the hasHeader, hasFooter and largeLayout flags. getItemCount, getItemColor,
 * selectColor and selectPattern repeat the same offsets, so these four must change together.
 * onCreateViewHolder picks a holder per type, and onBindViewHolder styles it from
 * selectedPosition, checkedPosition, fillColor and highlightSelection. The selection and flag
 * setters call notifyDataSetChanged, so every visible item is rebound after a change.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.widget.ColorView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Arrays;

import photogridmaker.photocollage.photogrid.R;

public class ColorPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnColorSelectListener {
        /** The item at the adapter position was tapped (PositionClickListener). */
        void onColorSelected(int position);
    }

    public final Context context;

    /**
     * Starting value of fillColor. With this dark grey, the type 0 item shows the rl icon.
     */
    public static final int DEFAULT_COLOR = Color.parseColor("#2F3033");

    /**
     * Swatch colours as ARGB ints, filled from ColorPalette.emptyIntegers by both constructors. An
     * adapter position is the list index plus the number of leading items.
     */
    public ArrayList<Integer> colors = new ArrayList<>();
    /**
     * Drawable resource ids of each DrawableModel in GradientStore.models, kept in store order.
     * They are placed after the colours, except in largeLayout, where getItemCount leaves them
     * out.
     */
    public ArrayList<Integer> patternIds = new ArrayList<>();

    /**
     * When true, three leading items (types -1, 0 and 1) come before the colours. Every offset
     * computation checks this flag first, so it wins over hasFooter when both are set.
     */
    public boolean hasHeader = false;
    /**
     * When hasHeader is false, this adds two leading items (types -1 and 0), or three (types -1, 4
     * and 0) in largeLayout.
     */
    public boolean hasFooter = false;

    /**
     * A single drawable shared by type 0 items. Its paint colour is reset to fillColor on each
     * bind, so all of them show the current fill.
     */
    public ShapeDrawable shapeDrawable;
    public int fillColor = DEFAULT_COLOR;

    public OnColorSelectListener listener;

    /**
     * Adapter position of the selected item, or -1 for none. It is compared directly with the
     * bound position, so it must already include the leading-item offset.
     */
    public int selectedPosition;
    /**
     * Colour position whose pickerIcon is shown to non-premium users. The default -1 matches no
     * position.
     */
    public int checkedPosition = -1;
    /**
     * Chooses how a selected pattern is marked: a foreground overlay when true, or the rotated
     * border view when false. It also gates the preview view on the type 0 item.
     */
    public boolean highlightSelection;

    public int itemCount = -1;

    /**
     * Rotation applied to a selected pattern's border when highlightSelection is false.
     */
    public float rotation = 0.0F;
    /** Position of the first gradient/pattern swatch (after the leading items and the colours). */
    public int gradientStartPosition;
    /**
     * Switches to the larger swatch sizes, adds the type 4 item and leaves patterns out of the
     * count. initShape only reads it when called.
     */
    public boolean largeLayout = false;

    /**
     * Holder for types -1, 0 and 4. All three inflate the same layout, and the bound type decides
     * which child views show and how they are sized.
     */
    public class NoneViewHolder extends RecyclerView.ViewHolder {

        public final AppCompatImageView icon;
        public final FrameLayout container;
        public final View divider;
        public final ImageView previewView;
        
        public NoneViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.px);
            container = v.findViewById(R.id.no);
            divider = v.findViewById(R.id.acn);
            previewView = v.findViewById(R.id.py);
        }
    }

    /**
     * Holder for type 1, the third leading item in the hasHeader arrangement.
     */
    public class OptionViewHolder extends RecyclerView.ViewHolder {

        public final FrameLayout container;

        public OptionViewHolder(View v) {
            super(v);

            container = v.findViewById(R.id.np);
        }
    }

    /**
     * Holder for colour swatches (type 2). onCreateViewHolder also returns it for any type it does
     * not list.
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder {

        public final ColorView colorView;
        public final AppCompatImageView pickerIcon;
        public AppCompatImageView borderView;

        public ColorViewHolder(View v) {
            super(v);

            colorView = v.findViewById(R.id.jb);
            pickerIcon = v.findViewById(R.id.py);
            borderView = v.findViewById(R.id.ja);
        }
    }

    /**
     * Holder for pattern swatches (type 3), which show a drawable resource rather than a colour.
     */
    public class PatternViewHolder extends RecyclerView.ViewHolder {

        public final RoundedImageView image;
        public AppCompatImageView border;

        public PatternViewHolder(View v) {
            super(v);

            image = v.findViewById(R.id.q7);
            border = v.findViewById(R.id.ja);
        }
    }

    /**
     * hasHeader and hasFooter are still false here, so the layout has no leading items beyond the
     * first one until setHeaderFooter is called.
     */
    public ColorPickerAdapter(Context context) {
        super();
        this.context = context;
        colors.clear();
        colors.addAll(Arrays.asList(ColorPalette.emptyIntegers));
        DensityUtils.dpToPx(context, 10f);

        // Runs while largeLayout is still false, so the 4 dp radius is used. A later switch to
        // largeLayout needs another initShape call to get 8 dp.
        initShape();
        // The double cast only changes the list's generic type. Entries that are not DrawableModel
        // are skipped, so patternIds can be shorter than the store.
        for (GradientBase model : (ArrayList<GradientBase>) (ArrayList) GradientStore.models) {
            if (model instanceof DrawableModel) {
                final DrawableModel drawableModel = (DrawableModel) model;
                patternIds.add(drawableModel.resId);
            }
        }

        if (hasHeader) {
            itemCount = colors.size() + 3;
        } else if (hasFooter) {
            itemCount = colors.size() + 2;
        } else {
            itemCount = colors.size() + 1;
        }
    }

    /**
     * Same setup as the one-argument constructor, and also sets how selected patterns and the type
     * 0 preview are shown.
     */
    public ColorPickerAdapter(Context context, boolean highlightSelection) {
        super();

        this.context = context;
        colors.clear();
        colors.addAll(Arrays.asList(ColorPalette.emptyIntegers));
        DensityUtils.dpToPx(context, 10f);

        initShape();
        for (GradientBase model : (ArrayList<GradientBase>) (ArrayList) GradientStore.models) {
            if (model instanceof DrawableModel) {
                final DrawableModel drawableModel = (DrawableModel) model;
                patternIds.add(drawableModel.resId);
            }
        }

        if (hasHeader) {
            itemCount = colors.size() + 3;
        } else if (hasFooter) {
            itemCount = colors.size() + 2;
        } else {
            itemCount = colors.size() + 1;
        }
        this.highlightSelection = highlightSelection;
    }

    /**
     * Rebuilds the shared drawable with a 4 dp corner radius, or 8 dp in largeLayout, and fills it
     * with the current fillColor.
     */
    public final void initShape() {
        int radius = DensityUtils.dpToPx(context, 4f);
        if (largeLayout) {
            radius = DensityUtils.dpToPx(context, 8f);
        }
        // Eight values, one x and y pair for each of the four corners.
        float[] outerRadius = {radius, radius, radius, radius, radius, radius, radius, radius};
        // With a null inset there is no inner rectangle and the inner radii are ignored, so the
        // shape is a filled rounded rectangle.
        RoundRectShape rr = new RoundRectShape(outerRadius, null, outerRadius);
        shapeDrawable = new ShapeDrawable(rr);
        shapeDrawable.getPaint().setColor(fillColor);
        shapeDrawable.getPaint().setAntiAlias(true);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Sets both flags and rebinds everything, because adding leading items shifts every colour and
     * pattern position.
     */
    public void setHeaderFooter(boolean header, boolean footer) {
        hasHeader = header;
        hasFooter = footer;
        if (hasHeader) {
            itemCount = colors.size() + 3;
        } else {
            if (hasFooter) {
                itemCount = colors.size() + 2;
            } else {
                itemCount = colors.size() + 1;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Maps a colour to its adapter position by adding the number of leading items. For example,
     * with hasHeader and the colour at index 4, selectedPosition becomes 7. If the colour appears
     * twice, the first index is used; a colour not in the list clears the selection to -1.
     */
    public void selectColor(int color) {
        if (colors == null) {
            return;
        }
        if (colors.indexOf(color) > -1) {
            if (hasHeader) {
                selectedPosition = colors.indexOf(color) + 3;
            } else {
                if (hasFooter) {
                    // largeLayout adds the type 4 item before the colours, which is why the offset
                    // is one larger.
                    selectedPosition = colors.indexOf(color) + (largeLayout ? 3 : 2);
                } else {
                    selectedPosition = colors.indexOf(color) + (largeLayout ? 2 : 1);
                }
            }
        } else {
            selectedPosition = -1;
        }
        notifyDataSetChanged();
    }

    /**
     * Same mapping for pattern resource ids, with all colours placed before them. For example,
     * with only hasFooter, 10 colours and the id at index 0, the position is 0 + 2 + 10 = 12.
     */
    public void selectPattern(int color) {
        if (patternIds.indexOf(color) > -1) {
            if (hasHeader) {
                selectedPosition = patternIds.indexOf(color) + 3 + colors.size();
            } else {
                if (hasFooter) {
                    selectedPosition = patternIds.indexOf(color) + 2 + colors.size();
                } else {
                    selectedPosition = patternIds.indexOf(color) + 1 + colors.size();
                }
            }
        } else {
            selectedPosition = -1;
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Counts colours, then patterns (except in largeLayout), then the leading items. For example,
     * with hasHeader, 10 colours and 5 patterns: 10 + 5 + 2 + 1 = 18, so positions run from 0 to
     * 17.
     */
    @Override
    public int getItemCount() {
        // largeLayout returns the colour count plus three no matter which flags are set, and
        // patterns are not counted.
        if (largeLayout) {
            return colors.size() + 3;
        }

        int count = 0;
        if (colors != null) {
            count += colors.size();
        }
        if (patternIds != null && !largeLayout) {
            count += patternIds.size();
        }
        if (hasHeader) {
            count += 2;
        } else {
            if (hasFooter) {
                count += 1;
            }
        }
        return count + 1;
    }

    /**
     * Types are -1, 0, 1 and 4 for leading items, 2 for colours and 3 for patterns. For example,
     * with hasHeader, 10 colours and 5 patterns: position 0 is -1, 1 is 0, 2 is 1, 3 to 12 are 2,
     * and 13 to 17 are 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasHeader) {
            if (position == 0) {
                return -1;
            } else if (position == 1) {
                return 0;
            } else if (position == 2) {
                return 1;
            } else if (position < colors.size() + 3) {
                return 2;
            } else if (position < patternIds.size() + colors.size() + 3) {
                return 3;
            }
        } else if (hasFooter) {
            if (position == 0) {
                return -1;
            }
            if (largeLayout) {
                if (position == 1) {
                    return 4;
                } else if (position == 2) {
                    return 0;
                } else if (position < colors.size() + 3) {
                    return 2;
                } else if (position < patternIds.size() + colors.size() + 3) {
                    return 3;
                }
            } else {
                if (position == 1) {
                    return 0;
                } else if (position < colors.size() + 2) {
                    return 2;
                } else if (position < patternIds.size() + colors.size() + 2) {
                    return 3;
                }
            }
        } else {
            if (position == 0) {
                return 0;
            }
            if (largeLayout) {
                if (position == 1) {
                    return 4;
                } else if (position < colors.size() + 2) {
                    return 2;
                } else if (position < patternIds.size() + colors.size() + 2) {
                    return 3;
                }
            } else {
                if (position < colors.size() + 1) {
                    return 2;
                } else if (position < patternIds.size() + colors.size() + 1) {
                    return 3;
                }
            }
        }
        // Any position past the computed ranges falls back to the colour type.
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A new listener that captures this bind's position replaces the old one. Recycled holders
        // therefore report their current position, and the listener is refreshed on every rebind.
        holder.itemView.setOnClickListener(new PositionClickListener(this, position));

        if (getItemViewType(position) == -1) {
            NoneViewHolder viewHolder = (NoneViewHolder) holder;
            UiUtils.setViewVisible(viewHolder.divider, largeLayout);
            viewHolder.icon.setImageResource(R.drawable.p7);
            viewHolder.icon.getLayoutParams().width= DensityUtils.dpToPx(context, 9f);
            viewHolder.icon.getLayoutParams().height= DensityUtils.dpToPx(context, 14f);
            viewHolder.icon.requestLayout();
            // The yt background marks the selected item and a02 marks an unselected one.
            if (position == selectedPosition) {
                viewHolder.container.setBackgroundResource(R.drawable.yt);
            } else {
                viewHolder.container.setBackgroundResource(R.drawable.a02);
            }
            if (largeLayout) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.container.getLayoutParams();
                FrameLayout.LayoutParams lineLayoutParams = (FrameLayout.LayoutParams) viewHolder.divider.getLayoutParams();
                // The first position gets a fixed 34 by 45 dp box with a start margin, and its
                // divider is pushed past it.
                if (position == 0) {
                    layoutParams.width = DensityUtils.dpToPx(context, 34f);
                    layoutParams.height = DensityUtils.dpToPx(context, 45f);
                    layoutParams.setMarginStart(DensityUtils.dpToPx(context, 13f));
                    lineLayoutParams.setMarginStart(DensityUtils.dpToPx(context, 53f));
                } else {
                    layoutParams.setMarginStart(0);
                }
            } else {
                // In the compact layout this item is held to a 40 dp wide slot.
                RecyclerView.LayoutParams managerParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                managerParams.width = DensityUtils.dpToPx(context, 40f);
            }
        } else if (getItemViewType(position) == 4) {
            NoneViewHolder viewHolder = (NoneViewHolder) holder;
            UiUtils.setViewVisible(viewHolder.divider, false);
            viewHolder.icon.setImageResource(R.drawable.l0);
            viewHolder.icon.getLayoutParams().width= ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.icon.getLayoutParams().height= ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.icon.requestLayout();

            int width = DensityUtils.dpToPx(context, 44f);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.container.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            RecyclerView.LayoutParams managerParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            managerParams.setMarginEnd(DensityUtils.dpToPx(context, 8f));
        } else if (getItemViewType(position) == 0) {
            NoneViewHolder viewHolder = (NoneViewHolder) holder;
            if (largeLayout) {
                viewHolder.container.setBackgroundResource(R.drawable.a05);
            }
            // The shared drawable is recoloured before it is attached, because another item may
            // have bound it last.
            shapeDrawable.getPaint().setColor(fillColor);
            viewHolder.container.setBackground(shapeDrawable);
            if (largeLayout) {
                int width = DensityUtils.dpToPx(context, 44f);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.container.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width;
                RecyclerView.LayoutParams managerParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                managerParams.setMarginEnd(DensityUtils.dpToPx(context, 8f));
            }
            // A luminance below 0.5 counts as dark and gets the rl icon; lighter fills get rm.
            if (androidx.core.graphics.ColorUtils.calculateLuminance(fillColor) < 0.5) {
                viewHolder.icon.setImageResource(R.drawable.rl);
            } else {
                viewHolder.icon.setImageResource(R.drawable.rm);
            }

            // The preview shows only when highlightSelection is on and the user is not premium.
            UiUtils.setViewVisible(viewHolder.previewView, highlightSelection && !BillingState.isPremium(context));
            UiUtils.setViewVisible(viewHolder.divider, largeLayout == false);
        } else if (getItemViewType(position) == 0) {
            OptionViewHolder viewHolder = (OptionViewHolder) holder;

            shapeDrawable.getPaint().setColor(Color.parseColor("#2F3033"));
            viewHolder.container.setBackground(shapeDrawable);
        } else if (getItemViewType(position) == 3) {
            // For type 3 this returns a drawable resource id, not a colour.
            int resource = getItemColor(position);
            PatternViewHolder viewHolder = (PatternViewHolder) holder;

            float radius = DensityUtils.dpToPx(context, 4f);
            // Only pattern_gradient_23 gets rounded corners, on one side. The sides swap when the
            // language string equals the Arabic name.
            if (resource == R.drawable.pattern_gradient_23) {
                if ("العربية".equals(LocaleUtils.getLanguage(context))) {
                    viewHolder.image.setCornerRadius(radius, 0.0F, radius, 0.0F);
                } else {
                    viewHolder.image.setCornerRadius(0.0F, radius, 0.0F, radius);
                }
            } else {
                viewHolder.image.setCornerRadius(0.0F);
            }

            viewHolder.image.setImageResource(resource);
            // An unselected pattern loses its overlay or its border, depending on
            // highlightSelection, because recycled holders may still show the previous state.
            if (selectedPosition != position) {
                if (highlightSelection) {
                    viewHolder.image.setForeground(null);
                    viewHolder.image.setSelected(false);
                } else {
                    AppCompatImageView borderView = viewHolder.border;
                    UiUtils.setViewVisible(borderView, false);
                }
            } else {
                if (highlightSelection) {
                    AppCompatImageView borderView = viewHolder.border;
                    UiUtils.setViewVisible(borderView, false);
                    // The overlay shape follows the same corner rule as the image: one-sided
                    // overlays for pattern_gradient_23 and c_ for the rest.
                    if (resource == R.drawable.pattern_gradient_23) {
                        if ("العربية".equals(LocaleUtils.getLanguage(context))) {
                            viewHolder.image.setForeground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ca));
                        } else {
                            viewHolder.image.setForeground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.cc));
                        }
                    } else {
                        viewHolder.image.setForeground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.c_));
                    }
                    viewHolder.image.setSelected(true);
                } else {
                    AppCompatImageView borderView = (AppCompatImageView) viewHolder.border;
                    borderView.setRotation(rotation);
                    UiUtils.setViewVisible(borderView, true);
                }
            }
        } else if (getItemViewType(position) == 2) {
            // For type 2 this is an ARGB colour. It falls back to grey if the lookup fails.
            int colorValue = getItemColor(position);
            ColorViewHolder viewHolder = (ColorViewHolder) holder;
            viewHolder.colorView.setColor(colorValue);
            // Large swatches are 42 dp squares with an 8 dp corner radius, and the border view is
            // resized to match.
            if (largeLayout) {
                float radius = DensityUtils.dpToPx(context, 4f);
                int size = DensityUtils.dpToPx(context, 42f);
                viewHolder.colorView.setRadius(radius * 2);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.colorView.getLayoutParams();
                layoutParams.width = size;
                layoutParams.height = size;
                layoutParams = (FrameLayout.LayoutParams) viewHolder.borderView.getLayoutParams();
                layoutParams.width = size;
                layoutParams.height = size;
                RecyclerView.LayoutParams managerParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                // The last item gets a start margin of two radii and an end margin of four (8 dp
                // and 16 dp). Other items get only the start margin.
                if (position == getItemCount() - 1) {
                    managerParams.setMarginStart((int) (radius * 2));
                    managerParams.setMarginEnd((int) (radius * 4));
                } else {
                    // Position 3 is the first colour in the hasHeader layout and in the
                    // largeLayout layout with hasFooter, so it gets no start margin.
                    if (position == 3) {
                        managerParams.setMarginStart(0);
                    } else {
                        managerParams.setMarginStart((int) (radius * 2));
                    }
                    managerParams.setMarginEnd(0);
                }
            } else {
                // In the compact layout a white swatch gets one rounded side, swapped for the
                // Arabic language name. Other colours are just cleared of selection.
                if (colorValue == Color.WHITE) {
                    float radius = DensityUtils.dpToPx(context, 4f);
                    if ("العربية".equals(LocaleUtils.getLanguage(context))) {
                        viewHolder.colorView.selected = false;
                        viewHolder.colorView.rightRadius = radius;
                        viewHolder.colorView.leftRadius = 0.0F;
                        viewHolder.colorView.invalidate();
                    } else {
                        viewHolder.colorView.selected = false;
                        viewHolder.colorView.leftRadius = radius;
                        viewHolder.colorView.rightRadius = 0.0F;
                        viewHolder.colorView.invalidate();
                    }
                } else {
                    viewHolder.colorView.setHasSelected(false);
                }
            }

            // The picker icon shows only on checkedPosition and only for non-premium users.
            UiUtils.setViewVisible(viewHolder.pickerIcon, !BillingState.isPremium(context) && (position == checkedPosition));
            if (selectedPosition != position) {
                UiUtils.setViewVisible(viewHolder.borderView, false);
            } else {
                UiUtils.setViewVisible(viewHolder.borderView, true);
                if (largeLayout) {
                    AppCompatImageView borderView = (AppCompatImageView) viewHolder.borderView;
                    borderView.setBackgroundResource(R.drawable.cb);
                } else {
                    // The selected border's shape follows the white swatch's rounded side, using
                    // the same language check, and falls back to c_ for other colours.
                    if (colorValue == Color.WHITE) {
                        if ("العربية".equals(LocaleUtils.getLanguage(context))) {
                            viewHolder.borderView.setBackgroundResource(R.drawable.cc);
                        } else {
                            AppCompatImageView borderView = (AppCompatImageView) viewHolder.borderView;
                            borderView.setBackgroundResource(R.drawable.ca);
                        }
                    } else {
                        AppCompatImageView borderView = (AppCompatImageView) viewHolder.borderView;
                        borderView.setBackgroundResource(R.drawable.c_);
                    }
                }
            }
        } else if (getItemViewType(position) == 1) {
            OptionViewHolder viewHolder = (OptionViewHolder) holder;
            if (position == selectedPosition) {
                viewHolder.container.setBackgroundResource(R.drawable.yt);
            } else {
                viewHolder.container.setBackgroundResource(R.drawable.a02);
            }
        }
    }

    /**
     * Types -1, 0 and 4 share the er layout. Type 1 uses es, type 3 uses eq, and everything else
     * gets the colour layout b3.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1 || viewType == 4) {
            return new NoneViewHolder(LayoutInflater.from(context).inflate(R.layout.er, parent, false));
        }

        if (viewType == 0) {
            return new NoneViewHolder(LayoutInflater.from(context).inflate(R.layout.er, parent, false));
        }

        if (viewType == 1) {
            return new OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.es, parent, false));
        }

        if (viewType == 3) {
            return new PatternViewHolder(LayoutInflater.from(context).inflate(R.layout.eq, parent, false));
        }

        return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.b3, parent, false));
    }

    /**
     * Resolves a position to a colour (type 2) or a pattern resource id (type 3) by removing the
     * same offsets that getItemViewType adds. For example, with only hasFooter and no largeLayout,
     * position 5 reads colors.get(3). An out-of-range index is caught and replaced by the
     * fallbacks below; other types return -1.
     */
    public int getItemColor(int pos) {
        try {
            if (hasHeader) {
                if (getItemViewType(pos) == 2) {
                    return colors.get(pos - 3);
                } else {
                    if (getItemViewType(pos) == 3) {
                        return patternIds.get(pos - 3 - colors.size());
                    }
                }
            } else {
                if (hasFooter) {
                    // In this arrangement only colours are looked up, so type 3 positions fall
                    // through to pattern_gradient_14.
                    if (largeLayout) {
                        if (getItemViewType(pos) == 2) {
                            return colors.get(pos - 3);
                        }
                    } else if (getItemViewType(pos) == 2) {
                        return colors.get(pos - 2);
                    } else if (getItemViewType(pos) == 3) {
                        return patternIds.get(pos - 2 - colors.size());
                    }
                } else {
                    if (getItemViewType(pos) == 2) {
                        return colors.get(largeLayout ? pos - 2 : pos - 1);
                    } else if (getItemViewType(pos) == 3) {
                        return patternIds.get(pos - 1 - colors.size());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallbacks when no lookup succeeded: a mid grey for colours and pattern_gradient_14 for
        // patterns.
        if (getItemViewType(pos) == 2) {
            return Color.rgb(187, 187, 187);
        } else if (getItemViewType(pos) == 3) {
            return R.drawable.pattern_gradient_14;
        } else {
            return -1;
        }
    }

    /**
     * Clamps the -1 "no selection" value to 0, so callers always get a valid position.
     */
    public int getSelectedPosition() {
        return selectedPosition < 0 ? 0 : selectedPosition;
    }
}
