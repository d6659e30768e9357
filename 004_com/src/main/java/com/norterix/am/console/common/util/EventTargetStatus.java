package com.norterix.am.console.common.util;

import com.jaldefen.toolkit.common.BackendException;

public enum EventTargetStatus {
	/**
	 * Unprocessed event
	 */
	UNPROCESSED(0),
	
	/**
	 * Successfully processed event
	 */
	SUCCESS(1),
	
	/**
	 * Error while processing event
	 */
	ERROR(2);
	
	/**
	 * The numeric code stored for each status; get maps a stored code back to its constant.
	 */
	private long code;

	/**
	 * Constructor.
	 * @param code 
	 */
	private EventTargetStatus(long code) {
		this.code = code;
	}

	/**
	 * Return the code value of the event target status.
	 * @return <code>long</code>
	 */
	public long getCode() {
		return code;
	}

	/**
	 * Return the event target status associated with the specified code.
	 * @param code The code associated to the event target status.
	 * @return <code>EventTargetStatus</code>
	 * @throws BackendException In case there is no associated event target status for the specified code.
	 */
	public static EventTargetStatus get(long code) throws BackendException {
		// This is a linear scan over the three constants. Any code other than 0, 1 or 2 falls
		// through to the exception with error code 0.
		EventTargetStatus[] list = EventTargetStatus.values();
        for(int i=0;i<list.length;i++){
            if(code == list[i].getCode())
                return list[i];
        }
        throw new BackendException(0);
	}	
	
}
