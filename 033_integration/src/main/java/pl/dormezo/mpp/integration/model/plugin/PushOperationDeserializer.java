/*
 * Turns a JSON object into an OperationDto by reading it as a tree and taking its type, op and id
 * fields, each left null when absent. The value field is parsed only when a type is present, and
 * the type picks its target class. For FUNCTION it becomes a FunctionValue for create or update
 * operations and null otherwise; any other type raises UnsupportedOperationException.
 */
package pl.dormezo.mpp.integration.model.plugin;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;

public class PushOperationDeserializer extends JsonDeserializer<OperationDto> {

    /**
     * Shared static mapper for the nested value, with default settings rather than the outer
     * parser's codec.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    @Override
    public OperationDto deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        ObjectCodec oc = jsonParser.getCodec();
        JsonNode node = oc.readTree(jsonParser);
        OperationDto detailsDto = new OperationDto();
        detailsDto.setType(getType(node));
        detailsDto.setOp(getOperation(node));
        detailsDto.setId(getId(node));
        // Without a type there is no way to pick a value class, so value stays null.
        if (detailsDto.getType() != null)
            detailsDto.setValue(deserializeValue(node.get("value"), detailsDto.getOp(), detailsDto.getType()));
        return detailsDto;
    }


    private MpElementType getType(JsonNode node) {
        JsonNode typeNode = node.get("type");
        return typeNode == null ? null : MpElementType.create(typeNode.textValue());
    }

    private MpOperation getOperation(JsonNode node) {
        JsonNode opNode = node.get("op");
        return opNode == null ? null : MpOperation.create(opNode.textValue());
    }

    private Integer getId(JsonNode node) {
        JsonNode idNode = node.get("id");
        // intValue gives 0 for a present but non-numeric node, not null.
        return idNode == null ? null : idNode.intValue();
    }

    private Value deserializeValue(JsonNode valueNode, MpOperation operation, MpElementType type) throws IOException {
        switch (type) {
            case FUNCTION:
                // The node is written back to text and read again. For example, op DELETE with a
                // value object still yields null.
                return isCreateOrUpdateOperation(operation) && valueNode != null ? mapper.readValue(valueNode.toString(), FunctionValue.class) : null;
            default:
                throw new UnsupportedOperationException("not implemented type:" + type);
        }
    }

    private boolean isCreateOrUpdateOperation(MpOperation op) {
        return op == MpOperation.CREATE || op == MpOperation.UPDATE;
    }
}
