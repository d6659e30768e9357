/*
 * Caches one row's three editable text fields so redrawing the row reuses them; Lombok generates
 * accessors and equality.
 */
package pl.dormezo.mpp.ui.authorization.configparams;

import com.vaadin.ui.TextField;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
public class ComponentHolder {

    private TextField areaTextField;
    private TextField codeTextField;
    private TextField valueTextField;
}
