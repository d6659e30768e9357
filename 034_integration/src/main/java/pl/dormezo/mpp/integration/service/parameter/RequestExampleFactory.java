/*
 * Produces a fixed sample metadata request: a parameter identifier built from literal code,
 * profile, region and version strings, plus a constant sid, with a new instance on each call.
 */
package pl.dormezo.mpp.integration.service.parameter;

import pl.dormezo.mpp.integration.model.objects.HyperonVersionIdentifier;
import pl.dormezo.mpp.integration.model.parameter.HyperonParameterMetadataRequest;
import pl.dormezo.mpp.integration.model.parameter.ParameterIdentifier;

/**
 * Builds example parameter metadata requests.
 */
public class RequestExampleFactory {
    public HyperonParameterMetadataRequest getMetadataRequestExample(){
        HyperonParameterMetadataRequest example = new HyperonParameterMetadataRequest();
        example.setParameterIdentifier(createIdentifierExample());
        example.setSid(101);
        return example;
    }

    private ParameterIdentifier createIdentifierExample(){
        // The constructor order is profile, region, version, as in the resolver's use, so each
        // literal string lands in the field its text names.
        HyperonVersionIdentifier versionIdentifier = new HyperonVersionIdentifier("profile", "region", "version");
        return new ParameterIdentifier("code", versionIdentifier);
    }
}
