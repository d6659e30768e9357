package com.ibm.igi.toolkit.model;

/**
 * A selectable entry of a context menu; its id is the action command sent when it is chosen.
 */
public interface OptionModel extends ItemModel {
}
