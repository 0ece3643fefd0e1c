package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/** Fragment transactions with custom animations, new lists, and the store pages' transformer. */
public final class TransitionUtils {

    /** Pages off the centre shrink to 90% and fade a little (DiversityActivity's pager). */
    public static final ViewPager.PageTransformer PAGE_TRANSFORMER = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            float offset = Math.min(1f, Math.abs(position));
            float scale = 1f - 0.1f * offset;
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1f - 0.3f * offset);
        }
    };

    private TransitionUtils() {
    }

    /** A transaction of fragmentManager with the given enter/exit/popEnter/popExit animations. */
    public static FragmentTransaction beginTransaction(FragmentManager fragmentManager, int enter, int exit,
                                                       int popEnter, int popExit) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        return transaction;
    }

    /** A new, empty, modifiable list. */
    public static <T> List<T> newList() {
        return new ArrayList<>();
    }
}
