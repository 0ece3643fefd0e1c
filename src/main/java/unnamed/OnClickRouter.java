/*
 * Routes clicks for two kinds of target chosen by kind: 0 handles a tap on an aspect-ratio row of
 * a FilterListAdapter, and every other value handles the free-layout edit menu buttons of an
 * EditController by view id. In the ratio path a click is ignored while the grid is loading or the
 * activity is busy; otherwise a qualifying row is selected, its ratio becomes currentRatio, and
 * the listener receives the row's entries 2 and 3. The edit path flips, crops, cuts out or filters
 * the selected free-border item by opening fragments on the edit view, and logs an analytics event
 * for each action.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgListFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeFilterFragment;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeStickerCutoutFragment;

import photogridmaker.photocollage.photogrid.R;

public final class OnClickRouter implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public OnClickRouter(Object target, int type) {
        this.kind = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                FilterListAdapter adapter = (FilterListAdapter) this.target;
                if (!PhotoManager.getInstance(adapter.context).gridLoading) {
                    ImageFreeActivity activity = adapter.activity;
                    if (activity == null || !activity.mIsBusy) {
                        FilterListAdapter.TemplateViewHolder holder = (FilterListAdapter.TemplateViewHolder) view.getTag();
                        // Each row is an int array whose entries 2 and 3 form the ratio as
                        // [2]/[3]; the custom entry holds 0 and -1 there.
                        int[] ratio = adapter.ratios.get(holder.getLayoutPosition());
                        // A row is selected when a listener exists, the row is not the custom
                        // entry, and either its ratio differs from currentRatio, or the saved
                        // template ratio (outside free mode) or free ratio (in free mode) equals
                        // the custom ratio, which lets the current ratio be picked again. E.g.
                        // currentRatio 1.0 and a row holding 4 and 3: 4/3 differs, so the row is
                        // selected and currentRatio becomes 1.333.
                        if (adapter.listener != null
                                && (adapter.currentRatio != (float) ratio[2] / ratio[3]
                                        || AppPreferences.getTemplateRatioXY(ItemUtils.isSingleItem()).equals(
                                                AppConfig.customRatio) && !adapter.freeMode
                                        || AppPreferences.getFreeRatioXY().equals(AppConfig.customRatio)
                                                && adapter.freeMode)
                                && ratio[3] != -1) {
                            adapter.selectedPosition = holder.getLayoutPosition();
                            adapter.notifyDataSetChanged();
                            adapter.currentRatio = (float) ratio[2] / ratio[3];
                        } else {
                            // Only the custom entry continues; a tap on the already-current ratio,
                            // or any other tap with no listener set, ends here without a callback.
                            if (ratio[2] != 0 || ratio[3] != -1) {
                                return;
                            }

                            // The custom row is redrawn (its mark dropped) only on the first click of the custom entry, tracked
                            // by the FirstClickCustomRatio flag.
                            if (AppPreferences.getKv().getBoolean("FirstClickCustomRatio", true)) {
                                AppPreferences.getKv().edit().putBoolean("FirstClickCustomRatio", false);
                                adapter.notifyItemChanged(holder.getLayoutPosition());
                            }
                        }
                        // Both paths report here when a listener is set; the custom entry passes 0 and -1.
                        if (adapter.listener != null) {
                            adapter.listener.onRatioSelected((float) ratio[2], ratio[3]);
                        }
                        return;
                    }
                }
                // Reached while the grid is loading or the activity is busy; the click is only
                // logged.
                Logger2.log("CollageTemplatesAdapter", "Click when isLoading");
                return;
            
            default:
                // Every kind other than 0 treats target as an EditController.
                EditController controller = (EditController) this.target;
                
                String msg;
                // Ids f8 and o4 set loading to true, and only fw, fx and o4 fall through to the
                // shared tester log below; every other case returns directly.
                switch (view.getId()) {
                    case R.id.f8:
                        controller.editView.setLoading(true);
                        return;
                    case R.id.fw:
                        Analytics.logEvent(controller.context, "ScrapbookSelectClick", "Horizon");
                        BaseItem selectedSticker = ItemUtils.getSelectedFreeBorderItem();
                        if (selectedSticker != null) {
                            // Flipping toggles the item's flag and redraws; with nothing selected
                            // only the event and the log happen.
                            boolean hFlip = selectedSticker.hFlip;
                            selectedSticker.hFlip = !hFlip;
                            controller.editView.invalidateItemView();
                        }
                        msg = "点击拼图菜单<交换、镜像、旋转、删除>的镜像按钮";
                        break;
                    case R.id.fx:
                        Analytics.logEvent(controller.context, "ScrapbookSelectClick", "Vertical");
                        BaseItem selectedSticker2 = ItemUtils.getSelectedFreeBorderItem();
                        if (selectedSticker2 != null) {
                            boolean vFlip = selectedSticker2.vFlip;
                            selectedSticker2.vFlip = !vFlip;
                            controller.editView.invalidateItemView();
                        }
                        msg = "点击拼图菜单<交换、镜像、旋转、删除>的镜像按钮";
                        break;
                    case R.id.gb:
                        Analytics.logEvent(controller.context, "ScrapbookSelectClick", "Crop");
                        controller.editView.setLoading(false);
                        controller.editView.showCropActivity();
                        return;
                    // Both cutout ids close the background list fragment first, then need a
                    // selected item whose model has a source with a non-null path; otherwise they
                    // return without opening anything.
                    case R.id.gc:
                    case R.id.gd:
                        controller.editView.setLoading(false);
                        controller.editView.dismissFragment(FreeBgListFragment.class);
                        controller.editView.setLoading(false);
                        FreeBorderItem selectSticker = ItemUtils.getSelectedFreeBorderItem();
                        if (selectSticker != null) {
                            FilterEditorState itemModel = selectSticker.itemModel;
                            if (itemModel == null) {
                                return;
                            }

                            ImageSource filePathSticker = itemModel.source;
                            if (filePathSticker != null && filePathSticker.path != null) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("EXTRA_KEY_FILE_PATH", filePathSticker);
                                bundle.putBoolean("isFromPhotoOnPhoto", false);
                                // gc opens the plain cutout; gd adds isShowShape, passes false to
                                // setFirstEnterCutoutShape for "free" and hides the xw view.
                                if (view.getId() == R.id.gc) {
                                    Logger2.log("FreeEditPresenter", "点击free的普通裁切");
                                    Analytics.logEvent(controller.context, "ScrapbookSelectClick", "Cutout");
                                } else {
                                    Logger2.log("FreeEditPresenter", "点击free的形状裁切");
                                    Analytics.logEvent(controller.context, "ScrapbookSelectClick", "Shape");
                                    bundle.putBoolean("isShowShape", true);
                                    AppPreferences.setFirstEnterCutoutShape(false, "free");
                                    if (controller.editView != null) {
                                        UiUtils.setViewVisible(controller.editView.findViewById(R.id.xw), false);
                                    }
                                }

                                // The bundle carries the item's ImageSource under
                                // EXTRA_KEY_FILE_PATH with isFromPhotoOnPhoto false.
                                controller.editView.showEditFragment(FreeStickerCutoutFragment.class, bundle, false, true, false);
                                return;
                            }
                        }
                        return;
                    case R.id.ge:
                        Analytics.logEvent(controller.context, "ScrapbookSelectClick", "Filter");
                        controller.editView.setLoading(false);
                        controller.editView.setLoading(false);
                        // The filter fragment opens with a null bundle and its last flag true,
                        // unlike the cutout call.
                        controller.editView.showEditFragment(FreeFilterFragment.class, null, false, true, true);
                        return;
                    case R.id.o4:
                        controller.editView.setLoading(true);
                        msg = "点击拼图父布局关闭拼图菜单";
                        break;
                    default:
                        return;
                }

                Logger2.log("TesterLog-Collage", msg);
                return;
        }
    }
}
