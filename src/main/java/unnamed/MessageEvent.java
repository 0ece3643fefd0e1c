package unnamed;

/** A message to the editor screen; {@link #type} says what happened. */
public class MessageEvent {
    public int type;
    public Object data;

    public MessageEvent(int type) {
        this.type = type;
    }

    public MessageEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
