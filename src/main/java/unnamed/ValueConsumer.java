/*
 * A single androidx.lifecycle observer class whose behaviour depends on caseIndex, with three
 * captured objects whose types change with the case. Case 0 mirrors a String into a client-id
 * field and sets its hint. Case 1 forwards a ViewEvent to LoadingViewController, and any other
 * index turns a Boolean loading flag into a visible or hidden ViewEvent. Creators must pass
 * captured objects of the types the chosen case casts to, or onChanged throws ClassCastException.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public final class ValueConsumer implements androidx.lifecycle.Observer<Object>
{
    /**
     * The values 0 and 1 select their own branches; every other value runs the default branch.
     */
    public final int caseIndex;
    public final Object capturedA;
    public final Object capturedB;
    public final Object capturedC;

    public ValueConsumer(Object capturedA, Object capturedB, Object capturedC, int caseIndex)
    {
        this.caseIndex = caseIndex;
        this.capturedA = capturedA;
        this.capturedB = capturedB;
        this.capturedC = capturedC;
    }

    @Override
    public final void onChanged(Object value)
    {
        switch (this.caseIndex)
        {
            case 0:
                {
                    EditText clientIdEditTextCache = (EditText) this.capturedA;
                    TextInputLayout clientIdTextInputLayoutCache = (TextInputLayout) this.capturedB;
                    BestSignSetupFragment bestSignSetupFragmentCache = (BestSignSetupFragment) this.capturedC;

                    final String userValue = (String) value;

                    BestSignSetupFragment.Companion bestSignSetupFragmentCompanionCache = BestSignSetupFragment.Companion;
                    Intrinsics.checkNotNullParameter(bestSignSetupFragmentCache, "this$0");

                    // A null value changes nothing, neither the text nor the hint.
                    if (userValue != null)
                    {
                        String label = clientIdEditTextCache.getText().toString();

                        // setText runs only when the text differs, so an unchanged value leaves
                        // the field and its cursor as they are.
                        if (!Intrinsics.areEqual(label, userValue))
                        {
                            clientIdEditTextCache.setText(userValue);
                        }

                        boolean isValid = false;

                        // Empty or whitespace-only values leave the hint as it was; for example "
                        // " is written to the field but sets no hint.
                        if (userValue.length() > 0 && !kotlin.text.StringsKt.isBlank(userValue))
                        {
                            isValid = true;
                        }

                        if (isValid)
                        {
                            clientIdTextInputLayoutCache.setHint(bestSignSetupFragmentCache.getString(2131821065));
                        }
                    }
                }

                return;

            case 1:
                {
                    ViewGroup viewGroupCache = (ViewGroup) this.capturedA;
                    Window windowCache = (Window) this.capturedB;
                    String stringCache = (String) this.capturedC;
                    ViewEvent viewEvent = (ViewEvent) value;

                    // Each captured value must be non-null; checkNotNullParameter throws
                    // otherwise, before any view work.
                    Intrinsics.checkNotNullParameter(viewGroupCache, "$container");
                    Intrinsics.checkNotNullParameter(windowCache, "$window");
                    Intrinsics.checkNotNullParameter(stringCache, "$tag");

                    LoadingViewController.applyVisibility(viewGroupCache, windowCache, stringCache, viewEvent);
                }

                return;

            default:
                {
                    MutableLiveValue mutableLiveValueCache = (MutableLiveValue) this.capturedA;
                    ViewUtils viewUtilsCache = (ViewUtils) this.capturedB;
                    ScaLoginFragment scaLoginFragmentCache = (ScaLoginFragment) this.capturedC;

                    final Boolean isLoading = (Boolean) value;
                    int noFlags = ScaLoginFragment.NO_FLAGS;

                    Intrinsics.checkNotNullParameter(mutableLiveValueCache, "$loadingEvents");
                    Intrinsics.checkNotNullParameter(scaLoginFragmentCache, "this$0");

                    ViewEvent result;
                    // Only Boolean.TRUE counts as loading; false and null both post the hidden
                    // event.
                    if (Intrinsics.areEqual(isLoading, Boolean.TRUE))
                    {
                        // The keyboard is hidden only when loading starts; requireActivity throws
                        // if the fragment is not attached.
                        viewUtilsCache.hideKeyboardForActivity(scaLoginFragmentCache.requireActivity());
                        result = ViewEvent.ViewEventVisible.INSTANCE;
                    }
                    else
                    {
                        result = ViewEvent.ViewEventHidden.INSTANCE;
                    }
                    // The event goes to the captured MutableLiveValue rather than directly to the
                    // views.
                    mutableLiveValueCache.setValue(result);
                }
        }
    }
}
