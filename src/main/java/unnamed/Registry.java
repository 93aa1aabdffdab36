/*
 * Declares a Tag marker, a Decoder type bound to ApiResult, and a shared DEFAULT tag.
 */
package unnamed;

public class Registry {

  public interface Tag{}

  public interface Decoder<RESULT extends ApiResult, PAYLOAD>{

  }


  public static final Tag DEFAULT = new DefaultTag();





}
