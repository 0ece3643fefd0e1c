/*
 * Click listener whose int action picks both the behaviour and the type target is cast to. 2
 * applies left, centre or right alignment to the selected text item, 1 deletes a picked image from
 * the selector list, 0 confirms an ActionPanel, and any other value refreshes the store's purchase
 * state and closes a ConfirmDialog.
 */
package unnamed;

import android.text.Layout;
import android.view.View;

import com.jalralin.collagemaker.activity.ImageSelectorActivity;
import com.jalralin.collagemaker.activity.fragment.imagefragment.BaseImageAttachFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;

import java.util.Objects;

import photogridmaker.photocollage.photogrid.R;

public final class ClickHandler3 implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ClickHandler3(Object object, int n) {
        this.action = n;
        this.target = object;
    }

    @Override
    public final void onClick(View object) {
        // A mismatched action and target pair fails with ClassCastException at the cast. Values
        // other than 0, 1 and 2 fall past the switch to the dialog path.
        switch (this.action) {
            case 2: {
                Layout.Alignment alignment;
                BaseImageAttachFragment baseImageAttachFragment = (ImageTextFragment) this.target;
                int n = ImageTextFragment.DEFAULT_MODE;
                Objects.requireNonNull(baseImageAttachFragment);
                switch (object.getId()) {
                    case R.id.eu: {
                        alignment = Layout.Alignment.ALIGN_NORMAL;
                        UiUtils.updateAlignmentIcons(baseImageAttachFragment.mOverlayContainer, alignment);
                        Logger2.log("TesterLog-Text", "点击字体Left对齐");
                        break;
                    }
                    case R.id.ev: {
                        alignment = Layout.Alignment.ALIGN_CENTER;
                        UiUtils.updateAlignmentIcons(baseImageAttachFragment.mOverlayContainer, alignment);
                        Logger2.log("TesterLog-Text", "点击字体Middle对齐按钮");
                        break;
                    }
                    case R.id.ew: {
                        alignment = Layout.Alignment.ALIGN_OPPOSITE;
                        UiUtils.updateAlignmentIcons(baseImageAttachFragment.mOverlayContainer, alignment);
                        Logger2.log("TesterLog-Text", "点击字体Right对齐");
                        break;
                    }
                    // Clicks on any other view leave alignment null, so the selected item is not
                    // touched and the fragment is not notified.
                    default: {
                        alignment = null;
                    }
                }
                BaseItem selectedItem = GraphicItemManager.getInstance().getSelectedItem();
                if (selectedItem instanceof TextItem && alignment != null) {
                    TextItem textItem = (TextItem) selectedItem;
                    // The text layout is rebuilt only when the alignment actually changes; the
                    // fragment is notified in either case.
                    if (textItem.alignment != alignment) {
                        textItem.alignment = alignment;
                        textItem.rebuildLayout(false, true);
                    }
                    baseImageAttachFragment.notifyLayoutChanged(1);
                }
                return;
            }
            case 1: {
                SelectedImageAdapter.ItemHolder holder = (SelectedImageAdapter.ItemHolder) this.target;
                // The click is ignored without a delete listener; otherwise the listener is cast
                // to ImageSelectorActivity.
                if (holder.deleteListener == null) return;
                // Read at click time, so earlier removals in the adapter are reflected; the value
                // is passed on unchecked.
                int n = holder.getAdapterPosition();
                SelectedImageAdapter.OnDeleteListener listener = holder.deleteListener;
                ImageSource s = holder.item;
                ImageSelectorActivity imageSelectorActivity = (ImageSelectorActivity) listener;
                Objects.requireNonNull(imageSelectorActivity);
                Logger2.log("ImageSelectorActivity", "deleteSelectedImage, position=" + n + ", path=" + s);
                // Order matters: getSelectedInfos() is read after removeSelectedItem has run for
                // this item and position.
                imageSelectorActivity.mGalleryView.removeSelectedItem(s, n);
                ((ImageSelectorPresenter) imageSelectorActivity.mPresenter).updateSelectedList(imageSelectorActivity.selectedAdapter, imageSelectorActivity.mGalleryView.getSelectedInfos(), n, false);
                return;
            }
            case 0: {
                ActionPanel panel = (ActionPanel) this.target;
                Objects.requireNonNull(panel, "this$0");
                // Confirm runs only while the panel has a current item; controller must then be
                // non-null, or requireNonNull throws.
                if (panel.currentItem == null) return;
                Objects.requireNonNull(panel.controller);
                panel.onConfirm();
                return;
            }
        }
        ConfirmDialog dialog = (ConfirmDialog) this.target;
        int n = ConfirmDialog.DEFAULT_STYLE;
        Objects.requireNonNull(dialog, "this$0");
        ConfirmCallback callback = dialog.callback;
        // The callback is cast to StoreFragment.ConfirmCallbackImpl, and its fragment's presenter
        // gets the result of PurchaseChecker.check. Without a callback the dialog simply closes.
        if (callback != null) {
            BaseFragment outer = ((StoreFragment.ConfirmCallbackImpl) callback).outer;
            ((StorePresenter) outer.mPresenter).updatePurchaseState(PurchaseChecker.check(outer.mContext));
        }
        dialog.dismissDialog();
    }
}
