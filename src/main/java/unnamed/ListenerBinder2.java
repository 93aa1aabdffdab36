package unnamed;

import java.util.List;

public interface ListenerBinder2 {

    /**
     * bind ties a value to a callback typed for the same T.
     */
    void addChild(TreeNode parent, int index, List<TreeNode> children, TreeNode child);

    <T> void bind(T value, ValueCallback2<T> callback);
}
