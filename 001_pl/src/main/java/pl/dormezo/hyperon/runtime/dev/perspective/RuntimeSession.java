/*
 * Holds one runtime session's identity fields and the elements added to it, kept both in insertion
 * order and grouped by element code. addElement updates both views together, so elements must be
 * added through it; an element added straight to the list from getElements is not seen by
 * findElements. findElements never returns null: an unknown code yields a shared zero-length
 * array.
 */
package pl.dormezo.hyperon.runtime.dev.perspective;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sesja w runtime engine. Przechowuje elementy sesji pogrupowane wedlug kodu elementu.
 */
public class RuntimeSession {

    private static final RuntimeSessionElement[] EMPTY_GROUP = new RuntimeSessionElement[0];

    private final int id;

    private final String user;

    private final Date lastupdate;

    private final RuntimeSessionStatus status;

    private final List<RuntimeSessionElement> elements = new ArrayList<>();

    /**
     * Each group array is replaced, not grown, on every add, so an array returned earlier by
     * findElements keeps its old length. Example: adding a second element with code A stores a new
     * length-2 array while the earlier length-1 array stays unchanged.
     */
    private final Map<String, RuntimeSessionElement[]> codeGroups = new HashMap<>();

    public RuntimeSession(int id, String user, Date lastupdate, RuntimeSessionStatus status) {
        this.id = id;
        this.user = user;
        this.lastupdate = lastupdate;
        this.status = status;
    }

    public List<RuntimeSessionElement> getElements() {
        return elements;
    }

    public RuntimeSessionElement[] findElements(String code) {
        RuntimeSessionElement[] group = codeGroups.get(code);
        return group != null ? group : EMPTY_GROUP;
    }

    /**
     * The element's code is read at add time; changing the code afterwards does not move it to
     * another group.
     */
    public void addElement(RuntimeSessionElement element) {
        this.elements.add(element);
        // HashMap accepts a null key, so elements without a code are grouped together under null.
        final String code = element.getElementCode();
        RuntimeSessionElement[] group = codeGroups.get(code);
        if (group == null) {
            codeGroups.put(code, new RuntimeSessionElement[]{element});
        } else {
            RuntimeSessionElement[] aux = new RuntimeSessionElement[group.length + 1];
            System.arraycopy(group, 0, aux, 0, group.length);
            aux[group.length] = element;
            codeGroups.put(code, aux);
        }
    }

    public int getId() {
        return id;
    }

    public Date getLastupdate() {
        return lastupdate;
    }

    public RuntimeSessionStatus getStatus() {
        return status;
    }

    public String getUser() {
        return user;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RuntimeSession[");
        sb.append("id=").append(id);
        sb.append(", user=").append(user);
        sb.append(", lu=").append(lastupdate);
        sb.append(", st=").append(status);
        sb.append(']');
        return sb.toString();
    }

}
