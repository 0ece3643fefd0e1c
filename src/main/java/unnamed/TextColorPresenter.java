package unnamed;

/**
 * Presenter of the text colour panel. colorMode picks what a colour goes to: 1 the text fill,
 * 2 the label (background), 3 the border (outline). -20 means "no colour".
 */
public class TextColorPresenter extends BaseMvpPresenter<TextColorView> {

    public void applyColor(int color, int colorMode, boolean fromPalette) {
        TextItem item = ItemUtils.getSelectedTextItem();
        if (item == null) {
            return;
        }
        if (colorMode == 1) {
            item.resetFill(color);
        } else if (colorMode == 2) {
            item.setBackgroundColor(color);
        } else if (colorMode == 3) {
            item.setOutlineColor(color);
        }
        item.changed = true;
        if (mView != null) {
            mView.notifyLayoutChanged(1);
        }
    }
}
