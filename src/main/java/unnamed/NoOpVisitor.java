/*
 * Discards every visitor callback: all six overridden methods have empty bodies, so ints, strings,
 * arrays, byte arrays and flushes passed in have no effect.
 */
package unnamed;

public final class NoOpVisitor extends BaseVisitor {
    @Override
    public final void onInt32(int value) {
    }

    @Override
    public final void onStrings(ObjectWrapper wrapper, String first, String second) {
    }

    @Override
    public final void onIntArray(int[] values) {
    }

    @Override
    public final void onFlush() {
    }

    @Override
    public final void onByteArray(byte[] bytes) {
    }

    @Override
    public final void onIntValue(int value) {
    }
}
