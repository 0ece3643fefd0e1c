/*
 * Provides shared singleton callbacks: no-op runnable, action and consumer instances with fixed
 * toString names, plus an error consumer that reports each throwable to RxPlugins.onError wrapped
 * in an UnhandledError.
 */
package unnamed;

public final class DefaultCallbacks
{
    public static final Runnable EMPTY_RUNNABLE = new EmptyRunnable();

    public static final SimpleAction EMPTY_ACTION = new EmptyAction();

    public static final ValueConsumer<Object> EMPTY_CONSUMER = new EmptyConsumer();

    public static final ValueConsumer<Throwable> ERROR_CONSUMER = new ErrorConsumer();

    /**
     * Each no-op class overrides toString so its instance shows a readable name.
     */
    public static final class EmptyRunnable implements Runnable
    {
        @Override
        public void run()
        {
        }

        @Override
        public String toString()
        {
            return "EmptyRunnable";
        }
    }

    public static final class EmptyAction implements SimpleAction
    {
        @Override
        public void run()
        {
        }

        @Override
        public String toString()
        {
            return "EmptyAction";
        }
    }

    public static final class EmptyConsumer implements ValueConsumer<Object>
    {
        @Override
        public void accept(Object v)
        {
        }

        @Override
        public String toString()
        {
            return "EmptyConsumer";
        }
    }

    public static final class ErrorConsumer implements ValueConsumer<Throwable>
    {
        @Override
        public void accept(Throwable error)
        {
            // The throwable is not rethrown; it reaches only the plugin handler, wrapped in a new
            // UnhandledError.
            RxPlugins.onError(new UnhandledError(error));
        }

    }
}
