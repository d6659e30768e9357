/*
 * Maps a colour name to a bullet icon, ignoring case; null or any other name gives the white
 * bullet.
 */
package pl.dormezo.mpp.ui.region.scheduler;

import com.vaadin.server.Resource;

import pl.dormezo.mpp.ui.UITheme;

/**
 * The bullet of a status colour.
 */
final class StatusIconResolver {

    private StatusIconResolver() {
    }

    /**
     * The literal is the receiver of equalsIgnoreCase, so a null colour matches no branch and ends
     * at white.
     */
    static Resource getIcon(String color) {
        if ("green".equalsIgnoreCase(color)) {
            return UITheme.ICON_BULLET_GREEN;
        } else if ("yellow".equalsIgnoreCase(color)) {
            return UITheme.ICON_BULLET_YELLOW;
        } else if ("red".equalsIgnoreCase(color)) {
            return UITheme.ICON_BULLET_RED;
        }
        return UITheme.ICON_BULLET_WHITE;
    }
}
