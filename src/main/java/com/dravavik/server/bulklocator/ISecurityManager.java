package com.dravavik.server.bulklocator;

/**
 * Encrypts and decrypts text.
 */
public interface ISecurityManager {

	/**
	 * The interface fixes no cipher or key; implementations choose them.
	 */
	public String decrypt(String text);

	public String encrypt(String text);
}
