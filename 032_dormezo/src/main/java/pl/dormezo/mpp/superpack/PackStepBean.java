package pl.dormezo.mpp.superpack;

/**
 * A step of a superpack with a description of what it does.
 */
public interface PackStepBean extends BasicPackStepBean {

    String getDescription();
}
