/*
 * Pairs two objects in left and right; the two constructors fill them in different orders.
 */
package unnamed;

public final class TypedCallbackHolder implements ValueConsumer {
    public Object left;
    public Object right;

    @Override
    public void accept(Object obj) {
        TimelineEntry timelineEntry = (TimelineEntry) obj;
    }

    /**
     * The callback goes in right and the type string in left, opposite to the parameter order.
     */
    public TypedCallbackHolder(TypedCallback typedCallback, String type) {
        this.right = typedCallback;
        this.left = type;
    }

    public TypedCallbackHolder(LeftHandler leftHandler, RightHandler rightHandler) {
        this.left = leftHandler;
        this.right = rightHandler;
    }
}
