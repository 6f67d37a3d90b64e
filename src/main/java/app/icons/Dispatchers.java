package app.icons;

import kotlinx.coroutines.CoroutineDispatcher;

import retrofit2.Retrofit;

public final class Dispatchers {
    /**
     * Both start null and must be assigned before use.
     */
    public static CoroutineDispatcher mainDispatcher;
    public static CoroutineDispatcher ioDispatcher;
    /**
     * The one Retrofit instance the screens share, built by whichever screen first needs it.
     */
    public static Retrofit retrofit;
}
