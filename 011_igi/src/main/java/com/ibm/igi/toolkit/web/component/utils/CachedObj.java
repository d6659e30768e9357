/*
 * Keeps objects in memory for about a minute, keyed by a name plus a realm. Both maps share the
 * same combined key: cache holds each value and timestamp holds when it was stored. Expired
 * entries are removed only when getElement runs, and adding an element again resets its timestamp.
 */
package com.ibm.igi.toolkit.web.component.utils;

import java.util.concurrent.ConcurrentHashMap;

public class CachedObj {
	/**
	 * Lifetime of an entry in milliseconds (60 seconds).
	 */
	private static final long CACHE_TIME = 60000;

	private ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<String, Object>();
	private ConcurrentHashMap<String, Long> timestamp = new ConcurrentHashMap<String, Long>();

	public Object getElement(String key, String realm){
		cleanExpired();
		return cache.get(getKey(key, realm));
	}
	
	public void addElement(String key, Object obj, String realm){
		long timestamp = System.currentTimeMillis();
		cache.put(getKey(key,realm), obj);
		this.timestamp.put(getKey(key,realm), timestamp);
	}
	
	private String getKey(String key, String realm){
		// Joined with a space and lowercased, so "Token" in realm "Main" becomes "token main" and
		// lookups ignore case.
		return (key+" "+realm).toLowerCase();
	}
	
	private void cleanExpired(){
		long currentTimestamp = System.currentTimeMillis();
		// Cut-off time: an entry stored 60001 ms or more before now is older than this and gets
		// removed.
		currentTimestamp -= CACHE_TIME;
		
		for(String key : timestamp.keySet()){
			Long timestamp = this.timestamp.get(key);
			// The null check covers an entry that another thread removed while this loop was
			// running.
			if(timestamp != null && timestamp < currentTimestamp){
				this.timestamp.remove(key);
				cache.remove(key);
			}
		}
	}
	
	public void removeToken(String key, String realm){
		timestamp.remove(getKey(key,realm));
		cache.remove(getKey(key,realm));
	}
}
