package unnamed;

/**
 * Access to the current selection of the editor's item list (see {@link ItemUtils}).
 */
public final class ItemHolder {
    private static final ItemHolder INSTANCE = new ItemHolder();

    private ItemHolder() {
    }

    public static ItemHolder getInstance() {
        return INSTANCE;
    }

    public BaseItem getSelectedItem() {
        return ItemUtils.getSelectedItem();
    }

    public TextItem getSelectedTextItem() {
        return ItemUtils.getSelectedTextItem();
    }
}
