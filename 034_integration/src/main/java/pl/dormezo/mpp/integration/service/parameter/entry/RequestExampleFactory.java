/*
 * Builds sample request objects, one for each parameter-entry operation, filled with fixed values.
 * ResponseEntityResolver puts these samples into its bad-request messages, so each one shows the
 * expected shape of a request body. Every call creates new objects, so callers may change what
 * they receive. All samples share the identifier built by createIdentifierExample, and every
 * sample except search carries sid 101.
 */
package pl.dormezo.mpp.integration.service.parameter.entry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.dormezo.mpp.integration.model.objects.HyperonVersionIdentifier;
import pl.dormezo.mpp.integration.model.parameter.ParameterIdentifier;
import pl.dormezo.mpp.integration.model.parameterentry.HyperonParameterEntryAppendRequest;
import pl.dormezo.mpp.integration.model.parameterentry.HyperonParameterEntryDeleteRequest;
import pl.dormezo.mpp.integration.model.parameterentry.HyperonParameterEntryInsertRequest;
import pl.dormezo.mpp.integration.model.parameterentry.HyperonParameterEntrySearchRequest;
import pl.dormezo.mpp.integration.model.parameterentry.HyperonParameterEntryTruncateRequest;
import pl.dormezo.mpp.integration.model.parameterentry.HyperonParameterEntryUpdateRequest;
import pl.dormezo.mpp.integration.model.parameterentry.SearchConfiguration;
import pl.dormezo.mpp.integration.model.util.Page;

class RequestExampleFactory {

    HyperonParameterEntryDeleteRequest getDeleteRequestExample(){
        HyperonParameterEntryDeleteRequest example = new HyperonParameterEntryDeleteRequest();
        example.setParameterIdentifier(createIdentifierExample());
        example.setSid(101);
        // The key holds two values, matching the two-value rows in the insert, update and append
        // samples.
        example.setKey(new String[]{"key1", "key2"});
        return example;
    }

    HyperonParameterEntryInsertRequest getInsertRequestExample(){
        HyperonParameterEntryInsertRequest example = new HyperonParameterEntryInsertRequest();
        example.setParameterIdentifier(createIdentifierExample());
        example.setSid(101);
        // Entries is a list of rows, each row an array of values; this sample has a single row.
        example.setEntries(Collections.singletonList(new String[]{"value1", "value2"}));
        return example;
    }

    HyperonParameterEntryUpdateRequest getUpdateRequestExample(){
        HyperonParameterEntryUpdateRequest example = new HyperonParameterEntryUpdateRequest();
        example.setParameterIdentifier(createIdentifierExample());
        example.setSid(101);
        example.setKey(new String[]{"key1", "key2"});
        // The update and append samples are built the same way: a key plus two value rows.
        List<String[]> values = new ArrayList<>();
        values.add(new String[]{"value11", "value12"});
        values.add(new String[]{"value21", "value22"});
        example.setValues(values);
        return example;
    }

    HyperonParameterEntryTruncateRequest getTruncateRequestExample(){
        HyperonParameterEntryTruncateRequest example = new HyperonParameterEntryTruncateRequest();
        example.setParameterIdentifier(createIdentifierExample());
        example.setSid(101);
        return example;
    }

    HyperonParameterEntryAppendRequest getAppendRequestExample(){
        HyperonParameterEntryAppendRequest example = new HyperonParameterEntryAppendRequest();
        example.setParameterIdentifier(createIdentifierExample());
        example.setSid(101);
        example.setKey(new String[]{"key1", "key2"});
        List<String[]> values = new ArrayList<>();
        values.add(new String[]{"value11", "value12"});
        values.add(new String[]{"value21", "value22"});
        example.setValues(values);
        return example;
    }

    private ParameterIdentifier createIdentifierExample() {
        // Each part of the version identifier is filled with its own field name, so the sample
        // shows which value goes where.
        HyperonVersionIdentifier versionIdentifier = new HyperonVersionIdentifier("profile", "region", "version");
        return new ParameterIdentifier("code", versionIdentifier);
    }

    HyperonParameterEntrySearchRequest getSearchRequestExample(){
        HyperonParameterEntrySearchRequest example = new HyperonParameterEntrySearchRequest();
        example.setParameterIdentifier(createIdentifierExample());
        // Unlike the other samples, search has no sid; it carries search settings and a level
        // mapping instead.
        example.setSearchConfiguration(createSearchConfigurationExample());
        example.setLevels(createLevelsMappingExample());
        return example;
    }

    private SearchConfiguration createSearchConfigurationExample() {
        SearchConfiguration configuration = new SearchConfiguration();
        configuration.setLikeSearch(true);
        configuration.setPage(createPageExample());
        return configuration;
    }

    private Page createPageExample() {
        Page page = new Page();
        // Page 2 with size 20; the entry helper turns this into PageRequest.of(2, 20), which is
        // the third page because Spring counts pages from zero.
        page.setPage(2);
        page.setSize(20);
        return page;
    }

    private Map<String, String> createLevelsMappingExample() {
        Map<String, String> levelsMapping = new HashMap<>();
        // Keys must be level codes of the parameter, as validateEntryLevelCodes checks, and each
        // value is what to match on that level.
        levelsMapping.put("input_level_code", "foo");
        levelsMapping.put("output_level_code", "bar");
        return levelsMapping;
    }
}
