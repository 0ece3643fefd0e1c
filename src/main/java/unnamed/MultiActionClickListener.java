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
				Activity activity = (HostActivity) this.target;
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
				if (state != null && BitmapUtils.isValid(sourceBitmap)) {
					state = cropHelper.cropState;
					Rect rect;
					if (state.cropRect == null) {
						rect = null;
					} else {
						RectF rectF = state.cropRect;
						rect = new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
					}

					if (rect != null) {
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
				if (cropMatrixx != null && filterItem != null) {
					filterItem.cropMatrix = cropMatrixx;
				}
				if (imageCropActivity.imageUri != null) {
					if (ItemUtils.getSelectedSubItem() != null
							&& ItemUtils.getSelectedSubItem().imageSource.path != null
							&& ItemUtils.getSelectedSubItem().imageSource.path.equals(imageCropActivity.imageUri.getPath())) {
						StickerItem selectedItem = ItemUtils.getSelectedSubItem();
						if (selectedItem.editItems != null) {
							selectedItem.editItems.clear();
						}
						if (selectedItem.editHistory != null) {
							selectedItem.editHistory.clear();
						}
						selectedItem.cachedResult = null;
						selectedItem.cachedMask = null;
						selectedItem.cachedPreview = null;
						selectedItem.cachedState = null;
						StickerItem selectItem2 = ItemUtils.getSelectedSubItem();
						ImageSource cropSource = ItemUtils.getSelectedSubItem().imageSource;
						Objects.requireNonNull(selectItem2);
						if (cropSource != null) {
							selectItem2.sourceCopy = cropSource.copy();
						}
					} else if (ItemUtils.getCurrentGridSelectedCell() != null
							&& ItemUtils.getCurrentGridSelectedCell().source != null
							&& ItemUtils.getCurrentGridSelectedCell().source.path != null
							&& ItemUtils.getCurrentGridSelectedCell().source.path.equals(imageCropActivity.imageUri.getPath())) {
						ItemUtils.getCurrentGridSelectedCell().hasTextItemWithCustomColor();
						ItemUtils.getCurrentGridSelectedCell().hasTextItemAlignLeft(ItemUtils.getCurrentGridSelectedCell().source);
					}
				}
				imageCropActivity.returnToEditor(filterItem);
				Logger2.log("TesterLog-Crop", "点击应用Crop按钮");
				break;
			}
			default: {
				ImageSquarePanel imageSquareActivity = (ImageSquarePanel) this.target;
				int i2 = ImageSquarePanel.PANEL_ID;
				Checks.checkParameter(imageSquareActivity, "");
				imageSquareActivity.w3();
				break;
			}
		}
	}
}
