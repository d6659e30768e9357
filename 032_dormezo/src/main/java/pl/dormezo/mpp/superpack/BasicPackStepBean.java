package pl.dormezo.mpp.superpack;

/**
 * A step of a superpack: its name (the step's kind) and the step's attributes.
 */
public interface BasicPackStepBean {

    String getName();

    /**
     * The step itself (an instance of a class of MppPack or Properties, its fields the attributes).
     */
    Object getStep();
}
