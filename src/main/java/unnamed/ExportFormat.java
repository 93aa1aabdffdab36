/*
 * Export file formats, each carrying its file extension; toString returns that extension, so
 * concatenation yields ".json" or ".zip".
 */
package unnamed;

public enum ExportFormat {

    /**
     * JSON file.
     */
    JSON(".json"),

    /**
     * ZIP compressed file.
     */
    ZIP(".zip");

    public final String extension;

    ExportFormat(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        return extension;
    }

}
