/*
 * An immutable banner model. instructionText has no accessor, unlike the other three fields, so
 * readers take it from the field.
 */
package navigation.sdk.internal.view;

/**
 * What the instruction banner shows for one update.
 */
public class Instruction {
    public final String instructionText;
    public final String streetName;
    public final int maneuverIcon;
    public final String distanceRemainingText;

    /**
     * Takes positional arguments String, String, int, String. Swapping the two leading strings
     * compiles without notice, so keep this order.
     */
    public Instruction(String instructionText, String streetName, int maneuverIcon, String distanceRemainingText) {
        this.instructionText = instructionText;
        this.streetName = streetName;
        this.maneuverIcon = maneuverIcon;
        this.distanceRemainingText = distanceRemainingText;
    }

    public String streetName() {
        return streetName;
    }

    public int maneuverIcon() {
        return maneuverIcon;
    }

    public String distanceRemainingText() {
        return distanceRemainingText;
    }
}
