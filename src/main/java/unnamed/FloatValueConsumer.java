/*
 * Consumer that replays a captured float to each PlayerEventListener passed in by calling its
 * onVolumeChanged; an argument of any other type fails the cast.
 */
package unnamed;

public final class FloatValueConsumer implements Consumer {
    public final float value;

    @Override
    public final void accept(Object obj) {
        float f = this.value;
        PlayerEventListener playerEventListener = (PlayerEventListener) obj;
        int i = PlayerImpl.defaultValue;
        playerEventListener.onVolumeChanged(f);
    }

    public FloatValueConsumer(float f) {
        this.value = f;
    }
}
