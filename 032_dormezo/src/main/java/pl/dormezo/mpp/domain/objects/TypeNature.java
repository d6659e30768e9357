package pl.dormezo.mpp.domain.objects;

/**
 * The kind of a domain type: a product (exported alone, attached to a region) or any other type.
 */
public enum TypeNature {
    PRODUCT, STANDARD
}
