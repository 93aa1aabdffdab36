/*
 * A single-method check that decides from an options value, a directory and Glide Options whether
 * something passes.
 */
package unnamed;

import com.bumptech.glide.load.Options;

import java.io.File;

public interface FileValidator<T> {
    boolean validate(T options, File dir, Options context);
}
