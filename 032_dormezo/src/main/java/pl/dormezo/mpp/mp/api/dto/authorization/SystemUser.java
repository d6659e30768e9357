package pl.dormezo.mpp.mp.api.dto.authorization;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.validation.constraints.NotBlank;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import pl.dormezo.mpp.domain.UserStatus;

/**
 * A studio user with the preferences kept for it (e.g. DOMAIN_PROFILE, the profile it works in).
 */
@Getter
@Setter
@ToString(exclude = {"password", "roles"})
@EqualsAndHashCode(of = "login")
public class SystemUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    @NotBlank
    private String login;

    /**
     * Empty, not null, until a new user's password is typed.
     */
    @NotBlank
    private String password = "";

    private Map<String, String> preferences = new HashMap<>();

    private String firstName;

    private String lastName;

    private String email;

    private UserStatus status;

    private Set<SystemRole> roles = new HashSet<>();

    public boolean isNewObject() {
        return id == null;
    }

    public String getPreference(String name) {
        return preferences.get(name);
    }
}
