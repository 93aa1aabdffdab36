package unnamed;

/**
 * Converts a resource of type Z into a resource of type R.
 */
public interface ResourceTransformer<Z, R> {
  Resource<R> transform(Resource<Z> toTransform, ImageOptions options);
}
