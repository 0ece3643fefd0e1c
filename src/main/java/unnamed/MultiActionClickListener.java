/*
 * Click listener whose action code picks one of three jobs for its target. Code 0 finishes an
 * activity, and code 1 applies the crop on an image crop screen and returns to the editor. Any
 * other code presses back on a fragment's activity. For the crop, it turns the crop rectangle into
 * fractions of the source bitmap. It then resets the edits of the selected sticker or image whose
 * path matches the cropped file.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.jalralin.collagemaker.activity.ImageCropActivity;

import java.util.Objects;

public final class MultiActionClickListener implements View.OnClickListener {

	public final Object target;

	public final int action;

	public MultiActionClickListener(Object target, int action) {
		this.action = action;
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		switch (this.action) {
			case 0:
				Activity activity = (Activity) this.target;
				Checks.checkParameter(activity, "");
				activity.finish();
				break;
			case 1: {
				ImageCropActivity imageCropActivity = (ImageCropActivity) this.target;
				FilterItem filterItem = null;
				CropHelper cropHelper = imageCropActivity.cropHelper;
				Bitmap bitmap = imageCropActivity.sourceBitmap;
				CropImageState state = cropHelper.cropState;
				Bitmap sourceBitmap = bitmap;
				// No crop state, an invalid bitmap or a missing rectangle leaves filterItem null,
				// and returnToEditor is still called with null.
				if (state != null && BitmapUtils.isValid(sourceBitmap)) {
					state = cropHelper.cropState;
					Rect rect;
					if (state.cropRect == null) {
						rect = null;
					} else {
						RectF rectF = state.cropRect;
						// The int casts drop the fractional part of each edge.
						rect = new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
					}

					if (rect != null) {
						// Example: a 1000 by 800 bitmap with rect 100, 200, 600, 600 gives ratio
						// 500/400 = 1.25 and fractions left 0.1, top 0.25, width 0.5, height 0.5;
						// a zero height gives an infinite or NaN ratio rather than an exception.
						float originalAspectRatio = rect.width() / ((float) rect.height());
						int sourceWidth = bitmap.getWidth();
						int sourceHeight = bitmap.getHeight();
						float left = ((float) rect.left) / sourceWidth;
						float top = ((float) rect.top) / sourceHeight;
						float width = ((float) rect.width()) / sourceWidth;
						float height = ((float) rect.height()) / sourceHeight;
						filterItem = new FilterItem(left, top, width, height, originalAspectRatio);
					}
				}
				Matrix cropMatrixx = imageCropActivity.cropMatrix;
				// The matrix is attached only when a crop was built.
				if (cropMatrixx != null && filterItem != null) {
					filterItem.cropMatrix = cropMatrixx;
				}
				if (imageCropActivity.imageUri != null) {
					// A matching custom sticker is checked first; the image item branch runs only
					// when the sticker does not match.
					if (ItemUtils.getSelectedCustomStickerItem() != null
							&& ItemUtils.getSelectedCustomStickerItem().imageSource.path != null
							&& ItemUtils.getSelectedCustomStickerItem().imageSource.path.equals(imageCropActivity.imageUri.getPath())) {
						CustomStickerItem selectedItem = ItemUtils.getSelectedCustomStickerItem();
						if (selectedItem.strokes != null) {
							selectedItem.strokes.clear();
						}
						if (selectedItem.undoneStrokes != null) {
							selectedItem.undoneStrokes.clear();
						}
						selectedItem.extraFilter = null;
						selectedItem.extraGpuFilter = null;
						selectedItem.iconBitmap = null;
						selectedItem.extraState = null;
						CustomStickerItem selectItem2 = ItemUtils.getSelectedCustomStickerItem();
						ImageSource cropSource = ItemUtils.getSelectedCustomStickerItem().imageSource;
						Objects.requireNonNull(selectItem2);
						if (cropSource != null) {
							// The preview gets a separate ImageSource object holding the same uri,
							// path and type.
							selectItem2.previewImageSource = new ImageSource(cropSource.uri, cropSource.path, cropSource.type);
						}
					} else if (ItemUtils.getSelectedImageItem() != null
							&& ItemUtils.getSelectedImageItem().primarySource != null
							&& ItemUtils.getSelectedImageItem().primarySource.path != null
							&& ItemUtils.getSelectedImageItem().primarySource.path.equals(imageCropActivity.imageUri.getPath())) {
						ItemUtils.getSelectedImageItem().setSecondarySource(null);
						ItemUtils.getSelectedImageItem().setPrimarySource(ItemUtils.getSelectedImageItem().primarySource);
					}
				}
				imageCropActivity.returnToEditor(filterItem);
				Logger2.log("TesterLog-Crop", "点击应用Crop按钮");
				break;
			}
			default: {
				// Closes the panel, as kind 0 closes an activity.
				androidx.fragment.app.Fragment panel = (androidx.fragment.app.Fragment) this.target;
				Checks.checkParameter(panel, "");
				panel.requireActivity().onBackPressed();
				break;
			}
		}
	}
}
