/*
 * Shows a String model value as HTML-styled text in a TextView and keeps the commit behaviour of
 * the plain string binding.
 */
package de.welnezo.finanzassistent.model.bind;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewHtmlStringView extends TextViewStringView {

    public TextViewHtmlStringView(TextView view) {
        super(view);
    }

    @Override
    public void onValueInModelChanged(String valueInModel) {
        // The model value is compared with the view's rendered text, not with markup, and a null
        // model value is rendered as empty HTML.
        if (TextUtils.equals(valueInModel, mView.getText().toString())) {
            return;
        }
        // do not use setText(String) method
        mView.setText(Html.fromHtml(valueInModel == null ? "" : valueInModel));
    }
}
