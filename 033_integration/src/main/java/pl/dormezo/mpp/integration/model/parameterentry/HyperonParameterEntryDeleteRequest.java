/*
 * Request body naming by a key the entries to delete; unknown JSON properties are skipped rather
 * than rejected.
 */
package pl.dormezo.mpp.integration.model.parameterentry;

import java.util.Arrays;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Deletes the entries whose leading level values equal the key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HyperonParameterEntryDeleteRequest extends AbstractParameterEntryRequest {

    /**
     * The key is stored as given; it is null when the body has no key property.
     */
    private String[] key;

    public String[] getKey() {
        return key;
    }

    public void setKey(String[] key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "{" + super.toString() + ", key=" + Arrays.toString(key) + '}';
    }
}
