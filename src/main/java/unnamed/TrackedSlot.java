/*
 * BaseSlot whose selected index starts at -1 and which starts visible.
 */
package unnamed;

public class TrackedSlot extends BaseSlot {

    public int selectedIndex = -1;
    public boolean visible = true;

    public TrackedSlot(int index) {
        super(index);
    }
}
