package com.ibm.igi.navigator;

/**
 * A view that is a vertical layout holding other views (the menu bar).
 */
public interface VLayoutView extends View {
}
