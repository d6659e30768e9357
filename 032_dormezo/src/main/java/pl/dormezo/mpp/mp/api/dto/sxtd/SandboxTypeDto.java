package pl.dormezo.mpp.mp.api.dto.sxtd;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A type of the sandbox (context model): its name, the table of its generated objects, and whether
 * it is the context model itself (where the context's paths start; one per profile).
 */
@Getter
@Setter
public class SandboxTypeDto extends AbstractModelElementDto {

    private static final long serialVersionUID = 1L;

    private String gmoTableName;

    private boolean contextModel;

    private List<SandboxAttributeDto> attributes = new ArrayList<>();

    public void setContextModel(Boolean contextModel) {
        this.contextModel = Boolean.TRUE.equals(contextModel);
    }
}
