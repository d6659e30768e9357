package pl.dormezo.mpp.mp.service;

/**
 * Told a new value and what it is.
 */
public interface ValueChangeListener {

    void valueChanged(String newValue, ValueTypeEnum valueType);
}
