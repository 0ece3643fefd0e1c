package unnamed;

import android.view.SubMenu;

import androidx.core.internal.view.SupportMenu;

/**
 * Joins SubMenu with SupportMenu without adding members.
 */
public interface ExtendedSubMenu extends SupportMenu, SubMenu {
}
