package pl.dormezo.mpp.mp.service;

/**
 * What a reported value is: the number of the row being written, or a new code.
 */
public enum ValueTypeEnum {
    ROW, CODE
}
