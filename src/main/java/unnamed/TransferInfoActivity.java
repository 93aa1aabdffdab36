package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.welnezo.finanzassistent.core.BaseFragment;

/**
 * Info screen shown in place of a transfer that can't be authorized here: a header, a text and a
 * button that closes the screen. The title, header and text come from the arguments.
 */
public class TransferInfoActivity extends BaseFragment {
    private static final String ARG_HEADER = "TransferInfoActivity.HEADER";
    private static final String ARG_TITLE = "TransferInfoActivity.TITLE";
    private static final String ARG_TEXT = "TransferInfoActivity.TEXT";

    public static void putArgs(Bundle args, int header, int title, int text) {
        args.putInt(ARG_HEADER, header);
        args.putInt(ARG_TITLE, title);
        args.putInt(ARG_TEXT, text);
    }

    @Override
    public View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        Bundle args = requireArguments();
        setTitleRes(args.getInt(ARG_TITLE));
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView header = new TextView(inflater.getContext());
        header.setText(args.getInt(ARG_HEADER));
        header.setTextSize(20);
        root.addView(header);
        TextView text = new TextView(inflater.getContext());
        text.setText(args.getInt(ARG_TEXT));
        text.setPadding(0, pad, 0, pad);
        root.addView(text);
        Button ok = new Button(inflater.getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new OnClickDelegate(this));
        root.addView(ok);
        return root;
    }

    public void handleClick() {
        requireActivity().finish();
    }
}
