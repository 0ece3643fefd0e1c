package unnamed;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

/** Ignores the given exception and yields null. */
public final class ExceptionSwallower implements Task {
    @Override
    @NullableDecl
    public final Object apply(@NullableDecl Object input) {
        // Any non-null input that is not an Exception throws ClassCastException here.
        Exception exception = (Exception) input;
        return null;
    }
}
