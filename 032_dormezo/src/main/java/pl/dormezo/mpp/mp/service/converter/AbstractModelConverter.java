package pl.dormezo.mpp.mp.service.converter;

/**
 * Converts between a model (M) and a dto (D). A subclass overrides the direction it supports; the
 * other one throws UnsupportedOperationException.
 */
public abstract class AbstractModelConverter<M, D> {

    public D toDto(M model) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " does not convert to dto");
    }

    public M toModel(D dto) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " does not convert to model");
    }
}
