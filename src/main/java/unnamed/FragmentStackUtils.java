package unnamed;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Looks up fragments in a fragment manager by their class name, the tag FragmentUtils adds them
 * under.
 */
public final class FragmentStackUtils {

    private FragmentStackUtils() {
    }

    /** Whether a fragment of cls is added to the manager (one removed but kept for the back stack is not). */
    public static boolean containsFragment(FragmentManager manager, Class<?> cls) {
        Fragment fragment = manager == null ? null : manager.findFragmentByTag(cls.getName());
        return fragment != null && fragment.isAdded();
    }

    public static boolean containsFragment(AppCompatActivity activity, Class<?> cls) {
        return activity != null && containsFragment(activity.getSupportFragmentManager(), cls);
    }

    public static boolean isFragmentShown(FragmentManager manager, Class<?> cls) {
        return containsFragment(manager, cls);
    }

    public static boolean isFragmentShown(AppCompatActivity activity, Class<?> cls) {
        return containsFragment(activity, cls);
    }

    public static boolean isFragmentShowing(FragmentManager manager, Class<?> cls) {
        return containsFragment(manager, cls);
    }

    public static boolean isFragmentShowing(AppCompatActivity activity, Class<?> cls) {
        return containsFragment(activity, cls);
    }

    public static boolean isShowing(AppCompatActivity activity, Class<?> cls) {
        return containsFragment(activity, cls);
    }

    public static boolean hasFragment(FragmentManager manager, Class<?> cls) {
        return containsFragment(manager, cls);
    }

    public static boolean hasFragment(AppCompatActivity activity, Class<?> cls) {
        return containsFragment(activity, cls);
    }

    public static boolean isFragmentAdded(AppCompatActivity activity, Class<?> cls) {
        return containsFragment(activity, cls);
    }

    /** Whether a fragment of cls is added and visible. */
    public static boolean isFragmentVisible(AppCompatActivity activity, Class<?> cls) {
        if (activity == null) {
            return false;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(cls.getName());
        return fragment != null && fragment.isVisible();
    }

    /** Whether the last added fragment of the manager is of cls. */
    public static boolean isTopFragment(FragmentManager manager, Class<?> cls) {
        if (manager == null) {
            return false;
        }
        List<Fragment> fragments = manager.getFragments();
        return !fragments.isEmpty() && cls.isInstance(fragments.get(fragments.size() - 1));
    }
}
