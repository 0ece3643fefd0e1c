package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Device models with special filter handling (none are known in this tree). */
public final class FilterDeviceConfig {
    public static final List<String> devices = new ArrayList<>();

    private FilterDeviceConfig() {
    }
}
