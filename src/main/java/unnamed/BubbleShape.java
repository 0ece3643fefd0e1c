package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Helpers for the tool panels' child fragments. Every fragment is added with its class name as
 * tag, so it can be found, shown, hidden or removed by class.
 */
public class BubbleShape {

    public static void addFragment(FragmentManager fm, Fragment fragment, Class<?> cls, int containerId) {
        addPanel(fm, fragment, cls, containerId, false);
    }

    /** Adds the fragment to containerId, optionally on the back stack. */
    public static void addPanel(FragmentManager fm, Fragment fragment, Class<?> cls, int containerId,
                                boolean addToBackStack) {
        if (fm == null || fragment == null) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction =
                fm.beginTransaction().add(containerId, fragment, cls.getName());
        if (addToBackStack) {
            transaction.addToBackStack(cls.getName());
        }
        transaction.commitAllowingStateLoss();
    }

    public static void removePanel(FragmentManager fm, Class<?> cls) {
        Fragment fragment = fm == null ? null : fm.findFragmentByTag(cls.getName());
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public static void showFragment(FragmentManager fm, Class<?> cls, boolean show) {
        Fragment fragment = fm == null ? null : fm.findFragmentByTag(cls.getName());
        if (fragment == null) {
            return;
        }
        if (show) {
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    /** The child fragment of parent tagged with cls's name, or null. */
    public static Fragment findFragment(Fragment parent, Class<?> cls) {
        return parent == null || !parent.isAdded() ? null
                : parent.getChildFragmentManager().findFragmentByTag(cls.getName());
    }
}
