/*
 * Builds the screen dto for a domain element from its runtime object. It copies identity and
 * position first, then the collection and type, the region, and the attributes defined for the
 * type merged with the element's own values, and finally the extra attributes. Attribute
 * definitions come from the domaintypeattribute table through a JdbcTemplate fetched from the
 * application context, so the Spring context must be running when this is called.
 */
package pl.dormezo.mpp.mp.service.converter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectTypeImpl;
import pl.dormezo.hyperon.runtime.model.MpRegionCached;
import pl.dormezo.mpp.mp.api.dto.domain.AttributeValue;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementAttributeDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementExtraAttrDto;
import pl.dormezo.mpp.utils.SpringApplicationContext;

/**
 * An element of the domain tree as its screen shows it: every attribute its type defines (with the
 * element's value, if set, and the type's default) and its extra attributes.
 */
public class DomainElementConverter {

    public DomainElementDto toCompleteDto(HyperonDomainObjectImpl element) {
        DomainElementDto dto = new DomainElementDto();
        // A missing element, or one without an id, gives an otherwise empty dto marked as not
        // editable.
        if (element == null || element.getId() == null) {
            dto.setEditionDisable(true);
            return dto;
        }
        dto.setId(element.getId());
        dto.setCode(element.getCode());
        dto.setName(element.getName());
        dto.setPath(element.getPath());
        dto.setHead(element.isHead());
        dto.setParentId(element.getParentId());
        // Collection and type fields stay unset unless the collection is a
        // HyperonDomainObjectTypeImpl. In that case typeId stays null and no attribute definitions
        // are read below.
        HyperonDomainObjectTypeImpl collection = element.getCollection() instanceof HyperonDomainObjectTypeImpl
                ? (HyperonDomainObjectTypeImpl) element.getCollection() : null;
        if (collection != null) {
            dto.setCollectionId(collection.getId());
            dto.setCollectionCode(collection.getCode());
            dto.setTypeId(collection.getCollectionType());
            dto.setTypeCode(collection.getTypeCode());
            dto.setTypeName(collection.getTypeName());
            dto.setTypeNature(collection.getTypeNature());
            dto.setMutliCollection(collection.isMultiple());
        }
        MpRegionCached region = element.getRegion();
        // Region fields stay unset when the element has no region or its region has no code.
        if (region != null && region.getRegionCode() != null) {
            dto.setRegion(region.getRegionCode());
            dto.setRegionVersion(region.getVersion());
        }
        // Indexes the element's set values by code so each definition can find its value; with
        // repeated codes, the last attribute wins.
        Map<String, HyperonDomainAttribute> values = new HashMap<>();
        for (HyperonDomainAttribute attribute : element.getAttributes()) {
            values.put(attribute.getCode(), attribute);
        }
        if (dto.getTypeId() != null) {
            JdbcTemplate jdbc = SpringApplicationContext.getBean(JdbcTemplate.class);
            // Reads the type's non-archived definitions ordered by group order, then attribute
            // order, then code; the attributes list keeps this order.
            List<Map<String, Object>> definitions = jdbc.queryForList("select id, code, name, groupname, grouporder, attrorder, defaultreftype,"
                    + " defaultrefname from domaintypeattribute where type_id = ? and archive = 0 order by grouporder, attrorder, code", dto.getTypeId());
            for (Map<String, Object> definition : definitions) {
                DomainElementAttributeDto attribute = new DomainElementAttributeDto();
                attribute.setId(((Number) definition.get("id")).intValue());
                attribute.setCode((String) definition.get("code"));
                // A definition without a name shows its code instead.
                attribute.setName(definition.get("name") == null ? (String) definition.get("code") : (String) definition.get("name"));
                attribute.setGroupName((String) definition.get("groupname"));
                attribute.setGroupOrder(((Number) definition.get("grouporder")).intValue());
                attribute.setAttrOrder(((Number) definition.get("attrorder")).intValue());
                // A default is set only when the definition gives a reference type; the reference
                // name is passed along with it.
                if (definition.get("defaultreftype") != null) {
                    attribute.setDefaultValue(AttributeValue.of((String) definition.get("defaultreftype"), (String) definition.get("defaultrefname")));
                }
                HyperonDomainAttribute value = values.get(attribute.getCode());
                if (value != null) {
                    // A definition the element has no value for keeps its value unset. Otherwise
                    // the raw type's enum name (or null) and the raw value go through
                    // AttributeValue to give the shown value.
                    attribute.setValue(AttributeValue.of(value.getRawType() == null ? null : value.getRawType().name(), value.getRawValue()).getValue());
                }
                dto.getAttributes().add(attribute);
            }
        }
        // Extra attributes are added even when the type is unknown, converted the same way as the
        // values above.
        for (HyperonDomainAttribute attribute : element.getDynamicAttributes()) {
            DomainElementExtraAttrDto extra = new DomainElementExtraAttrDto();
            extra.setId(attribute.getId());
            extra.setCode(attribute.getCode());
            extra.setName(attribute.getName());
            extra.setType(attribute.getType());
            extra.setValue(AttributeValue.of(attribute.getRawType() == null ? null : attribute.getRawType().name(), attribute.getRawValue()).getValue());
            dto.getExtraAttributes().add(extra);
        }
        return dto;
    }
}
