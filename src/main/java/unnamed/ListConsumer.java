/*
 * Callback that receives a ListIterator over ShapeContent items to process.
 */
package unnamed;


import java.util.ListIterator;

public interface ListConsumer {
  void process(ListIterator<ShapeContent> iterator);
}
