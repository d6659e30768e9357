package com.ibm.igi.navigator;

/**
 * A view that is a single component (a menu or a menu item).
 */
public interface ComponentView extends View {
}
