/*
 * Holds the views of one address row and fills them from an AddressItem. The constructor finds the
 * title and address text views and inflates a stub into a row of four branch icons. bind then sets
 * both texts and shows each icon only when the item's branch code map has that branch as a key.
 */
package unnamed;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevex.bestsignswtoken.R;

import de.welnezo.finanzassistent.model.AddressItem;

public class AddressViewHolder {
  public View root;
  public TextView titleView;
  public TextView addressView;
  public LinearLayout container;

  public ImageView pbIcon;
  public ImageView cgpkIcon;
  public ImageView baIcon;
  public ImageView sbIcon;

  public AddressViewHolder(View item) {
    root = item;
    titleView = (TextView) root.findViewById(R.id.title);
    addressView = (TextView) root.findViewById(R.id.address);

    // find the icons
    ViewStub iconsStub = root.findViewById(R.id.branches);
    // A ViewStub can be inflated only once, so each holder must be built on a fresh view whose
    // stub is still in place.
    container = (LinearLayout) iconsStub.inflate();

    pbIcon = container.findViewById(R.id.branch_pb);
    cgpkIcon = container.findViewById(R.id.branch_cgpk);
    baIcon = container.findViewById(R.id.branch_ba);
    sbIcon = container.findViewById(R.id.branch_sb);
  }

  public void bind(AddressItem address) {
    titleView.setText(address.getTitle());
    addressView.setText(address.address.getAddressLine());

    // GONE rather than INVISIBLE, so a hidden icon takes no space and the icons still present
    // close up.
    setIconVisible(pbIcon, address.branchCodeList.containsKey(AddressItem.branch.PSTxxPB));
    setIconVisible(cgpkIcon, address.branchCodeList.containsKey(AddressItem.branch.CGPK));
    setIconVisible(baIcon, address.branchCodeList.containsKey(AddressItem.branch.PSTxxBA));
    setIconVisible(sbIcon, address.branchCodeList.containsKey(AddressItem.branch.PSTxxSB));
  }

  public final void setIconVisible(View view, boolean visible) {
    view.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

}
