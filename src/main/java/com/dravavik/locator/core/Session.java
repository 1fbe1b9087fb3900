package com.dravavik.locator.core;

/**
 * Request holds one of these and exposes it through getSession. The implementation decides where
 * attributes are kept and how IDs are made.
 */
public interface Session {
	/**
	 * Retrieves an ID for the session.  The ID need not actually correspond 
	 * to any naturally occuring session ID, because its service is needed
	 * if the implementation of the session does not directly support IDs.
	 * 
	 * @return the unique ID
	 */
	public String getId();
	
	/**
	 * Returns an object that has been associated with the given key, or
	 * <code>null</code> if no such object is found.
	 * 
	 * @param key the key identifying the desired object
	 * @return the associated object
	 */
	public Object getAttribute(String key);
	
	/**
	 * Attaches an object to the session, associating it with the given
	 * key. 
	 * 
	 * @param key the key to associate with the object
	 * @param value the object to be attached
	 */
	public void setAttribute(String key, Object value);
	
	/**
	 * Removes the object associated with the given key.  If there is no
	 * such object, this method has no effect.
	 * 
	 * @param key the key identifying the object to be removed
	 */
	public void removeAttribute(String key);
	
	/**
	 * Clears the session; that is, removes all associated objects.
	 */
	public void clearAttributes();
}
