package unnamed;

/** Receives the result of NotchUtils.requestNotchHeight. */
public interface NotchListener {
    void onResult(NotchInfo info);
}
