/*
 * Runs and reports the save of a free-layout collage. On a fresh start, onCreate hands the canvas
 * size and output width to the FreeSaveManager singleton, registers this page as its listener and
 * starts the save. When the page is recreated with a saved path, it takes that path from the
 * bundle and skips saving. Progress arrives in onSaveProgress and the outcome in onSaveFinished,
 * which reads resultCode and savedPath from the manager and swaps the progress hint for the
 * thumbnail, preview and share rows. A non-null savedImagePath marks a finished save and gates the
 * preview, sharing, back and the new-collage button.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalralin.collagemaker.activity.widget.CircularProgressView;

import java.util.ArrayList;

import photogridmaker.photocollage.photogrid.R;

import unnamed.AppPreferences;
import unnamed.BaseResultActivity;
import unnamed.FeatureFlags;
import unnamed.FragmentUtils;
import unnamed.FreeSaveManager;
import unnamed.ImageResultPresenter;
import unnamed.ItemUtils;
import unnamed.Logger2;
import unnamed.RecyclerViewScrollHelper;
import unnamed.ShareAdapter;
import unnamed.UiUtils;

/**
 * Result page of the free-layout (scrapbook) editor. ImageFreeActivity opens it with the canvas
 * size (LAYOUT_WIDTH, LAYOUT_HEIGHT) and the output width (FREE_SAVE_WIDTH); on a fresh start it
 * saves the collage through FreeSaveManager and shows the progress, then the thumbnail, preview and
 * share list. Back returns to the editor, home to the main screen.
 */
public class FreeResultActivity extends BaseResultActivity implements FreeSaveManager.SaveListener,
        RecyclerViewScrollHelper.OnItemClickListener, View.OnClickListener {
    private static final String KEY_HAS_POPUP_RATE = "KEY_HAS_POPUP_RATE";
    private static final String KEY_SAVED_IMAGE_PATH = "mSavedImagePath";

    public ImageView mBtnBack;
    public ImageView mBtnHome;
    public TextView mSaveText;
    public ImageView mImageThumbnail;
    public LinearLayout mPreviewLayout;
    public View mImagePreview;
    public LinearLayout mSaveHintLayout;
    public CircularProgressView mSaveProgressBar;
    public TextView mSaveCompleteTV;
    public RecyclerView mShareRecyclerView;

    /** Set by the save worker (ActionRunnable) when the save has ended, well or not. */
    public volatile boolean saveCompleted;
    public boolean hasPopupRate;
    public String savedImagePath;

    @Override
    public int getLayoutId() {
        return R.layout.ab;
    }

    @Override
    public String getTAG() {
        return "FreeResultActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBtnBack = findViewById(R.id.f0);
        mBtnHome = findViewById(R.id.g5);
        mSaveText = findViewById(R.id.a21);
        mImageThumbnail = findViewById(R.id.a15);
        mPreviewLayout = findViewById(R.id.zi);
        mImagePreview = findViewById(R.id.a11);
        mSaveHintLayout = findViewById(R.id.a22);
        mSaveProgressBar = findViewById(R.id.a25);
        mSaveCompleteTV = findViewById(R.id.a13);
        mShareRecyclerView = findViewById(R.id.a3r);
        mBtnBack.setOnClickListener(this);
        mBtnHome.setOnClickListener(this);
        mImagePreview.setOnClickListener(this);
        findViewById(R.id.a_q).setOnClickListener(this);
        mShareRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mShareRecyclerView.setAdapter(new ShareAdapter(this));
        RecyclerViewScrollHelper.attach(mShareRecyclerView).onItemClickListener = this;

        // The path is read here as well as in onRestoreInstanceState, because that runs only after
        // onCreate. A page recreated before the save ended stored a null path, so it starts the
        // save again.
        savedImagePath = savedInstanceState != null ? savedInstanceState.getString(KEY_SAVED_IMAGE_PATH) : null;
        if (savedImagePath == null) {
            // A fresh start: save now. The listener is dropped again when the editor or this page
            // goes away, so a late result reaches no finished page.
            Intent intent = getIntent();
            FreeSaveManager saveManager = FreeSaveManager.getInstance(this);
            saveManager.saveListener = this;
            saveManager.layoutWidth = intent.getIntExtra("LAYOUT_WIDTH", 0);
            saveManager.layoutHeight = intent.getIntExtra("LAYOUT_HEIGHT", 0);
            // The output width is 1920 when the editor passes none; the canvas size defaults to 0.
            saveManager.saveSize = intent.getIntExtra("FREE_SAVE_WIDTH", 1920);
            saveCompleted = false;
            mSaveProgressBar.setMaxProgress(100.0f);
            mSaveProgressBar.setIndeterminate(false);
            // Shows 0% at once, before the first progress callback arrives.
            onSaveProgress(0);
            saveManager.startSave();
        }
        // A restored page goes straight to the saved view and loads the thumbnail.
        showSaved(savedImagePath != null);
    }

    /** Shows either the save progress (false) or the saved image's actions (true). */
    private void showSaved(boolean saved) {
        UiUtils.setViewVisible(mPreviewLayout, saved);
        UiUtils.setViewVisible(mShareRecyclerView, saved);
        UiUtils.setViewVisible(mBtnHome, saved);
        UiUtils.setViewVisible(mSaveHintLayout, !saved);
        if (saved) {
            mSaveCompleteTV.setText(R.string.pk);
            loadThumbnail();
        }
    }

    @Override
    public void onSaveProgress(int progress) {
        mSaveProgressBar.setProgress(progress);
        // The label mirrors the ring: for example, 42 shows "42%".
        mSaveCompleteTV.setText(progress + "%");
    }

    /** Called on the UI thread once the save has ended; reads the result from FreeSaveManager. */
    public void onSaveFinished() {
        FreeSaveManager saveManager = FreeSaveManager.getInstance(null);
        // The listener is dropped before the finishing check, so even a closing page detaches from
        // the manager.
        saveManager.saveListener = null;
        if (isFinishing() || isDestroyed()) {
            return;
        }
        String code = saveManager.resultCode;
        // Success needs both code "0" and a non-empty path. Code "0" with no path falls to the
        // error branch, where it parses to 0 and gets the general error with code 0.
        if ("0".equals(code) && !TextUtils.isEmpty(saveManager.savedPath)) {
            savedImagePath = saveManager.savedPath;
            Logger2.log(getTAG(), "saved " + savedImagePath);
            AppPreferences.setSavedCount(AppPreferences.getSavedCount() + 1);
            showSaved(true);
            // The full-screen result prompt shows at most once per page, and not while the base's
            // mPopupBlocked is set. hasPopupRate survives recreation through the saved state.
            if (!hasPopupRate && !mPopupBlocked) {
                ((ImageResultPresenter) mPresenter).showResultFullScreen(false, this);
                hasPopupRate = true;
            }
            return;
        }
        UiUtils.setViewVisible(mBtnHome, true);
        // A missing code becomes -1. Codes 256 and 257 get their own messages; any other code,
        // such as 3, gets the general message with the code attached.
        int result = code == null ? -1 : Integer.parseInt(code);
        if (result == 256) {
            FragmentUtils.showErrorFragment(this, getString(R.string.pp), result);
        } else if (result == 257) {
            FragmentUtils.showErrorFragment(this, getString(R.string.pr), result);
        } else {
            FragmentUtils.showErrorInfoCodeFragment(this, getString(R.string.pl), result, null);
        }
    }

    public final void loadThumbnail() {
        if (savedImagePath != null && !isFinishing() && !isDestroyed()) {
            // A saved image may be a content URI or a file path. A "content:" string is parsed
            // into a Uri so Glide resolves it through the content resolver. The finishing and
            // destroyed check keeps the load from starting on an activity that Glide refuses to
            // load into.
            Glide.with(this).load(savedImagePath.startsWith("content:") ? android.net.Uri.parse(savedImagePath) : savedImagePath)
                    .into(mImageThumbnail);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.f0) {
            backToEdit();
        } else if (id == R.id.g5) {
            // Clears the items before going home, as the new-collage button also does.
            ItemUtils.clearItems();
            return2MainActivity();
        } else if (id == R.id.a_q && (saveCompleted || savedImagePath != null)) {
            // New collage, as on the grid's result page: once the save has ended.
            ItemUtils.clearItems();
            ((ImageResultPresenter) mPresenter).showImageSelector(this, FeatureFlags.globalMode);
        } else if (id == R.id.a11 && savedImagePath != null) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(savedImagePath);
            FeatureFlags.previewActivity = this;
            previewImages(paths);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, RecyclerView.ViewHolder viewHolder, int position, View view) {
        // Sharing does nothing until a saved path exists.
        if (savedImagePath != null) {
            ((ImageResultPresenter) mPresenter).handleShareAction(this, viewHolder, savedImagePath);
        }
    }

    /** Back to the scrapbook editor, which keeps its state in FreeDataManager. */
    @Override
    public boolean backToEdit() {
        Intent intent = new Intent(this, ImageFreeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The extra tells the editor it is coming back from this page, and CLEAR_TOP closes any
        // screens above the editor in the task.
        intent.putExtra("EXTRA_KEY_FROM_RESULT_PAGE", true);
        startActivity(intent);
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        // While saving, back waits for the save to end.
        if (savedImagePath == null && !saveCompleted) {
            // A restored page counts as done through savedImagePath, because saveCompleted is not
            // kept in the saved state.
            return;
        }
        // The full-screen preview (on the back stack) closes first, as on the grid's result page.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        backToEdit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate checks this path to skip a second save.
        outState.putBoolean(KEY_HAS_POPUP_RATE, hasPopupRate);
        outState.putString(KEY_SAVED_IMAGE_PATH, savedImagePath);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        hasPopupRate = savedInstanceState.getBoolean(KEY_HAS_POPUP_RATE, false);
        savedImagePath = savedInstanceState.getString(KEY_SAVED_IMAGE_PATH);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FreeSaveManager saveManager = FreeSaveManager.getInstance(null);
        // Clears the listener only while it is still this page, so a newer result page that
        // registered itself keeps its callbacks.
        if (saveManager.saveListener == this) {
            saveManager.saveListener = null;
        }
    }
}
