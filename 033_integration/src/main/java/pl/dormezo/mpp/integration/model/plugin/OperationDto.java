/*
 * One operation of a push request: an element type, an operation kind, an element id and a value.
 * JSON is read by PushOperationDeserializer instead of Jackson's default bean binding. Equality
 * and hashing cover all four fields, so two operations are equal only when type, op, id and value
 * all match.
 */
package pl.dormezo.mpp.integration.model.plugin;

import java.util.Objects;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;

/**
 * One pushed operation: the element type, the operation, the element id (for DELETE) and the value
 * (for CREATE and UPDATE).
 */
@JsonDeserialize(using = PushOperationDeserializer.class)
public class OperationDto {

    private MpElementType type;

    private MpOperation op;

    /**
     * An Integer, so an operation without an id holds null.
     */
    private Integer id;

    /**
     * Declared as the abstract Value, so the object held is a subclass such as FunctionValue.
     */
    private Value value;

    public MpElementType getType() {
        return type;
    }

    public void setType(MpElementType type) {
        this.type = type;
    }

    public MpOperation getOp() {
        return op;
    }

    public void setOp(MpOperation op) {
        this.op = op;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Value getValue() {
        return value;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OperationDto that = (OperationDto) o;
        // The value is compared with Objects.equals; Value and FunctionValue do not override
        // equals, so for those types two values match only when they are the same object.
        return type == that.type && op == that.op && Objects.equals(id, that.id) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal operations get equal hash
        // codes.
        return Objects.hash(type, op, id, value);
    }

    @Override
    public String toString() {
        return "OperationDto{type=" + type + ", op=" + op + ", id=" + id + ", value=" + value + '}';
    }
}
