package pl.dormezo.mpp.mp.api.dto.domain;

import java.util.Objects;

/**
 * The type of the elements a collection holds, as its combo box offers it.
 */
public class TypeChildDto extends AbstractCommonDto {

    private static final long serialVersionUID = 1L;

    public TypeChildDto() {
    }

    public TypeChildDto(String code) {
        setCode(code);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TypeChildDto && Objects.equals(getId(), ((TypeChildDto) o).getId())
                && Objects.equals(getCode(), ((TypeChildDto) o).getCode());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getCode());
    }

    @Override
    public String toString() {
        return getCode();
    }
}
