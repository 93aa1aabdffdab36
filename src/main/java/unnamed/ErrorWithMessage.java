/*
 * Exception built from a message and received text, with null third argument.
 */
package unnamed;

public class ErrorWithMessage extends AmountParseException {
  public ErrorWithMessage(String message, String received) {
    super(message, received, null);
  }
}
