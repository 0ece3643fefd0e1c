package unnamed;

/** Stand-in for the adjustment filter variant for devices with fewer shader resources. */
public class OptimizedToolFilter extends ToolFilter {
}
