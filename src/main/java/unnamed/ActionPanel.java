package unnamed;

/**
 * A panel whose confirm button applies its current item through its controller (ClickHandler3,
 * action 0).
 */
public abstract class ActionPanel {
    public Object currentItem;
    public Object controller;

    public abstract void onConfirm();
}
