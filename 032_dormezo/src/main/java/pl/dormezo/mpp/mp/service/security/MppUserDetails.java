package pl.dormezo.mpp.mp.service.security;

import java.util.Collection;
import java.util.stream.Collectors;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

import pl.dormezo.mpp.cache.users.UserCacheEntry;
import pl.dormezo.mpp.domain.UserStatus;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemUser;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemUserPreference;

/**
 * The signed-in studio user: the user record with its preferences and the rights it holds.
 */
public class MppUserDetails implements UserDetails {

    private static final long serialVersionUID = 1L;

    public static final String DOMAIN_PROFILE = "DOMAIN_PROFILE";

    private SystemUser user;

    private Collection<GrantedAuthority> authorities;

    public MppUserDetails(SystemUser user, UserCacheEntry entry) {
        refresh(user, entry);
    }

    /**
     * Takes over a changed user record (e.g. a new preference) and its rights without a new sign-in.
     */
    public final void refresh(SystemUser user, UserCacheEntry entry) {
        this.user = user;
        this.authorities = entry.getRights().stream().map(SimpleGrantedAuthority::new).collect(Collectors.toList());
    }

    /**
     * The user's preference of that name, or null.
     */
    public SystemUserPreference getPreference(String name) {
        String value = user.getPreference(name);
        return value == null ? null : new SystemUserPreference(name, value);
    }

    public String getProfileCode() {
        return user.getPreference(DOMAIN_PROFILE);
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return authorities;
    }

    @Override
    public String getPassword() {
        return user.getPassword();
    }

    @Override
    public String getUsername() {
        return user.getLogin();
    }

    @Override
    public boolean isAccountNonExpired() {
        return true;
    }

    /**
     * A blocked account cannot sign in.
     */
    @Override
    public boolean isAccountNonLocked() {
        return user.getStatus() != UserStatus.SUSPENDED;
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }

    /**
     * A closed account cannot sign in.
     */
    @Override
    public boolean isEnabled() {
        return user.getStatus() != UserStatus.CLOSED;
    }
}
