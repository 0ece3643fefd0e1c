package unnamed;

/** Stand-in for the last, unchanging pass of a filter chain. */
public class PassThroughFilter extends ImageFilter {
}
