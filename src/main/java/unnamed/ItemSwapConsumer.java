/*
 * When accepted, clears the item selection, swaps the helper's source item with the stored item in
 * the helper's edit view, moves that view to state 3 and logs. Both fields are held as Object and
 * cast on each call, so wrong types fail there with a ClassCastException.
 */
package unnamed;

import io.reactivex.functions.Consumer;
import com.jalralin.collagemaker.activity.widget.AnimatorController;

public final class ItemSwapConsumer implements Consumer<Object>, AnimatorController.AnimatorHolderBase.AnimatorListener {
    public final Object swapHelper;
    public final Object swapItem;

    public ItemSwapConsumer(Object swapHelper, Object swapItem) {
        this.swapHelper = swapHelper;
        this.swapItem = swapItem;
    }

    @Override
    public void accept(Object obj) {
        ItemAdjustSwapHelper swapHelper = (ItemAdjustSwapHelper) this.swapHelper;
        BaseItem swapItem = (BaseItem) this.swapItem;

        GraphicItemManager.getInstance().resetSelection();
        swapHelper.editView.swapGraphicItems(swapHelper.sourceItem, swapItem);
        swapHelper.editView.updateState(3);
        Logger2.log("ItemAdjustSwapHelper", "finished swap grid");
    }
}
