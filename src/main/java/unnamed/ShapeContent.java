package unnamed;

import java.util.List;

/**
 * A piece of a shape layer; it gets the contents drawn before and after it so that it can link to them.
 */
public interface ShapeContent {
    void setContents(List<ShapeContent> contentsBefore, List<ShapeContent> contentsAfter);
}
