/*
 * Declares the read view of a domain object: its identity, type, path and region, navigation to
 * its parent, to children within a named collection and to other objects by path, and access to
 * its regular and dynamic attributes. Attributes can be fetched as HyperonDomainAttribute objects
 * or as values converted to common Java types with a HyperonContext.
 */
package pl.dormezo.hyperon.runtime.model;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.core.HyperonContext;

public interface HyperonDomainObject {
    HyperonDomainObject getDomain(String path);

    String getCode();

    String getName();

    String getTypeCode();

    String getTypeName();

    String getPath();

    HyperonDomainAttribute getAttribute(String attrCode);

    boolean isAttrSet(String attrCode);

    List<HyperonDomainAttribute> getAttributes();

    HyperonDomainAttribute getDynamicAttribute(String attrCode);

    List<HyperonDomainAttribute> getDynamicAttributes();

    HyperonDomainObject getChild(String collection, String code);

    List<HyperonDomainObject> getChildren(String collection);

    HyperonDomainObject getParent();

    HyperonDomainAttribute getAttribute(String path, String attrCode);

    /**
     * Unlike the typed getters, this takes a ParamContext plus extra arguments, the same shape as
     * HyperonDomainAttribute.getValue, and returns the unconverted ParamValue.
     */
    ParamValue getAttributeValue(String path, String attrCode, ParamContext ctx, Object... args);

    boolean isRoot();

    boolean isAttrDefined(String attrCode);

    HyperonDomainAttribute getAttr(String attrCode);

    String getAttrString(String attrCode, HyperonContext ctx);

    BigDecimal getAttrDecimal(String attrCode, HyperonContext ctx);

    double getAttrNumber(String attrCode, HyperonContext ctx);

    Integer getAttrInteger(String attrCode, HyperonContext ctx);

    Date getAttrDate(String attrCode, HyperonContext ctx);

    /**
     * Declared with a primitive boolean return, while the integer getter above returns a boxed
     * Integer.
     */
    boolean getAttrBoolean(String attrCode, HyperonContext ctx);

    Integer getId();

    Integer getParentId();

    String getCallPath();

    HyperonDomainObjectType getTypeCollection();

    MpRegionCached getRegion();
}
