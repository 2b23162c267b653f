/*
 * Stores the varargs array itself, so an array passed in is shared with the caller.
 */
package app.nav.ui;

/**
 * One announcement: its parts are spoken in turn.
 */
public class InstructionText {
    public final String[] parts;

    public InstructionText(String... parts) {
        this.parts = parts;
    }
}
