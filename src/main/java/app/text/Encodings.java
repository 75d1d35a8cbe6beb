/*
 * Names UTF-8 as the charset for decoding text lines and strings.
 */
package app.text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Encodings {

    public static final Charset TEXT = StandardCharsets.UTF_8;
}
