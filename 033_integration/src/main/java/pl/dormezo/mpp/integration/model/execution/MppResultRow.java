/*
 * One result row, held as a list of fields that Jackson reads and writes under a short JSON key.
 */
package pl.dormezo.mpp.integration.model.execution;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class MppResultRow {
  /**
   * Jackson uses the JSON key "flds" for this property, so the serialized form never contains
   * "fields".
   */
  @JsonProperty("flds") private List<MppResultField> fields;

  public MppResultRow() {
  }

  public void setFields(List<MppResultField> fields) {
    this.fields = fields;
  }
  public List<MppResultField> getFields() {
    return fields;
  }

  @Override
  public String toString() {
    return "MppResultRow{" +
      "fields=" + fields +
      '}';
  }
}
