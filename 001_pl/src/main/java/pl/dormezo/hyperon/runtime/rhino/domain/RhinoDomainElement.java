/*
 * Wraps a domain object and a context for script access: it navigates to children by
 * slash-separated paths or by type and code, lists children, and reads attributes. Every child,
 * parent or attribute it hands out is a new wrapper carrying the same context. Attribute lookup
 * tries static attributes first and then dynamic ones. The typed getAttr* methods fall back to a
 * shared null attribute when neither exists, while attr, staticAttr and dynamicAttr return null.
 * The get variants throw HyperonRuntimeException with an "Unknown path" message when a step is
 * missing; the getSafe variants return null instead.
 */
package pl.dormezo.hyperon.runtime.rhino.domain;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.tordetra.engine.util.EngineUtil;

import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;
import pl.dormezo.hyperon.runtime.rhino.value.RhinoParamValue;

public class RhinoDomainElement {

    /**
     * The '/' character that splits paths in get(path).
     */
    private static final char SEP = "/".charAt(0);
    /**
     * One shared instance, returned by getAttribute for unknown codes, so getAttr* calls never
     * dereference null.
     */
    private static final RhinoDomainAttribute NULL_ATTR = new RhinoDomainNullAttribute();

    /**
     * The wrapped object; navigation and attribute calls dereference it without a null check.
     */
    private final HyperonDomainObject obj;
    /**
     * Stored unchecked, so it may be null; RhinoDomainAttribute swaps a null for an empty context.
     */
    private final HyperonContext ctx;

    public RhinoDomainElement(HyperonDomainObject obj, HyperonContext ctx) {
        this.obj = obj;
        this.ctx = ctx;
    }

    public RhinoDomainElement get(String path) {
        // The throwing variant: a missing step raises HyperonRuntimeException instead of returning
        // null.
        return get(path, true);
    }

    private RhinoDomainElement get(String path, boolean throwExceptionIfNotFound) {
        String[] pathTokens = EngineUtil.split(path, SEP);

        // Walks down from this element, one child per token, without modifying this wrapper.
        HyperonDomainObject curr = obj;
        for (String token : pathTokens) {
            // Blank tokens, such as those a leading or doubled slash could produce, are skipped
            // and do not count as steps.
            if (StringUtils.isNotBlank(token)) {
                curr = getDomainElement(curr, token);
                if (Objects.isNull(curr)) {
                    // The first missing step ends the walk; the message reports the whole
                    // requested path, not just the failing token.
                    return resolveNotExistingElement(path, throwExceptionIfNotFound);
                }
            }
        }
        // A path with no non-blank tokens wraps this same object again.
        return new RhinoDomainElement(curr, ctx);
    }

    private RhinoDomainElement resolveNotExistingElement(String path, boolean throwExceptionIfNotFound) {
        if (throwExceptionIfNotFound) {
            // The message prefixes the current element's path, e.g. "Unknown path: " + path(obj) +
            // "/" + path.
            throw new HyperonRuntimeException(String.format("Unknown path: %s/%s", path(obj), path));
        }
        return null;
    }

    private HyperonDomainObject getDomainElement(HyperonDomainObject curr, String token) {
        // A token "risk[A]" gives sepIndex 4, collection code "risk" and code "A"; "risks" has no
        // bracket, so the code stays null.
        int sepIndex = token.indexOf('[');
        String collectionCode = token.substring(0, sepIndex == -1 ? token.length() : sepIndex);
        String code = null;
        if (sepIndex != -1) {
            // Drops the character after '[' through the last character, so a token is expected to
            // end with the closing bracket.
            code = token.substring(sepIndex + 1, token.length() - 1);
        }
        curr = curr.getChild(collectionCode, code);
        return curr;
    }

    /**
     * Get sub elements with path.
     * Returns null if object not found
     */
    public RhinoDomainElement getSafe(String path) {
        return get(path, false);
    }

    /**
     * Get sub elements with type code and code.
     * Returns null if object not found
     */
    public RhinoDomainElement getSafe(String childType, String childCode) {
        return get(childType, childCode, false);
    }

    /**
     * Get sub element
     */
    public RhinoDomainElement get(String childType, String childCode) {
        return get(childType, childCode, true);
    }

    private RhinoDomainElement get(String childType, String childCode, boolean throwExceptionIfNotFound) {
        // A single lookup with no path parsing; childType and childCode go to getChild unchanged.
        HyperonDomainObject child = obj.getChild(childType, childCode);
        if (child == null) {
            if (throwExceptionIfNotFound) {
                throw new HyperonRuntimeException(String.format("Unknown path: %s/%s[%s]", path(obj), childType, childCode));
            }
            return null;
        }
        return new RhinoDomainElement(child, ctx);
    }

    public List<RhinoDomainElement> getAll(String childType) {
        List<HyperonDomainObject> children = obj.getChildren(childType);
        // The list is pre-sized to the child count and keeps the order of getChildren.
        List<RhinoDomainElement> all = new ArrayList<RhinoDomainElement>(children.size());
        for (HyperonDomainObject child : children) {
            all.add(new RhinoDomainElement(child, ctx));
        }
        return all;
    }

    /**
     * Get attribute (static or dynamic)
     */
    public RhinoDomainAttribute attr(String code) {
        HyperonDomainAttribute attr = obj.getAttribute(code);
        if (attr == null) {
            // Consulted only when no static attribute has the code, so a static attribute shadows
            // a dynamic one with the same code.
            attr = obj.getDynamicAttribute(code);
        }
        return attr != null ? new RhinoDomainAttribute(attr, ctx) : null;
    }

    private RhinoDomainAttribute getAttribute(String code) {
        // Unlike attr, never returns null, which lets every getAttr* chain a conversion directly.
        RhinoDomainAttribute attr = attr(code);
        return attr != null ? attr : NULL_ATTR;
    }

    /**
     * Get static attribute
     */
    public RhinoDomainAttribute staticAttr(String code) {
        HyperonDomainAttribute attr = obj.getAttribute(code);
        return attr != null ? new RhinoDomainAttribute(attr, ctx) : null;
    }

    /**
     * Get dynamic attribute
     */
    public RhinoDomainAttribute dynamicAttr(String code) {
        HyperonDomainAttribute attr = obj.getDynamicAttribute(code);
        return attr != null ? new RhinoDomainAttribute(attr, ctx) : null;
    }

    /**
     * Get attribute value as String using TypeConverter
     */
    public String getAttrString(String code, HyperonContext ctx) {
        // The given context overrides this element's context for this read only.
        return getAttribute(code).getString(ctx);
    }

    /**
     * Get attribute value as String using TypeConverter
     */
    public String getAttrString(String code) {
        // Uses the context this element was created with.
        return getAttribute(code).getString();
    }

    /**
     * Get attribute value as BigDecimal using TypeConverter
     */
    public BigDecimal getAttrDecimal(String code, HyperonContext ctx) {
        return getAttribute(code).getDecimal(ctx);
    }

    /**
     * Get attribute value as BigDecimal using TypeConverter
     */
    public BigDecimal getAttrDecimal(String code) {
        return getAttribute(code).getDecimal();
    }

    /**
     * Get attribute value as double using TypeConverter
     */
    public double getAttrNumber(String code, HyperonContext ctx) {
        return getAttribute(code).getNumber(ctx);
    }

    /**
     * Get attribute value as double using TypeConverter
     */
    public double getAttrNumber(String code) {
        return getAttribute(code).getNumber();
    }

    /**
     * Get attribute value as Integer using TypeConverter
     */
    public Integer getAttrInteger(String code, HyperonContext ctx) {
        return getAttribute(code).getInteger(ctx);
    }

    /**
     * Get attribute value as Integer using TypeConverter
     */
    public Integer getAttrInteger(String code) {
        return getAttribute(code).getInteger();
    }

    /**
     * Get attribute value as Date using TypeConverter
     */
    public Date getAttrDate(String code, HyperonContext ctx) {
        return getAttribute(code).getDate(ctx);
    }

    /**
     * Get attribute value as Date using TypeConverter
     */
    public Date getAttrDate(String code) {
        return getAttribute(code).getDate();
    }

    /**
     * Get attribute value as RhinoParamValue
     */
    public RhinoParamValue getAttrValue(String code, HyperonContext ctx) {
        return getAttribute(code).getValue(ctx);
    }

    /**
     * Get attribute value as RhinoParamValue
     */
    public RhinoParamValue getAttrValue(String code) {
        return getAttribute(code).getValue();
    }

    /**
     * Get attribute value as Boolean using TypeConverter
     */
    public boolean getAttrBoolean(String code, HyperonContext ctx) {
        return getAttribute(code).getBoolean(ctx);
    }

    /**
     * Get attribute value as Boolean using TypeConverter
     */
    public boolean getAttrBoolean(String code) {
        return getAttribute(code).getBoolean();
    }

    /**
     * Check if static attribute is defined
     */
    public boolean hasStaticAttr(String code) {
        // Checks definition only; the dynamic lookup is not consulted.
        return obj.getAttribute(code) != null;
    }

    /**
     * Check if dynamic attribute is defined
     */
    public boolean hasDynamicAttr(String code) {
        return obj.getDynamicAttribute(code) != null;
    }

    /**
     * Check if attribute is defined (static or dynamic)
     */
    public boolean hasAttr(String code) {
        // Short-circuits, so the dynamic lookup runs only when no static attribute exists.
        return hasStaticAttr(code) || hasDynamicAttr(code);
    }

    /**
     * Shortcut for obj.getCode()
     */
    public String code() {
        return obj.getCode();
    }

    /**
     * Shortcut for obj.getName()
     */
    public String name() {
        return obj.getName();
    }

    /**
     * Shortcut for obj.getParent()
     */
    public RhinoDomainElement parent() {
        // Wraps whatever getParent returns with the same context.
        return new RhinoDomainElement(obj.getParent(), ctx);
    }

    /**
     * Get wrapped domain object
     */
    public HyperonDomainObject unwrap() {
        return obj;
    }

    public String getCode() {
        return obj.getCode();
    }

    public String getName() {
        return obj.getName();
    }

    public String getTypeCode() {
        return obj.getTypeCode();
    }

    public String getTypeName() {
        return obj.getTypeName();
    }

    public String getPath() {
        return obj.getPath();
    }

    public boolean isRoot() {
        return obj.isRoot();
    }

    public boolean isAttrDefined(String code) {
        return obj.isAttrDefined(code);
    }

    public boolean isAttrSet(String code) {
        return obj.isAttrSet(code);
    }

    public String getCallPath() {
        return obj.getCallPath();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("RhinoDomainElement[");
        // A null wrapped object prints as "RhinoDomainElement[]".
        if (obj != null) {
            if (obj.isRoot()) {
                sb.append('/');
            } else {
                // A non-root element prints type code, a colon, then its path; a root prints "/".
                sb.append(obj.getTypeCode()).append(':').append(obj.getPath());
            }
        }
        sb.append(']');
        return sb.toString();
    }

    private String path(HyperonDomainObject o) {
        // A null object or a null path becomes an empty string so error messages never show
        // "null".
        String str = o != null ? o.getPath() : null;
        return str != null ? str : "";
    }
}
