/*
 * Exception subtype of AmountParseException, optionally wrapping a causing throwable.
 */
package unnamed;

public class AppException extends AmountParseException {
    public AppException(){}
    public AppException(Throwable origin){
        super(origin);
    }

}
