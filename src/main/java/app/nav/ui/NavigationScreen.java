/*
 * Both flags default to false: not in overview, and flat 2D.
 */
package app.nav.ui;

import vn.tormerel.navigation.ui.NavigationView;

/**
 * The state the map control listeners share with the view they act on.
 */
public class NavigationScreen {
    public NavigationView navigationView;
    public boolean isOverviewMode;
    public boolean is3DMode;
}
