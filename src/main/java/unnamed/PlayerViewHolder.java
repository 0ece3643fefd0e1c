/*
 * Keeps final references to a player layout's image, progress and text views so callers reach them
 * without repeated lookups. The ConstraintLayout root is handed out as the view through
 * ViewProvider3.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds references to the views of a layout.
 */
public final class PlayerViewHolder implements ViewProvider3 {

  public final ConstraintLayout root;
  public final AppCompatImageView thumbnail;
  public final AppCompatImageView playIcon;
  public final AppCompatImageView closeIcon;
  public final ProgressBar loadingBar;
  public final ProgressBar progressBar;
  public final TextView titleView;
  public final TextView subtitleView;

  public PlayerViewHolder(
      ConstraintLayout root,
      AppCompatImageView thumbnail,
      AppCompatImageView playIcon,
      AppCompatImageView closeIcon,
      LinearLayout transparentView,
      ProgressBar loadingBar,
      ProgressBar progressBar,
      TextView titleView,
      TextView subtitleView) {
    // Each reference is assigned once here and never changes afterwards.
    this.root = root;
    this.thumbnail = thumbnail;
    this.playIcon = playIcon;
    this.closeIcon = closeIcon;
    this.loadingBar = loadingBar;
    this.progressBar = progressBar;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @Override
  public View getView() {
    // Returning the root gives callers the whole layout, with the child views above all contained
    // in it.
    return this.root;
  }
}
