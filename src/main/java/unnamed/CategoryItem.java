/*
 * Holds one category selection and passes it between Android components as a Parcelable: a time
 * range as two timestamps, a name, a description and a list of Kategorie objects. Only the two
 * timestamps and the two strings travel through the parcel. Each constructor starts the category
 * list empty and builds its own BatchSink lookup and name mapper, so a restored item has no
 * categories until they are set again.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Kategorie;

import java.util.ArrayList;
import java.util.List;

public class CategoryItem implements Parcelable {
    /**
     * Android calls this to rebuild items from a parcel; createFromParcel uses the private
     * constructor, which must read fields in the same order writeToParcel writes them.
     */
    public static final Parcelable.Creator<CategoryItem> CREATOR = new Parcelable.Creator<CategoryItem>() {
        @Override // android.os.Parcelable.Creator
        public CategoryItem createFromParcel(Parcel parcel) {
            return new CategoryItem(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public CategoryItem[] newArray(int i) {
            return new CategoryItem[i];
        }
    };
    public long endTimestamp;
    public final BatchSink categoryService;
    public List<Kategorie> categories;
    public String description;
    public ReasonTextMap.Mapper<Kategorie> nameExtractor;
    public String name;
    public long startTimestamp;

    public CategoryItem() {
        // -1 marks a timestamp that has not been assigned yet; the parcel constructor later
        // overwrites it with the stored value.
        this.startTimestamp = -1L;
        this.endTimestamp = -1L;
        this.name = null;
        this.description = null;
        this.categories = new ArrayList();
        this.categoryService = App.get(BatchSink.class);
        // Maps a Kategorie to its name and a null Kategorie to null, so null entries in a list
        // yield no name instead of an exception.
        this.nameExtractor = new ReasonTextMap.Mapper<Kategorie>() {
            @Override
            public String map(Kategorie kategorie) {
                if (kategorie != null) {
                    return kategorie.getName();
                }
                return null;
            }
        };
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // The order here is start, end, name, description, which is the order the parcel
        // constructor reads back; changing one side alone shifts every value into the wrong field.
        parcel.writeLong(this.startTimestamp);
        parcel.writeLong(this.endTimestamp);
        parcel.writeString(this.name);
        parcel.writeString(this.description);
    }

    private CategoryItem(Parcel parcel) {
        this.startTimestamp = -1L;
        this.endTimestamp = -1L;
        this.name = null;
        this.description = null;
        this.categories = new ArrayList();
        this.categoryService = App.get(BatchSink.class);
        this.nameExtractor = new ReasonTextMap.Mapper<Kategorie>() {
            @Override
            public String map(Kategorie kategorie) {
                if (kategorie != null) {
                    return kategorie.getName();
                }
                return null;
            }
        };
        this.startTimestamp = parcel.readLong();
        this.endTimestamp = parcel.readLong();
        this.name = parcel.readString();
        this.description = parcel.readString();
    }
}
