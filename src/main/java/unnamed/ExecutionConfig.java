/*
 * Supplies the Executor for work and the ResultStatus used as callback scheduler.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface ExecutionConfig {

    Executor getExecutor();

    ResultStatus getCallbackScheduler();

}
