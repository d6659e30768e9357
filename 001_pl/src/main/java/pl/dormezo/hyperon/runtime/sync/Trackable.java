package pl.dormezo.hyperon.runtime.sync;

import java.util.Date;

import org.tordetra.engine.types.date.SimpleDateFormatPool;

/**
 * Base class for all kinds of tracked elements, eg. parameters or functions.
 * Holds the things common to them: identity, code and last change date.
 */
public class Trackable {

    private final int id;

    private final String code;

    private final Date lastUpdate;

    public Trackable(int id, String code, Date lastUpdate) {
        this.id = id;
        this.code = code;
        this.lastUpdate = lastUpdate;
    }


    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Trackable[");
        sb.append("id=").append(id);
        sb.append(", code=").append(code);
        sb.append(", last=").append(print(lastUpdate));
        sb.append(']');
        return sb.toString();
    }

    /**
     * Null dates print as "null"; others use millisecond precision.
     */
    private String print(Date d) {
        return d != null ? SimpleDateFormatPool.get("yyyy-MM-dd HH:mm:ss.SSS").format(d) : null;
    }
}
