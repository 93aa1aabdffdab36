package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The banners shown around a screen, by position (5 above and 6 below the saving targets). The
 * app receives no banners, so every position holds an empty list.
 */
public class BannerRepository {

    public final SparseArray<List<Object>> banners = new SparseArray<>();

    public List<Object> findByPosition(int position) {
        final List<Object> list = banners.get(position);
        return list != null ? list : new ArrayList<>();
    }
}
