/*
 * Wraps a domain object so that every navigation step is recorded in a call path, while reads of
 * codes, names, ids and attribute values are delegated unchanged. getDomain, getChild and
 * getChildren wrap each child they return in a new proxy whose call path is this proxy's path plus
 * the step taken, and the engine and profile are passed on to it. getParent does not ask the
 * wrapped object: it drops the last step of the call path and looks that path up through the
 * engine under the stored profile. Attributes come back wrapped in HyperonDomainAttributeProxy,
 * with this proxy as their owner. The static helpers normalise and join the slash-separated paths.
 */
package pl.dormezo.hyperon.runtime.model.proxy;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectType;
import pl.dormezo.hyperon.runtime.model.MpRegionCached;

/**
 * Klasa narzedziowa, diagnostyczna, tworzy obrazek wywolan ze wskazaniem drzewa kolekcji
 */
public class HyperonDomainObjectProxy implements HyperonDomainObject {

    /**
     * Underlying object; it receives every delegated read.
     */
    private final HyperonDomainObject obj;

    private final HyperonEngine engine;

    /**
     * Used by getParent for the engine lookup, and copied into every child proxy.
     */
    private final String profile;

    /**
     * Normalised path of the steps taken through proxies, such as "/policy/risks[R1]". It can
     * differ from obj.getPath(), which comes from the wrapped object.
     */
    private final String callPath;

    public HyperonDomainObjectProxy(HyperonDomainObject obj, HyperonEngine engine, String profile, String callPath) {
        this.obj = obj;
        this.engine = engine;
        this.profile = profile;
        // A null or blank path becomes "/", so the root of a navigation needs no explicit path.
        this.callPath = toPath(callPath);
    }

    @Override
    public HyperonDomainObject getDomain(String objectPath) {
        HyperonDomainObject childObj = obj.getDomain(objectPath);
        // A missing child is returned as null, not wrapped.
        if (childObj == null) {
            return childObj;
        }

        // For example, callPath "/a" and objectPath "b/c" give "/a/b/c".
        String childPath = toPath(this.callPath, objectPath);
        return new HyperonDomainObjectProxy(childObj, engine, profile, childPath);
    }

    @Override
    public String getCode() {
        return obj.getCode();
    }

    @Override
    public String getName() {
        return obj.getName();
    }

    @Override
    public String getTypeCode() {
        return obj.getTypeCode();
    }

    @Override
    public String getTypeName() {
        return obj.getTypeName();
    }

    @Override
    public String getPath() {
        return obj.getPath();
    }

    @Override
    public HyperonDomainAttribute getAttribute(String code) {
        // getProxy yields null when the attribute is absent.
        return getProxy(obj.getAttribute(code));
    }

    @Override
    public boolean isAttrSet(String code) {
        return obj.isAttrSet(code);
    }

    @Override
    public List<HyperonDomainAttribute> getAttributes() {
        return getProxyAttributes(obj.getAttributes());
    }

    @Override
    public HyperonDomainAttribute getDynamicAttribute(String code) {
        return getProxy(obj.getDynamicAttribute(code));
    }

    @Override
    public List<HyperonDomainAttribute> getDynamicAttributes() {
        return getProxyAttributes(obj.getDynamicAttributes());
    }

    /**
     * The list must be non-null. Each call builds a new list in which every element is wrapped
     * with this proxy as its owner.
     */
    private List<HyperonDomainAttribute> getProxyAttributes(List<HyperonDomainAttribute> attrList) {
        List<HyperonDomainAttribute> proxyList = new ArrayList<>(attrList.size());
        for (HyperonDomainAttribute attr : attrList) {
            proxyList.add(new HyperonDomainAttributeProxy(attr, this));
        }
        return proxyList;
    }

    @Override
    public HyperonDomainObject getChild(String propCode, String code) {
        HyperonDomainObject child = obj.getChild(propCode, code);
        if (child == null) {
            return null;
        }

        // For example, callPath "/policy", propCode "risks" and code "R1" give
        // "/policy/risks[R1]".
        String childPath = toPath(this.callPath, toElement(propCode, code));
        return new HyperonDomainObjectProxy(child, engine, profile, childPath);
    }

    @Override
    public List<HyperonDomainObject> getChildren(String propCode) {
        List<HyperonDomainObject> children = obj.getChildren(propCode);
        // An empty result is handed back as the wrapped object's own list. A non-empty one is
        // copied into a new list of proxies.
        if (children.isEmpty()) {
            return children;
        }

        List<HyperonDomainObject> proxyChildren = new ArrayList<>(children.size());
        for (HyperonDomainObject child : children) {
            String childPath = toPath(this.callPath, toElement(propCode, child.getCode()));
            proxyChildren.add(new HyperonDomainObjectProxy(child, engine, profile, childPath));
        }
        return proxyChildren;
    }

    @Override
    public HyperonDomainObject getParent() {
        // The parent is found by path, not through obj. For "/policy/risks[R1]" the engine is
        // asked for "/policy". Null comes back if the engine finds nothing.
        String parentPath = getParentPath();
        return getProxy(engine.getDomain(profile, parentPath), parentPath);
    }

    private HyperonDomainObject getProxy(HyperonDomainObject obj, String callPath) {
        return obj != null ? new HyperonDomainObjectProxy(obj, engine, profile, callPath) : null;
    }

    private HyperonDomainAttribute getProxy(HyperonDomainAttribute attr) {
        return attr != null ? new HyperonDomainAttributeProxy(attr, this) : null;
    }

    @Override
    public HyperonDomainAttribute getAttribute(String path, String attributeCode) {
        HyperonDomainAttribute attr = obj.getAttribute(path, attributeCode);
        return attr != null ? new HyperonDomainAttributeProxy(attr, this) : null;
    }

    @Override
    public ParamValue getAttributeValue(String path, String attributeCode, ParamContext ctx, Object... args) {
        // Value reads return the engine result directly, with no wrapping.
        return obj.getAttributeValue(path, attributeCode, ctx, args);
    }

    @Override
    public boolean isRoot() {
        return obj.isRoot();
    }

    @Override
    public boolean isAttrDefined(String code) {
        return obj.isAttrDefined(code);
    }

    @Override
    public HyperonDomainAttribute getAttr(String code) {
        // Goes through getAttribute so the result is proxied as well.
        return getAttribute(code);
    }

    @Override
    public String getAttrString(String attrCode, HyperonContext ctx) {
        return obj.getAttrString(attrCode, ctx);
    }

    @Override
    public BigDecimal getAttrDecimal(String attrCode, HyperonContext ctx) {
        return obj.getAttrDecimal(attrCode, ctx);
    }

    @Override
    public double getAttrNumber(String attrCode, HyperonContext ctx) {
        return obj.getAttrNumber(attrCode, ctx);
    }

    @Override
    public Integer getAttrInteger(String attrCode, HyperonContext ctx) {
        return obj.getAttrInteger(attrCode, ctx);
    }

    @Override
    public Date getAttrDate(String attrCode, HyperonContext ctx) {
        return obj.getAttrDate(attrCode, ctx);
    }

    @Override
    public boolean getAttrBoolean(String attrCode, HyperonContext ctx) {
        return obj.getAttrBoolean(attrCode, ctx);
    }

    @Override
    public Integer getId() {
        return obj.getId();
    }

    @Override
    public Integer getParentId() {
        return obj.getParentId();
    }

    @Override
    public String getCallPath() {
        // The navigation path of this proxy; the wrapped object's call path is not used.
        return callPath;
    }

    @Override
    public HyperonDomainObjectType getTypeCollection() {
        return obj.getTypeCollection();
    }

    @Override
    public MpRegionCached getRegion() {
        return obj.getRegion();
    }

    public HyperonDomainObject unwrap() {
        // Gives back the bare object for callers that need the real instance.
        return obj;
    }

    /**
     * Trims the input, ensures a leading slash and removes one trailing slash. " a/b/ " becomes
     * "/a/b", "/" stays "/", and "a//" becomes "/a/".
     */
    public static String toPath(String domainPath) {
        if (StringUtils.isBlank(domainPath)) {
            return "/";
        }
        String path = domainPath.trim();
        if (path.equals("/")) {
            return path;
        }
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * A root p1 is cut to "" so that joining does not double the slash: "/" with "x" gives "/x",
     * and "/a" with "b" gives "/a/b". A blank path2 normalises to "/", and the final toPath strips
     * it, so "/a" comes back.
     */
    public static String toPath(String path1, String path2) {
        String p1 = toPath(path1);
        String p2 = toPath(path2);
        if (p1.endsWith("/")) {
            p1 = p1.substring(0, p1.length() - 1);
        }
        return toPath(p1 + p2);
    }

    public static String toElement(String collectionCode, String elementCode) {
        // For example, "risks" and "R1" give "risks[R1]".
        return collectionCode + '[' + elementCode + ']';
    }

    /**
     * "/a/b" gives "/a". "/a" cuts to "", which normalises to "/". A path with no slash also gives
     * "/".
     */
    public static String rejectLastToken(String path) {
        int lastIx = path.lastIndexOf('/');
        if (lastIx >= 0) {
            return toPath(path.substring(0, lastIx));
        }
        return "/";
    }

    public String getParentPath() {
        return rejectLastToken(this.callPath);
    }

    @Override
    public String toString() {
        // Prints both callPath and path so the navigation route can be compared with the object's
        // own location.
        StringBuilder sb = new StringBuilder("HyperonDomainObjectProxy[");
        sb.append("id=").append(getId());
        sb.append(", parent=").append(getParentId());
        sb.append(", callPath=").append(callPath);
        sb.append(", path=").append(getPath());
        sb.append(", profile=").append(profile);
        sb.append(']');
        return sb.toString();
    }
}
