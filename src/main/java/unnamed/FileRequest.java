package unnamed;

import java.io.File;

public class FileRequest extends ResourceRequest<File> {
    /**
     * ResourceRequest for a File, passed straight to the superclass.
     */
    public FileRequest(File file) {
        super(file);
    }
}
