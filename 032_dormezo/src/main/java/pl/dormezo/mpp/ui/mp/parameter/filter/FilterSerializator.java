/*
 * Turns listing filters into JSON text for saving and reads them back, with one shared Jackson
 * ObjectMapper. Parameter and function filters share the type/value/codes shape built by filter().
 * The parameter form adds a "levels" object holding including and excluding arrays for each level
 * filter, while the domain form carries only "node". deserializeParam reads back only the codes
 * and the searched text, and deserializeDomain only the node. JSON failures in either direction
 * are rethrown as UncheckedIOException.
 */
package pl.dormezo.mpp.ui.mp.parameter.filter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.stereotype.Component;

import pl.dormezo.mpp.mp.api.dto.ParameterFilterDto.FilterType;
import pl.dormezo.mpp.ui.domain.view.collection.PathResolver;
import pl.dormezo.mpp.ui.tree.TreeNode;
import pl.dormezo.mpp.util.ui.filter.MultiCodeFilterComponent;
import pl.dormezo.mpp.util.ui.filter.ParameterFilterComponent;

/**
 * Saved filters as JSON: {"type": PARAMETER|FUNCTION|DOMAIN, "value": the text searched, "codes": the element codes
 * kept, "levels": the chosen level values, "node": the domain node}.
 */
@Component
public class FilterSerializator {

    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * A filter of the function listing keeping the function of this code.
     */
    public String serializeFunction(String code) {
        // Empty search text and exactly one kept code.
        return write(filter(FilterType.FUNCTION, "", Collections.singleton(code)));
    }

    public String serializeFunction(JsonFunctionFilterSerializator.Builder builder) {
        return write(filter(FilterType.FUNCTION, builder.getValue(), builder.getCodes()));
    }

    /**
     * A filter of the parameter listing: the text searched, the level values chosen in the four level filters, and
     * the codes kept.
     */
    public String serialize(String value, ParameterFilterComponent inputLevels, ParameterFilterComponent outputLevels,
            ParameterFilterComponent versions, ParameterFilterComponent tags, MultiCodeFilterComponent codes, Object unused) {
        // A null codes component is written as an empty array. The four level components are
        // dereferenced without a check, so they must not be null.
        ObjectNode json = filter(FilterType.PARAMETER, value, codes == null ? Collections.emptySet() : codes.getIncludingElements());
        ObjectNode levels = json.putObject("levels");
        put(levels, "input", inputLevels);
        put(levels, "output", outputLevels);
        put(levels, "versions", versions);
        put(levels, "tags", tags);
        return write(json);
    }

    /**
     * A filter opening the domain node.
     */
    public String serialize(TreeNode node) {
        ObjectNode json = mapper.createObjectNode();
        json.put("type", FilterType.DOMAIN.name());
        ObjectNode domainNode = json.putObject("node");
        domainNode.put("fullPath", PathResolver.getElementPath(node));
        // The item id must be a Number; it is widened to long, and a missing id is written as JSON
        // null.
        domainNode.put("id", node.getItemId() == null ? null : ((Number) node.getItemId()).longValue());
        domainNode.put("name", node.getCaption());
        domainNode.put("nodePath", node.getNodePathCode());
        return write(json);
    }

    public ParameterFilters deserializeParam(String filter) {
        JsonNode json = read(filter);
        // path() yields a missing node rather than null, so an absent "value" reads as "" and
        // absent "codes" as an empty set.
        return new ParameterFilters(codes(json), json.path("value").asText(""));
    }

    public DomainFilter deserializeDomain(String filter) {
        // Properties are matched by name to DomainNode's setters.
        return new DomainFilter(mapper.convertValue(read(filter).get("node"), DomainFilter.DomainNode.class));
    }

    private ObjectNode filter(FilterType type, String value, Collection<String> codes) {
        ObjectNode json = mapper.createObjectNode();
        json.put("type", type.name());
        json.put("value", value);
        ArrayNode array = json.putArray("codes");
        // Codes are written in the collection's iteration order.
        codes.forEach(array::add);
        return json;
    }

    private static void put(ObjectNode levels, String name, ParameterFilterComponent component) {
        ObjectNode part = levels.putObject(name);
        // putArray creates the array even when nothing is added, so every level object always has
        // both "including" and "excluding".
        component.getIncludingElements().forEach(part.putArray("including")::add);
        component.getExcludingElements().forEach(part.putArray("excluding")::add);
    }

    private static Set<String> codes(JsonNode json) {
        Set<String> codes = new LinkedHashSet<>();
        // The LinkedHashSet keeps the saved order and drops duplicates: ["A","B","A"] gives {A,
        // B}.
        json.path("codes").forEach(code -> codes.add(code.asText()));
        return codes;
    }

    private String write(JsonNode json) {
        try {
            return mapper.writeValueAsString(json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private JsonNode read(String filter) {
        try {
            return mapper.readTree(filter);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
