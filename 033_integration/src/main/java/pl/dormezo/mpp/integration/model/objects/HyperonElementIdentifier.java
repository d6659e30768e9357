/*
 * Identifies a function or parameter element by a type string, a code and a version identifier.
 * The static factories fix the type to one of the two constants and either pass a null version or
 * build one from profile, region and version strings. The annotated constructor lets Jackson build
 * the same object from JSON properties named type, code and version. toString renders all three on
 * one line.
 */
package pl.dormezo.mpp.integration.model.objects;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

public class HyperonElementIdentifier {

    public static final String FUNCTION = "FUNCTION";
    public static final String PARAMETER = "PARAMETER";


    /**
     * Holds FUNCTION or PARAMETER when built by the factories, but the constructor accepts any
     * string.
     */
    private String type;

    @NotNull
    private String code;

    /**
     * If null, identifies some dummy default function!
     */
    @NotNull
    private HyperonVersionIdentifier version;


    /**
     * Fields are stored as given; the NotNull marks are checked only by a bean validator, not
     * here.
     */
    @JsonCreator
    public HyperonElementIdentifier(@JsonProperty("type") String type,
                                    @JsonProperty("code") String code,
                                    @JsonProperty("version") HyperonVersionIdentifier version) {
        this.type = type;
        this.code = code;
        this.version = version;
    }


    /**
     * Non-regional default parameter.
     */
    public static HyperonElementIdentifier createParameterIdentifier(String name) {
        // Passes a null version, which toString shows as --non-regional--.
        return new HyperonElementIdentifier(PARAMETER, name, null);
    }

    public static HyperonElementIdentifier createParameterIdentifier(String name, String profile, String region,
                                                                     String version) {
        // Arguments go to the version identifier in the order profile, region, version.
        return new HyperonElementIdentifier(PARAMETER, name, new HyperonVersionIdentifier(profile, region, version));
    }

    public static HyperonElementIdentifier createParameterIdentifier(String name, HyperonVersionIdentifier versionIdentifier) {
        return new HyperonElementIdentifier(PARAMETER, name, versionIdentifier);
    }


    /**
     * Non-regional default function.
     */
    public static HyperonElementIdentifier createFunctionIdentifier(String name) {
        return new HyperonElementIdentifier(FUNCTION, name, null);
    }

    public static HyperonElementIdentifier createFunctionIdentifier(String name, String profile, String region,
                                                                    String version) {
        return new HyperonElementIdentifier(FUNCTION, name, new HyperonVersionIdentifier(profile, region, version));
    }

    public static HyperonElementIdentifier createFunctionIdentifier(String name, HyperonVersionIdentifier versionIdentifier) {
        return new HyperonElementIdentifier(FUNCTION, name, versionIdentifier);
    }



    //------------==================== GETTERS ==================------------

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public HyperonVersionIdentifier getVersion() {
        return version;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(type);
        sb.append(":");
        sb.append(code);
        sb.append("[");
        if (version != null) {
            sb.append(version.toString());
        } else {
            // For example a function named calc with no version prints
            // FUNCTION:calc[--non-regional--].
            sb.append("--non-regional--");
        }
        sb.append("]");

        return sb.toString();
    }
}
