/*
 * Holds a saved filter whose criteria are a JSON string; the type and the one-element checks parse
 * that string again on every call.
 */
package pl.dormezo.mpp.mp.api.dto;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Serializable;
import java.io.UncheckedIOException;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A saved filter (an organizer tile): its name, description and the filter (JSON: "type" PARAMETER, FUNCTION, DOMAIN
 * or SESSION; "codes" the element codes it keeps, "value" a text to search, "node" the domain node it opens).
 */
@Getter
@Setter
@ToString
public class ParameterFilterDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public enum FilterType {
        PARAMETER, FUNCTION, DOMAIN, SESSION
    }

    private Integer id;

    private String name;

    private String description;

    private String filter;

    private Boolean global;

    private String login;

    /**
     * This overload takes a primitive and boxes it; the Boolean overload also accepts null.
     */
    public void setGlobal(boolean global) {
        this.global = global;
    }

    public void setGlobal(Boolean global) {
        this.global = global;
    }

    public FilterType getType() {
        JsonNode type = json().get("type");
        // A filter without "type" counts as PARAMETER; text that is not an enum name makes valueOf
        // throw IllegalArgumentException.
        return type == null ? FilterType.PARAMETER : FilterType.valueOf(type.asText());
    }

    public boolean isDomain() {
        return getType() == FilterType.DOMAIN;
    }

    public boolean isOneFunction() {
        return getType() == FilterType.FUNCTION && isOneElement();
    }

    public boolean isOneParameter() {
        return getType() == FilterType.PARAMETER && isOneElement();
    }

    private boolean isOneElement() {
        JsonNode json = json();
        JsonNode value = json.get("value");
        // For example, {"codes":["A"]} counts as one element, while {"codes":["A"],"value":"x"}
        // does not; a missing codes node has size 0.
        return json.path("codes").size() == 1 && (value == null || value.asText().isEmpty());
    }

    private JsonNode json() {
        try {
            // A null filter reads as an empty object; malformed JSON is thrown as
            // UncheckedIOException.
            return filter == null ? MAPPER.createObjectNode() : MAPPER.readTree(filter);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
