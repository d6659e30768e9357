/*
 * Turns a parameter or function code into a decorated name carrying the version number and, when
 * the user's open runtime session creates or updates that element, the session id. The version
 * comes from the element's region: the effective preset version first, then the user's chosen
 * version, then the region's active version. Session elements are then matched by type and
 * version. A matching element marked as deleted makes the descriptor throw its unknown-element
 * exception. The two private descriptors supply the element type and the kind of exception for
 * parameters and functions.
 */
package pl.dormezo.hyperon.runtime.dev;

import java.util.Objects;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.UnknownParameterException;
import org.tordetra.engine.core.function.UnknownFunctionException;

import pl.dormezo.hyperon.runtime.core.versioninterceptor.RuntimeVersionInterceptor;
import pl.dormezo.hyperon.runtime.dev.perspective.RuntimeSession;
import pl.dormezo.hyperon.runtime.dev.perspective.RuntimeSessionElement;
import pl.dormezo.hyperon.runtime.model.MpElementType;
import pl.dormezo.hyperon.runtime.model.MpVersion;

/**
 * DevMode perspective of hyperon rules.
 *
 */
public class DevModePerspective {

    private final Logger log = LoggerFactory.getLogger(getClass());

    private final DevModeProvider devModeProvider;

    private final RuntimeVersionInterceptor runtimeInterceptor;

    private final ElementDescriptor parameterDescriptor = new ParameterDescriptor();

    private final ElementDescriptor functionDescriptor = new FunctionDescriptor();

    public DevModePerspective(DevModeProvider devModeProvider, RuntimeVersionInterceptor runtimeInterceptor) {
        this.devModeProvider = devModeProvider;
        this.runtimeInterceptor = runtimeInterceptor;
    }

    private String decorateElementName(String code, String user, ElementDescriptor descriptor) {
        log.trace("creating uid, par/fun={}, user={}", code, user);
        // A code already containing ":" or "@" is treated as decorated and returned unchanged.
        if (code.contains(":") || code.contains("@")) {
            return code;
        }

        MpElementType type = descriptor.getElementType();
        MpVersion ver = discoverVersion(code, user, type);
        RuntimeSession session = devModeProvider.getSession(user);
        if (session != null) {
            // When no session element matches, this falls back to the version-only name.
            return decorateElement(code, descriptor, type, ver, session).orElseGet(() -> uid(code, ver));
        } else {
            return uid(code, ver);
        }
    }

    /**
     * Only elements of the same type and region version count. A create or update returns the
     * session-decorated name, a delete throws, and any other state is skipped while the loop
     * continues.
     */
    private Optional<String> decorateElement(String code, ElementDescriptor descriptor, MpElementType type, MpVersion ver, RuntimeSession session) {
        for (RuntimeSessionElement e : session.findElements(code)) {
            if (e.getElementType() == type && sameVersion(ver, e.getRegionVersionId())) {
                if (e.isCreateOrUpdate()) {
                    return Optional.of(uid(code, ver, session.getId()));
                } else if (e.isDelete()) {
                    descriptor.raiseUnknownElementException(code, session);
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Yields null when no region is known for the element.
     */
    private MpVersion discoverVersion(String code, String user, MpElementType type) {
        return devModeProvider.getRegionForElement(code, user, type).map(regionInfo -> findVersion(code, user, type, regionInfo)).orElse(null);
    }

    /**
     * Each later lookup runs only if the earlier ones returned null, so a preset version beats the
     * user's version, which beats the active version.
     */
    private MpVersion findVersion(String code, String user, MpElementType type, RegionInfo regionInfo) {
        log.trace("found regionInfo: {}", regionInfo);
        MpVersion version = runtimeInterceptor.getEffectiveVersion(code, regionInfo.getProfile(), regionInfo.getRegionCode(), type).map(ver -> devModeProvider.getVersion(regionInfo.getRegionCode(), ver)).orElse(null);
        log.trace("found preset version: {}", version);
        if (Objects.isNull(version)) {
            version = devModeProvider.getUserVersion(user, regionInfo.getRegionCode());
            log.trace("found user version: {}", version);
        }
        if (Objects.isNull(version)) {
            version = devModeProvider.getActiveVersion(regionInfo.getRegionCode());
            log.trace("found active version: {}", version);
        }
        return version;
    }

    /**
     * Example: code "tax", version number 3 and session 12 give "tax@3:12"; with a null version
     * the result is "tax:12".
     */
    private String uid(String code, MpVersion ver, int sid) {
        return code + uidVer(ver) + ":" + sid;
    }

    private String uid(String code, MpVersion ver) {
        return code + uidVer(ver);
    }

    private String uidVer(MpVersion ver) {
        return ver != null ? "@" + ver.getNumber() : "";
    }

    public String decorateParameterName(String code, String user) {
        return decorateElementName(code, user, parameterDescriptor);
    }

    public String decorateFunctionName(String code, String user) {
        return decorateElementName(code, user, functionDescriptor);
    }

    /**
     * A null version matches only elements with region version id 0; otherwise the ids must be
     * equal.
     */
    private boolean sameVersion(MpVersion ver, int rvid) {
        return ver == null ? rvid == 0 : rvid == ver.getId();
    }

    /**
     * Descriptor for elements
     */
    private interface ElementDescriptor {
        MpElementType getElementType();

        /**
         * Both implementations log a warning and throw, so this never returns normally.
         */
        void raiseUnknownElementException(String code, RuntimeSession session);
    }

    /**
     * Inner class, not static, so it can use the outer logger.
     */
    private class ParameterDescriptor implements ElementDescriptor {

        @Override
        public MpElementType getElementType() {
            return MpElementType.PARAMETER;
        }

        @Override
        public void raiseUnknownElementException(String code, RuntimeSession session) {
            log.warn("parameter {} found but marked to delete in runtime session: {}", code, session);
            throw new UnknownParameterException(code + " (found but marked to delete in session " + session.getId() + ")");
        }
    }

    private class FunctionDescriptor implements ElementDescriptor {

        @Override
        public MpElementType getElementType() {
            return MpElementType.FUNCTION;
        }

        @Override
        public void raiseUnknownElementException(String code, RuntimeSession session) {
            log.warn("function {} found but marked to delete in runtime session: {}", code, session);
            throw new UnknownFunctionException(code + " (found but marked to delete in session " + session.getId() + ")");
        }
    }
}
