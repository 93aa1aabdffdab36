/*
 * Wraps an accessibility node provider object. The no-argument constructor builds a
 * FrameworkNodeProvider that forwards framework calls to createNode, findFocusNode and
 * performAction2, unwrapping returned compat nodes; these hooks return null or false until a
 * subclass overrides them. The other constructor stores the given object without any bridging.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.List;
import java.util.Objects;

/**
 * Represents a virtual view hierarchy.
 * <p>
 * Partial implementations only need to override the methods that they handle.
 */
public class NodeProviderCompat {
    public final Object provider;

    public static class NodeProviderBridge extends AccessibilityNodeProvider {

        public final NodeProviderCompat host;

        public NodeProviderBridge(final NodeProviderCompat host) {
            this.host = host;
        }

        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(final int virtualViewId) {
            AccessibilityNodeInfoCompat compat = host.createNode(virtualViewId);
            // A null node from the hook becomes null for the framework; otherwise the wrapped
            // framework node is returned.
            return compat == null ? null : compat.unwrap();
        }

        @Override
        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(final String text, final int virtualViewId) {
            // Text search is not forwarded: the host is checked for null and the result is always
            // null.
            Objects.requireNonNull(host);
            return null;
        }

        @Override
        public boolean performAction(final int virtualViewId, final int action, final Bundle arguments) {
            return host.performAction2(virtualViewId, action, arguments);
        }

    }

    public static class FrameworkNodeProvider extends NodeProviderBridge {

        public FrameworkNodeProvider(final NodeProviderCompat host) {
            super(host);
        }

        @Override
        public AccessibilityNodeInfo findFocus(final int focus) {
            AccessibilityNodeInfoCompat compat = host.findFocusNode(focus);
            if (compat == null) {
                return null;
            }
            return compat.unwrap();
        }
    }


    public NodeProviderCompat() {
        this.provider = new FrameworkNodeProvider(this);
    }

    /**
     * The object is stored as given; the hooks below are not wired to it.
     */
    public NodeProviderCompat(Object provider) {
        this.provider = provider;
    }

    public AccessibilityNodeInfoCompat createNode(final int virtualViewId) {
        return null;
    }

    public AccessibilityNodeInfoCompat findFocusNode(final int focus) {
        return null;
    }

    public boolean performAction2(final int virtualViewId, final int action, final Bundle arguments) {
        return false;
    }
}
