package unnamed;

import java.io.File;

/**
 * Returns whether dir passes this check for the given options and context.
 */
public interface FileValidator<T> {
    boolean validate(T options, File dir, ImageOptions context);
}
