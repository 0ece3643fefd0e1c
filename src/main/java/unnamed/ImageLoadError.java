package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** The error code of the last failed photo decode (772: the photo's size could not be read). */
public final class ImageLoadError {
    public static final AtomicInteger code = new AtomicInteger(0);

    private ImageLoadError() {
    }
}
