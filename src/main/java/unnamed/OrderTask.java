/*
 * Abstract base for authorization-session work tied to one user id and an optional Order, with a
 * slot for an error message and a description that subclasses supply.
 */
package unnamed;

import de.welnezo.finanzassistent.model.Order;

public abstract class OrderTask extends AuthorizationSession {

    public final UserId userId;
    public Order order;
    public String errorMsg = null;

    public OrderTask(StateFlow flow, UserId userId) {
        super(flow);
        this.userId = userId;
    }

    public OrderTask(StateFlow flow, UserId userId, Order order) {
        this(flow, userId);
        synchronized (this) {
            this.order = order;
        }
    }

    public abstract String describe();
}
