package pl.dormezo.hyperon.runtime.security;

/**
 * Keys the runtime looks for on the class path when no other key is given.
 */
public enum DefaultKey {

    /**
     * Public key that licence signatures are verified with.
     */
    PUBLIC("/pl/dormezo/hyperon/runtime/security/license-public.key");

    private final String resourcePath;

    DefaultKey(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public String getResourcePath() {
        return resourcePath;
    }
}
