/*
 * Detects cached elements that were changed or removed by comparing stored dates with fresh ones,
 * then invalidates them and reports events. Subclasses supply the overall last-update date, the
 * fresh per-element dates, the cached elements, invalidation and the element type. doWatch first
 * compares the single overall date with the stored timestamp. Only when that date has moved
 * forward does it load per-element data and match it by id. It then invalidates and queues one
 * event per difference, advances the timestamp and hands the queued events to the listener.
 */
package pl.dormezo.hyperon.runtime.sync;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.dormezo.hyperon.runtime.sync.event.ElementType;
import pl.dormezo.hyperon.runtime.sync.event.EventType;
import pl.dormezo.hyperon.runtime.sync.event.WatcherEvent;
import pl.dormezo.hyperon.runtime.sync.event.WatcherEventListener;

/**
 * Abstract versioning tracker class fit for element types that have
 * identity, code, and last change date that can be observed to check
 * when they changed. Also supports notifications about changes.
 */
public abstract class RuntimeWatcher extends BaseWatcher implements Runnable {

    /**
     * Overall last-update date seen at the end of the last full check; it is null until then, so
     * the first non-null date always triggers a check.
     */
    protected Date timestamp;

    protected WatcherEventListener eventListener;

    /**
     * Events queued during one doWatch pass; emitEvents empties it after delivery.
     */
    protected List<WatcherEvent> events = new ArrayList<>();

    public RuntimeWatcher() {
    }

    @Override
    public void doWatch() {
        log.trace("checking cache accuracy");
        Date lastUpdate = getLastUpdate();
        // Cheap gate: per-element data is loaded only when the overall date has moved forward.
        if (possibleModification(lastUpdate)) {
            if (log.isDebugEnabled()) {
                log.debug("newer last update: {}", print(lastUpdate));
            }

            // invalidate all elements which changed
            Map<Integer, Trackable> freshMap = toMap(getAllLastUpdates());
            for (Trackable cached : getAllCached()) {
                int id = cached.getId();
                Trackable fresh = freshMap.get(id);
                // An id absent from the fresh data means the element no longer exists; the event
                // then carries the overall date because there is no fresh element to take a date
                // from.
                if (fresh == null) {
                    log.debug("{} removed, invalidating...", cached);
                    invalidate(id);
                    addEvent(EventType.REMOVED, id, cached.getCode(), lastUpdate);
                } else {
                    if (isChanged(cached, fresh)) {
                        log.debug("{} is changed, invalidating...", cached);
                        invalidate(id);
                        addEvent(EventType.CHANGED, id, cached.getCode(), fresh.getLastUpdate());
                    }
                }
            }
            // Set only after every cached element has been compared, so an exception inside the
            // loop leaves the old timestamp and the next pass repeats the check.
            timestamp = lastUpdate;

            // after calculations emit all events
            emitEvents();

            if (log.isDebugEnabled()) {
                log.debug("last update set to: {}", print(timestamp));
            }
        }
    }

    public void setEventListener(WatcherEventListener listener) {
        eventListener = listener;
    }

    public abstract Date getLastUpdate();

    public abstract List<Trackable> getAllLastUpdates();

    public abstract List<Trackable> getAllCached();

    public abstract void invalidate(int id);

    /**
     * Indexes fresh entries by id; if two entries share an id, the later one wins.
     */
    private Map<Integer, Trackable> toMap(List<Trackable> list) {
        Map<Integer, Trackable> map = new HashMap<>();
        for (Trackable t : list) {
            map.put(t.getId(), t);
        }
        return map;
    }

    private boolean possibleModification(Date lastUpdate) {
        // Requires a strictly later date: with a timestamp of 5000 ms, a last update of 5000 skips
        // the check and 5001 runs it; a null date never runs it.
        return lastUpdate != null && (timestamp == null || lastUpdate.getTime() > timestamp.getTime());
    }

    boolean isChanged(Trackable cached, Trackable fresh) {
        return isOutOfDate(cached, fresh);
    }

    boolean isOutOfDate(Trackable cached, Trackable fresh) {
        boolean outOfDate = isOutOfDate(cached.getLastUpdate(), fresh.getLastUpdate());
        if (outOfDate) {
            log.debug("cached element:{} is out of date, fresh date:{}", cached.getLastUpdate(), fresh.getLastUpdate());
        }

        return outOfDate;
    }

    /**
     * A missing fresh date never counts as a change, while a missing cached date paired with a
     * fresh one does; cached 1000 ms and fresh 2000 ms gives true, and equal dates give false.
     */
    boolean isOutOfDate(Date cached, Date fresh) {
        if (fresh == null) {
            return false;
        }

        return cached == null || fresh.getTime() > cached.getTime();
    }

    Date getTimestamp() {
        return timestamp;
    }

    private void addEvent(EventType type, int id, String code, Date timestamp) {
        WatcherEvent event = new WatcherEvent(getElementType(), type);
        event.setId(id);
        event.setCode(code);
        // A null date is sent as 0.
        event.setTimestamp(timestamp != null ? timestamp.getTime() : 0L);
        events.add(event);
    }

    private void emitEvents() {
        if (events.isEmpty()) {
            return;
        }

        log.debug("detected {} events", events.size());
        // Without a listener the events are still cleared below, so they do not pile up between
        // passes.
        if (eventListener != null) {
            for (WatcherEvent event : events) {
                eventListener.onWatcherEvent(event);
            }
        }

        // clear the queue
        events.clear();
    }

    public abstract ElementType getElementType();

    int getEventQueueSize() {
        return events.size();
    }
}
