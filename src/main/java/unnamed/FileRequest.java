package unnamed;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

public class FileRequest extends SimpleResource<File> {
    /**
     * Resource for a File, passed straight to the superclass.
     */
    public FileRequest(File file) {
        super(file);
    }
}
