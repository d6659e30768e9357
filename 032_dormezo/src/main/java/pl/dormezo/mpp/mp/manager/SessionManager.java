package pl.dormezo.mpp.mp.manager;

import java.util.concurrent.atomic.AtomicInteger;

import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;

/**
 * The work session that the current thread's changes go into, bound around a unit of work.
 */
public final class SessionManager {

    private static final ThreadLocal<WorkSession> BOUND = new ThreadLocal<>();

    private static final ThreadLocal<Integer> GROUP = new ThreadLocal<>();

    private static final AtomicInteger GROUPS = new AtomicInteger();

    private SessionManager() {
    }

    public static void bind(WorkSession session) {
        BOUND.set(session);
    }

    public static void unbind() {
        BOUND.remove();
    }

    /**
     * The bound session, or null.
     */
    public static WorkSession current() {
        return BOUND.get();
    }

    /**
     * The changes made until closeGroup belong together (one group of the session's elements).
     */
    public static void openGroup() {
        GROUP.set(GROUPS.incrementAndGet());
    }

    public static void closeGroup() {
        GROUP.remove();
    }

    /**
     * The group the thread's changes belong to, or null.
     */
    public static Integer currentGroup() {
        return GROUP.get();
    }
}
