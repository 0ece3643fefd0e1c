/*
 * Reacts to a tap in a color list of a text-editing panel. When a text item is selected, it first
 * clears the panel's selection and saves its palette. It then either opens SubscribeProFragment
 * for a locked entry that hasn't been purchased, or applies the tapped entry to the text. After an
 * applied tap, it marks the position in the multi-color adapter, scrolls that list when the tap is
 * near its visible end, and clears the selection of the panel's other color adapter. The panel's
 * colorMode picks the branch, and the panel supplies the adapters, layout manager and presenter.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.TextColorPanel;

import java.util.Objects;

import photogridmaker.photocollage.photogrid.R;

/**
 * Handles taps on color items. In mode 1 it colors text characters from a palette, and in mode 2
 * it applies data.imageResId as a bitmap texture.
 */
public class TextColorItemClickListener implements ItemClickListener {
    public final TextColorPanel panel;
    public TextColorItemClickListener(TextColorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(BaseListAdapter<?,?> adapter, View v, int position) {
        // Without a selected text item nothing happens, not even resetting the panel.
        TextItem textItem = ItemUtils.getSelectedTextItem();
        if (textItem == null) {
            return;
        }
        final TextColorPanel panel = this.panel;
        int defaultPosition = TextColorPanel.DEFAULT_POSITION;
        panel.clearSelection();
        panel.savePalette();
        Log.e("TextColorPanel", "onItemClick: " + position);
        // The adapter data must hold ImageSelectAdapter.Entry objects. A null entry stops here,
        // after the panel's selection has already been cleared.
        ImageSelectAdapter.Entry data = (ImageSelectAdapter.Entry) adapter.data.get(position);
        if (data == null) {
            return;
        }
        // A locked entry without a purchase adds the pro screen with a PRO_FROM value naming the
        // mode that sent the user; other modes leave the bundle empty. Nothing is applied and no
        // selection is updated.
        if (data.locked && !BillingState.isPurchased(panel.appContext)) {
            Bundle bd = new Bundle();
            if (panel.colorMode == 1) {
                bd.putString("PRO_FROM", "ProFontColor");
            } else if (panel.colorMode == 2) {
                bd.putString("PRO_FROM", "ProTextBG");
            }
            boolean enabled = AppFlags.enabled;
            FragmentUtils.addFragmentAnimated(panel.activity, SubscribeProFragment.class, bd,
                    R.id.oc, true, true);
            return;
        }
        if (panel.colorMode == 1) {
            // In mode 1 the entry must be a ColorPalette.Item. The tap is ignored when the item
            // has no colors or when its array is already the text's palette; that check compares
            // references, not contents.
            ColorPalette.Item item = (ColorPalette.Item) data;
            if (item.colors != null) {
                TextItem vw = ItemUtils.getSelectedTextItem();
                if (vw != null && vw.gradientColors != item.colors) {
                    Editable text = vw.editableText;
                    if (text == null) {
                        // When the item has no editable text, an Editable built from textContent
                        // takes the spans instead.
                        text = Editable.Factory.getInstance().newEditable(vw.textContent);
                    }
                    if (text != null && text.length() > 0) {
                        int length = text.length();
                        // Gives each character the next color of the palette, repeating it as needed.
                        for (int i = 0; i < length; i++) {
                            // Each span covers one character. For example, three colors over
                            // "hello" give h, e, l colors 0, 1, 2 and the second l and o colors 0,
                            // 1.
                            text.setSpan(new ForegroundColorSpan(item.colors[i % item.colors.length]), i,
                                    Math.min(i + 1, length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // Empty text skips all of this, so the item keeps its previous color
                        // state.
                        vw.hasColorSpans = true;
                        vw.colorType = 2;
                        vw.refresh(false, true);
                        vw.colorValue = 0;
                        vw.gradientColors = null;
                        vw.gradientColors = item.colors;
                        vw.applyColors(item.colors);
                        panel.refreshPreview();
                    }
                }
            }
        } else if (panel.colorMode == 2) {
            // Mode 2 shows the alpha controls and applies the entry's image resource to the
            // current text item held by GraphicItemManager.
            UiUtils.setViewVisible(panel.mLabelAlphaLayout, true);
            TextColorPresenter presenter = (TextColorPresenter) panel.presenter;
            final int color = data.imageResId;
            // The presenter is needed at the end, where its view is told the layout changed.
            Objects.requireNonNull(presenter);
            TextItem curTextItem = GraphicItemManager.getInstance().getCurrentTextItem();
            if (curTextItem != null) {
                curTextItem.textureResId = color;
                if (curTextItem.context != null) {
                    Bitmap overlayBitmap = null;
                    // In overlay mode the texture is drawn into a new ARGB bitmap sized as content
                    // times scale, truncated to int. For example, 200x50 content at scale 1.5
                    // gives 300x75. If the resource does not decode to a valid bitmap,
                    // overlayBitmap is set to null.
                    if (curTextItem.useOverlay) {
                        Object lock = ColorResourcesUtils.lock;
                        curTextItem.overlayDrawable = ColorResourcesUtils.Drawables.getDrawable(curTextItem
                                .context, R.drawable.a23);

                        Bitmap bitmap = BitmapFactory.decodeResource(curTextItem.context.getResources
                                (), color);
                        if (BitmapUtils.isValid(bitmap)) {
                            float width = curTextItem.contentWidth();
                            float height = curTextItem.contentHeight();
                            overlayBitmap =
                                    Bitmap.createBitmap((int) (width * curTextItem.scale), (int) (height * curTextItem.scale),
                                            Bitmap.Config.ARGB_8888);
                            final Canvas canvas = new Canvas(overlayBitmap);
                            curTextItem.drawTexture(canvas, (float) (width * curTextItem.scale), (float) (height * curTextItem.scale), 0, bitmap);
                        }
                        curTextItem.overlayBitmap = overlayBitmap;
                    } else {
                        // Without overlay, the decoded resource becomes the texture and any
                        // overlay drawable is dropped.
                        curTextItem.textureBitmap =
                                BitmapFactory.decodeResource(curTextItem.context.getResources(), color);
                        new BitmapShader(curTextItem.textureBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        curTextItem.overlayDrawable = null;
                    }
                    // These fields are reset only when the item has a context; without one, only
                    // textureResId changes before the style step.
                    curTextItem.backgroundColor = -1;
                    curTextItem.backgroundMode = -20;
                }
                // When styling is enabled, style 2 is saved to preferences and applied to the item
                // before its layout is recomputed.
                if (curTextItem.isStyleEnabled()) {
                    AppPreferences.setTextStyle(2);
                    curTextItem.applyStyle(2);
                    curTextItem.updateLayout();
                }
                ((TextColorView) presenter.mView).notifyLayoutChanged(1);
            }
        }

        ImageSelectAdapter colorAdapter = panel.multiColorAdapter;
        colorAdapter.selectedPosition = position;
        colorAdapter.notifyDataSetChanged();
        LinearLayoutManager colorsLayoutManager = panel.colorLayoutManager;
        RecyclerView colorRecyclerView1 = panel.mRlvMultiColors;
        if (colorRecyclerView1 != null && colorsLayoutManager != null) {
            // Both positions are RecyclerView.NO_POSITION (-1) when nothing is laid out, and the
            // check below then fails for any valid tap position.
            int lastVisiblePos = colorsLayoutManager.findLastVisibleItemPosition();
            int firstVisiblePos = colorsLayoutManager.findFirstVisibleItemPosition();
            // Scrolls only when the tapped item is the last visible one or the one just before
            // it: the list moves on by half a screen of items (one less, never below 0).
            if (position + 1 == lastVisiblePos || position == lastVisiblePos) {
                int scrollPosition = MathUtils.divideDifference(lastVisiblePos, firstVisiblePos, 2, position);
                colorRecyclerView1.smoothScrollToPosition(scrollPosition <= 0 ? 0 : scrollPosition - 1);
            }
        }
        // Each applied tap leaves the panel's other color adapter with no selection (-1).
        panel.colorAdapter.setSelectedPosition(-1);
    }
}
