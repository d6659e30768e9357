package pl.dormezo.hyperon.runtime.model;

/**
 * A reference from a domain element to another element, by that element's path, shown in one of
 * the referencing element's collections.
 */
public class MpReferenceDto {

    private final String path;

    private final int collectionId;

    private final String parentCollectionCode;

    public MpReferenceDto(String path, int collectionId, String parentCollectionCode) {
        this.path = path;
        this.collectionId = collectionId;
        this.parentCollectionCode = parentCollectionCode;
    }

    public String getPath() {
        return path;
    }

    public int getCollectionId() {
        return collectionId;
    }

    public String getParentCollectionCode() {
        return parentCollectionCode;
    }
}
