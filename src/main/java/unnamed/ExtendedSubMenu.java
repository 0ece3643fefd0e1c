package unnamed;

import android.view.SubMenu;

/**
 * Joins SubMenu with n62 without adding members.
 */
public interface ExtendedSubMenu extends n62, SubMenu {
}
