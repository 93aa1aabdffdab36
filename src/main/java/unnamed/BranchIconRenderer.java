/*
 * Chooses a map marker icon for a group of address markers from the branch types they contain. The
 * constructor decodes each icon resource once into icons, whose positions match the values in
 * branchIndex, and builds one shared ShapeState. create resolves a single branch for the list,
 * maps it through branchIndex to an icon, and stores a descriptor of a copy of that icon on the
 * shared style.
 */
package unnamed;

import com.google.android.gms.maps.model.BitmapDescriptor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.welnezo.finanzassistent.model.AddressItem;
import de.welnezo.finanzassistent.model.MutableData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * {@link MarkerIconFactory} that picks the marker icon from the branch types of a cluster.
 */
public class BranchIconRenderer extends WkFactory implements ShapeStateFactory {

    public static final int[] ICON_RESOURCE_IDS = {2131231275, 2131231273, 2131231271, 2131231277, 2131231267, 2131231269};
    public Bitmap[] icons;
    public ShapeState markerStyle;
    public final HashMap<AddressItem.branch, Integer> branchIndex = new HashMap<AddressItem.branch, Integer>() {
        {
            put(AddressItem.branch.CFPO, 0);
            put(AddressItem.branch.CGPG, 0);
            put(AddressItem.branch.POST, 1);
            put(AddressItem.branch.GACG, 2);
            put(AddressItem.branch.CGSH, 3);
            put(AddressItem.branch.GENERAL, 4);
            put(AddressItem.branch.EHSB, 5);
        }
    };

    public BranchIconRenderer(final Resources resources) {
        new android.util.LruCache<>(128);
        ShapeState options = new ShapeState();
        options.scaleY = 0.5f;
        options.alphaX = 0.5f;
        markerStyle = options;

        icons = new Bitmap[ICON_RESOURCE_IDS.length];

        // icons[i] is decoded from ICON_RESOURCE_IDS[i], so a branchIndex value of 4 (GENERAL)
        // selects the fifth resource id.
        for (int i = 0; i < ICON_RESOURCE_IDS.length; i++) {
            icons[i] = BitmapFactory.decodeResource(resources, ICON_RESOURCE_IDS[i]);
        }
    }

    /**
     * Nested clusters are resolved recursively, and their result joins the set like a leaf branch.
     * A leaf whose main branch is CFPO or CGPG ends the search at once. Otherwise the
     * highest-ranked branch seen wins, in the order CFPO, CGPG, POST, GACG, CGSH, EHSB, and
     * anything else or an empty list gives GENERAL. Example: a POST leaf plus a nested cluster
     * resolving to GACG gives POST.
     */
    public final AddressItem.branch resolveBranch(final List<AddressWrapper> cluster) {
        final HashSet<AddressItem.branch> branchesOfAddressWrappers = new HashSet<>();
        AddressItem.branch branch;
        for (final AddressWrapper wrapper : cluster) {
            if (wrapper.isCluster()) {
                branch = resolveBranch(wrapper.getMarkers());
            } else {
                branch = ((MutableData) wrapper.getData()).address.getMainBranch();
                if (branch == AddressItem.branch.CFPO || branch == AddressItem.branch.CGPG) {
                    // if we have any of those, we immediately decide the marker style
                    return branch;
                }
            }
            branchesOfAddressWrappers.add(branch);
        }

        if (branchesOfAddressWrappers.contains(AddressItem.branch.CFPO)) {
            return AddressItem.branch.CFPO;
        } else if (branchesOfAddressWrappers.contains(AddressItem.branch.CGPG)) {
            return AddressItem.branch.CGPG;
        } else if (branchesOfAddressWrappers.contains(AddressItem.branch.POST)) {
            return AddressItem.branch.POST;
        } else if (branchesOfAddressWrappers.contains(AddressItem.branch.GACG)) {
            return AddressItem.branch.GACG;
        } else if (branchesOfAddressWrappers.contains(AddressItem.branch.CGSH)) {
            return AddressItem.branch.CGSH;
        } else if (branchesOfAddressWrappers.contains(AddressItem.branch.EHSB)) {
            return AddressItem.branch.EHSB;
        } else {
            return AddressItem.branch.GENERAL;
        }
    }

    @Override
    public ShapeState create(final List<AddressWrapper> list) {
        AddressItem.branch selectedBranch = resolveBranch(list);
        // resolveBranch only returns branches present in branchIndex, so the lookup always finds
        // an index. The cached icon is copied as a mutable ARGB_8888 bitmap before conversion
        // instead of being passed on itself.
        BitmapDescriptor descriptor = ParcelWriter.fromBitmap(this.icons[branchIndex.get(selectedBranch).intValue()].copy(Bitmap.Config.ARGB_8888, true));
        ShapeState markerStyle = this.markerStyle;
        // The same markerStyle instance is returned on every call with its edgeTreatment replaced,
        // so a caller keeping an earlier result sees it change.
        markerStyle.edgeTreatment = descriptor;
        return markerStyle;
    }
}
