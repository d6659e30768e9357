package pl.dormezo.mpp.domain;

/**
 * The rights a studio user can hold (directly or through a role).
 */
public enum SystemRights {
    /** read parameters */
    PAR_R,
    /** change parameters */
    PAR_W,
    /** read functions */
    FUN_R,
    /** change functions */
    FUN_W,
    /** change anything in the studio (without it the studio is read-only) */
    STUDIO_MODIFICATION,
    /** open the system settings */
    SYSTEM_CONFIG_ACCESS,
    /** change users */
    SYSCONFIG_USERS_W,
    /** change roles */
    SYSCONFIG_ROLES_W,
    /** change the configuration parameters */
    CONF_PARAMS_W,
    /** import superpacks */
    SUPERPACK_IMPORT
}
