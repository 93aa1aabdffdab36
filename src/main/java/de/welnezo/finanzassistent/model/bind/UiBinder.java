package de.welnezo.finanzassistent.model.bind;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>
 * Binding utility for data models and user interface items.
 * </p>
 * <p>
 * As usual, this binding is intended for android only, easing the synchronization of the UI values with a underlying
 * data model with any kind of validation or alterations on the values.
 */
public class UiBinder {

	/**
	 * List of binders.
	 */
	public final List<Binder<?, ?>> mBindersList = new CopyOnWriteArrayList<>();

	/**
	 * The list of dependent ui binders.
	 */
	public final List<UiBinder> mSlaves = new CopyOnWriteArrayList<>();

	/**
	 * Handler of the ui thread.
	 */
	private static final Handler mUiThreadHandler = new Handler(Looper.getMainLooper());

	/**
	 * Simply instantiate this class.
	 */
	public UiBinder() {

	}

	/**
	 * Binds the bindable value and view. Nothing will happen before {@link de.welnezo.finanzassistent.model.bind.UiBinder.BindingBuilder#build()} is called.
	 * 
	 * @param sourceModel   the bindable value which should be bound to the view AND which will be altered.
	 * @param targetView    the bindable view which will be altered.
	 * @param <Value>       the value type of the bindable value or bindable view.
	 * @param <AView>       the bindable view.
	 */
	public <Value, AView> BindingBuilder<Value, AView> builder(BindableValue<Value> sourceModel, BindableView<Value, AView> targetView) {
		return new BindingBuilder<>(sourceModel, targetView);
	}

	/**
	 * <p>
	 * Tries to commit all values to their bindable models.
	 * </p>
	 * <p>
	 * Read-only bindings are skipped. For all others the bindable view commits its value to the model.
	 * </p>
	 * 
	 * @return  true if no error occured.
	 * @see de.welnezo.finanzassistent.model.bind.BindableValue
	 */
	public boolean commitPendingUpdates() {
		boolean success = true;
		for (Binder<?, ?> binder : mBindersList)
			success &= binder.mReadOnly || binder.mBindableView.commitValueToModel();
		return success;
	}

	/**
	 * @return  true if the specified binding is managed by this binder.
	 */
	@SuppressWarnings("UnusedDeclaration")
	public boolean hasBinding(Object uiBinding) {
		return mBindersList.contains(uiBinding);
	}

	/**
     * Creates a sub binder which manages a sub view of the own ui and which can be removed from this binder using {@link #removeSubBinder(UiBinder)}.
     *
     * @return the sub ui binder
     */
	public UiBinder makeSubBinder() {
		// A sub binder is not bound here; it is bound with the parent's next bindAll().
		UiBinder slave = new UiBinder();
		mSlaves.add(slave);
        return slave;
	}

	/**
	 * Commits the view value of a binding to its model, unbinds it and removes it from this binder.
	 *
	 * @param targetToRemove the {@link de.welnezo.finanzassistent.model.bind.UiBinder.Binder} that was returned by {@link BindingBuilder#build()}.
	 * @return true if the binder existed and could be removed.
	 */
	@SuppressWarnings("UnusedDeclaration, unchecked")
	public boolean removeBinding(Object targetToRemove) {
		if (mBindersList.contains(targetToRemove)) {
			// The cast holds because build() only ever adds Binder instances to the list.
			Binder target = (Binder) targetToRemove;
			// The view value is committed while the binding is still bound; the commit result is
			// ignored, and true only means the binding was found.
			target.mBindableView.commitValueToModel();
			target.unbind();
			mBindersList.remove(target);
			return true;
		} else {
			return false;
		}
	}

	public void removeSubBinder(UiBinder uiBinderToRemove) {
		// Removing a sub binder does not unbind it or its bindings.
		mSlaves.remove(uiBinderToRemove);
	}

	/**
	 * Initializes reading + writing from + to the model.
	 */
	public void bindAll() {
		for (Binder<?, ?> binder : mBindersList)
			binder.bind();


        // Sub binders are bound after this binder's own bindings, recursively.
        for (UiBinder ui : mSlaves)
			ui.bindAll();
	}

	/**
	 * Disables reading + writing from + to the model for all bindings and sub binders.
	 */
	public void unbindAll() {
		for (Binder binder : mBindersList)
			binder.unbind();

        for (UiBinder ui : mSlaves)
	        ui.unbindAll();
	}

	/**
	 * Removes listeners, perform unbind for all values and remove the values from the value binder.
	 */
	public void unbindAndClear() {
		// unbindAll already recurses into the sub binders, so they are unbound before being
		// cleared below.
		unbindAll();
		mBindersList.clear();

        for (UiBinder ui : mSlaves)
	        ui.unbindAndClear();

		mSlaves.clear();
    }

	/**
	 * <p>
	 * Builder for a {@link Binder} which binds a model with a user interface control as long as this binding is not destroyed by {@link UiBinder#unbindAll()}.
	 * <p/>
	 * <p>
	 * Changes done in the ui calls the listeners of a bindable value and the ui will be updated by changing a bindable value
	 * </p>
	 *
	 * @see de.welnezo.finanzassistent.model.bind.BindableValue
	 * @see de.welnezo.finanzassistent.model.bind.BindableView
	 * @see de.welnezo.finanzassistent.model.bind.ValueFormatter
	 */
	public class BindingBuilder<Value, AView> {
		public final BindableValue<Value> mBindableValue;
		public final BindableView<Value, AView> mBindableView;
		public List<ValueFormatter<Value>> mViewToModelValueFormatters;
		public List<ValueFormatter<Value>> mModelToViewValueFormatters;
		public CopyOnWriteArrayList<ValueValidator<Value>> mValueValidators;
		public List<BindableValue.OnValueChangedListener<Value>> mOnValueChangedListenerListeners;
		public ValidationErrorHandler<Value> mErrorHandler;
		public boolean mReadOnly = false;

		/**
		 * @param bindableValue The bindable value which should be bound to {@code bindableView}.
		 * @param bindableView  The bindable view which is will be bound to the {@code bindableValue}.
		 */
		public BindingBuilder(BindableValue<Value> bindableValue, BindableView<Value, AView> bindableView) {
			mBindableValue = bindableValue;
			mBindableView = bindableView;
		}

		/**
		 * <p>
		 * Adds a value formatter which will be called before the model is notified about the current user interface value
		 * in {@link Binder#setValueInModel(Object, boolean)}.
		 * </p>
		 *
		 * @param viewToModelValueFormatter The formatter which should be called when the user interface data should be saved (e.g. right before calling {@link de.welnezo.finanzassistent.model.bind.BindableValue#setValueWithoutValidation(Object)}).
		 */
		public BindingBuilder<Value, AView> addViewToModelValueFormatter(ValueFormatter<Value> viewToModelValueFormatter) {
			// Lists are created lazily and stay null when no formatter is added.
			if (mViewToModelValueFormatters == null)
				mViewToModelValueFormatters = new ArrayList<>();

			mViewToModelValueFormatters.add(viewToModelValueFormatter);

			return this;
		}

		/**
		 * <p>
		 * Adds a value formatter which will be called before the view is notified about an value changed in the model
		 * in {@link de.welnezo.finanzassistent.model.bind.BindableView#onValueInModelChanged(Object)}.
		 * </p>
		 *
		 * @param modelToViewValueFormatter The formatter which should be called when the model value is pushed to the user interface (e.g. right before calling {@link de.welnezo.finanzassistent.model.bind.BindableView#onValueInModelChanged(Object)}).
		 */
		public BindingBuilder<Value, AView> addModelToViewValueFormatter(ValueFormatter<Value> modelToViewValueFormatter) {
			if (mModelToViewValueFormatters == null)
				mModelToViewValueFormatters = new ArrayList<>();

			mModelToViewValueFormatters.add(modelToViewValueFormatter);

			return this;
		}

		/**
		 * Adds a listener which will be notified every time the bound model value changed, after the view was updated.
		 *
		 * @param onValueChangedListener The listener which will be called.
		 */
		public BindingBuilder<Value, AView> addOnValueChangedListener(BindableValue.OnValueChangedListener<Value> onValueChangedListener) {
			if (mOnValueChangedListenerListeners == null)
				mOnValueChangedListenerListeners = new CopyOnWriteArrayList<>();

			mOnValueChangedListenerListeners.add(onValueChangedListener);

			return this;
		}

		/**
		 * <p>
		 * Adds a validator which checks a value before it is set in the model.
		 * </p>
		 * <p>
		 * The validator will be executed in the binder and throws an error if the value is invalid which will be handled
		 * by the bindable view.
		 * </p>
		 * @param valueValidator the validator.
		 * @see #build()
		 */
		public BindingBuilder<Value, AView> addValidator(ValueValidator<Value> valueValidator) {
			if (mValueValidators == null)
				mValueValidators = new CopyOnWriteArrayList<>();

			mValueValidators.add(valueValidator);
			return this;
		}

		/**
		 * Calling this causes the validation and update process to be skipped.
		 */
		public BindingBuilder<Value, AView> readOnly() {
			// Also makes commitPendingUpdates skip this binding.
			mReadOnly = true;
			return this;
		}

		/**
		 * Sets the {@link de.welnezo.finanzassistent.model.bind.ValidationErrorHandler} of the bindable view.
		 */
		public BindingBuilder<Value, AView> setErrorHandler(ValidationErrorHandler<Value> errorHandler) {
			mErrorHandler = errorHandler;
			return this;
		}

		/**
         * Builds the binder.
         *
         * @return
         *      the resulting binder.
         */
        public Object build() {
            // Without an explicit handler the view keeps whatever handler it already had.
            if (mErrorHandler != null)
                mBindableView.mValidationErrorHandler = mErrorHandler;

			// Lists never filled stay null, and Binder treats null as "none".
			Binder binder = new Binder<>(mBindableValue, mViewToModelValueFormatters, mModelToViewValueFormatters,
					mBindableView, mValueValidators, mOnValueChangedListenerListeners, mReadOnly);

            // build() registers the binder with the enclosing UiBinder but does not bind it;
            // bindAll() must follow.
            mBindersList.add(binder);
			return binder;
		}
	}

	/**
	 * <p>
	 * A fully working 2-way binding between a model (bindable value) and a view (bindable view).
	 * <p/>
	 * <p>
	 *     This binding validates, formats and handles user interaction before these values will be sent to the
	 *     data model.
	 * </p>
	 *
	 * @see de.welnezo.finanzassistent.model.bind.BindableValue
	 * @see de.welnezo.finanzassistent.model.bind.BindableView
	 * @see de.welnezo.finanzassistent.model.bind.ValueFormatter
	 */
	public static class Binder<Value, AView> implements BindableValue.OnValueChangedListener<Value> {
		public final BindableValue<Value> mBindableValue;
		public final BindableView<Value, AView> mBindableView;
		public final List<ValueFormatter<Value>> mViewToModelValueFormatters;
		public final List<ValueFormatter<Value>> mModelToViewValueFormatters;
		public final List<ValueValidator<Value>> mValueValidators;
		public final List<BindableValue.OnValueChangedListener<Value>> mOnValueChangedListeners;
		public boolean mBound = false;
		public final boolean mReadOnly;

		public Binder(BindableValue<Value> bindableValue, List<ValueFormatter<Value>> viewToModelValueFormatters,
		               List<ValueFormatter<Value>> modelToViewValueFormatters, BindableView<Value, AView> bindableView,
		               CopyOnWriteArrayList<ValueValidator<Value>> valueValidators, List<BindableValue.OnValueChangedListener<Value>> onValueChangedListeners,
		               boolean readOnly) {
			mBindableValue = bindableValue;
			mViewToModelValueFormatters = viewToModelValueFormatters;
			mModelToViewValueFormatters = modelToViewValueFormatters;
			mBindableView = bindableView; mValueValidators= valueValidators;
			mOnValueChangedListeners = onValueChangedListeners;
			mReadOnly = readOnly;
			// The view keeps a reference to its binder; building twice for one view leaves it
			// pointing at the last binder.
			mBindableView.mBinder = this;
		}

		@Override
		public void onValueChanged(BindableValue<Value> bindableValue) {
			// Notifications from any other bindable value are ignored.
			if (bindableValue != mBindableValue)
				return;

			Value value = bindableValue.getValue();
			// Formatters run in insertion order, each receiving the previous one's output.
			if (mModelToViewValueFormatters != null) {
				for (ValueFormatter<Value> valueFormatter : mModelToViewValueFormatters)
					value = valueFormatter.onFormatValue(value);
			}

			callOnValueChangedListeners(bindableValue, value);
		}

		/**
		 * Updates the view and calls all listeners which are added to the binding.
		 *
		 * @param bindableValue     The value which is binding in this binder.
		 * @param formattedValue    The formatted value which was re-formatted.
		 */
		public void callOnValueChangedListeners(final BindableValue<Value> bindableValue, final Value formattedValue) {
			// View updates and listeners always run on the main thread. Off it, they are posted,
			// and listeners still run after the view update.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				mBindableView.onValueInModelChanged(formattedValue);
				if (mOnValueChangedListeners != null) {
					for (BindableValue.OnValueChangedListener<Value> listener : mOnValueChangedListeners)
						listener.onValueChanged(bindableValue);
				}
			} else {
				mUiThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						mBindableView.onValueInModelChanged(formattedValue);
						if (mOnValueChangedListeners != null) {
							for (BindableValue.OnValueChangedListener<Value> listener : mOnValueChangedListeners)
								listener.onValueChanged(bindableValue);

						}
					}
				});
			}

		}

		/**
		 * Binds the value and calls the view.
		 */
		public void bind() {
			// No need to bind two times.
			if (mBound)
				return;

			// The listener is registered before the initial push, so model changes from here on
			// reach the view.
			mBindableValue.addOnValueChangedListener(new BindableValue.WeakOnValueChangedListener<>(this));

			// Value which will be pushed in the ui after the formatting process
			Value value = mBindableValue.getValue();
			if (mModelToViewValueFormatters != null) {
				for (ValueFormatter<Value> valueFormatter : mModelToViewValueFormatters)
					value = valueFormatter.onFormatValue(value);
			}


			// The formatted model value is pushed once at bind time, so the view shows the current
			// model before any change. mBound is still false during this push, so a
			// setValueInModel triggered by it returns false.
			callOnValueChangedListeners(mBindableValue, value);
			mBound = true;

			// notify the view on the main thread.
			if (Looper.myLooper() == Looper.getMainLooper())
				mBindableView.onBound();
			else
				mUiThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						mBindableView.onBound();
					}
				});
		}

		/**
		 * Tries to transfer a value from the user interface to the model, with validation.
		 * @param value
		 *      the value.
		 * @return
		 *      true if the value was correctly forwarded. False if it was not.
		 */
		public boolean setValueInModel(Value value) {
			return setValueInModel(value, true);
		}

		/**
		 * Sets the value in the model, optionally using the validators and the model validation.
		 *
		 * @param value              the value.
		 * @param validationRequired whether the value should be validated.
		 */
		public boolean setValueInModel(Value value, boolean validationRequired) {
			// An unbound or read-only binding neither formats, validates nor writes.
			if (!mBound || mReadOnly)
				return false;

			try {
				if (mViewToModelValueFormatters != null) {
					for (ValueFormatter<Value> valueFormatter : mViewToModelValueFormatters)
						value = valueFormatter.onFormatValue(value);
				}

				// A validator rejects by throwing ModelValidationException. The first throw skips
				// the remaining validators and the model write.
				if (validationRequired && mValueValidators != null) {
					for (ValueValidator<Value> validator : mValueValidators)
						validator.onValidate(value);
				}

				// Without validation both the builder validators and the model's own check are
				// bypassed. setValue may itself throw ModelValidationException.
				if (validationRequired)
					mBindableValue.setValue(value);
				else
					mBindableValue.setValueWithoutValidation(value);

				if (Looper.myLooper() == Looper.getMainLooper()) // UI Thread
					mBindableView.onValidationSuccess();
				else
					mUiThreadHandler.post(new Runnable() { // UI Thread
						@Override
						public void run() {
							mBindableView.onValidationSuccess();
						}
					});

				return true;
			} catch (final ModelValidationException e) {
				if (Looper.myLooper() == Looper.getMainLooper()) // UI Thread
					mBindableView.onValidationError(value, e.getMessage());
				else {
					// The anonymous Runnable needs a final copy. It holds the value after the
					// view-to-model formatters ran, not the raw input.
					final Value fValue = value;
					mUiThreadHandler.post(new Runnable() { // UI Thread
						@Override
						public void run() {
							mBindableView.onValidationError(fValue, e.getMessage());
						}
					});
				}
				return false;
			}
		}

		/**
		 * Unbinds the value from the view and stops listening to model changes.
		 */
		public void unbind() {
			// Repeated unbind calls are no-ops.
			if (!mBound)
				return;

			if (Looper.myLooper() == Looper.getMainLooper()) // UI Thread
				mBindableView.onUnbinding();
			else
				mUiThreadHandler.post(new Runnable() {
					@Override
					public void run() {
						mBindableView.onUnbinding();
					}
				});

			// The flag is cleared even when onUnbinding is still queued on the main thread.
			mBound = false;
			mBindableValue.removeOnValueChangeListener(this);
		}
	}
}
