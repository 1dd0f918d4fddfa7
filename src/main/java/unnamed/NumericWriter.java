/*
 * Collects text in which write(int) appends the number's decimal digits instead of one character.
 */
package unnamed;

import java.io.StringWriter;

public final class NumericWriter extends StringWriter {

    public final void write(int value) {
        super.write(String.valueOf(value));
    }
}
