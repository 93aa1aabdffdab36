package de.welnezo.finanzassistent.model.bind;

/**
 * Base class for views that take part in data binding with a model value.
 */
public abstract class BindableView<Value, AView> {

	/**
	 * Must be set before commitValueToModel, isBound or isBindingReadOnly is called; those methods
	 * use it without a null check.
	 */
	public UiBinder.Binder<Value, ? extends AView> mBinder;
	/**
	 * Optional. While null, validation results are dropped.
	 */
	public ValidationErrorHandler<Value> mValidationErrorHandler;
	public AView mView;

	/**
	 * Constructor
	 * @param view the view to bind with model
	 */
	public BindableView(AView view) {
		mView = view;
	}

	/**
	 * Implement in subclasses to retrieve the value from your view
	 * @return value suitable for a model
	 */
	public abstract Value getValueForModel();

	/**
	 * Implement in sub-classes to update your view with the current value set in the model
	 * @param value new value set by the model
	 */
	public abstract void onValueInModelChanged(Value value);
	
	/**
	 * Passes the current value of the view to the model.
	 * @return the result of the binder's setValueInModel call
	 */
	public boolean commitValueToModel() {
		return mBinder.setValueInModel(getValueForModel());
	}
	
	/**
	 * @return <code>true</code> if data binding is active
	 */
	public final boolean isBound() {
		return mBinder.mBound;
	}

	/**
	 * @return <code>true</code> if the binding is read-only
	 */
	public final boolean isBindingReadOnly() {
		return mBinder.mReadOnly;
	}

	/**
	 * Forwards to the handler together with this view, so one handler can serve several views.
	 */
	public void onValidationError(Value value, String errorMessage) {
		if (mValidationErrorHandler == null) {
			return;
		}
		mValidationErrorHandler.onValidationError(this, value, errorMessage);
	}

	public void onValidationSuccess() {
		if (mValidationErrorHandler == null) {
			return;
		}
		mValidationErrorHandler.onValidationSuccess();
	}

	/**
	 * Hook with no default behaviour. Subclasses may override it and call super.
	 */
	public void onBound() {
	}

	public void onUnbinding() {
	}
}
