/*
 * A compound seek-bar view. The XML attribute barType picks which layout to inflate and which
 * child views to look up. Every type has a size SeekBar and value text; some types also add an
 * offset SeekBar, a title, eraser buttons and a popup that swaps the title between two text
 * resources according to mode. The public progress values are shifted by sizeMin or offsetMin,
 * while the underlying SeekBars run from 0 to max minus min. Clicks update the local state and
 * then notify the registered eraser or mode listeners. Types 1 to 3 track layout passes so the
 * value text follows the thumb.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;

import photogridmaker.photocollage.photogrid.R;
import unnamed.DensityUtils;
import unnamed.Styleables;
import unnamed.TransitionUtils;
import unnamed.UiUtils;

public class XSeekBarWithTextView extends LinearLayout implements
        ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {

    /**
     * Each listener list is filled through its add method, which skips an instance that is already
     * present.
     */
    public final List<SeekBarListener> seekBarListeners = TransitionUtils.newList();
    public final List<EraserListener> eraserListeners = TransitionUtils.newList();
    public final List<OnModeChangeListener> modeListeners = TransitionUtils.newList();
    /**
     * Logical ranges. The SeekBars themselves run from 0 to max - min, and the getters and setters
     * add or subtract the min.
     */
    public int sizeMax = 100;
    public int sizeMin;
    public int offsetMax = 100;
    public int offsetMin;
    /**
     * Both flags only change how updateSizeText and updateOffsetText turn a progress into text;
     * reverseText takes priority over halfText.
     */
    public boolean halfText;
    public boolean reverseText;
    public boolean hasTitle;
    public String title;
    public float textSize;
    /**
     * Read from the XML attributes. It selects the inflated layout and which child views are
     * looked up or wired for clicks.
     */
    public int barType;
    public boolean eraserMode;
    public boolean largeTouchArea;
    /**
     * updateValues sets this to false when it gets a zero alternative id, which turns off the
     * popup and mode-icon handling in onClick and resetEraserState.
     */
    public boolean showEraser = true;
    public TextFormatter textFormatter;
    /**
     * Set only for bar types 1 to 3. It controls registration of the global layout listener and
     * repositioning of the thumb text.
     */
    public boolean layoutListening;
    public SeekBar sizeSeekBar;
    public TextView titleText;
    public TextView sizeValueText;
    public ImageView eraserIcon;
    public AppCompatImageView modeIcon;
    public TextView popupText;
    public AppCompatImageView eraserButton;
    public SeekBar offsetSeekBar;
    public ViewGroup offsetContainer;
    public ViewGroup titleContainer;
    public ViewGroup modeContainer;
    public TextView offsetTitleText;
    public TextView offsetValueText;
    public TextView seekBar1TitleText;
    /**
     * Text resource ids stored by updateValues. When mode is 0 the title shows primaryValue and
     * the popup shows altValue; when mode is 1 they are swapped.
     */
    public int primaryValue;
    public int altValue;
    public int mode;
    public boolean pendingFlag = false;

    public XSeekBarWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Attributes are read by their index in the Styleables.XSeekBarWithTextView array. The
        // text size defaults to 12dp converted to pixels.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.XSeekBarWithTextView, 0, 0);
        barType = typedArray.getInteger(1, 0);
        largeTouchArea = typedArray.getBoolean(0, false);
        hasTitle = typedArray.getBoolean(2, false);
        title = typedArray.getString(4);
        textSize = typedArray.getDimension(3, DensityUtils.dp2px(context, 12.0F));
        typedArray.recycle();

        // Bar types 2, 3, 5 and 6 force a title, types 1 to 3 turn on layout tracking, and any
        // value not listed here falls back to R.layout.hm.
        int layoutResId;
        if (barType == 3) {
            hasTitle = true;
            layoutListening = true;
            layoutResId = R.layout.hj;
        } else if (barType == 2) {
            hasTitle = true;
            layoutListening = true;
            layoutResId = R.layout.hi;
        } else if (barType == 1) {
            layoutListening = true;
            layoutResId = R.layout.hh;
        } else if (barType == 4) {
            layoutResId = R.layout.he;
        } else if (barType == 5) {
            hasTitle = true;
            layoutResId = R.layout.hk;
        } else if (barType == 6) {
            hasTitle = true;
            layoutResId = R.layout.hl;
        } else {
            layoutResId = R.layout.hm;
        }
        LayoutInflater.from(context).inflate(layoutResId, this, true);

        // Looked up for every type. The constructor attaches a listener to it without a null
        // check, so every chosen layout must contain R.id.a2q.
        sizeSeekBar = (SeekBar) findViewById(R.id.a2q);
        sizeValueText = (TextView) findViewById(R.id.a2v);

        if (barType == 5) {
            offsetSeekBar = (SeekBar) findViewById(R.id.a2t);
            offsetValueText = (TextView) findViewById(R.id.a2x);
            offsetTitleText = (TextView) findViewById(R.id.abl);
            offsetTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            eraserIcon = (ImageView) findViewById(R.id.pr);
            eraserButton = (AppCompatImageView) findViewById(R.id.ps);
            findViewById(R.id.ft).setOnClickListener(this);
            findViewById(R.id.fs).setOnClickListener(this);
            popupText = (TextView) findViewById(R.id.abt);
            popupText.setOnClickListener(this);
            LinearLayout rlModeSelection = (LinearLayout) findViewById(R.id.ug);
            rlModeSelection.setOnClickListener(this);

            // Pushes this child's start margin to half the screen width plus 15dp: on a
            // 1080px-wide screen at density 3 that is 540 + 45 = 585px. The cast requires the
            // child's parent to be a RelativeLayout.
            ViewGroup layout = findViewById(R.id.na);
            if (layout != null && layout.getLayoutParams() != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();

                DisplayMetrics dm = DensityUtils.getDisplayMetrics(context.getApplicationContext());
                final float width = ((float) dm.widthPixels) / 2f + DensityUtils.dp2px(context, 15.0f);
                layoutParams.setMarginStart((int) width);
                layout.requestLayout();
            }
            offsetContainer = findViewById(R.id.a1k);
            titleContainer = findViewById(R.id.a1l);
            modeContainer = findViewById(R.id.a1c);
            seekBar1TitleText = (TextView) findViewById(R.id.abk);
        }
        if (hasTitle) {
            titleText = (TextView) findViewById(R.id.abi);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
        // Only type 4 looks up modeIcon, so the modeIcon visibility changes in updateValues,
        // onClick and resetEraserState act on a view only for this type.
        if (barType == 4) {
            eraserButton = (AppCompatImageView) findViewById(R.id.ps);
            popupText = (TextView) findViewById(R.id.abt);
            LinearLayout rlModeSelection = (LinearLayout) findViewById(R.id.ug);
            titleText = (TextView) findViewById(R.id.abi);
            modeIcon = (AppCompatImageView) findViewById(R.id.tg);

            findViewById(R.id.ft).setOnClickListener(this);
            rlModeSelection.setOnClickListener(this);
            popupText.setOnClickListener(this);
        }
        if (barType == 6) {
            offsetSeekBar = (SeekBar) findViewById(R.id.a2t);
            offsetContainer = (ViewGroup) findViewById(R.id.a1k);
            popupText = (TextView) findViewById(R.id.abt);
            popupText.setOnClickListener(this);
            LinearLayout rlModeSelection = (LinearLayout) findViewById(R.id.ug);
            rlModeSelection.setOnClickListener(this);
        }
        // The offset listener is attached only when the layout provided an offset SeekBar, which
        // happens for types 5 and 6.
        sizeSeekBar.setOnSeekBarChangeListener(new FadingSeekBarListener(this));
        if (offsetSeekBar != null)
            offsetSeekBar.setOnSeekBarChangeListener(new OffsetSeekBarListener(this));
    }

    /**
     * The duplicate check means a listener added twice is still notified only once per event.
     */
    public void addEraserListener(EraserListener l) {
        if (!eraserListeners.contains(l))
            eraserListeners.add(l);
    }

    public void addSeekBarListener(SeekBarListener l) {
        if (!seekBarListeners.contains(l))
            seekBarListeners.add(l);
    }

    public void addModeListener(OnModeChangeListener l) {
        if (!modeListeners.contains(l))
            modeListeners.add(l);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event is passed on unchanged, so its coordinates (relative to this whole layout) are
        // read by the SeekBar as if they were its own, and every touch anywhere on the view moves
        // the bar.
        if (sizeSeekBar != null && largeTouchArea)
            return sizeSeekBar.dispatchTouchEvent(event);
        else
            return super.dispatchTouchEvent(event);
    }

    /**
     * An altId of 0 means there is no alternative mode: showEraser is cleared and the mode icon is
     * hidden. Otherwise the popup is given the alternative text.
     */
    public void updateValues(int primaryId, int altId) {
        primaryValue = primaryId;
        altValue = altId;
        UiUtils.setTextIfValid(titleText, primaryId);
        if (altId == 0) {
            showEraser = false;
            UiUtils.setViewVisible(modeIcon, false);
        } else {
            showEraser = true;
            UiUtils.setViewVisible(modeIcon, true);
            UiUtils.setTextIfValid(popupText, altId);
        }
    }

    public int getMode() {
        return mode;
    }

    public int getOffsetProgress() {
        // For example, offsetMin -50 with raw progress 30 returns -20. Without an offset bar the
        // result is 0.
        return offsetSeekBar == null ? 0 : offsetSeekBar.getProgress() + offsetMin;
    }

    /**
     * Returns progress of the view, adjusted with a range
     */
    public int getSizeProgress() {
        // For example, sizeMin 10 with raw progress 5 returns 15.
        return sizeSeekBar.getProgress() + sizeMin;
    }

    /**
     * Call this before setSeekBarCurrent. That method subtracts sizeMin when it is called, and the
     * SeekBar clamps progress to the new max. For example, (10, 60) gives a raw max of 50.
     */
    public void setSizeRange(int min, int max) {
        sizeMin = min;
        sizeMax = max;
        sizeSeekBar.setMax(max - min);
        updateSizeText();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only registered for types 1 to 3. onDetachedFromWindow removes it under the same flag,
        // and the flag is fixed at construction.
        if (layoutListening)
            getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // For type 4, R.id.ft toggles eraser mode. It resets mode to 0 and restores the
            // primary title, and when an alternative exists it hides the popup and hides the mode
            // icon while erasing. Then every listener gets on or off. For type 5, R.id.ft always
            // switches the eraser off.
            case R.id.ft:
                if (barType == 4 && eraserButton != null) {
                    eraserMode = !eraserMode;
                    mode = 0;
                    if (showEraser) {
                        UiUtils.setVisibilityIfChanged(modeIcon, eraserMode ? View.INVISIBLE : View.VISIBLE);
                        UiUtils.setTextIfValid(popupText, altValue);
                        UiUtils.setViewVisible(popupText, false);
                    }
                    UiUtils.setTextIfValid(titleText, primaryValue);
                    eraserButton.setSelected(eraserMode);
                    for (EraserListener l : eraserListeners) {
                        if (null != l) {
                            if (eraserMode)
                                l.onEraserOn();
                            else
                                l.onEraserOff();
                        }
                    }
                } else if (barType == 5 && eraserButton != null) {
                    eraserMode = false;
                    eraserButton.setColorFilter(getResources().getColor(R.color.ld));
                    eraserIcon.setImageResource(R.drawable.p6);
                    for (EraserListener l : eraserListeners) {
                        if (null != l) {
                            l.onEraserOff();
                        }
                    }
                }
                break;
            // For type 5, R.id.fs always switches the eraser on. It is the counterpart of R.id.ft,
            // with the other tint and icon.
            case R.id.fs:
                if (barType == 5 && eraserButton != null) {
                    eraserMode = true;
                    eraserButton.setColorFilter(getResources().getColor(R.color.m8));
                    eraserIcon.setImageResource(R.drawable.om);
                    for (EraserListener l : eraserListeners) {
                        if (null != l) {
                            l.onEraserOn();
                        }

                    }
                }
                break;
            // Toggles the popup. Hiding plays R.anim.ar and sets the visibility only when the
            // animation ends, so the popup stays visible while it animates out. Showing makes it
            // visible first and then plays R.anim.at. Type 4 does this only while eraser mode is
            // off.
            case R.id.ug:
                if (showEraser && barType == 4 && !eraserMode) {
                    if (UiUtils.isViewShown(popupText)) {
                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ar);
                        animation.setAnimationListener(new AnimationHelper.SimpleAnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                UiUtils.setViewVisible(popupText, false);
                            }
                        });
                        popupText.startAnimation(animation);
                    } else {
                        UiUtils.setViewVisible(popupText, true);
                        popupText.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.at));
                    }
                }
                if (showEraser && (barType == 5 || barType == 6)) {
                    if (UiUtils.isViewShown(popupText)) {
                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ar);
                        animation.setAnimationListener(new AnimationHelper.SimpleAnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                UiUtils.setViewVisible(popupText, false);
                            }
                        });
                        popupText.startAnimation(animation);
                    } else {
                        UiUtils.setViewVisible(popupText, true);
                        popupText.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.at));
                    }
                }
                break;
            // Flips mode between 0 and 1 and swaps the two texts: going from 0 to 1 puts altValue
            // in the title and primaryValue in the popup. The popup is then hidden and each mode
            // listener receives the new mode.
            case R.id.abt:
                if (barType == 4 || barType == 5 || barType == 6) {
                    mode = mode == 0 ? 1 : 0;
                    UiUtils.setTextIfValid(titleText, mode == 0 ? primaryValue : altValue);
                    UiUtils.setTextIfValid(popupText, mode == 0 ? altValue : primaryValue);
                    UiUtils.setViewVisible(popupText, false);
                    for (OnModeChangeListener l : modeListeners) {
                        if (null != l) {
                            l.onModeChanged(mode);
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (layoutListening)
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * Keeps the value text aligned with the thumb, mirrored for RTL layouts.
     */
    @Override
    public void onGlobalLayout() {
        // Runs on every layout pass of the whole view tree while registered, so the text follows
        // size and progress changes.
        updateThumbPosition();
    }

    public void setOffsetRange(int min, int max) {
        offsetMin = min;
        offsetMax = max;
        if (offsetSeekBar != null)
            offsetSeekBar.setMax(max - min);
        updateOffsetText();
    }

    /**
     * Resets only the local UI and flag; no eraser listener is notified.
     */
    public void resetEraserState() {
        if (eraserButton != null) {
            eraserButton.setSelected(false);
        }

        eraserMode = false;

        if (showEraser) {
            UiUtils.setViewVisible(modeIcon, true);
        }

        UiUtils.setViewVisible(popupText, false);
    }

    public final void updateOffsetText() {
        if (offsetValueText == null)
            return;
        // For example, with offsetMax 100 and a logical offset of 30: reverse shows 70, half shows
        // 30 - 50 = -20, and otherwise 30 is shown.
        int offset =
                reverseText ? offsetMax - getOffsetProgress() :
                (!halfText ? getOffsetProgress() : getOffsetProgress() - offsetMax / 2);
        offsetValueText.setText(String.valueOf(offset));
    }

    public final void updateSizeText() {
        // A formatter receives the logical progress and replaces the reverse and half rules
        // entirely.
        if (textFormatter != null)
            sizeValueText.setText(textFormatter.format(getSizeProgress()));
        else {
            // Same rules as the offset text: with sizeMax 100 and a logical size of 80, reverse
            // shows 20 and half shows 30.
            int size =
                    reverseText ? sizeMax - getSizeProgress() :
                            (!halfText ? getSizeProgress() : getSizeProgress() - sizeMax / 2);
            sizeValueText.setText(String.valueOf(size));
        }
    }

    /**
     * Covers this view, the size bar, the title and the eraser button; the offset bar and popup
     * keep their own enabled state.
     */
    public void setEnable(boolean enabled) {
        setEnabled(enabled);
        sizeSeekBar.setEnabled(enabled);
        if (titleText != null)
            titleText.setEnabled(enabled);
        if (eraserButton != null)
            eraserButton.setEnabled(enabled);
    }

    public void setEnableHalfText(boolean enable) {
        halfText = enable;
    }

    public void setEnableLargeTouchArea(boolean enable) {
        largeTouchArea = enable;
    }

    public void setEnableReverseText(boolean enable) {
        reverseText = enable;
    }

    /**
     * Does not notify listeners. Only type 5 updates its tint and icon, and for that type mode is
     * also reset to 0.
     */
    public void setEraserMode(boolean eraserMode) {
        this.eraserMode = eraserMode;
        if (barType == 5 && eraserButton != null) {
            mode = 0;
            if (!eraserMode) {
                eraserButton.setColorFilter(getResources().getColor(R.color.ld));
                eraserIcon.setImageResource(R.drawable.p6);
            } else {
                eraserButton.setColorFilter(getResources().getColor(R.color.m8));
                eraserIcon.setImageResource(R.drawable.om);
            }
        }
    }

    /**
     * Stores the value only; the title and popup texts are not swapped to match.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Takes a logical value: with offsetMin -50, a current of 0 sets raw progress 50.
     */
    public void setOffsetSeekBarCurrent(int current) {
        if (offsetSeekBar == null)
            return;
        if (offsetSeekBar != null)
            offsetSeekBar.setProgress(current - offsetMin);
        updateOffsetText();
    }

    public void setOffsetTitle(String text) {
        if (TextUtils.isEmpty(text))
            return;
        if (offsetTitleText != null)
            offsetTitleText.setText(text);
    }

    public void setSeekBar1Title(String text) {
        if (seekBar1TitleText != null)
            seekBar1TitleText.setText(text);
    }

    /**
     * Set progress value of the view, adjusted with a range
     */
    public void setSeekBarCurrent(int current) {
        // The raw progress is current - sizeMin, clamped by the SeekBar to its 0..max range.
        if (sizeSeekBar != null)
            sizeSeekBar.setProgress(current - sizeMin);
        updateSizeText();
        if (layoutListening)
            updateThumbPosition();
    }

    /**
     * Sets the raw max directly, so sizeMin and sizeMax, which the text logic uses, are left
     * unchanged.
     */
    public void setSeekBarMax(int max) {
        sizeSeekBar.setMax(max);
    }

    public void setSeekBarProgressDrawable(int res) {
        sizeSeekBar.setProgressDrawable(getResources().getDrawable(res));
    }

    public void setSeekBarTextListener(TextFormatter l) {
        textFormatter = l;
    }

    public void setSeekBarThumbDrawable(int res) {
        sizeSeekBar.setThumb(getResources().getDrawable(res));
    }

    /**
     * Only toggles the button's visibility; the showEraser field that onClick checks is not
     * changed.
     */
    public void setShowEraser(boolean show) {
        UiUtils.setViewVisible(eraserButton, show);
    }

    public final void updateThumbPosition() {
        // A zero max would make the division below fail.
        if (sizeSeekBar.getMax() == 0)
            return;
        int left = sizeSeekBar.getLeft(), right = sizeSeekBar.getRight(), getPaddingLeft = sizeSeekBar.getPaddingLeft(), getPaddingRight = sizeSeekBar.getPaddingRight();
        // The track width is right - paddingRight - (left + paddingLeft), and the text is centred
        // on progress / max of that width. For example, left 0, right 600, paddings 30, progress
        // 25 of 100, text width 40: 25 * 540 / 100 + 30 - 20 = 145. Both positions assume the bar
        // and the text share a parent.
        int thumbPos = (DensityUtils.isRtl(getContext()) ? sizeSeekBar.getMax() - sizeSeekBar.getProgress() : sizeSeekBar.getProgress()) * (right - getPaddingRight - (left + getPaddingLeft)) / sizeSeekBar.getMax() + left + getPaddingLeft - sizeValueText.getWidth() / 2;
        sizeValueText.setX(thumbPos);
    }

    public interface OnModeChangeListener {
        void onModeChanged(int mode);
    }

    public interface EraserListener {
        void onEraserOn();

        void onEraserOff();
    }

    public interface SeekBarListener {
        void onStartTracking(XSeekBarWithTextView seekBar);

        void onStopTracking(XSeekBarWithTextView seekBar);

        void onProgressChanged(XSeekBarWithTextView seekBar, int progress, boolean fromUser);
    }

    /**
     * Receives the logical size progress (sizeMin already added) and returns the text shown in
     * place of the number.
     */
    public interface TextFormatter {
        String format(int progress);
    }
}
