/*
 * Two plain fields with no locking; enabled starts false and target starts null.
 */
package app.nav.route;

/**
 * Hands each update to one ProgressObserver. It starts off and empty: a caller sets the target
 * and turns it on.
 */
public class ProgressRelay {
    public boolean enabled;
    public ProgressObserver target;
}
