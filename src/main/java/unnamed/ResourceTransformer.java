/*
 * Converts a Glide resource of one type into a resource of another, using the given options.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

public interface ResourceTransformer<Z, R> {
  Resource<R> transform(Resource<Z> toTransform, Options options);
}
