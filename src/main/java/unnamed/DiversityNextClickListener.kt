/*
 * Handles a "next" click by moving the selection to the next block of 100 indices, or, once the
 * groups of the fragment's item run out, by moving the view pager forward one page and finishing
 * the activity after the last page.
 */
package unnamed

import android.view.View
import com.jalralin.collagemaker.activity.DiversityActivity

class DiversityNextClickListener(private val fragment: DiversityFragment): View.OnClickListener {
    override fun onClick(view: View?) {
        with(fragment) {
            with(activity as DiversityActivity) {
                // Index 250 gives group position 3; the code throws if the fragment's item or its
                // items list is null.
                val showGroupPosition = currentIndex / 100 + 1
                val maxIndex = fragment.item?.items?.size
                if(showGroupPosition >= maxIndex!!) {
                    val index = viewPager?.currentItem?.plus(1)!!
                    if(index >= fragments.size) {
                        finish()
                    } else {
                        viewPager?.currentItem = index
                    }
                } else {
                    selectedIndex = currentIndex/100 + 1
                    loadThumbnail()
                    // Jumps to the start of the next block, so 250 becomes 300.
                    currentIndex = (currentIndex/100 + 1)*100
                }
            }
        }
    }
}
