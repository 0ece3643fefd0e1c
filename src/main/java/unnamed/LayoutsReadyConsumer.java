package unnamed;

import io.reactivex.functions.Consumer;

/** Builds the layout grid once the layout catalog has been loaded in the background. */
public final class LayoutsReadyConsumer implements Consumer<Object> {
    public final LayoutPickFragment fragment;

    public LayoutsReadyConsumer(LayoutPickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object loaded) {
        if (fragment.isAdded()) {
            fragment.setupRecyclerView();
        }
    }
}
