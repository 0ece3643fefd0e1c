/*
 * Builds the page's whole view tree in code, with no layout resource. While the page is resumed, a
 * main-thread handler polls the host activity's counter every TICK_MS. The poll is stopped in
 * onPause and onDestroyView, and binding is cleared when the view goes so that later polls and
 * loads return early. selectedIndex and the activity's currentIndex are the shared state.
 * followProgress reads both and writes currentIndex back when the last picture runs out.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.jalralin.collagemaker.activity.DiversityActivity;

import java.util.List;

/**
 * One page of DiversityActivity: the pictures of one package (argument "data", a StickerPackage),
 * shown one after another like a story. The activity's currentIndex counts up in hundreds per
 * picture (AutoScrollRunnable); this page follows it while it is the current page, moving to the
 * next picture at each hundred and to the next page after the last picture. A tap skips to the
 * next picture (DiversityNextClickListener).
 */
public class DiversityFragment extends Fragment {
    /**
     * This is the polling interval only; the counter itself is advanced by the activity.
     */
    private static final long TICK_MS = 30L;
    public static final int FIRST_INDEX = 0;

    public StickerPackage item;
    public Activity activity;
    /** Opens the page's feature (the activity's presenter). */
    public DiversityPresenter adapter;
    public PlayerViewHolder binding;
    /** The picture shown, an index into item.items. */
    public int selectedIndex;
    /** True while the user drags the pager: the story holds still until the drag ends. */
    public boolean isResumed;

    /**
     * Bound to the main looper, so followProgress may touch views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            followProgress();
            // The tick reposts itself, so the loop ends only when removeCallbacks is called.
            handler.postDelayed(this, TICK_MS);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        // adapter stays null unless the host is a DiversityActivity whose presenter is a
        // DiversityPresenter.
        if (context instanceof DiversityActivity && ((DiversityActivity) context).mPresenter instanceof DiversityPresenter) {
            adapter = (DiversityPresenter) ((DiversityActivity) context).mPresenter;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // item stays null without arguments. The view code and followProgress check for that.
            item = (StickerPackage) getArguments().getSerializable("data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ConstraintLayout root = new ConstraintLayout(context);
        root.setBackgroundColor(Color.BLACK);
        AppCompatImageView thumbnail = new AppCompatImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(thumbnail, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.VERTICAL);
        int pad = DensityUtils.dp2px(context, 12.0f);
        top.setPadding(pad, pad, pad, pad);
        // loadingBar spans all pictures of the package, and progressBar, with a max of 100, spans
        // the current one.
        ProgressBar loadingBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        top.addView(loadingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        top.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        AppCompatImageView closeIcon = new AppCompatImageView(context);
        closeIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        header.addView(closeIcon);
        top.addView(header);
        TextView subtitleView = new TextView(context);
        subtitleView.setTextColor(Color.WHITE);
        top.addView(subtitleView);
        ConstraintLayout.LayoutParams topParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        root.addView(top, topParams);
        // "Try it": shown for packages that lead to a feature.
        AppCompatImageView playIcon = new AppCompatImageView(context);
        playIcon.setImageResource(android.R.drawable.ic_media_play);
        // The play button appears only when the package has one of these feature flags set; a null
        // item hides it.
        boolean hasFeature = item != null && (item.isCutout || item.isLayout || item.isMirror
                || item.isMosaic || item.isFilter);
        playIcon.setVisibility(hasFeature ? View.VISIBLE : View.GONE);
        playIcon.setOnClickListener(new EditorClickListener(this, 1));
        ConstraintLayout.LayoutParams playParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        playParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        playParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        playParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        // Sits four paddings above the bottom edge, centred horizontally.
        playParams.bottomMargin = pad * 4;
        root.addView(playIcon, playParams);

        binding = new PlayerViewHolder(root, thumbnail, playIcon, closeIcon, null, loadingBar, progressBar, titleView, subtitleView);
        // A tap anywhere on the page not taken by a child view moves to the next picture.
        root.setOnClickListener(new DiversityNextClickListener(this));
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        titleView.setText(item == null ? null : item.getEnglishTitle());
        // Must run after binding is set above, because loadThumbnail returns early while binding
        // is null.
        loadThumbnail();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing the tick before posting keeps repeated resumes from starting a second loop that
        // would poll twice as often.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(tick);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(tick);
        // Clearing binding makes later ticks and loadThumbnail calls return early instead of
        // touching views that are gone.
        binding = null;
    }

    /** Shows picture selectedIndex with its name. */
    public void loadThumbnail() {
        List<ImageItem> items = item == null ? null : item.items;
        // An empty list or an out-of-range index leaves the current picture in place.
        if (binding == null || items == null || selectedIndex < 0 || selectedIndex >= items.size()) {
            return;
        }
        ImageItem imageItem = items.get(selectedIndex);
        // Glide is tied to this fragment's lifecycle, so the load is dropped with the fragment.
        Glide.with(this).load(imageItem.path).into(binding.thumbnail);
        binding.subtitleView.setText(TextUtils.isEmpty(imageItem.name) ? null : imageItem.name);
    }

    /** Follows the activity's currentIndex while this is the page shown. */
    private void followProgress() {
        // The page holds still while the user drags the pager (isResumed true).
        if (!(getActivity() instanceof DiversityActivity) || binding == null || item == null || isResumed) {
            return;
        }
        DiversityActivity activity = (DiversityActivity) getActivity();
        // Every page's handler keeps polling, but only the page the pager shows follows the
        // counter.
        if (activity.viewPager == null || activity.fragments.indexOf(this) != activity.viewPager.getCurrentItem()) {
            return;
        }
        int count = item.items.size();
        // Each picture takes 100 counts. For example, currentIndex 250 selects picture 2, puts
        // progressBar at 50 and puts loadingBar at 250 of count × 100.
        int group = activity.currentIndex / 100;
        if (group >= count) {
            // The last picture has run out: the same step as a tap on it.
            activity.currentIndex = Math.max(count - 1, 0) * 100;
            new DiversityNextClickListener(this).onClick(binding.root);
            return;
        }
        // Reloads only when the picture changes, not on every 30 ms tick.
        if (group != selectedIndex) {
            selectedIndex = group;
            loadThumbnail();
        }
        // Math.max keeps the max at 100 or more even for an empty list.
        binding.loadingBar.setMax(Math.max(count, 1) * 100);
        binding.loadingBar.setProgress(activity.currentIndex);
        binding.progressBar.setProgress(activity.currentIndex % 100);
    }
}
