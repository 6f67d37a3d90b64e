// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package json;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.io.IOException;
import java.io.Writer;

import encoding.Encoder;
import encoding.EncodingException;

/** Writes a value as JSON and flushes the writer. */
public final class JsonEncoder implements Encoder {
    @Override
    public void encode(Object value, Writer writer) throws IOException, EncodingException {
        try {
            new Gson().toJson(value, writer);
        } catch (JsonIOException e) {
            throw new EncodingException(e.getMessage());
        }
        writer.flush();
    }
}
