/*
 * Exposes the segments a TextSplitter produces from one input. Each iterator() call asks the
 * splitter again, so toString and every loop repeat the split.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

/**
 * An {@link Iterable} over the segments that {@code joiner} produces from the input.
 */
public final class JoinedIterable implements Iterable {

    public final TextSplitter joiner;
    public final CharSequence input;

    public JoinedIterable(TextSplitter joiner, CharSequence input) {
        this.joiner = joiner;
        this.input = input;
    }

    @Override public final Iterator iterator() {
        return joiner.iterate(input);
    }

    @Override public final String toString() {
        StringBuilder result = new StringBuilder();
        result.append('[');
        Appendable appendable = result;
        boolean firstSegment = true;
        try {
            // Formats as [a, b, c], with a separator before every segment but the first. An empty
            // result gives [], and a null segment throws.
            for (Iterator<?> it = iterator(); it.hasNext(); ) {
                Object segment = it.next();
                Objects.requireNonNull(segment);
                if (firstSegment) {
                    firstSegment = false;
                } else {
                    appendable.append(", ");
                }
                appendable.append(segment instanceof CharSequence ? (CharSequence) segment : segment.toString());
            }
        } catch (IOException e) {
            // StringBuilder never throws IOException, so this is reached only in principle,
            // through the Appendable signature.
            throw new AssertionError(e);
        }
        result.append(']');
        return result.toString();
    }
}
