/*
 * Runnable that calls the repository's listener with the target, options and extras from the
 * repository's state, plus the forceRefresh flag given at construction.
 */
package unnamed;

public final class DelayedRefreshTask implements Runnable {
    public final DataRepository owner;
    public final boolean forceRefresh;

    public DelayedRefreshTask(DataRepository flagsDatabaseRepository, boolean forceRefresh) {
        owner = flagsDatabaseRepository;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        // The state is read when run() executes, not when the task is built, so changes made in
        // between are included.
        DataRepository flagsDatabaseRepository = owner;
        boolean refresh = forceRefresh;
        flagsDatabaseRepository.listener.onRefresh(flagsDatabaseRepository.state.getTarget(), flagsDatabaseRepository.state.getOptions(),
                flagsDatabaseRepository.state.getExtras(), refresh);
    }
}
