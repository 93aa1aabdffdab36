/*
 * Plain mutable holder for one TreeNode: its index, expansion, children, neighbouring and
 * header/footer nodes, size, padding, spacing and state flags.
 */
package unnamed;

import java.util.ArrayList;

public class Slot {
    public TreeNode content;
    public ArrayList<TreeNode> children;
    public int index;
    public float weight = 0;
    public boolean expanded = false;

    public TreeNode top, bottom, left, right;
    public TreeNode header, footer;

    public int width, height;
    public int leftPadding, topPadding;
    public boolean focused;
    public boolean selected;
    public boolean visible;
    public boolean enabled;
    public int spacing;


    /**
     * children, weight and the neighbour nodes keep their defaults (null or 0).
     */
    public Slot(TreeNode content, int index, boolean expanded) {
        this.content = content;
        this.index = index;
        this.expanded = expanded;
    }
}
