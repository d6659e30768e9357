/*
 * Describes one change found by a watcher. The element kind and event kind are fixed at
 * construction. Id, code and timestamp are filled in later through setters and read 0, null and 0
 * until then.
 */
package pl.dormezo.hyperon.runtime.sync.event;

/**
 * A change a watcher found: element kind, what happened, the element's id and code, and when.
 */
public class WatcherEvent {

    private final ElementType elementType;

    private final EventType eventType;

    private int id;

    private String code;

    /**
     * Stored as given; this class neither sets nor checks it, so its unit and clock are the
     * caller's.
     */
    private long timestamp;

    public WatcherEvent(ElementType elementType, EventType eventType) {
        this.elementType = elementType;
        this.eventType = eventType;
    }

    public ElementType getElementType() {
        return elementType;
    }

    public EventType getEventType() {
        return eventType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "WatcherEvent[" + elementType + " " + eventType + " #" + id + " " + code + " @" + timestamp + "]";
    }
}
