package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * Sets the input mode of a TextInput (a TextField constraint such as NUMERIC or PHONENUMBER),
 * keeping its flags such as PASSWORD.
 */
public class FieldFilter {

    public static void apply(TextInput input, int mode) {
        // Clearing CONSTRAINT_MASK keeps only the modifier flags, so mode should be a bare
        // constraint.
        input.setConstraints(input.getConstraints() & ~TextField.CONSTRAINT_MASK | mode);
    }
}
