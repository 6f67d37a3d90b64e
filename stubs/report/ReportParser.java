// Stand-in for a library internal that MixedAdapter uses (no registry serves it under this name): see README.
package report;

import android.util.JsonReader;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import encoders.JsonDataEncoder;

/** Reads crash reports back from JSON. */
public final class ReportParser {
    public static final JsonDataEncoder ENCODER = new JsonDataEncoder();

    public interface ObjectParser {
        Object read(JsonReader reader) throws IOException;
    }

    /** One stack frame: each of its properties as text. */
    public static Map<String, String> parseFrame(JsonReader reader) throws IOException {
        Map<String, String> frame = new LinkedHashMap<>();
        reader.beginObject();
        while (reader.hasNext()) {
            frame.put(reader.nextName(), reader.nextString());
        }
        reader.endObject();
        return frame;
    }
}
