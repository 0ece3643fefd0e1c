/*
 * Pauses a video screen as a task. The screen is reset first when the player state requests it,
 * then released and paused, and the result holder's current result is returned.
 */
package unnamed;

public final class PauseTask implements Task {

  public final ResultHolder2 result;
  public final PlayerState state;
  public final VideoScreen screen;

  public PauseTask(
      ModuleInjector injector,
      VideoScreen screen,
      PlayerState state,
      ResultHolder2 result) {
    this.screen = screen;
    this.state = state;
    this.result = result;
  }

  @Override
  public Object execute(Object data) {
    VideoScreen localScreen = this.screen;
    PlayerState localState = this.state;
    ResultHolder2 localResult = this.result;
    if (localState.resetRequested) {
      localScreen.reset();
    }
    localScreen.release();
    localScreen.onPause();
    return localResult.getResult();
  }
}
