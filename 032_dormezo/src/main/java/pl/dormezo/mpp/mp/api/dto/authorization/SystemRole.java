package pl.dormezo.mpp.mp.api.dto.authorization;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.validation.constraints.NotBlank;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A role: a named set of rights given to the users who hold it. Roles are told apart by code.
 */
@Getter
@Setter
@ToString(exclude = {"users", "rights"})
@EqualsAndHashCode(of = "code")
public class SystemRole implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final Comparator<SystemRole> ROLE_BY_CODE_ORDER = Comparator.comparing(SystemRole::getCode, String.CASE_INSENSITIVE_ORDER);

    private int id;

    @NotBlank
    private String code;

    private String description;

    private Date createDate;

    private Set<SystemUser> users = new HashSet<>();

    private Set<SystemRightDto> rights = new HashSet<>();

    public boolean isNewObject() {
        return id == 0;
    }
}
