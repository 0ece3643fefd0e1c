/*
 * Static helpers for Android views and screen geometry that keep no state between calls. The view
 * helpers apply bundled fonts and text casing, highlight one child of a group by color filter or
 * selected state, change margins, padding, heights and visibility, and start animations; most of
 * them return quietly when given null. The geometry helpers start from getDisplayRect, which reads
 * DensityUtils' display metrics and can remove the status bar. The preview methods then subtract
 * fixed dp bands and the ad area from getNavigationBarHeight, and getRatioRect and
 * getRatioRectAdjusted fit a target aspect ratio inside such a rectangle.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

import photogridmaker.photocollage.photogrid.R;

public class UiUtils {
  /**
   * Sets the bundled Avenir Heavy font. A null context or view is ignored, and if FontUtils yields
   * null the view keeps its current typeface; the Roboto and Avenir Black helpers follow the same
   * pattern.
   */
  public static void applyAvenirHeavy(Context paramContext, TextView paramTextView) {
    if (paramContext != null && paramTextView != null) {
      Typeface typeface = getAvenirHeavyTypeface(paramContext);
      if (typeface == null)
        return; 
      paramTextView.setTypeface(typeface);
    } 
  }
  
  public static void applyRobotoMedium(Context paramContext, TextView paramTextView) {
    if (paramContext != null && paramTextView != null) {
      Typeface typeface = getRobotoMediumTypeface(paramContext);
      if (typeface == null)
        return; 
      paramTextView.setTypeface(typeface);
    } 
  }
  
  public static void applyRobotoRegular(Context paramContext, TextView paramTextView) {
    if (paramContext != null && paramTextView != null) {
      Typeface typeface = FontUtils.getTypeface(paramContext, "Roboto-Regular.ttf");
      if (typeface == null)
        return; 
      paramTextView.setTypeface(typeface);
    } 
  }
  
  /**
   * Marks only the child equal to paramView as selected and clears all the others; if paramView is
   * null or not a direct child, indexOfChild gives -1 and every child ends up deselected.
   */
  public static void selectChildView(ViewGroup paramViewGroup, View paramView) {
    if (paramViewGroup == null)
      return; 
    int index = paramViewGroup.indexOfChild(paramView);
    int i = paramViewGroup.getChildCount();
    for (int j = 0; j < i; j++) {
      View view = paramViewGroup.getChildAt(j);
      boolean bool1 = true;
      if (j != index)
        bool1 = false; 
      view.setSelected(bool1);
    } 
  }
  
  /**
   * true tints with R.color.ld and false with R.color.le, the same pair the selection helpers
   * below use for highlighted and plain icons.
   */
  public static void setImageColorFilter(ImageView paramImageView, boolean paramBoolean) {
    if (paramImageView == null)
      return; 
    int i = ColorResourcesUtils.Compat.getColor(paramImageView.getContext(), R.color.ld);
    int j = ColorResourcesUtils.Compat.getColor(paramImageView.getContext(), R.color.le);
    if (paramBoolean) {
      paramImageView.setColorFilter(i);
    } else {
      paramImageView.setColorFilter(j);
    } 
  }
  
  // Reaches into the TabLayout's internal tab strip to resize each tab.
  public static void adjustTabLayout(TabLayout paramTabLayout, int paramInt1, int paramInt2) {
    try {
      // Depends on the private fields mTabStrip and mTextView; if either is absent the exception
      // is only printed, and tabs handled before a failure on a later tab stay changed.
      Field field = paramTabLayout.getClass().getDeclaredField("mTabStrip");
      field.setAccessible(true);
      LinearLayout linearLayout = (LinearLayout)field.get(paramTabLayout);
      for (int b = 0; b < linearLayout.getChildCount(); b++) {
        View view = linearLayout.getChildAt(b);
        field = view.getClass().getDeclaredField("mTextView");
        field.setAccessible(true);
        TextView textView = (TextView)field.get(view);
        view.setPadding(0, 0, 0, 0);
        int i = textView.getWidth();
        // A tab not yet laid out reports width 0, so its label is measured with 0 specs
        // (UNSPECIFIED) to get its natural text width.
        if (i == 0) {
          textView.measure(0, 0);
          i = textView.getMeasuredWidth();
        } 
        // paramInt2 is a minimum width and paramInt1 becomes both side margins; e.g. an 80 px
        // label with minimum 120 gets width 120, while a 150 px label keeps 150.
        if (i < paramInt2)
          i = paramInt2; 
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
        layoutParams.width = i;
        layoutParams.leftMargin = paramInt1;
        layoutParams.rightMargin = paramInt1;
        view.setLayoutParams(layoutParams);
        view.invalidate();
      } 
    } catch (NoSuchFieldException noSuchFieldException) {
      noSuchFieldException.printStackTrace();
    } catch (IllegalAccessException illegalAccessException) {
      illegalAccessException.printStackTrace();
    } 
  }
  
  /**
   * Walks the subtree depth-first, styling nested groups before moving on to later siblings.
   * paramContext is read for the display-width check on every TextView, so it must be non-null
   * even when both flags are false; on displays 480 px wide or narrower each TextView is also set
   * to 11 sp.
   */
  public static void applyTypefaceRecursive(Context paramContext, ViewGroup paramViewGroup, Typeface paramTypeface, boolean paramBoolean1, boolean paramBoolean2) {
    if (paramViewGroup != null && paramTypeface != null) {
      int i = paramViewGroup.getChildCount();
      for (int b = 0; b < i; b++) {
        View view = paramViewGroup.getChildAt(b);
        if (view instanceof ViewGroup)
          applyTypefaceRecursive(paramContext, (ViewGroup)view, paramTypeface, paramBoolean1, paramBoolean2); 
        if (view instanceof TextView) {
          TextView textView = (TextView)view;
          textView.setTypeface(paramTypeface);
          // Capitalizing runs before upper-casing, so when both flags are set the text ends up
          // fully upper-cased.
          if (paramBoolean1)
            capitalizeTextView(textView, paramContext); 
          if (paramBoolean2)
            setTextUpperCase(textView, paramContext); 
          if ((DensityUtils.getDisplayMetrics(paramContext.getApplicationContext())).widthPixels <= 480) {
            textView.setTextSize(11.0F);
            continue;
          } 
        } 
      } 
    } 
  }
  
  public static void setTextIfNotEmpty(TextView paramTextView, String paramString) {
    if (paramTextView != null && !TextUtils.isEmpty(paramString))
      paramTextView.setText(paramString); 
  }
  
  /**
   * A resource id of 0 means no text and leaves the view unchanged.
   */
  public static void setTextIfValid(TextView paramTextView, int paramInt) {
    if (paramTextView != null && paramInt != 0)
      paramTextView.setText(paramInt); 
  }
  
  /**
   * Adds to the existing top margin instead of replacing it, so repeated calls accumulate; nothing
   * happens for a non-positive amount or for params that are not MarginLayoutParams.
   */
  public static void addTopMargin(View paramView, int paramInt) {
    if (paramView == null)
      return; 
    if (paramInt <= 0)
      return; 
    if (paramView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)paramView.getLayoutParams();
      marginLayoutParams.topMargin += paramInt;
      paramView.requestLayout();
    } 
  }
  
  /**
   * Also cumulative: each call adds paramInt to the current top padding.
   */
  public static void addTopPadding(View paramView, int paramInt) {
    if (paramView == null)
      return; 
    if (paramInt <= 0)
      return; 
    paramView.setPadding(paramView.getPaddingLeft(), paramView.getPaddingTop() + paramInt, paramView.getPaddingRight(), paramView.getPaddingBottom());
    paramView.requestLayout();
  }
  
  public static void setViewHeightDp(Context paramContext, View paramView, float paramFloat) {
    if (paramView != null) {
      ViewGroup.LayoutParams layoutParams = paramView.getLayoutParams();
      if (layoutParams == null)
        return; 
      layoutParams.height = DensityUtils.dpToPx(paramContext, paramFloat);
      paramView.setLayoutParams(layoutParams);
    } 
  }
  
  /**
   * Params that are null or not MarginLayoutParams make the body throw; the exception is printed
   * and the view is left unchanged.
   */
  public static void setBottomMarginDp(Context paramContext, View paramView, float paramFloat) {
    if (paramView != null)
      try {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)paramView.getLayoutParams();
        marginLayoutParams.bottomMargin = DensityUtils.dpToPx(paramContext, paramFloat);
        paramView.setLayoutParams((ViewGroup.LayoutParams)marginLayoutParams);
      } catch (Exception exception) {
        exception.printStackTrace();
      }  
  }
  
  public static void setVisibilityIfChanged(View paramView, int paramInt) {
    if (paramView != null && paramView.getVisibility() != paramInt)
      paramView.setVisibility(paramInt); 
  }
  
  /**
   * true maps to View.VISIBLE (0) and false to View.GONE (8), so a hidden view also gives up its
   * layout space; setVisibility is skipped when the value already matches.
   */
  public static void setViewVisible(View paramView, boolean paramBoolean) {
    if (paramView != null) {
      int i;
      if (paramBoolean) {
        i = 0;
      } else {
        i = 8;
      } 
      if (paramView.getVisibility() != i)
        paramView.setVisibility(i); 
    } 
  }
  
  public static void startViewAnimation(View paramView, Animation paramAnimation) {
    if (paramView != null && paramAnimation != null)
      paramView.startAnimation(paramAnimation); 
  }
  
  public static void startRotateAnimation(View paramView) {
    if (paramView == null)
      return; 
    // One full turn about the view's own center (RELATIVE_TO_SELF, 0.5 on both axes) every 2000 ms
    // at constant speed, repeating without end until the view's animation is cleared or replaced.
    RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
    rotateAnimation.setInterpolator(new LinearInterpolator());
    rotateAnimation.setDuration(2000L);
    rotateAnimation.setRepeatCount(-1);
    rotateAnimation.setFillAfter(true);
    rotateAnimation.setStartOffset(10L);
    paramView.startAnimation(rotateAnimation);
  }
  
  /**
   * Capitalizes the first letter of each space-separated word and lower-cases the rest, e.g.
   * "hELLO wORLD" gives "Hello World". Trailing spaces vanish because split drops trailing empty
   * parts ("a " gives "A"). Two adjacent spaces create an empty word whose substring(0, 1) throws;
   * that exception is printed and the input is returned unchanged.
   */
  public static String capitalizeWords(String paramString) {
    if (TextUtils.isEmpty(paramString))
      return paramString; 
    try {
      if (!paramString.contains(" ")) {
        return paramString.substring(0, 1).toUpperCase() + paramString.substring(1, paramString.length()).toLowerCase();
      } 
      String[] arrayOfString = paramString.split(" ");
      StringBuilder stringBuilder = new StringBuilder();
      int b = 0;
      while (b < arrayOfString.length) {
        String str = arrayOfString[b];
        stringBuilder.append(str.substring(0, 1).toUpperCase());
        stringBuilder.append(str.substring(1, str.length()).toLowerCase());
        if (b != arrayOfString.length - 1)
          stringBuilder.append(" "); 
        b++;
      } 
      paramString = stringBuilder.toString();
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    return paramString;
  }
  
  /**
   * Keeps only the first character upper case, e.g. "NEW photo" becomes "New photo". The text is
   * rebuilt as a String, so any styling spans are dropped.
   */
  public static void capitalizeTextView(TextView paramTextView, Context paramContext) {
    if (paramTextView == null || paramContext == null)
      return; 
    if (paramTextView.getText() == null)
      return; 
    String str = paramTextView.getText().toString();
    if (TextUtils.isEmpty(str))
      return; 
    try {
      str = str.substring(0, 1).toUpperCase() + str.substring(1, str.length()).toLowerCase();
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    paramTextView.setText(str);
  }
  
  /**
   * Uses the locale of the context's resource configuration rather than the JVM default, which
   * changes the result for languages with special casing rules such as Turkish.
   */
  public static String toUpperCaseLocale(String paramString, Context paramContext) {
    return (paramString != null && paramContext != null) ? paramString.toUpperCase(paramContext.getResources().getConfiguration().locale) : paramString;
  }
  
  /**
   * Applies the same locale rule as toUpperCaseLocale in place, to the view's current text.
   */
  public static void setTextUpperCase(TextView paramTextView, Context paramContext) {
    if (paramTextView == null || paramContext == null)
      return; 
    paramTextView.setText(paramTextView.getText().toString().toUpperCase(paramContext.getResources().getConfiguration().locale));
  }
  
  /**
   * When the shown children do not fit at 62 dp each plus 24 dp, resizes every child so that a
   * whole number of items plus half of the next one fill the screen width. Example at density 2 on
   * a 720 px screen with 7 shown children: 916 px are needed, so i = (int)(672 / 124 - 0.3) = 5
   * and each child gets (int)(672 / 5.5) = 122 px.
   */
  public static void fitChildrenWidth(Context paramContext, ViewGroup paramViewGroup) {
    if (paramViewGroup == null)
      return; 
    // If the first child is a group, its children are counted and resized instead of the direct
    // children.
    if (paramViewGroup.getChildAt(0) instanceof ViewGroup)
      paramViewGroup = (ViewGroup)paramViewGroup.getChildAt(0); 
    int j = (DensityUtils.getDisplayMetrics(paramContext.getApplicationContext())).widthPixels;
    int k = paramViewGroup.getChildCount();
    int b = 0;
    int i = 0;
    for (int m = 0; m < k; m++) {
      if (isViewShown(paramViewGroup.getChildAt(m)))
        i++; 
    } 
    // Only shown children count here (see isViewShown), but the resize below sets the width of
    // every child, hidden ones included.
    if (j >= DensityUtils.dpToPx(paramContext, i * 62 + 24))
      return; 
    i = (int)((j - DensityUtils.dpToPx(paramContext, 24.0F)) * 1.0F / DensityUtils.dpToPx(paramContext, 62.0F) - 0.3D);
    int n = (int)((j - DensityUtils.dpToPx(paramContext, 24.0F)) / (i + 0.5D));
    while (b < k) {
      View view = paramViewGroup.getChildAt(b);
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      layoutParams.width = n;
      view.setLayoutParams(layoutParams);
      b++;
    } 
  }
  
  /**
   * Highlights the icon for the given alignment among the group's ImageView children. A null
   * alignment leaves every icon in the plain color, and any alignment other than the three handled
   * returns without changing the icons.
   */
  public static void updateAlignmentIcons(ViewGroup paramViewGroup, Layout.Alignment paramAlignment) {
    int i = ColorResourcesUtils.Compat.getColor(paramViewGroup.getContext(), R.color.ld);
    int j = ColorResourcesUtils.Compat.getColor(paramViewGroup.getContext(), R.color.le);
    if (paramAlignment == null) {
      setColorFilterForSelection(paramViewGroup, null, i, j);
      return;
    } 
    int id;
    switch (paramAlignment) {
      case ALIGN_CENTER:
        id = R.id.ev;
        break;
      case ALIGN_NORMAL:
        id = R.id.eu;
        break;
      case ALIGN_OPPOSITE:
        id = R.id.ew;
        break;
      default:
        return;
    } 
    setColorFilterForSelection(paramViewGroup, paramViewGroup.findViewById(id), i, j);
  }
  
  /**
   * Codes 1 to 7 choose which child is highlighted, and any other code changes no tint. Afterwards
   * the a7k icon, if present, has its tint cleared and shows drawable t5 when code 1 is selected
   * and t1 otherwise, so that icon shows its state by image rather than by color.
   */
  public static void updateSelectedIndicator(ViewGroup paramViewGroup, int paramInt) {
    int i = ColorResourcesUtils.Compat.getColor(paramViewGroup.getContext(), R.color.ld);
    int j = ColorResourcesUtils.Compat.getColor(paramViewGroup.getContext(), R.color.le);
    switch (paramInt) {
      default:
        break;
      case 7:
        setColorFilterForSelection(paramViewGroup, paramViewGroup.findViewById(R.id.hs), i, j);
        break;
      case 6:
        setColorFilterForSelection(paramViewGroup, paramViewGroup.findViewById(R.id.g8), i, j);
        break;
      case 5:
        setColorFilterForSelection(paramViewGroup, paramViewGroup.findViewById(R.id.f3), i, j);
        break;
      case 4:
        setColorFilterForSelection(paramViewGroup, paramViewGroup.findViewById(R.id.a7j), i, j);
        break;
      case 3:
        setColorFilterForSelection(paramViewGroup, paramViewGroup.findViewById(R.id.a7h), i, j);
        break;
      case 2:
        setColorFilterForSelection(paramViewGroup, paramViewGroup.findViewById(R.id.a7l), i, j);
        break;
      case 1:
        setColorFilterForSelection(paramViewGroup, paramViewGroup.findViewById(R.id.a7k), i, j);
        break;
    } 
    ImageView imageView = (ImageView)paramViewGroup.findViewById(R.id.a7k);
    if (imageView == null)
      return; 
    imageView.clearColorFilter();
    imageView.setImageResource((paramInt == 1) ? R.drawable.t5 : R.drawable.t1);
  }
  
  public static Typeface getAvenirHeavyTypeface(Context paramContext) {
    return FontUtils.getTypeface(paramContext, "Avenir Heavy.otf");
  }
  
  public static Bitmap scaleBitmap(Context paramContext, Bitmap paramBitmap) {
    return scaleBitmapToFit(paramContext, paramBitmap, true);
  }
  
  /**
   * Scales to cover the rw by rv box with the aspect ratio kept: the side with the larger scale
   * factor matches the box and the other may exceed it. Example: a 200x100 box and a 400x400
   * bitmap give 0.5 > 0.25, so the height becomes round(200 * 400 / 400) = 200 and the result is
   * 200x200. With paramBoolean set, the source is recycled unless createScaledBitmap returned the
   * same object.
   */
  public static Bitmap scaleBitmapToFit(Context paramContext, Bitmap paramBitmap, boolean paramBoolean) {
    int i = paramContext.getResources().getDimensionPixelSize(R.dimen.rw);
    int j = paramContext.getResources().getDimensionPixelSize(R.dimen.rv);
    float f1 = i;
    float f2 = paramBitmap.getWidth();
    float f3 = j;
    float f4 = paramBitmap.getHeight();
    if (f1 / f2 > f3 / f4) {
      j = Math.round(f1 * paramBitmap.getHeight() / paramBitmap.getWidth());
    } else {
      i = Math.round(f3 * paramBitmap.getWidth() / paramBitmap.getHeight());
    } 
    Bitmap bitmap = Bitmap.createScaledBitmap(paramBitmap, i, j, true);
    if (paramBoolean && bitmap != paramBitmap)
      BitmapUtils.recycle(paramBitmap); 
    return bitmap;
  }
  
  public static Typeface getRobotoMediumTypeface(Context paramContext) {
    return FontUtils.getTypeface(paramContext, "Roboto-Medium.ttf");
  }
  
  public static View findActivityView(Activity paramActivity, int paramInt) {
    return (paramActivity != null) ? paramActivity.findViewById(paramInt) : null;
  }
  
  public static View findChildViewSafe(View paramView, int paramInt) {
    return (paramView != null) ? paramView.findViewById(paramInt) : null;
  }
  
  /**
   * Normalizes to portrait unless DensityUtils.useActualOrientation says otherwise: the width is
   * the shorter screen side and the height is the longer side, minus the status bar when
   * paramBoolean is false. Example: a 2400x1080 landscape display with a 63 px status bar and
   * paramBoolean false gives 1080x2337; with the actual orientation it gives 2400x1017.
   */
  public static Rect getDisplayRect(Context paramContext, boolean paramBoolean) {
    int j = (DensityUtils.getDisplayMetrics(paramContext.getApplicationContext())).widthPixels;
    int i = (DensityUtils.getDisplayMetrics(paramContext.getApplicationContext())).heightPixels;
    Logger2.debug("UIUtils", Strings2.concat("[displayWidth, displayHeight]=[", j, ", ", i, "]"));
    int k = Math.min(j, i);
    int m = Math.max(j, i) - (paramBoolean ? 0 : getStatusBarHeight(paramContext));
    if (DensityUtils.useActualOrientation(paramContext)) {
      m = i - (paramBoolean ? 0 : getStatusBarHeight(paramContext));
    } else {
      j = k;
    } 
    Logger2.debug("UIUtils", Strings2.concat("[aspectWidth, aspectHeight]=[", j, ", ", m, "]"));
    return new Rect(0, 0, j, m);
  }
  
  /**
   * Gives the height of the banner ad area, or 0 when AdPolicy disables ads. The Google Mobile Ads
   * SDK supplies the anchored adaptive banner height for the activity's width in dp, and twice
   * dimen bm is added to it. If no activity is known or the call fails (printed and recorded), the
   * fixed dimen bk is returned instead.
   */
  public static int getNavigationBarHeight(Context paramContext) {
    if (!AdPolicy.isEnabled(paramContext))
      return 0; 
    int i = 0;
    try {
      Activity activity;
      if (paramContext instanceof Activity) {
        activity = (Activity)paramContext;
      } else {
        activity = FeatureFlags.currentActivity;
      } 
      if (activity != null) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        i = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int)(displayMetrics.widthPixels / displayMetrics.density)).getHeightInPixels(activity);
      } 
    } catch (Exception exception) {
      exception.printStackTrace();
      AppUtils.recordException2(exception);
    } 
    if (i > 0)
      return CollageMakerApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.bm) * 2 + i; 
    return (int)paramContext.getResources().getDimension(R.dimen.bk);
  }
  
  /**
   * The height left after removing 60 dp, the ad area and another 70 dp from the display rect,
   * which still includes the status bar. Example at density 3 on a 1080x2340 portrait display with
   * ads disabled: 2340 - 180 - 0 - 210 = 1950.
   */
  public static Rect getPreviewDisplayRect(Context paramContext) {
    Rect rect = getDisplayRect(paramContext, true);
    int i = rect.height() - DensityUtils.dpToPx(paramContext, 60.0F) - getNavigationBarHeight(paramContext) - DensityUtils.dpToPx(paramContext, 70.0F);
    Logger2.debug("UIUtils", new StringBuilder("displaySize-[width, height]=[").append(rect.width()).append(", ").append(i).append("]").toString());
    return new Rect(0, 0, rect.width(), i);
  }
  
  /**
   * paramBoolean true yields the same height as getPreviewDisplayRect; false removes a fixed 124.5
   * dp and ignores the ad area.
   */
  public static Rect getPreviewRectForMode(Context paramContext, boolean paramBoolean) {
    Rect rect = getDisplayRect(paramContext, true);
    int i = rect.height();
    if (paramBoolean) {
      i = i - DensityUtils.dpToPx(paramContext, 60.0F) - getNavigationBarHeight(paramContext) - DensityUtils.dpToPx(paramContext, 70.0F);
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("单图预览区域高度（主编辑界面高度）=");
      stringBuilder.append(i);
      Logger2.debug("UIUtils", stringBuilder.toString());
    } else {
      i -= DensityUtils.dpToPx(paramContext, 124.5F);
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("多图预览区域高度（拼图Layout界面高度）=");
      stringBuilder.append(i);
      Logger2.debug("UIUtils", stringBuilder.toString());
    } 
    Logger2.debug("UIUtils", "displaySize-[width, height]=[" + rect.width() + ", " + i + "]");
    return new Rect(0, 0, rect.width(), i);
  }
  
  /**
   * Returns the largest rect with width/height = ratio that fits inside the base, anchored at 0,0
   * and truncated to ints. A ratio of 0 or NaN falls back to AppPreferences.getSingleRatio().
   * Example: base 1080x1600 with ratio 1 gives 1080x1080; ratio 0.5 gives 800x1600.
   */
  public static Rect getRatioRect(Rect paramRect, float paramFloat) {
    Logger2.debug("UIUtils", "baseSize=" + paramRect + ", dst ratio=" + paramFloat);
    float f = paramFloat;
    if (paramFloat == 0.0F || Float.isNaN(paramFloat)) {
      CollageMakerApplication.getInstance();
      f = AppPreferences.getSingleRatio();
    } 
    Rect rect = new Rect();
    float f1 = (float)paramRect.width() / paramRect.height();
    int i = paramRect.width();
    int j = paramRect.height();
    if (f > f1) {
      j = (int)(paramRect.width() / f);
    } else {
      i = (int)(paramRect.height() * f);
    } 
    rect.set(0, 0, i, j);
    Logger2.debug("UIUtils", "really displaySize-[width, height]=[" + rect.width() + ", " + rect.height() + "]current ratio=" + ((float)i / j));
    return rect;
  }
  
  /**
   * Works on a copy of the base. When the first fit already uses the full base height, the base
   * loses paramInt pixels at the bottom and is fitted again, so that strip is reserved only when
   * height limits the fit. Example: base 1080x1600, ratio 0.5 and paramInt 100 give 800x1600
   * first; the base then becomes 1080x1500 and the result is 750x1500.
   */
  public static Rect getRatioRectAdjusted(Rect paramRect, float paramFloat, int paramInt) {
    Rect rect1 = new Rect(paramRect);
    Rect rect2 = getRatioRect(rect1, paramFloat);
    if (rect2.height() >= rect1.height()) {
      rect1.bottom -= paramInt;
      rect2 = getRatioRect(rect1, paramFloat);
    } 
    return rect2;
  }
  
  /**
   * The remaining width is the screen width minus paramInt2. Its integer quotient by paramInt1,
   * plus 0.5, is the slot count f: when paramInt3 is below f, paramInt1 is returned, otherwise the
   * remaining width divided by f. Example: a 1080 px screen with paramInt2 40 and paramInt1 150
   * gives 1040 / 150 = 6, so f = 6.5; paramInt3 5 returns 150, while paramInt3 10 returns
   * (int)(1040 / 6.5) = 160.
   */
  public static int computeItemWidth(Context paramContext, int paramInt1, int paramInt2, int paramInt3) {
    paramInt2 = (DensityUtils.getDisplayMetrics(paramContext.getApplicationContext())).widthPixels - paramInt2;
    float f = paramInt2 / paramInt1 + 0.5F;
    return (paramInt3 < f) ? paramInt1 : (int)(paramInt2 / f);
  }
  
  /**
   * Reads the platform dimen status_bar_height; when it is absent or cannot be resolved, 24 dp is
   * returned instead.
   */
  public static int getStatusBarHeight(Context paramContext) {
    Resources resources = paramContext.getResources();
    try {
      int i = resources.getIdentifier("status_bar_height", "dimen", "android");
      if (i > 0)
        return resources.getDimensionPixelSize(i); 
    } catch (Resources.NotFoundException notFoundException) {
      notFoundException.printStackTrace();
    } 
    return DensityUtils.dpToPx(paramContext, 24);
  }
  
  public static String getStringById(Context paramContext, int paramInt) {
    return paramContext.getResources().getString(paramInt);
  }
  
  /**
   * Uses the full display width and the display height minus a fixed 252.5 dp; unlike the preview
   * rects, the ad area is not subtracted.
   */
  public static Rect getTattooDisplayRect(Context paramContext) {
    Rect rect = getDisplayRect(paramContext, true);
    int i = rect.height() - DensityUtils.dpToPx(paramContext, 252.5F);
    Logger2.debug("UIUtils", new StringBuilder("getTattooDisplayRect-[width, height]=[").append(rect.width()).append(", ").append(i).append("]").toString());
    return new Rect(0, 0, rect.width(), i);
  }
  
  /**
   * The 60 dp band that the preview rect methods also remove.
   */
  public static int getToolbarHeight(Context paramContext) {
    return DensityUtils.dpToPx(paramContext, 60.0F);
  }
  
  /**
   * Cancels a system font scale above 1 on a label, so home-screen labels keep their designed
   * size (the same idea as the consent text's 14 / fontScale).
   */
  public static void applyTextScale(TextView textView, Context context) {
    if (textView == null || context == null) {
      return;
    }
    float fontScale = context.getResources().getConfiguration().fontScale;
    if (fontScale > 1.0F) {
      // getTextSize already includes the font scale in pixels, so dividing and then setting in px
      // undoes it: 14 sp at density 3 and fontScale 1.3 reads 54.6 px and becomes 42 px. Each
      // further call shrinks the text again.
      textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() / fontScale);
    }
  }

  /**
   * isShown also requires every ancestor to be visible and the view to be attached, so a VISIBLE
   * child of a GONE parent counts as not shown.
   */
  public static boolean isViewShown(View paramView) {
    return (paramView != null && paramView.isShown());
  }
  
  /**
   * Recycles the bitmap behind a BitmapDrawable and then clears the image so the view does not
   * draw a recycled bitmap; any other holder of that bitmap can no longer draw it.
   */
  public static void recycleImageViewBitmap(ImageView paramImageView) {
    if (paramImageView != null) {
      Drawable drawable = paramImageView.getDrawable();
      if (drawable != null && drawable instanceof BitmapDrawable) {
        Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
          bitmap.recycle();
          paramImageView.setImageBitmap(null);
        } 
      } 
    } 
  }
  
  public static void applyAvenirBlack(Context paramContext, TextView paramTextView) {
    if (paramContext != null && paramTextView != null) {
      Typeface typeface = FontUtils.getTypeface(paramContext, "AvenirLTStd-Black.otf");
      if (typeface == null)
        return; 
      paramTextView.setTypeface(typeface);
    } 
  }
  
  /**
   * true sets drawable yl as the background; false removes the background entirely.
   */
  public static void setSelectedBackground(View paramView, boolean paramBoolean) {
    if (paramView != null)
      if (paramBoolean) {
        paramView.setBackgroundResource(R.drawable.yl);
      } else {
        paramView.setBackground(null);
      }  
  }
  
  /**
   * Only direct ImageView children are tinted: the one equal to paramView gets paramInt1 and the
   * rest get paramInt2. A null or nested paramView gives index -1, so every icon gets paramInt2;
   * the group itself must be non-null.
   */
  public static void setColorFilterForSelection(ViewGroup paramViewGroup, View paramView, int paramInt1, int paramInt2) {
    int i = paramViewGroup.indexOfChild(paramView);
    int j = paramViewGroup.getChildCount();
    for (int b = 0; b < j; b++) {
      View child = paramViewGroup.getChildAt(b);
      boolean bool = true;
      if (b != i)
        bool = false; 
      if (child instanceof ImageView) {
        ImageView imageView = (ImageView)child;
        int color;
        if (bool) {
          color = paramInt1;
        } else {
          color = paramInt2;
        } 
        imageView.setColorFilter(color);
      } 
    } 
  }

  /** Same as setViewVisible (name used by some callers). */
  public static void setVisible(View view, boolean visible) {
    setViewVisible(view, visible);
  }

  /** Same as isViewShown (name used by some callers). */
  public static boolean isVisible(View view) {
    return isViewShown(view);
  }

  /** Same as setVisibilityIfChanged (name used by some callers). */
  public static void setViewVisibility(View view, int visibility) {
    setVisibilityIfChanged(view, visibility);
  }

  /**
   * A text for display: trimmed, its first letter upper-cased in the locale of the context's
   * resources. A null or empty text is returned as is.
   */
  public static String formatText(String text, Context context) {
    if (TextUtils.isEmpty(text) || context == null)
      return text;
    String trimmed = text.trim();
    // Whitespace-only text comes back as the empty trimmed string.
    if (trimmed.isEmpty())
      return trimmed;
    return trimmed.substring(0, 1).toUpperCase(context.getResources().getConfiguration().locale) + trimmed.substring(1);
  }

  /** Sets the view's height to heightDp. */
  public static void adjustMaskHeight(Context context, View view, float heightDp) {
    if (view == null)
      return;
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    if (lp == null)
      return;
    lp.height = DensityUtils.dpToPx(context, heightDp);
    view.setLayoutParams(lp);
  }

  /** Sets the view's bottom margin to marginDp. */
  public static void adjustMenuMargin(Context context, View view, float marginDp) {
    if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
      return;
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    lp.bottomMargin = DensityUtils.dpToPx(context, marginDp);
    view.setLayoutParams(lp);
  }

  /** Lays the group out right to left when the locale is RTL, else left to right. */
  public static void adjustLayoutDirection(Context context, ViewGroup group) {
    if (group != null)
      group.setLayoutDirection(DensityUtils.isRtl(context) ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
  }

  /** Height reserved for the banner ad container: the standard 50 dp banner. */
  public static int getBannerHeight(Context context) {
    return DensityUtils.dpToPx(context, 50.0F);
  }
}
