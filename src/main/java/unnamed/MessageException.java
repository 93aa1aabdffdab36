/*
 * Carries only a message, passed unchanged to Firebase's DependencyException.
 */
package unnamed;

public class MessageException extends com.google.firebase.components.DependencyException {

	public MessageException(String errorMessage) {
		super(errorMessage);
	}

}
