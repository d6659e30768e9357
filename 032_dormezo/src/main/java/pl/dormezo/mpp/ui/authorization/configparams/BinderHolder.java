/*
 * Keeps one BeanValidationBinder per grid row, each bound to that row's DTO, keyed by the row's
 * creation date and modifying user rather than by DTO identity. A row gets its binder either
 * eagerly through add or lazily the first time getBinder is asked for it. Entries live until
 * removeBinder or clear. getAll exposes the map's live value view, which the grid validates and
 * collects beans from when saving.
 */
package pl.dormezo.mpp.ui.authorization.configparams;

import com.vaadin.data.BeanValidationBinder;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

class BinderHolder {
    private Map<Key, BeanValidationBinder<ConfigParamsGridDto>> paramKeyToBinderMapping = new HashMap<>();

    void add(ConfigParamsGridDto newParam) {
        BeanValidationBinder<ConfigParamsGridDto> binder = new BeanValidationBinder<>(ConfigParamsGridDto.class);
        binder.setBean(newParam);
        paramKeyToBinderMapping.put(new Key(newParam.getCreatedDate(), newParam.getModifiedBy()), binder);
    }

    BeanValidationBinder<ConfigParamsGridDto> getBinder(ConfigParamsGridDto dto) {
        Key key = new Key(dto.getCreatedDate(), dto.getModifiedBy());
        // A DTO whose key is already present gets the existing binder, still bound to the earlier
        // bean, even if it is a different object.
        return paramKeyToBinderMapping.computeIfAbsent(key, k -> {
            BeanValidationBinder<ConfigParamsGridDto> binder = new BeanValidationBinder<>(ConfigParamsGridDto.class);
            binder.setBean(dto);
            return binder;
        });
    }

    void removeBinder(Date createdDate, String modifiedBy) {
        paramKeyToBinderMapping.remove(new Key(createdDate, modifiedBy));
    }

    void clear() {
        paramKeyToBinderMapping.clear();
    }

    Collection<BeanValidationBinder<ConfigParamsGridDto>> getAll() {
        return paramKeyToBinderMapping.values();
    }

    /**
     * Null fields are allowed, because Objects.equals and Objects.hash treat two nulls as equal.
     */
    private class Key {

        private Date createdDate;
        private String modifiedBy;

        Key(Date createdDate, String modifiedBy) {
            this.createdDate = createdDate;
            this.modifiedBy = modifiedBy;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Key binderKey = (Key) o;
            return Objects.equals(createdDate, binderKey.createdDate) &&
                    Objects.equals(modifiedBy, binderKey.modifiedBy);
        }

        @Override
        public int hashCode() {

            return Objects.hash(createdDate, modifiedBy);
        }
    }
}
