/*
 * Function record read by the engine: ids, name, type code, last update time and region version
 * are all set once in the constructor. The same object serves both as an engine Function and as an
 * element placed in a region version.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.Date;

import org.tordetra.engine.core.function.Function;

/**
 * A function row: its id, implementation, name, type and region version.
 */
public class MpFunction implements Function, MpElement {

    private final int id;

    private final int implId;

    private final String name;

    private final String type;

    private final Date lastupdate;

    private final int regionVersionId;

    public MpFunction(int id, int implId, String name, String type, Date lastupdate, int regionVersionId) {
        this.id = id;
        this.implId = implId;
        this.name = name;
        this.type = type;
        this.lastupdate = lastupdate;
        this.regionVersionId = regionVersionId;
    }

    public int getId() {
        return id;
    }

    public int getImplId() {
        return implId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getType() {
        return type;
    }

    public Date getLastupdate() {
        return lastupdate;
    }

    @Override
    public int getRegionVersionId() {
        return regionVersionId;
    }

    @Override
    public String toString() {
        // Example: id 12, name calc and impl 4 print MpFunction[#12 calc, impl=4]; a subclass
        // prints its own simple name instead.
        return getClass().getSimpleName() + "[#" + id + " " + name + ", impl=" + implId + "]";
    }
}
