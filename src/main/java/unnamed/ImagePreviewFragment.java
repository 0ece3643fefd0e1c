/*
 * Shows one or more images as full-width pages in a horizontal, snapping list, or a single cutout
 * bitmap taken from the host activity's editor view. onViewCreated reads the image paths from the
 * arguments and checks the host for a valid cutout. It sets maxImageSize, the preview size and the
 * page indicator, all before any page is bound. Each bound page either shows the cutout or
 * measures its source and caps it by maxImageSize and a texture limit. That page is then loaded
 * through Glide into an ImageLoadTarget, which toggles the page's progress bar. Clicks on the
 * close button or on a photo launch PreviewLauncher with the stored preview size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.widget.PreviewBottomRoundView;
import com.jalralin.collagemaker.activity.widget.ZoomView;
import com.jalralin.collagemaker.photoproc.editorview.CutoutEditorView;
import com.github.chrisbanes.photoview.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

import photogridmaker.photocollage.photogrid.R;

public class ImagePreviewFragment extends BaseFilterFragment
    implements View.OnClickListener {

  /**
   * Longest side, in pixels, that a page's measured size is capped to before loading: 1920 when
   * there are several pages, 3000 for a single one.
   */
  public int maxImageSize;
  public static final int INITIAL_POSITION = 0;

  public RecyclerView recyclerView;
  /**
   * One entry per page; in cutout mode it holds a single empty string that is never read, because
   * binding takes the cutout branch.
   */
  public ArrayList<String> imagePaths;
  public PreviewBottomRoundView indicatorView;

  /**
   * When valid, every page shows this bitmap instead of loading a path.
   */
  public Bitmap cutoutBitmap;
  /**
   * Set at the end of onViewCreated from the screen size, then passed to the layout listener and
   * to PreviewLauncher on click.
   */
  public int previewWidth;
  public int previewHeight;

  @Override
  public int getLayoutId() {
    return R.layout.de;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Bundle bundle = getArguments();
    // Null when the fragment was created without arguments, which leads to the delayed
    // self-removal below unless a cutout is found.
    imagePaths = bundle != null ? bundle.getStringArrayList("Key.Image.Preview.Path")
        : null;
    //如果是是拍摄小抠图预览，在此起手动列表中添加一张图
    if (mActivity instanceof ImageEditActivity || mActivity instanceof ImageFreeActivity) {
      // The same view id is looked up in whichever of the two editor activities hosts this
      // fragment; any other host leaves it null.
      CutoutEditorView cutoutEditorView = mActivity instanceof ImageFreeActivity
          ? (CutoutEditorView) ((ImageFreeActivity)mActivity).findViewById(R.id.k8)
          : mActivity instanceof ImageEditActivity
              ? (CutoutEditorView) ((ImageEditActivity)mActivity).findViewById(R.id.k8) : null;
      if (cutoutEditorView != null){
        cutoutBitmap = cutoutEditorView.getCutoutedBitmap();
        if (BitmapUtils.isBitmapValid(cutoutBitmap)){
          // The paths from the arguments are discarded so the adapter reports exactly one page for
          // the cutout.
          imagePaths = new ArrayList<>();
          imagePaths.add("");
        }
      }
    }
    // Returns before any view is looked up, so recyclerView and indicatorView stay null; after
    // 300 ms the empty preview closes itself.
    if (imagePaths == null || imagePaths.size() == 0) {
      Runnable runnable = new Runnable() {
        @Override
        public void run() {
          // The fragment may already be detached when the delayed task runs, so the activity is
          // checked first.
          if (mActivity != null) {
            FragmentUtils.removeFragment(mActivity, ImagePreviewFragment.class);
          }
        }
      };
      UiHandlerHolder.handler.postDelayed(runnable, 300L);
      return;
    }
    // For example, three paths give a 1920 cap and one path gives 3000.
    maxImageSize = imagePaths.size() > 1 ? 1920 : 3000;
    //find view
    recyclerView = view.findViewById(R.id.z9);
    indicatorView = view.findViewById(R.id.a1q);
    //set layout manager
    final RecyclerView.LayoutManager layoutManager =
        new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
    // Snapping makes each fling settle on exactly one full-width page, so the centred view is the
    // current page.
    final PagerSnapHelper snapHelper = new PagerSnapHelper();
    snapHelper.attachToRecyclerView(recyclerView);
    recyclerView.setLayoutManager(layoutManager);
    //set adapter
    PreviewAdapter adapter = new PreviewAdapter();
    recyclerView.setAdapter(adapter);
    if (imagePaths.size() > 1) {
      indicatorView.setVisibility(View.VISIBLE);
      indicatorView.setCount(imagePaths.size());
      //add scroll listener
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
          if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Only once scrolling stops is the snapped child's adapter position passed to the
            // indicator, so it updates once per settled page.
            View currentView = snapHelper.findSnapView(layoutManager);
            int pos = recyclerView.getChildAdapterPosition(currentView);
            indicatorView.setPosition(pos);
          }
        }
      });
    } else {
      indicatorView.setVisibility(View.GONE);
    }

    // A cutout preview is sized to the screen width less 30 dp by 135 dp; otherwise half the
    // screen width by 49 dp, e.g. 540 px wide on a 1080 px screen.
    if (BitmapUtils.isBitmapValid(cutoutBitmap)){
      previewWidth = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(mContext, 30.0F);
      previewHeight = DensityUtils.dpToPx(getContext(), 135.0F);
    } else {
      previewWidth = DensityUtils.getScreenWidth(getContext()) / 2;
      previewHeight = DensityUtils.dpToPx(getContext(), 49.0F);
    }
    int currentWidth = previewWidth;
    int currentHeight = previewHeight;
    view.setVisibility(View.VISIBLE);
    // The root view is made visible, and a layout listener is given the chosen size and 300 ms.
    view.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutListener(view,
        currentWidth, currentHeight, 300L));
    ImageView close = view.findViewById(R.id.ss);
    // The close button is shown only in cutout mode; its listener is still set whenever the view
    // exists.
    UiUtils.setViewVisible(close, BitmapUtils.isBitmapValid(cutoutBitmap));
    if (close != null) {
      close.setOnClickListener(this);
    }
    if (AppPreferences.getNotchHeight() > 0) {
      // Pushes the close button down by the stored notch height so it sits below the display
      // cutout.
      UiUtils.addTopMargin(close, AppPreferences.getNotchHeight());
    }
  }

  @Override
  public void onClick(View v) {
    // Shared by the close button and every photo page; it passes this class and the stored preview
    // size to PreviewLauncher.
    PreviewLauncher.launch((AppCompatActivity) getActivity(),
        ImagePreviewFragment.class, previewWidth, previewHeight, 300L);
  }

  @Override
  public String getScreenName() {
    return "ImagePreviewFragment";
  }

  /**
   * One page per entry in imagePaths, each using the same item layout.
   */
  public class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view =
          InflateUtils.inflate(parent, R.layout.f9, parent, false);
      return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
      // The cast holds because onCreateViewHolder always returns a PhotoViewHolder.
      PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
      //如果是是拍摄小抠图预览，则不显示PhotoView，显示抠图Bitmap
      if (BitmapUtils.isBitmapValid(cutoutBitmap)){
        UiUtils.setViewVisible(holder.photoView, false);
        // The cutout is shown in the zoom view's plain image view, and the progress bar is hidden
        // at once because nothing is loaded.
        UiUtils.setViewVisible(holder.zoomView, true);
        if (ImagePreviewFragment.this.getContext() != null) {
          holder.imageView.setImageBitmap(cutoutBitmap);
          UiUtils.setViewVisible(holder.progressBar, false);
        }
      } else {
        UiUtils.setViewVisible(holder.photoView, true);
        UiUtils.setViewVisible(holder.zoomView, false);
        String path = imagePaths.get(position);

        // Stays null for a path that is neither one of the recognised URI forms nor a valid file;
        // such a page then loads nothing.
        Size rec = null;
        if (path.startsWith("android.resource")
            || FilterNameUtils.isContentUri(path)
            || FilterNameUtils.isAssetUri(path)) {
          rec = BitmapUtils.decodeSize(ImagePreviewFragment.this.getActivity(), FilterNameUtils.toUri(path));
        } else if (FileUtils.isValidFile(path)) {
          // read only the bounds of the file, swapped when the image is rotated
          int rotation = BitmapUtils.getRotationDegrees(path);
          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inJustDecodeBounds = true;
          BitmapFactory.decodeFile(path, options);
          int outWidth = options.outWidth;
          int outHeight = options.outHeight;
          // The bounds decode leaves the size at -1 or the MIME type null when the file cannot be
          // read as an image.
          if (outHeight != -1 && outWidth != -1 && options.outMimeType != null) {
            // A rotation of 90 or 270 degrees swaps the sides, so a 4000x3000 file rotated 90
            // degrees is measured as 3000x4000.
            if (rotation % 180 == 0) {
              rec = new Size(outWidth, outHeight);
            } else {
              rec = new Size(outHeight, outWidth);
            }
          }
        }

        ImagePreviewFragment.this.getContext();
        // -1 when no texture limit was ever stored, which falls into the 1024 branch below.
        int maxTextureSize = AppPreferences.getKv().getInt("MaxTextureSize", -1);
        if (rec != null) {
          // The longer side is capped and the ratio kept: 4000x3000 with a 3000 cap becomes
          // 3000x2250, and 3000x4000 with a 1920 cap becomes 1440x1920.
          if (rec.width >= rec.height) {
            if (rec.width > maxImageSize) {

              rec = new Size(maxImageSize, (int) (maxImageSize / ((float) rec.width / rec.height)));
            }
          } else {
            if (rec.height > maxImageSize) {
              rec = new Size((int) ((float) rec.width / rec.height * maxImageSize), maxImageSize);
            }
          }
          int sampleSize;
          // The sample size divides both sides so the loaded image fits the device's stored
          // texture limit, or 1024 when none above that is stored; in the latter case the photo
          // view is also switched to a software layer.
          if (maxTextureSize > 1024) {
            sampleSize = BitmapUtils.calculateSampleSize(maxTextureSize, maxTextureSize,
                rec.width, rec.height);
          } else {
            //缩小倍数
            sampleSize = BitmapUtils.calculateSampleSize(1024, 1024, rec.width, rec.height);
            holder.photoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
          }
          // Tapping a photo calls the fragment's onClick, the same handler as the close button.
          holder.photoView.setOnClickListener(ImagePreviewFragment.this);
          int x = rec.width;
          int y = rec.height;
          if (ImagePreviewFragment.this.getContext() != null) {
            try {
              // the path is the request's model, shown with a cross-fade
              Glide.with(ImagePreviewFragment.this.getContext()).load(path)
                  .transition(DrawableTransitionOptions.withCrossFade())
                  .override(x / sampleSize, y / sampleSize)
                  .into(new ImageLoadTarget(holder.photoView, holder.progressBar));
            } catch (Throwable tr) {
              Logger.e("ImagePreviewFragment", "error : " + tr.getMessage());
              tr.printStackTrace();
              // The retry doubles the sample size, halving both requested sides again, e.g.
              // 1500x1125 becomes 750x562.
              sampleSize = sampleSize * 2;
              Glide.with(ImagePreviewFragment.this.getContext()).load(path)
                  .transition(DrawableTransitionOptions.withCrossFade())
                  .override(x / sampleSize, y / sampleSize)
                  .into(new ImageLoadTarget(holder.photoView, holder.progressBar));
            }
          }
        }
      }
    }

    @Override
    public int getItemCount() {
      // Zero while the list is null, so an empty preview shows no pages.
      return imagePaths != null ? imagePaths.size() : 0;
    }
  }

  /**
   * Glide target that shows the page's progress view while loading and hides it once the image is
   * ready or the load is cleared.
   */
  public class ImageLoadTarget extends DrawableTarget implements View.OnClickListener {
    public View loadingView;

    public ImageLoadTarget(ImageView imageView, View loadingView) {
      super(imageView);
      this.loadingView = loadingView;
    }

    @Override public void onLoadCleared(@Nullable Drawable placeholder) {
      // The held resource is dropped before the placeholder is shown, so the view does not keep
      // the cleared drawable.
      setResource(null);
      view.setImageDrawable(placeholder);
      if (loadingView != null) {
        loadingView.setVisibility(View.GONE);
      }
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
      super.onResourceReady(resource, transition);
      if (loadingView != null) {
        loadingView.setVisibility(View.GONE);
      }
    }

    @Override public void onClick(View v) {
      // Restart the request when it is not running.
      if (getRequest() != null && !getRequest().isRunning()) {
        getRequest().begin();
      }
    }

    @Override public void onLoadStarted(@Nullable Drawable placeholder) {
      // Each new load first clears the old image and shows the placeholder with the progress view.
      setResource(null);
      view.setImageDrawable(placeholder);
      if (loadingView != null) {
        loadingView.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Holds both page variants: the PhotoView for path images, and the zoom view with its inner
   * image view for the cutout.
   */
  public class PhotoViewHolder extends RecyclerView.ViewHolder {

    public PhotoView photoView;
    public ProgressBar progressBar;
    public ZoomView zoomView;
    public ImageView imageView;

    public PhotoViewHolder(@NonNull View itemView) {
      super(itemView);
      photoView = itemView.findViewById(R.id.za);
      progressBar = itemView.findViewById(R.id.zq);
      zoomView = itemView.findViewById(R.id.ade);
      imageView = itemView.findViewById(R.id.sz);
    }
  }
}
