// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package logs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Reader;

public final class LogResponses {
    /** Reads {"nextRequestWaitMillis": n}; a reply without it asks for no wait. */
    public static Object parse(Reader reader) {
        JsonElement wait = JsonParser.parseReader(reader).getAsJsonObject().get("nextRequestWaitMillis");
        return new LogResponse(wait == null ? 0 : wait.getAsLong());
    }
}
