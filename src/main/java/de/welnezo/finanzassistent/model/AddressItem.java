/*
 * A Parcelable location entry made of identifiers, a map from branch codes to strings, object
 * items, an Address and Geo data. getMainBranch ranks the branch codes present in the map.
 * getTitle then uses that main branch to take a display title from the map, a string resource or
 * the company name. Coordinates and distance fall back to fixed values when no Geo is set. The map
 * is parcelled as a count followed by key/value pairs, and the reading constructor mirrors that
 * order.
 */
package de.welnezo.finanzassistent.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddressItem implements Parcelable {

    /**
     * Resolved once, when the class is loaded, so App.instance must already be set by then.
     */
    public static final String SHELL_NAME = App.instance.getString(R.string.shell);

    public Idenrifiers idenrifiers;
    public HashMap<branch, String> branchCodeList;
    public ArrayList<ObjectItem> objectItemList;
    public Address address;
    public Geo geo;

    /**
     * Passes YCoord as latitude and XCoord as longitude. Without geo the result is 0,0.
     */
    public LatLng getCoordinates() {
        return geo != null ? new LatLng(geo.YCoord, geo.XCoord) : new LatLng(0, 0);
    }

    /**
     * Without geo the fixed value 9999999 is returned instead of a distance.
     */
    public double getDistance() {
        return geo != null ? geo.Distance : 9999999;
    }

    /**
     * Each constant is parcelled by its ordinal. Reordering or inserting constants therefore
     * changes what earlier written ordinals read back as.
     */
    public enum branch implements Parcelable {
        CFPO, CGPG, POST, GACG, CGSH, GAOL, GAUT, PSTxxPB, CGPK, PSTxxBA, PSTxxSB, GENERAL,
        EHSB, EHSBxED, EHSBxKH, EHSBxMK, EHSBxNDE, EHSBxNMD, EHSBxPL, EHSBxPM, EHSBxRW, EHSBxSK,
        EHSBxTB, EHSBxxLIDL, EHSBxKL, EHSBxMUE, EHSBxWSG, EHSBxNOR, EHSBxTGT, EHSBxFAMI;

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }

        public static final Parcelable.Creator<branch> CREATOR =
              new Parcelable.Creator<branch>() {
                  public branch createFromParcel(Parcel source) {
                      // An ordinal outside the range of values() throws
                      // ArrayIndexOutOfBoundsException.
                      return values()[source.readInt()];
                  }

                  public branch[] newArray(int size) {
                      return new branch[size];
                  }
              };
    }

    /**
     * Checks the map in a fixed priority order: CFPO, then CGPG, then GACG together with CGSH
     * (which gives CGSH), then GACG alone, POST and CGSH. GAUT or GAOL without those higher keys
     * gives GENERAL, even if EHSB is present; otherwise EHSB, and no checked key at all gives
     * GENERAL. Example: keys {POST, CGSH} give POST, and keys {GACG, CGSH} give CGSH.
     * branchCodeList must not be null.
     */
    public branch getMainBranch() {

        final boolean hasGacg = branchCodeList.containsKey(branch.GACG);
        final boolean hasPost = branchCodeList.containsKey(branch.POST);
        final boolean hasCfpo = branchCodeList.containsKey(branch.CFPO);
        final boolean hasCgpg = branchCodeList.containsKey(branch.CGPG);
        final boolean hasCgsh = branchCodeList.containsKey(branch.CGSH);
        final boolean hasGaol = branchCodeList.containsKey(branch.GAOL);
        final boolean hasGaut = branchCodeList.containsKey(branch.GAUT);
        final boolean hasEhsb = branchCodeList.containsKey(branch.EHSB);

        //hierachy of branches
        if (hasCfpo) {
            return branch.CFPO;
        } else if (hasCgpg) {
            return branch.CGPG;
        } else if (hasGacg && hasCgsh) {
            return branch.CGSH;
        } else if (hasGacg) {
            return branch.GACG;
        } else if (hasPost) {
            return branch.POST;
        } else if (hasCgsh) {
            return branch.CGSH;
        } else if (hasGaut) {
            if (!hasCgpg && !hasCgsh && !hasGacg) {
                return branch.GENERAL;
            }
        } else if (hasGaol) {
            if (!hasCgpg && !hasCgsh && !hasGacg) {
                return branch.GENERAL;
            }
        } else if (hasEhsb) {
            return branch.EHSB;
        } else {
            return branch.GENERAL;
        }
        return branch.GENERAL;
    }

    public String getTitle() {
        final branch mainBranch = getMainBranch();
        final String title;
        // For POST and CFPO the title is the string stored under that key in branchCodeList.
        if ((mainBranch == branch.POST) || (mainBranch == branch.CFPO)) {
            title = branchCodeList.get(mainBranch);
        } else if (mainBranch == branch.CGSH) {
            // CGSH always shows the fixed shell name resource, whatever string the map holds for
            // it.
            title = SHELL_NAME;
        } else {
            // Every other main branch, GENERAL included, uses the company name, so address must be
            // set.
            title = address.CompanyName;
        }
        return title;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.idenrifiers, flags);
        // Writes the map size, then one enum/string pair per entry. branchCodeList must not be
        // null here.
        final int mapSize = this.branchCodeList.size();
        dest.writeInt(mapSize);
        if (mapSize > 0) {
            for (Map.Entry<branch, String> entry : this.branchCodeList.entrySet()) {
                dest.writeParcelable(entry.getKey(), flags);
                dest.writeString(entry.getValue());
            }
        }
        dest.writeTypedList(this.objectItemList);
        dest.writeParcelable(this.address, flags);
        dest.writeParcelable(this.geo, flags);
    }

    public AddressItem() {
    }

    private AddressItem(Parcel in) {
        this.idenrifiers = in.readParcelable(getClass().getClassLoader());

        final int mapSize;
        // A new map is always created, so an item read from a parcel has a non-null branchCodeList
        // even when the written count was 0.
        this.branchCodeList = new HashMap<branch, String>();
        mapSize = in.readInt();
        for (int i = 0; i < mapSize; i++) {
            branch key = in.readParcelable(getClass().getClassLoader());
            String value = in.readString();
            this.branchCodeList.put(key, value);
        }

        this.objectItemList = new ArrayList<ObjectItem>();
        in.readTypedList(this.objectItemList, ObjectItem.CREATOR);

        this.address = in.readParcelable(getClass().getClassLoader());
        this.geo = in.readParcelable(getClass().getClassLoader());
    }

    public static final Parcelable.Creator<AddressItem> CREATOR =
          new Parcelable.Creator<AddressItem>() {
              public AddressItem createFromParcel(Parcel source) {
                  return new AddressItem(source);
              }

              public AddressItem[] newArray(int size) {
                  return new AddressItem[size];
              }
          };
}
