/*
 * Terminal job node whose leaf status is fixed when it is constructed: it walks up the parent
 * chain and becomes a leaf if any ancestor reports isLeaf.
 */
package unnamed;


public class TerminalNode extends JobBase implements Animatable {
    public final boolean leafFlag;

    public TerminalNode(Task child) {
        super(true);
        initParent(child);

        JobNodeBase parentNode;
        JobBase parent = null;
        // The walk starts from the handle read after initParent(child) and follows parent handles
        // only while they are ChildLinkNode instances with a non-null job; any other handle ends
        // it with leafFlag false. For example, with ancestors A (not a leaf) and then B (a leaf),
        // the loop checks A, moves to B and sets leafFlag true.
        ChildLink handle = getParentHandle();
        if (handle instanceof ChildLinkNode) {
            parentNode = (ChildLinkNode) handle;
        } else {
            parentNode = null;
        }
        if (parentNode != null) {
            parent = parentNode.getJob();
        }
        if (parent != null) {
            do {
                if (parent.isLeaf()) {
                    leafFlag = true;
                    return;
                }

                JobNodeBase childNode;
                JobBase nextParent = null;
                ChildLink nextHandle = parent.getParentHandle();
                if (nextHandle instanceof ChildLinkNode) {
                    childNode = (ChildLinkNode) nextHandle;
                } else {
                    childNode = null;
                }

                if (childNode != null) {
                    nextParent = childNode.getJob();
                }
                parent = nextParent;
            } while (parent != null);
        }

        leafFlag = false;
    }
    @Override
    public boolean isLeaf() {
        return leafFlag;
    }

    /**
     * Always terminal, whatever leafFlag holds.
     */
    @Override
    public boolean isTerminal() {
        return true;
    }

}
