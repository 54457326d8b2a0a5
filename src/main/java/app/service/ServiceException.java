/*
 * A checked exception that carries only a message, with no cause.
 */
package app.service;

public class ServiceException extends Exception {
	public ServiceException(String msg)	{
		super(msg);
	}
}
