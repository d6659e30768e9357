/*
 * Input for an execution: one context plus the elements to evaluate. It is the parameter type of
 * ExecutionController.execute.
 */
package pl.dormezo.mpp.integration.model.execution;

import java.util.List;

public class MppExecutionData {
  private MppExecutionCtx ctx;
  private List<MppElement> elements;

  public MppExecutionCtx getCtx() {
    return ctx;
  }

  public void setCtx(MppExecutionCtx ctx) {
    this.ctx = ctx;
  }

  public List<MppElement> getElements() {
    return elements;
  }

  public void setElements(List<MppElement> elements) {
    this.elements = elements;
  }

  @Override
  public String toString() {
    return "MppExecutionData{" +
      "ctx=" + ctx +
      ", elements=" + elements +
      '}';
  }
}
