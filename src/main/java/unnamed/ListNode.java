/*
 * Serves as the always-active head of a circular linked list and can describe the job nodes it
 * holds. describeList walks from the head's next node until it reaches the head again. It lists
 * only JobListNode entries, separated by commas, as in "List{Active}[a, b]".
 */
package unnamed;

public final class ListNode extends LinkedListHead implements IncompleteState {
    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public ListNode getList() {
        return this;
    }

    public final String describeList(String state) {
        StringBuilder builder = Strings.concat3("List{", state, "}[");
        boolean first = true;
        for (LinkedListNode node = (LinkedListNode) getNext(); !Checks.areEqual(node, this); node = node.nextNode()) {
            if (node instanceof JobListNode) {
                JobListNode job = (JobListNode) node;
                if (first) {
                    first = false;
                } else {
                    builder.append(", ");
                }
                builder.append(job);
            }
        }
        builder.append("]");
        String text = builder.toString();
        Checks.checkNotNullValue(text, "StringBuilder().apply(builderAction).toString()");
        return text;
    }

    @Override
    public String toString() {
        // Outside debug mode the inherited toString is used.
        return DebugMode.enabled ? describeList("Active") : super.toString();
    }
}
