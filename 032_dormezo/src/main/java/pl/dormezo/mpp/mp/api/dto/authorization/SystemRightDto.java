/*
 * Holds a right and the roles that grant it; equality and hash code use only code, so rights with
 * the same code are equal whatever their ids.
 */
package pl.dormezo.mpp.mp.api.dto.authorization;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.validation.constraints.NotBlank;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A right and the roles that give it. Rights are told apart by code.
 */
@Getter
@Setter
@ToString(exclude = "roles")
@EqualsAndHashCode(of = "code")
public class SystemRightDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    @NotBlank
    private String code;

    private String description;

    private Date createDate;

    private Set<SystemRole> roles = new HashSet<>();

    /**
     * A null id marks a right that is not stored yet.
     */
    public boolean isNewObject() {
        return id == null;
    }
}
