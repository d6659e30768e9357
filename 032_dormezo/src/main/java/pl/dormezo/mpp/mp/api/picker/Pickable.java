package pl.dormezo.mpp.mp.api.picker;

import java.util.Date;

/**
 * Something stored that a picker lists: its id, name and when it was last changed.
 */
public interface Pickable {

    Integer getId();

    String getName();

    Date getModifiedDate();

    String getModifiedBy();
}
