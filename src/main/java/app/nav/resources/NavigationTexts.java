/*
 * Holds two parallel five-entry phrase arrays that are read by the same index, so both must keep
 * the same order. Spaces at the edges of entries separate them from the street and number they are
 * joined to.
 */
package app.nav.resources;

/**
 * The words StepUpdateTask puts around instructions when it speaks them: [0] the instruction
 * ending (lower case) that is spoken with the street, [1] the words before the street, [2] the
 * words after the whole meters, [3] and [4] the destination on the left and on the right.
 */
public class NavigationTexts {
    public static final String[] defaultTexts = {
            "đi thẳng", "trên đường ", " mét nữa", "điểm đến ở bên trái", "điểm đến ở bên phải"};

    public static final String[] englishTexts = {
            "continue", "on ", " meters", "the destination is on the left", "the destination is on the right"};
}
