// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package encoding;

import java.io.IOException;
import java.io.Writer;

public interface Encoder {
    void encode(Object value, Writer writer) throws IOException, EncodingException;
}
