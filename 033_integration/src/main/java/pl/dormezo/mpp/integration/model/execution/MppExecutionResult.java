/*
 * Pairs one element with its computed value. The value is typed as Object, so callers must check
 * its runtime type.
 */
package pl.dormezo.mpp.integration.model.execution;

public class MppExecutionResult {
  private MppElement element;
  private Object resultValue;

  public MppExecutionResult(MppElement element, Object resultValue) {
    this.element = element;
    this.resultValue = resultValue;
  }
  /**
   * The no-argument constructor and the setters let this object be created empty and then filled
   * field by field.
   */
  public MppExecutionResult(){}

  public MppElement getElement() {
    return element;
  }

  public Object getResultValue() {
    return resultValue;
  }

  public void setElement(MppElement element) {
    this.element = element;
  }

  public void setResultValue(Object resultValue) {
    this.resultValue = resultValue;
  }

  @Override
  public String toString() {
    return "MppExecutionResult{" +
      "element=" + element +
      ", resultValue=" + resultValue +
      '}';
  }
}
