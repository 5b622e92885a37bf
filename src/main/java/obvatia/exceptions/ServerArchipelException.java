/*
 * Checked exception with a message, declared by each manager interface method.
 */
package obvatia.exceptions;

public class ServerArchipelException extends Exception {
	public ServerArchipelException(String message) {
		super(message);
	}
}
