package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.baseutils.widget.SpeedRecyclerView;
import com.jalralin.collagemaker.activity.fragment.batchfragment.BatchBackgroundFragment;
import com.jalralin.collagemaker.activity.fragment.batchfragment.BatchFilterFragment;
import com.jalralin.collagemaker.activity.widget.BatchLayoutView;
import com.jalralin.collagemaker.activity.widget.BatchToolsMenuLayout;
import com.jalralin.collagemaker.photoproc.glitems.GlItemView;

import java.util.ArrayList;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import photogridmaker.photocollage.photogrid.R;
import unnamed.AppPreferences;
import unnamed.BackgroundItem;
import unnamed.BackgroundListAdapter;
import unnamed.BatchPhotosManager;
import unnamed.CloudStoreManager;
import unnamed.DensityUtils;
import unnamed.DrawableModelFactory;
import unnamed.FragmentUtils;
import unnamed.GlItemUtils;
import unnamed.ImageItem2;
import unnamed.ImageSource;
import unnamed.ItemTag;
import unnamed.Logger2;
import unnamed.RecyclerItemClickListener;
import unnamed.StoreGroupFragment;
import unnamed.StoreFilterDetailFragment;
import unnamed.StoreFilterFragment;

/**
 * Batch ("MultiFit") editor: every picked photo becomes a card fitted on a shared background, shown
 * in a horizontal list. The filter and background panels change all cards at once; save opens
 * BatchResultActivity, which saves every card. Coming back from the result page
 * (EXTRA_KEY_FROM_RESULT_PAGE) keeps the cards already made.
 *
 * The screen has no layout resource of its own, so its views are built here with the ids its
 * ViewBinding and panels look up (a8m top bar, aa_ filter name, a container for the panels).
 */
public class BatchEditActivity extends AppCompatActivity implements View.OnClickListener {
    public BatchToolsMenuLayout mBatchToolsMenuLayout;
    public LinearLayout mBtnBack;
    public FrameLayout mBtnSave;
    public TextView mEditPage;
    public SpeedRecyclerView mSpeedRecyclerView;
    public BatchLayoutView mFitLayoutView;
    public SeekBar mSeekBar;
    public AppCompatImageView mBtnFilter;
    public TextView mTvFilter;
    public RecyclerView mBgRecyclerView;
    public View mTopBar;
    public ViewGroup mBannerAdLayout;

    /** The background kinds shown in mBgRecyclerView. */
    public BackgroundListAdapter mBgAdapter;
    /** Holds the filter and background panels. */
    public FrameLayout mPanelContainer;
    public Unbinder mUnbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContentView());
        mUnbinder = ButterKnife.bind(this);

        mSpeedRecyclerView = mFitLayoutView.recyclerView;
        mBtnFilter = mBatchToolsMenuLayout.findViewById(R.id.fv);
        mTvFilter = mBatchToolsMenuLayout.findViewById(R.id.aa9);
        mBgRecyclerView = mBatchToolsMenuLayout.findViewById(R.id.ds);
        mSeekBar = findViewById(R.id.dm);
        mBtnBack.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        if (mBtnFilter != null) {
            mBtnFilter.setOnClickListener(this);
        }
        if (mTvFilter != null) {
            mTvFilter.setOnClickListener(this);
        }
        if (mBgRecyclerView != null) {
            initBgList();
        }

        boolean fromResult = getIntent().getBooleanExtra("EXTRA_KEY_FROM_RESULT_PAGE", false);
        ArrayList<ImageSource> paths = getIntent().getParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS");
        if (!fromResult && paths != null) {
            // Items are made once; a later call (rotation, return from the result page) keeps them.
            Rect cardSize = GlItemUtils.getCardMaxSize(this, 1.0f);
            BatchPhotosManager.getInstance().createImageItems(cardSize, paths, 1.0f);
        }
        Logger2.log("BatchEditActivity", "cards=" + GlItemUtils.getItemCount() + ", fromResult=" + fromResult);
        mSpeedRecyclerView.setAdapter(new CardAdapter());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result page empties the photo cache before saving: rebinding reloads the cards.
        if (mSpeedRecyclerView != null && mSpeedRecyclerView.getAdapter() != null) {
            mSpeedRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private View buildContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout topBar = new LinearLayout(this);
        topBar.setId(R.id.a8m);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(android.view.Gravity.CENTER_VERTICAL);
        topBar.setBackgroundResource(R.drawable.control_bar);
        int pad = DensityUtils.dp2px(this, 6.0f);
        topBar.setPadding(pad, pad, pad, pad);
        mTopBar = topBar;
        mBtnBack = new LinearLayout(this);
        mBtnBack.setId(R.id.f0);
        mBtnBack.setGravity(android.view.Gravity.CENTER);
        mBtnBack.setBackgroundResource(R.drawable.control_button);
        mBtnBack.addView(controlWord("Back"));
        mEditPage = new TextView(this);
        mEditPage.setId(R.id.lo);
        mEditPage.setGravity(android.view.Gravity.CENTER);
        mEditPage.setTextColor(0xFFFFFFFF);
        mEditPage.setTextSize(16.0f);
        mEditPage.setText("Batch");
        mBtnSave = new FrameLayout(this);
        mBtnSave.setId(R.id.gz);
        mBtnSave.setBackgroundResource(R.drawable.control_button);
        mBtnSave.addView(controlWord("Save"), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        int buttonHeight = DensityUtils.dp2px(this, 36.0f);
        topBar.addView(mBtnBack, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        topBar.addView(mEditPage, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        topBar.addView(mBtnSave, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        root.addView(topBar);

        FrameLayout content = new FrameLayout(this);
        mFitLayoutView = new BatchLayoutView(this, null);
        mFitLayoutView.setId(R.id.n5);
        content.addView(mFitLayoutView);
        TextView filterName = new TextView(this);
        filterName.setId(R.id.aa_);
        filterName.setVisibility(View.GONE);
        content.addView(filterName, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        mPanelContainer = new FrameLayout(this);
        mPanelContainer.setId(R.id.o0);
        content.addView(mPanelContainer);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // The filter strength, shown by the filter panel, which hides the tools menu meanwhile.
        SeekBar strength = new SeekBar(this);
        strength.setId(R.id.dm);
        strength.setVisibility(View.GONE);
        strength.setBackgroundResource(R.drawable.control_bar);
        strength.setPadding(pad * 4, pad * 2, pad * 4, pad * 2);
        root.addView(strength, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mBatchToolsMenuLayout = new BatchToolsMenuLayout(this, null);
        mBatchToolsMenuLayout.setId(R.id.dn);
        root.addView(mBatchToolsMenuLayout);
        FrameLayout banner = new FrameLayout(this);
        banner.setId(R.id.c5);
        mBannerAdLayout = banner;
        root.addView(banner);
        // Store pages (the filter list's store tile, the purchase prompt) open over everything, and the
        // pro page their rows open over them.
        FrameLayout screen = new FrameLayout(this);
        screen.addView(root);
        FrameLayout storeContainer = new FrameLayout(this);
        storeContainer.setId(R.id.oe);
        screen.addView(storeContainer);
        FrameLayout proContainer = new FrameLayout(this);
        proContainer.setId(R.id.oc);
        screen.addView(proContainer);
        return screen;
    }

    /** A button's word: white text on the button's shape. */
    private TextView controlWord(String word) {
        TextView text = new TextView(this);
        text.setText(word);
        text.setTextColor(0xFFFFFFFF);
        text.setTextSize(16.0f);
        return text;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.f0) {
            onBackPressed();
        } else if (id == R.id.gz) {
            startActivity(new Intent(this, BatchResultActivity.class));
        } else if (id == R.id.fv || id == R.id.aa9) {
            showPanel(BatchFilterFragment.class, view, new Bundle());
        }
    }

    /**
     * The tools menu's background list: each kind opens BatchBackgroundFragment in its BG_MODE, as
     * the grid editor's ImageBgListFragment hands it (1 colour, 2 blur and custom image, 8 gradient,
     * 16 pattern, 32 pro pattern). The cards have no colour to pick, so "Select" is dropped.
     */
    private void initBgList() {
        DrawableModelFactory.refresh();
        mBgAdapter = new BackgroundListAdapter(this, new ArrayList<>(DrawableModelFactory.items));
        mBgAdapter.removeSelectItem();
        mBgRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mBgRecyclerView.setAdapter(mBgAdapter);
        new RecyclerItemClickListener(mBgRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                if (holder.itemView.getTag() instanceof ItemTag) {
                    onBgItemClick((ItemTag) holder.itemView.getTag(), holder.itemView, position);
                }
            }
        };
    }

    private void onBgItemClick(ItemTag tag, View from, int position) {
        // A store pack not downloaded yet is downloaded instead of opened.
        if (tag.locked && !CloudStoreManager.isDownloaded(tag.item)) {
            CloudStoreManager.getInstance().downloadItem(tag.item, false);
            return;
        }
        int mode;
        switch (tag.id) {
            case "Color":
                mode = 1;
                break;
            case "G1":
                mode = 8;
                break;
            case "Blur":
            case "Custom":
                mode = 2;
                break;
            case "White":
                for (BackgroundItem card : GlItemUtils.getItems()) {
                    card.setBackgroundType(4);
                }
                AppPreferences.setGlBackgroundId("White");
                mSpeedRecyclerView.getAdapter().notifyDataSetChanged();
                mBgAdapter.selectedIndex = position;
                mBgAdapter.notifyDataSetChanged();
                return;
            case "Store":
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.oe, new StoreGroupFragment(), StoreGroupFragment.class.getName())
                        .addToBackStack(null).commitAllowingStateLoss();
                return;
            default:
                mode = tag.item != null && tag.item.isVipOnly() ? 32 : 16;
                break;
        }
        mBgAdapter.selectedIndex = position;
        mBgAdapter.notifyDataSetChanged();
        Bundle args = new Bundle();
        args.putString("BG_ID", tag.id);
        args.putString("BG_LETTER", tag.letter);
        args.putString("BG_TITLE", tag.title == null ? getString(tag.titleRes) : tag.title);
        args.putInt("BG_MODE", mode);
        showPanel(BatchBackgroundFragment.class, from, args);
    }

    /** Opens a panel growing out of the tapped view's centre (CENTRE_X / CENTRE_Y). */
    private void showPanel(Class<?> cls, View from, Bundle args) {
        if (FragmentUtils.findFragment(this, cls) != null) {
            return;
        }
        int[] location = new int[2];
        from.getLocationOnScreen(location);
        args.putInt("CENTRE_X", location[0] + from.getWidth() / 2);
        args.putInt("CENTRE_Y", location[1] + from.getHeight() / 2);
        FragmentUtils.addFragment(this, cls, args, R.id.o0, true);
    }

    /**
     * Called by the store pages after a pack was bought or downloaded. Type 2 (filter): the store
     * pages close and the filter panel shows the pack, applying it when it is the selected one.
     */
    public void selectItemByKey(int type, String key) {
        if (type != 2 || key == null) {
            return;
        }
        FragmentUtils.removeFragment(this, StoreFilterDetailFragment.class);
        FragmentUtils.removeFragment(this, StoreFilterFragment.class);
        BatchFilterFragment fragment = (BatchFilterFragment) FragmentUtils.findFragment(this, BatchFilterFragment.class);
        if (fragment != null) {
            fragment.onDownloadSuccess(key);
        } else if (mBtnFilter != null) {
            showPanel(BatchFilterFragment.class, mBtnFilter, new Bundle());
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        // Leaving the editor drops the cards and their bitmaps.
        GlItemUtils.clearAll();
        BatchPhotosManager.getInstance().releaseBitmaps();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /** One GlItemView per card; the view draws the card whose index is its tag. */
    private final class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            GlItemView view = new GlItemView(parent.getContext(), null);
            Rect size = GlItemUtils.getCardMaxSize(parent.getContext(), 1.0f);
            view.setLayoutParams(new RecyclerView.LayoutParams(size.width(), size.height()));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            holder.itemView.setTag(position);
            // The card's photo is decoded (filtered) into BatchPhotosManager's cache; once set, its
            // item is fitted on the card and the view redraws.
            ImageItem2 item = GlItemUtils.getItem(position);
            if (item != null && item.imageUri != null) {
                BatchPhotosManager manager = BatchPhotosManager.getInstance();
                manager.loadImage(item.imageUri.toString(), (GlItemView) holder.itemView, item.frameWidth, item.frameHeight,
                        manager.new ItemLoadCallback(position, null));
            }
            holder.itemView.invalidate();
        }

        @Override
        public int getItemCount() {
            return GlItemUtils.getItemCount();
        }
    }
}
