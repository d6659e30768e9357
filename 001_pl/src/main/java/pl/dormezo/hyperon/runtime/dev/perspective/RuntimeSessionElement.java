/*
 * Mutable bean describing one element changed in a session: its type, code, id, region and
 * version, profile and the operation applied. The is-predicates compare the operation with enum
 * constants by identity, so with no operation set every predicate returns false.
 */
package pl.dormezo.hyperon.runtime.dev.perspective;

import pl.dormezo.hyperon.runtime.model.MpElementType;

/**
 * Element sesji w runtime engine.
 */
public class RuntimeSessionElement {

    private int id;

    private int sid;

    private MpElementType elementType;

    private RuntimeSessionOperation operation;

    private String elementCode;

    private int elementId;

    private int regionVersionId;

    private String region;

    private String version;

    private String profileCode;

    public String getElementCode() {
        return elementCode;
    }

    public void setElementCode(String elementCode) {
        this.elementCode = elementCode;
    }

    public int getElementId() {
        return elementId;
    }

    public void setElementId(int elementId) {
        this.elementId = elementId;
    }

    public MpElementType getElementType() {
        return elementType;
    }

    public void setElementType(MpElementType elementType) {
        this.elementType = elementType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public RuntimeSessionOperation getOperation() {
        return operation;
    }

    public void setOperation(RuntimeSessionOperation operation) {
        this.operation = operation;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getRegionVersionId() {
        return regionVersionId;
    }

    public void setRegionVersionId(int regionVersionId) {
        this.regionVersionId = regionVersionId;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getProfileCode() {
        return profileCode;
    }

    public void setProfileCode(String profileCode) {
        this.profileCode = profileCode;
    }

    public boolean isCreate() {
        return operation == RuntimeSessionOperation.CREATE;
    }

    public boolean isUpdate() {
        return operation == RuntimeSessionOperation.UPDATE;
    }

    public boolean isDelete() {
        return operation == RuntimeSessionOperation.DELETE;
    }

    /**
     * True for CREATE or UPDATE; false for DELETE, any other constant, or an unset operation.
     */
    public boolean isCreateOrUpdate() {
        return isCreate() || isUpdate();
    }

    /**
     * id, sid and profileCode are left out of the text; a missing region or version prints as
     * null, e.g. r/v=null/null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RSE[");
        sb.append(elementCode);
        sb.append(", eid=").append(elementId);
        sb.append(", type=").append(elementType);
        sb.append(", op=").append(operation);
        sb.append(", rvid=").append(regionVersionId);
        sb.append(", r/v=").append(region).append('/').append(version);
        sb.append(']');
        return sb.toString();
    }

}
