package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Built-in device model lists of the GPU filter test, used when the "cloudsetting" preferences
 * hold no list. A device on either list skips the test. The lists ship empty: the models are not
 * in this tree, and remote config fills the preferences.
 */
public final class GpuDeviceList {
    public static final List<String> whiteList = new ArrayList<>();
    public static final List<String> blackList = new ArrayList<>();

    private GpuDeviceList() {
    }
}
