/*
 * Concrete subclass of BaseListAdapter that adds nothing of its own.
 */
package unnamed;

public class BaseListAdapterImpl extends BaseListAdapter {}
