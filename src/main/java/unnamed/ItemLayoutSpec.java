/*
 * Immutable description of how an item is laid out: a mode plus two integers, which only mode 1
 * fills among the factories here. fromItem checks the source's flags in order: an item with both
 * useModeThree and useModeTwo set gives mode 3. Only an item with none of the flags set goes
 * through withParams to mode 1.
 */
package unnamed;

public final class ItemLayoutSpec {
    public final int mode;
    public final int paramFirst;
    public final int paramSecond;

    public ItemLayoutSpec(int mode, int paramFirst, int paramSecond) {
        this.mode = mode;
        this.paramFirst = paramFirst;
        this.paramSecond = paramSecond;
    }

    public static ItemLayoutSpec empty() {
        return new ItemLayoutSpec(0, 0, 0);
    }

    public static ItemLayoutSpec withParams(int paramFirst, int paramSecond) {
        return new ItemLayoutSpec(1, paramFirst, paramSecond);
    }

    public final boolean isMode3() {
        return mode == 3;
    }

    public static ItemLayoutSpec fromItem(SizeSource item) {
        if (item.useModeThree) {
            return new ItemLayoutSpec(3, 0, 0);
        }
        if (item.useModeTwo) {
            return new ItemLayoutSpec(2, 0, 0);
        }
        if (item.useEmpty) {
            return empty();
        }
        return withParams(item.firstParam, item.secondParam);
    }
}
