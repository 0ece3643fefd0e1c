/*
 * A sticker panel that lists cutout stickers in a four-column grid. Position 0 is an extra cell
 * that opens the image selector to make a custom sticker, and each later position maps to
 * stickerModels one index lower. onViewCreated sets up the grid, the click handling and drag
 * support through ItemTouchHelper, with this panel as the DragListener. It also starts an RxJava
 * load on the io scheduler whose result is delivered on the main thread to ResultCallback6. That
 * subscription is disposed in onDestroyView. stickerModels is written to the saved state under
 * "mStickerModels", and the saved bundle is handed to the loader.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import photogridmaker.photocollage.photogrid.R;

import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.ImageSelectorActivity;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import unnamed.BaseStickerPanel;
import unnamed.DensityUtils;
import unnamed.FragmentUtils;
import unnamed.LoadFromDBAction;
import unnamed.RecyclerItemClickListener;
import unnamed.ResultCallback6;
import unnamed.StickerAdapter;
import unnamed.StickerDragCallback;
import unnamed.StickerItem;
import unnamed.StickerModel;
import unnamed.StringFormat;

public class CutoutStickerPanel extends BaseStickerPanel implements StickerDragCallback.DragListener {

    /**
     * Grid position of the custom-sticker cell, which comes before all model items.
     */
    public static final int emptyPosition = 0;

    @BindView(R.id.a0r)
    public RecyclerView mRecyclerView;

    @BindView(R.id.u0)
    public View mLayoutToastDelete;

    @BindView(R.id.a8c)
    public TextView mToastDelete;

    public StickerAdapter stickerAdapter;
    public boolean deleteToastShown;
    public ArrayList<StickerModel> stickerModels;

    public int toastScreenY;
    public int stickerPadding;

    private Disposable mLoadDisposable;

    @Override
    public int getLayoutId()
    {
        return photogridmaker.photocollage.photogrid.R.layout.cr;
    }

    @Override
    public String getStickerName(int position)
    {
        return "CutoutSticker";
    }

    @Override
    public StickerItem getStickerItem(int position)
    {
        // Needs stickerModels to be non-null, which it is only after the load has delivered it. An
        // index out of range gives null, e.g. with 3 models a tap on position 4 asks for index 3
        // and gets null.
        if (position < 0 || position >= stickerModels.size())
        {
            return null;
        }
        return stickerModels.get(position);
    }

    /**
     * Stores the screen Y of the delete-toast layout. getLocationOnScreen fills [x, y], so index 1
     * is the vertical coordinate.
     */
    public final void updateToastScreenY()
    {
        int[] location = new int[2];
        mLayoutToastDelete.getLocationOnScreen(location);
        toastScreenY = location[1];
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Nothing is saved before the models have loaded, because stickerModels is still null
        // then.
        if (outState != null && stickerModels != null)
        {
            outState.putParcelableArrayList("mStickerModels", stickerModels);
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState)
    {
        super.onViewCreated(v, savedInstanceState);
        // 12 dp is converted to pixels for the current density and kept in stickerPadding.
        stickerPadding = DensityUtils.dpToPx(mContext, 12.0F);
        // With clipping off, items stay visible while they scroll through the RecyclerView's
        // padding area.
        mRecyclerView.setClipToPadding(false);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        mRecyclerView.setLayoutManager(layoutManager);
        new RecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position)
            {
                // Position 0 opens the selector. Other positions are shifted down by one, so
                // position 1 selects stickerModels[0] while onStickerSelected still gets the raw
                // grid position.
                if (position == emptyPosition) {
                    onSelectedEmpty();
                }
                else
                {
                    StickerItem stickerItem = getStickerItem(position - 1);
                    onStickerSelected(position, stickerItem);
                }
            }
        };

        // Drag gestures on the grid are reported back to this panel through the DragListener
        // interface.
        StickerDragCallback dragCallback = new StickerDragCallback(this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        // The load runs off the main thread and its result is handled on the main thread, where
        // views may be touched. Errors go to StringFormat.ON_ERROR. The Disposable is kept so the
        // load can be cancelled when the view goes away.
        LoadFromDBAction loadFromDBAction = new LoadFromDBAction(this, savedInstanceState);
        mLoadDisposable = Observable.create(loadFromDBAction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback6(this, 2), StringFormat.ON_ERROR);
    }

    // The first item opens the image selector to create a custom sticker.
    private void onSelectedEmpty()
    {
        // Works only when hosted inside a StickerFragment. Both activity types get the same
        // selector intent: the CUSTOM_STICKER extra set to true and request code 16. The parent
        // fragment class is cleared whenever activity is non-null, even when it is neither type.
        if (getParentFragment() instanceof StickerFragment)
        {
            if (activity != null) {
                if (activity instanceof ImageEditActivity) {
                    ImageEditActivity editActivity = (ImageEditActivity) activity;
                    Intent intent = new Intent(editActivity, ImageSelectorActivity.class);
                    intent.putExtra("CUSTOM_STICKER", true);
                    editActivity.startActivityForResult(intent, 16);
                } else if (activity instanceof ImageFreeActivity){
                    ImageFreeActivity freeActivity = (ImageFreeActivity) activity;
                    Intent intent = new Intent(freeActivity, ImageSelectorActivity.class);
                    intent.putExtra("CUSTOM_STICKER", true);
                    freeActivity.startActivityForResult(intent, 16);
                }
                FragmentUtils.clearFragment(activity, getParentFragment().getClass());
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onDestroyView()
    {
        // Disposing before super stops a load that is still pending from delivering its result to
        // a panel whose views are being torn down. The field is nulled so a second call does
        // nothing.
        if (mLoadDisposable != null)
        {
            mLoadDisposable.dispose();
            mLoadDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public String getScreenName() {
        return "CutoutStickerPanel";
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }
}
