/*
 * Mutable holder of a list of context properties for an execution. Its toString embeds that list.
 */
package pl.dormezo.mpp.integration.model.execution;

import java.util.List;

public class MppExecutionCtx {
  private List<MppCtxProperty> properties;

  public List<MppCtxProperty> getProperties() {
    return properties;
  }

  public void setProperties(List<MppCtxProperty> properties) {
    this.properties = properties;
  }

  @Override
  public String toString() {
    return "MppExecutionCtx{" +
      "properties=" + properties +
      '}';
  }
}
