package pl.dormezo.mpp.mp.api.dto.sxtd;

import lombok.Getter;
import lombok.Setter;

/**
 * An attribute of a sandbox type: its name, its type (a simple one, or another sandbox type's name),
 * whether it holds many values, and the provider suggesting its values.
 */
@Getter
@Setter
public class SandboxAttributeDto extends AbstractModelElementDto {

    private static final long serialVersionUID = 1L;

    private Integer typeId;

    private String attrType = "string";

    private boolean collection;

    private String valueProviderName;
}
