package unnamed;

/** Hands a filter to a FilterRenderer at its next draw. */
public class FilterSetTask implements Runnable {
    private final FilterRenderer renderer;
    private final ImageFilter filter;

    public FilterSetTask(FilterRenderer renderer, ImageFilter filter) {
        this.renderer = renderer;
        this.filter = filter;
    }

    @Override
    public void run() {
        renderer.filter = filter;
        filter.init();
    }
}
