/*
 * Value key made of a transition type, a state and a condition, with equals and hashCode covering
 * all three so equal keys also hash alike.
 */
package unnamed;

public class StateTransitionKey<C extends AuthorizationSession>
{
	public final TransitionType type;

	public final C state;

	public final NamedItem condition;

	public StateTransitionKey(TransitionType type, C state, NamedItem condition)
	{
		this.type = type;
		this.state = state;
		this.condition = condition;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}

		if (o != null)
		{
			Class<?> myClass = StateTransitionKey.class;
			Class<?> otherClass = o.getClass();

			// Only objects of exactly this class can compare equal; a subclass instance never
			// does.
			if (myClass == otherClass)
			{
				StateTransitionKey<?> key = (StateTransitionKey<?>) o;

				// Types are enum values, so an identity check is enough.
				if (this.type != key.type)
				{
					return false;
				}

				if (this.state != null ? !this.state.equals(key.state) : key.state != null)
				{
					return false;
				}

				return this.condition != null ? this.condition
					.equals(key.condition) : key.condition == null;

			}
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		// Null fields count as 0; with state and condition both null the hash is type.hashCode() *
		// 961.
		int result = this.type != null ? this.type.hashCode() : 0;

		result *= 31;
		result += this.state != null ? this.state.hashCode() : 0;
		result *= 31;
		result += this.condition != null ? this.condition.hashCode() : 0;

		return result;
	}

	public enum TransitionType
	{
		STATE_ENTER,
		STATE_LEAVE,
		ANY_STATE_ENTER,
		ANY_STATE_LEAVE,
		FINAL_STATE_ENTER
	}
}
