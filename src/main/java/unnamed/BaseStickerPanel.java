package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TattooFragment;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import photogridmaker.photocollage.photogrid.R;

/**
 * Base of the sticker tool and its pages. The static lists describe the pages of the sticker
 * pager, index by index: tab icon (drawable id or icon URL), panel class name, label, "new" badge
 * and pro flag; they must be filled and cleared together. A page lists stickers by position;
 * picking one adds it to the canvas as an EmojiItem (as the tattoo, in the tattoo picker).
 */
public abstract class BaseStickerPanel extends Fragment {
    public static final List<Object> sStickerPanelIcon = new ArrayList<>();
    public static final List<String> sStickerPanelClass = new ArrayList<>();
    public static final List<String> sStickerPanelLabel = new ArrayList<>();
    public static final List<Boolean> sStickerPanelNew = new ArrayList<>();
    public static final List<Boolean> sStickerPanelPro = new ArrayList<>();

    /** Part of the layout width a newly added sticker takes. */
    public static final float STICKER_WIDTH_RATIO = 0.35f;

    public AppCompatActivity activity;
    public android.content.Context mContext = CollageMakerApplication.getAppContext();
    public ItemView mItemView;
    public Unbinder mUnbinder;

    public abstract int getLayoutId();

    public abstract String getScreenName();

    /** Name of the sticker at position, used for logging and the recent list. */
    public abstract String getStickerName(int position);

    /** The sticker at position, or null when there is none. */
    public abstract StickerItem getStickerItem(int position);

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (activity != null) {
            mItemView = (ItemView) activity.findViewById(R.id.qt);
        }
        Logger2.log(getScreenName(), "onViewCreated");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Adds the picked sticker to the canvas, selects it and remembers it in the recent list.
     * Nothing happens when the sticker has no image or the image can't be loaded.
     */
    public void onStickerSelected(int position, StickerItem item) {
        if (item == null || item.uri == null) {
            return;
        }
        Logger2.log(getScreenName(), "onStickerSelected: " + getStickerName(position));
        // Pages of the tattoo picker put the sticker on the canvas as the tattoo.
        if (getParentFragment() instanceof TattooFragment) {
            ((TattooFragment) getParentFragment()).addTattoo(item);
            return;
        }
        EmojiItem emojiItem = new EmojiItem();
        Rect canvasRect = PhotoManager.canvasRect;
        emojiItem.setLayoutWidth(canvasRect.width());
        emojiItem.layoutHeight = canvasRect.height();
        if (emojiItem.loadImage(item.uri, STICKER_WIDTH_RATIO)) {
            emojiItem.initTransform();
            GraphicItemManager manager = GraphicItemManager.getInstance();
            manager.addItem(emojiItem);
            manager.clearSelection();
            manager.setSelectedItem(emojiItem);
            RecentStickerCache.add(item.uri);
            notifyViewChanged();
        }
    }

    /** Redraws the editor canvas. */
    public void notifyViewChanged() {
        if (mItemView != null) {
            mItemView.invalidate();
        }
    }
}
