package com.jaldefen.toolkit.business;

import java.io.Serializable;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A download read from the backend in blocks: init opens it for a bean (the report or job to
 * download) in a realm, nextBlock hands out its content one block at a time.
 */
public interface InputStreamSession extends Serializable {

	public void init(AbstractBean bean, String realm) throws Exception;

	/**
	 * The next block of the content, or null when it is over.
	 */
	public byte[] nextBlock() throws Exception;
}
