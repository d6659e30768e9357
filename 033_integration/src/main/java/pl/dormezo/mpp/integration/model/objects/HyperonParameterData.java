/*
 * Adds to the inherited row list the identifier of the target parameter, so one object carries
 * both the rows and where they go.
 */
package pl.dormezo.mpp.integration.model.objects;

/**
 * Matrix rows together with the parameter they belong to.
 */
public class HyperonParameterData extends HyperonParameterRowsData {

    private HyperonElementIdentifier parameterIdentifier;

    public HyperonElementIdentifier getParameterIdentifier() {
        return parameterIdentifier;
    }

    public void setParameterIdentifier(HyperonElementIdentifier parameterIdentifier) {
        this.parameterIdentifier = parameterIdentifier;
    }
}
