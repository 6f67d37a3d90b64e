package app.icons;

import coroutines.TaskDispatcher;

public final class Dispatchers {
    /**
     * Both start null and must be assigned before use.
     */
    public static TaskDispatcher mainDispatcher;
    public static TaskDispatcher ioDispatcher;
}
