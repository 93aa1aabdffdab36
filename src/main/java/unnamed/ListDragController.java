package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

/**
 * Drag controller for a DragSortListView whose subclasses decide whether a row may be picked up
 * (onStartDrag), which view floats (getFloatView) and where it may move (onFloatViewMove).
 */
public class ListDragController extends DragSortController {
    public final ListView listView;
    /** Rows are picked up only while this is set. */
    public boolean dragEnabled;

    public ListDragController(DragSortListView listView, int dragHandleId, int dragInitMode, int removeMode) {
        super(listView, dragHandleId, dragInitMode, removeMode);
        this.listView = listView;
    }

    @Override
    public final boolean startDrag(int position, int deltaX, int deltaY) {
        return dragEnabled && onStartDrag(position, deltaX, deltaY);
    }

    public boolean onStartDrag(int position, int deltaX, int deltaY) {
        return super.startDrag(position, deltaX, deltaY);
    }

    @Override
    public final View onCreateFloatView(int position) {
        View row = listView.getChildAt(listView.getHeaderViewsCount() + position - listView.getFirstVisiblePosition());
        return getFloatView(position, row);
    }

    /** An image of the given view. */
    public View getFloatView(int position, View view) {
        view.setPressed(false);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ImageView image = new ImageView(listView.getContext());
        image.setImageBitmap(bitmap);
        return image;
    }

    @Override
    public final void onDragFloatView(View floatView, Point position, Point touch) {
        super.onDragFloatView(floatView, position, touch);
        onFloatViewMove(floatView, position, touch);
    }

    public void onFloatViewMove(View floatView, Point position, Point touch) {
    }

    @Override
    public void onDestroyFloatView(View floatView) {
        if (floatView instanceof ImageView) {
            ((ImageView) floatView).setImageDrawable(null);
        }
    }
}
