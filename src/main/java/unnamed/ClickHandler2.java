/*
 * Routes a view click to one of two targets, chosen by kind. Kind 0 treats the target as an image
 * edit view and handles the photo-on-photo sticker toolbar buttons. Any other kind treats the
 * target as a store detail fragment and opens the subscription page. In kind 0 a click is acted on
 * only when ClickUtils.checkClick accepts it. Each accepted click clears the selected sticker's
 * menu, runs the action for the button id, and ends by refreshing the toolbar.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCollageFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCustomStickerEraserFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageCustomStickerFilterFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.StickerCutoutFragment;

import java.util.Objects;

import photogridmaker.photocollage.photogrid.R;

public final class ClickHandler2 implements View.OnClickListener {
	/**
	 * Selects the branch in onClick: 0 means the image edit view, and any other value means the
	 * store detail fragment. The target must be of the matching type, or the cast throws
	 * ClassCastException.
	 */
	public final int kind;
	public final Object target;

	public ClickHandler2(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		switch (this.kind) {
			case 0: {
				ImageEditView editView = (ImageEditView) this.target;
				Objects.requireNonNull(editView);
				if (ClickUtils.checkClick("sclick:button-click")) {
					CustomStickerItem item = ItemUtils.getSelectedCustomStickerItem();
					if (item != null) {
						// The selected item's menu state is cleared on every accepted click, before
						// the button is identified (the photo itself stays on the canvas).
						item.setMenuShown(false);
					}

					String eventName = "OnPhotoSelectClick";
					int id = view.getId();
					// R.id.k4 is handled outside the switch: it hides the menu, turns off
					// swapping, releases all items and requests a relayout. Ids that match no case
					// do nothing in the switch but still reach updateToolbar.
					if (id != R.id.k4) {
						switch (id) {
							case R.id.h8:
								// This button works without a selected item: it releases every
								// item and relayouts with swapping and the menu turned off.
								ItemUtils.releaseAll();
								editView.mView.setSwapEnabled(false);
								editView.mView.showCustomStickerMenu(false);
								editView.mView.notifyLayoutChanged(1);
								break;
							case R.id.h9:
								// Both flips need a selected item; without one, the click only
								// clears state and refreshes the toolbar. Each click toggles the
								// flag, so a second click restores the orientation.
								if (item != null) {
									Analytics.logEvent(editView.context, eventName, "Horizon");
									item.hFlip = !item.hFlip;
									editView.mView.notifyLayoutChanged(1);
								}
								break;
							case R.id.h_:
								if (item != null) {
									Analytics.logEvent(editView.context, eventName, "Vertical");
									item.vFlip = !item.vFlip;
									editView.mView.notifyLayoutChanged(1);
								}
								break;
							case R.id.ha:
								Analytics.logEvent(editView.context, eventName, "Crop");
								editView.mView.switchFragment(ImageCollageFragment.class);
								editView.mView.openCustomStickerCrop();
								break;
							case R.id.hb:
							case R.id.hc:
								if (item != null) {
									editView.mView.showCustomStickerMenu(false);
									editView.mView.setSwapEnabled(false);
									ImageSource source = item.imageSource;
									Bundle bundle = new Bundle();
									// The first cutout saves the item's current source and path as
									// the originals. Later clicks leave them untouched while
									// originalSource is non-null, so they keep the source from
									// before any cutout.
									if (item.originalSource == null) {
										item.originalSource = source;
										item.originalPath = source.getPath();
									}

									bundle.putParcelable("EXTRA_KEY_FILE_PATH", source);
									bundle.putBoolean("isFromPhotoOnPhoto", true);
									// R.id.hb opens the cutout in normal mode. R.id.hc also sets
									// isShowShape, clears the first-enter shape preference for
									// stickers, and hides R.id.y1 when the activity is present.
									if (view.getId() == R.id.hb) {
										Logger2.log("ImageEditPresenterImpl", "点击图上图edit的普通裁切");
										Analytics.logEvent(editView.context, eventName, "Cutout");
									} else {
										Logger2.log("ImageEditPresenterImpl", "点击图上图edit的形状裁切");
										Analytics.logEvent(editView.context, eventName, "Shape");
										bundle.putBoolean("isShowShape", true);
										AppPreferences.setFirstEnterCutoutShape(false, "sticker");
										androidx.appcompat.app.AppCompatActivity activity = editView.activity;
										if (activity != null) {
											UiUtils.setViewVisible(activity.findViewById(R.id.y1), false);
										}
									}

									// Both cutout modes add the same fragment into container
									// R.id.e3, passing the bundle that holds the image source.
									editView.mView.addFragment(StickerCutoutFragment.class, bundle, R.id.e3, true, true);
								}
								break;
							case R.id.hd:
								if (item != null) {
									editView.mView.showCustomStickerMenu(false);
									editView.mView.setSwapEnabled(false);
									editView.mView.startFragment(ImageCustomStickerEraserFragment.class, null, false, true, true);
								}
								break;
							// Unlike R.id.hd, this opens its fragment even with no selected item.
							// Both calls go to the presenter's view.
							case R.id.he:
								Analytics.logEvent(editView.context, eventName, "Filter");
								editView.mView.setSwapEnabled(false);
								editView.mView.showCustomStickerMenu(false);
								editView.mView.startFragment(ImageCustomStickerFilterFragment.class, null, false, true, true);
								break;
							default:
								break;
						}
					} else {
						editView.mView.showCustomStickerMenu(false);
						editView.mView.setSwapEnabled(false);
						ItemUtils.releaseAll();
						editView.mView.notifyLayoutChanged(1);
					}

					// Runs after every accepted click, including R.id.k4 and unmatched ids, so the
					// toolbar reflects the cleared menu state.
					editView.mView.updateToolbar();
				}
				return;
			}
			default: {
				// Logs the product type and source, then opens the subscription fragment in
				// container R.id.oc with the product type under PRO_FROM.
				BaseStoreDetailFragment fragment = (BaseStoreDetailFragment) this.target;
				int stateFlag = BaseStoreDetailFragment.STATE_FLAG;
				Analytics.logMessage(fragment.mContext, "付费商品详情页点击订阅按钮：" + fragment.proType + ", 来源：" + fragment.fromSource);
				Bundle bundle = new Bundle();
				bundle.putString("PRO_FROM", fragment.proType);
				androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) fragment.getActivity();
				boolean enabled = AppFlags.ENABLED;
				FragmentUtils.addFragmentAnimated(activity, SubscribeProFragment.class, bundle, R.id.oc, true, true);
				return;
			}
		}
	}
}
