/*
 * Base for identifiers made of a code and an optional version, which subclasses reach through the
 * protected fields.
 */
package pl.dormezo.mpp.integration.model.objects;

import javax.validation.constraints.NotNull;

public abstract class AbstractElementIdentifier {

    /**
     * The constraint is enforced only by a bean validator; the constructor itself accepts null.
     */
    @NotNull
    protected String code;

    /**
     * If null, identifies some dummy default function!
     */
    protected HyperonVersionIdentifier version;


    public AbstractElementIdentifier(String code, HyperonVersionIdentifier version) {
        this.code = code;
        this.version = version;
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

        sb.append("[code:'").append(code).append("'");

        // A null version is simply left out, so the text reads [code:'A1'] instead of [code:'A1',
        // version:...].
        if (version != null) {
            sb.append(", version:").append(version);
        }
        sb.append("]");
        return sb.toString();

    }
}
