/*
 * Support screen with three tappable entries: contact and complaint dial phone numbers from string
 * resources, and email starts a mail to the support address; the fragment also sets its layout and
 * title.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.BaseFragment;

public class SupportFragment extends BaseFragment implements View.OnClickListener {
    public View contactView;
    public View emailView;
    public View complaintView;

    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        // One listener, this fragment, serves all three views, and onClick tells them apart by
        // view id.
        this.contactView = this.findTypedViewInRoot(R.id.contact);
        this.emailView = this.findTypedViewInRoot(R.id.email);

        this.complaintView = this.findTypedViewInRoot(R.id.complaint);

        this.contactView.setOnClickListener(this);
        this.emailView.setOnClickListener(this);

        this.complaintView.setOnClickListener(this);

        this.setTitleRes(R.string.support_heading);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed fall to default and do nothing; a switch on R.id values needs them to be
        // compile-time constants.
        switch (view.getId()) {
            case R.id.contact:
                ViewUtils.dialNumber(this.getActivity(), getString(R.string.support_phone));
                break;

            case R.id.complaint:
                ViewUtils.dialNumber(this.getActivity(), getString(R.string.complaint_phone));
                break;

            case R.id.email:
                ShareHelper.sendMail(this.getActivity(), this.getString(R.string.support_email));
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned in onCreate, which the fragment lifecycle runs before onCreateView.
        this.layoutResId = R.layout.fragment_support;

    }

    @Override
    public boolean isEnabled2() {
        // Always reports false for this screen.
        return false;
    }
}
