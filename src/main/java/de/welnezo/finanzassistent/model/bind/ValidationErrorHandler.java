/*
 * Defines the callbacks through which a bindable view reports validation results, and provides one
 * implementation that shows the message in a separate error TextView. On error it also marks the
 * value view: an EditText gets setError, and other TextViews get the shared error color. On
 * success it hides the error view and undoes that marking.
 */
package de.welnezo.finanzassistent.model.bind;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;

public interface ValidationErrorHandler<T>
{
	void onValidationError(BindableView<T, ?> view, T value, String message);

	void onValidationSuccess();

	public static class RedText<T> implements ValidationErrorHandler<T>
	{
		public final TextView errorView;
		public final TextView valueView;
		public final ColorStateList valueViewTextColor;
		/**
		 * Static: it is loaded from resources on the first construction and then shared by every
		 * instance.
		 */
		public static ColorStateList errorTextColor;
		
		public RedText(TextView errorView, TextView valueView)
		{
			this.valueView = valueView;
			this.errorView = errorView;
			// Captured once here so that onValidationSuccess can restore the original colors after
			// an error has recolored the view.
			this.valueViewTextColor = valueView == null ? null : valueView.getTextColors();
			if (errorTextColor == null)
				errorTextColor = App.context.getResources().getColorStateList(R.color.error_text_color);
		}
		
		@Override
		public void onValidationError(BindableView<T, ?> view, T value, String message)
		{
			errorView.setText(message);
			errorView.setVisibility(View.VISIBLE);
			if (valueView != null)
			{
				if (valueView instanceof EditText)
					valueView.setError("");
				else
					valueView.setTextColor(errorTextColor);
			}
		}

		@Override
		public void onValidationSuccess()
		{
			errorView.setText(null);
			errorView.setVisibility(View.GONE);
			if (valueView != null)
			{
				if (valueView instanceof EditText)
					valueView.setError(null);
				else
					valueView.setTextColor(valueViewTextColor);
			}
		}	
	}
}
