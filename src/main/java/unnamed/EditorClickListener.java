/*
 * Click listener shared by three screens, with the action code given at construction choosing
 * which. Code 0 closes a folder selector, and code 1 opens the tool whose tag matches the flags of
 * a diversity fragment's current item. Any other code hands a new-feature hint's target view to
 * its listener and dismisses it. The target is cast to the type its action needs, so a mismatched
 * pair throws ClassCastException on click.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.jalralin.collagemaker.activity.BaseActivity;
import com.jalralin.collagemaker.activity.FolderSelectorActivity;
import com.jalralin.collagemaker.activity.LayoutActivity;
import com.jalralin.collagemaker.activity.widget.NewFeatureHintView;

import java.util.ArrayList;

public final class EditorClickListener implements View.OnClickListener {

	public final int action;

	public final Object target;

	public EditorClickListener(Object target, int action) {
		this.action = action;
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		switch (this.action) {
			case 0: {
				FolderSelectorActivity folderSelectorActivity = (FolderSelectorActivity) this.target;
				int i = FolderSelectorActivity.SELECT_MODE;
				folderSelectorActivity.finish();
				break;
			}
			case 1: {
				DiversityFragment diversityFragment = (DiversityFragment) this.target;
				int i = DiversityFragment.FIRST_INDEX;
				Checks.checkParameter(diversityFragment, "");

				// A null item leaves every flag false, so the click then does nothing.
				boolean isCutoutTag;
				if (diversityFragment.item == null) {
					isCutoutTag = false;
				} else {
					isCutoutTag = diversityFragment.item.isCutout;
				}
				boolean isLayoutTag;
				if (diversityFragment.item == null) {
					isLayoutTag = false;
				} else {
					isLayoutTag = diversityFragment.item.isLayout;
				}
				boolean isMirrorTag;
				if (diversityFragment.item == null) {
					isMirrorTag = false;
				} else {
					isMirrorTag = diversityFragment.item.isMirror;
				}
				boolean isMosaicTag;
				if (diversityFragment.item == null) {
					isMosaicTag = false;
				} else {
					isMosaicTag = diversityFragment.item.isMosaic;
				}
				boolean isFilterTag;
				if (diversityFragment.item == null) {
					isFilterTag = false;
				} else {
					isFilterTag = diversityFragment.item.isFilter;
				}

				Intent intent;
				String autoShowName;
				// Flags are tested in the order cutout, layout, mirror, mosaic, filter, and only
				// the first true one acts; an item flagged both mirror and filter opens Mirror.
				if (isCutoutTag) {
					// Stores the selected entry's name on the host activity's own intent under
					// STORE_AUTOSHOW_NAME before the tool opens, or null when there is no item,
					// list or entry.
					intent = diversityFragment.activity.getIntent();
					autoShowName = null;
					if (diversityFragment.item != null) {
						ArrayList<ImageItem> listItem = diversityFragment.item.items;
						ImageItem item;
						if (listItem == null) {
							item = null;
						} else {
							// selectedIndex must lie inside the list, or get throws
							// IndexOutOfBoundsException.
							item = listItem.get(diversityFragment.selectedIndex);
						}
						if (item != null) {
							autoShowName = item.name;
						}
					}
					intent.putExtra("STORE_AUTOSHOW_NAME", autoShowName);
					// Without an adapter the extra is still written, but no tool opens.
					if (diversityFragment.adapter == null) {
						break;
					}
					diversityFragment.adapter.open((BaseActivity) diversityFragment.activity, "Cutout");
				} else if (isLayoutTag) {
					// Layout starts LayoutActivity directly and needs neither the extra nor the
					// adapter.
					diversityFragment.startActivity(new Intent(diversityFragment.activity, LayoutActivity.class));
				} else if (isMirrorTag) {
					intent = diversityFragment.activity.getIntent();
					autoShowName = null;
					if (diversityFragment.item != null) {
						ArrayList<ImageItem> listItem = diversityFragment.item.items;
						ImageItem item;
						if (listItem == null) {
							item = null;
						} else {
							item = listItem.get(diversityFragment.selectedIndex);
						}
						if (item != null) {
							autoShowName = item.name;
						}
					}
					intent.putExtra("STORE_AUTOSHOW_NAME", autoShowName);
					if (diversityFragment.adapter == null) {
						break;
					}
					diversityFragment.adapter.open((BaseActivity) diversityFragment.activity, "Mirror");
				} else if (isMosaicTag) {
					// Mosaic writes no extra, so a name stored by an earlier click stays on the
					// intent.
					if (diversityFragment.adapter == null) {
						break;
					}
					diversityFragment.adapter.open((BaseActivity) diversityFragment.activity, "Mosaic");
				} else if (isFilterTag) {
					intent = diversityFragment.activity.getIntent();
					autoShowName = null;
					if (diversityFragment.item != null) {
						ArrayList<ImageItem> listItem = diversityFragment.item.items;
						ImageItem item;
						if (listItem == null) {
							item = null;
						} else {
							item = listItem.get(diversityFragment.selectedIndex);
						}
						if (item != null) {
							autoShowName = item.name;
						}
					}
					intent.putExtra("STORE_AUTOSHOW_NAME", autoShowName);
					if (diversityFragment.adapter == null) {
						break;
					}
					diversityFragment.adapter.open((BaseActivity) diversityFragment.activity, "Filter");
				}
				break;
			}
			default: {
				NewFeatureHintView newFeatureHintView = (NewFeatureHintView) this.target;
				// The hint is dismissed whether or not a listener is set.
				NewFeatureHintView.OnHintClickListener onHintClickListener = newFeatureHintView.hintClickListener;
				if (onHintClickListener != null) {
					onHintClickListener.onHintClick(newFeatureHintView.targetView);
				}
				newFeatureHintView.dismiss();
				break;
			}
		}
	}
}
