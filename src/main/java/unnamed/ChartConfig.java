package unnamed;

import java.util.List;

/**
 * One layer of an animation: its name, its solid color and size, and the shape items it draws.
 */
public class ChartConfig {
    public final String name;
    public final int color;
    public final int width;
    public final int height;
    public final List<Object> items;

    public ChartConfig(String name, int color, int width, int height, List<Object> items) {
        this.name = name;
        this.color = color;
        this.width = width;
        this.height = height;
        this.items = items;
    }

    /** A readable summary of the layer, each line starting with prefix. */
    public String describe(String prefix) {
        StringBuilder sb = new StringBuilder(prefix).append(name).append("\n");
        if (width != 0 && height != 0) {
            sb.append(prefix).append("\tSolids: ").append(width).append('x').append(height)
                    .append(' ').append(String.format("#%08X", color)).append("\n");
        }
        if (!items.isEmpty()) {
            sb.append(prefix).append("\tShapes:\n");
            for (Object item : items) {
                sb.append(prefix).append("\t\t").append(item).append("\n");
            }
        }
        return sb.toString();
    }
}
