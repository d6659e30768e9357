package pl.dormezo.mpp.mp.api.dto.domain;

import lombok.Getter;
import lombok.Setter;

import pl.dormezo.mpp.domain.objects.TypeNature;

/**
 * A domain type of the user's profile; the root type holds the top collections.
 */
@Getter
@Setter
public class DomainTypeDto extends AbstractCommonDto {

    private static final long serialVersionUID = 1L;

    private TypeNature typeNature;

    private boolean rootType;

    private String profileCode;

    public DomainTypeDto() {
    }

    public DomainTypeDto(DomainTypeDto other) {
        copy(other);
    }

    public void copy(DomainTypeDto other) {
        copyCommon(other);
        typeNature = other.typeNature;
        rootType = other.rootType;
        profileCode = other.profileCode;
    }
}
