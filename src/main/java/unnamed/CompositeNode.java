/*
 * Tree node that owns an ordered list of child nodes: render calls the node's own render and then
 * each child's in list order, clear empties the list before clearing the node, and visitChildren
 * walks nested composites depth-first.
 */
package unnamed;

import java.util.ArrayList;

public class CompositeNode extends TreeNode {
   public ArrayList<TreeNode> children = new ArrayList<>();

   public CompositeNode() {
   }

   /**
    * Only recurses: leaf children are skipped and no work is done for any node.
    */
   public void visitChildren() {
      if (children == null) return;
      final int count = children.size();
      for (int i = 0; i < count; i++) {
         final TreeNode child = children.get(i);
         if (child instanceof CompositeNode)
            ((CompositeNode) child).visitChildren();
      }
   }

   @Override
   public void clear() {
      children.clear();
      super.clear();
   }

   @Override
   public void render(final PoolHolder cache) {
      super.render(cache);
      final int count = children.size();
      for (int i = 0; i < count; i++) {
         final TreeNode child = children.get(i);
         child.render(cache);
      }
   }

   public CompositeNode(int x, int y, int width, int height) {
      super(x, y, width, height);
   }

   public CompositeNode(int width, int height) {
      super(width, height);
   }

}
