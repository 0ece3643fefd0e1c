/*
 * Abstract base for a popup presenter of a MenuBuilder's items. Popup configuration is left to
 * subclasses through abstract setters, and two static helpers are supplied: one finds the widest
 * item width up to a cap, the other checks for visible icons. A click on an item in the list is
 * routed back to the owning menu, so that item's action runs. Expanding and collapsing item action
 * views are both reported as unhandled.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;

public abstract class MenuPopupPresenter implements ShowableMenu,
        MenuPresenter, OnItemClickListener {
    public Rect bounds;

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
    }

    public abstract void setAnchorView(View anchor);

    public abstract void setForceShowIcon(boolean forceShow);

    public abstract void setMenu(MenuBuilder menu);

    public abstract void setModal(boolean isTouchable);

    public abstract void setHorizontalOffset(int offset);

    public abstract void setVerticalOffset(int offset);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

    public abstract void setContentWidth(int width);

    /**
     * Measures the items of the menu adapter and returns the widest item width,
     * or maxWidth as soon as an item reaches it.
     *
     * @param parentAdapter adapter to measure
     * @param parent        not used
     * @param context       Context for the container the items are measured in
     * @param maxWidth      maximum allowable width
     * @return widest item width up to a maximum of maxWidth
     */
    public static int measureContentWidth(ListAdapter parentAdapter, ViewGroup parent,
                                          Context context, int maxWidth) {
        // Both measure specs are unspecified, so each item reports its natural size.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The adapter must be a MenuAdapter. Any other ListAdapter throws ClassCastException here.
        final MenuAdapter adapter = (MenuAdapter) parentAdapter;
        int maxWidthSize = maxWidth;
        int itemType = 0;
        int maxItemWidth = 0;
        View itemView = null;
        FrameLayout measuringContainer = null;
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            // A view is reused only between items of the same view type. A type change resets it
            // to null, so getView creates a fresh one.
            final int positionType = adapter.getItemViewType(i);
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }
            // The container is created once, and only if the adapter has at least one item.
            if (measuringContainer == null) {
                measuringContainer = new FrameLayout(context);
            }
            itemView = adapter.getView(i, itemView, measuringContainer);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            int itemWidth = itemView.getMeasuredWidth();
            // For example, with maxWidth 300 and widths 120 then 310, 300 is returned without
            // measuring the remaining items. An empty adapter returns 0.
            if (itemWidth >= maxWidthSize) {
                return maxWidthSize;
            } else if (itemWidth > maxItemWidth) {
                maxItemWidth = itemWidth;
            }
        }
        return maxItemWidth;
    }

    /**
     * Returns whether the given menu has a visible item with an icon.
     */
    public static boolean hasVisibleIcons(MenuBuilder menu) {
        final int count = menu.size();
        for (int i = 0; i < count; i++) {
            final MenuItem menuItem = menu.getItem(i);
            // A hidden item with an icon does not count.
            if (menuItem.isVisible() && menuItem.getIcon() != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListAdapter adapter = (ListAdapter) parent.getAdapter();
        MenuAdapter menuPresenter;
        // A list with header views wraps the MenuAdapter, which has to be unwrapped to reach the
        // menu.
        if(adapter instanceof HeaderViewListAdapter){
            HeaderViewListAdapter wrapper = (HeaderViewListAdapter) adapter;
            menuPresenter = (MenuAdapter) wrapper.getWrappedAdapter();
        }else {
            menuPresenter = (MenuAdapter) adapter;
        }
        // The item is taken from the outer adapter, because the click position counts any header
        // rows.
        MenuItem item = (MenuItem) adapter.getItem(position);
        // Flag 4 is passed only when this instance is an androidx.appcompat.view.menu.b. Otherwise
        // 0 is passed.
        menuPresenter.mAdapterMenu.performItemAction(item, this, !(this instanceof androidx.appcompat.view.menu.b) ? 0 : 4);
    }

    @Override
    public boolean expandItemActionView(MenuBuilder parent, MenuItemImpl item) {
        // Returning false tells the menu that this presenter did not handle the action view.
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder parent, MenuItemImpl item) {
        return false;
    }
}
