/*
 * Row callback for the external storage query: reads the id and value columns of each row and
 * writes the value into the pending request with that id.
 */
package pl.dormezo.hyperon.runtime.dao.external;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import pl.dormezo.hyperon.runtime.dao.util.RowCallbackHandler;

/**
 * Writes fetched external values back into the pending resolve requests.
 */
public class ExternalValueSetter implements RowCallbackHandler {

    final Map<Integer, ResolveRequest> buffer;

    ExternalValueSetter(Map<Integer, ResolveRequest> buffer) {
        this.buffer = buffer;
    }

    @Override
    public void processRow(ResultSet rs) throws SQLException {
        int id = rs.getInt("id");
        String value = rs.getString("value");
        buffer.get(id).setResolvedValue(value);
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash code both depend only on the buffer map this setter writes into.
        return o instanceof ExternalValueSetter && buffer.equals(((ExternalValueSetter) o).buffer);
    }

    @Override
    public int hashCode() {
        return buffer.hashCode();
    }
}
