/*
 * Lets the user pick an icon from a grid and type a name, then returns both to the calling screen
 * as result extras. onRestoreExtraState reads the starting icon, name, id, type and title from the
 * saved state or the fragment arguments. It then builds the grid adapter and wires the text,
 * editor and item-click listeners, which keep the iconRes and name fields current. categoryType
 * chooses the data set: 0 lists every CategoryIcon and redraws the chosen one enlarged and tinted,
 * while 1 lists the IconChoice values other than DEFAULT and marks the chosen one by its frame
 * background. save validates the name for type 0 before finishing with RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryPickerFragment extends BaseFragment implements Labeled {
    /**
     * Selects both the icon set and whether save validates the name, as handled by CategoryAdapter
     * and save; a value other than 0 or 1 gives an empty grid, because getCount falls through to
     * 0.
     */
    public int categoryType;
    /**
     * Title resource applied in onRestoreExtraState, which lets an "extraTitle" argument override
     * it; -1 leaves the title unset.
     */
    public int titleRes = 2131820788;
    /**
     * Code of the currently selected icon, set from the saved state or the arguments and replaced
     * by the grid item id on each click; every cell compares against it when the grid redraws.
     */
    public Integer iconRes;
    /**
     * Trimmed text of the name input, kept current by the text watcher; it is null until the user
     * types or an initial name is supplied.
     */
    public String name;
    /**
     * Taken only from the arguments and handed to the name validator; Bundle.getLong returns 0 for
     * a missing key, so this is never null once onRestoreExtraState has run.
     */
    public Long categoryId;
    /**
     * Kept from onCreateView so the adapter can inflate grid cells later.
     */
    public LayoutInflater inflater;
    public TextView nameInput;
    public TextView errorView;
    public CategoryAdapter adapter;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // The layout is chosen here, before onCreateView hands view creation to the base class.
        this.layoutResId = 2131493001;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.optionsMenu = menu;
        inflater.inflate(2131558425, menu);
    }

    /**
     * Validates the name, shows or clears the error, and only when no message remains hides the
     * keyboard and returns the icon and name. For type 0 the category helper checks the name
     * against categoryId first; when it reports nothing, or that one specific message, the
     * budget-state check gets a second say with the arguments and may replace or clear the
     * message. Other types skip validation and always finish.
     */
    public final void save() {
        Integer messageRes = null;
        if (this.categoryType == 0) {
            messageRes = App.get(CategoryHelper.class).validateCategoryName(this.name, this.categoryId);
            if (messageRes == null || messageRes.intValue() == 2131820755) {
                messageRes = BudgetCategoryState.validateName(getArguments(), this.name, messageRes);
            }
        }
        String message = null;
        if (messageRes != null) {
            message = getResources().getString(messageRes.intValue());
        }
        ViewUtils viewUtils = App.get(ViewUtils.class);
        // A null message hides the error view and clears the input's error, and any other message
        // shows in both places.
        viewUtils.setVisible(this.errorView, message != null);
        this.errorView.setText(message);
        this.nameInput.setError(message);
        if (!(messageRes != null)) {
            this.activityHelper.hideKeyboardForActivity(getActivity());
            Intent result = new Intent();
            // Extras are added only when set, so the receiver has to cope with either key being
            // absent.
            if (this.iconRes != null) {
                result.putExtra("extraIcon", this.iconRes);
            }
            if (this.name != null) {
                result.putExtra("extraName", this.name);
            }
            this.finishWithResult(Activity.RESULT_OK, result);
            this.finishHost();
        }
    }

    /**
     * Starts a save for the matching item id; it returns true for every id, matched or not.
     */
    @Override
    public boolean canHandleOption(int id) {
        switch (id) {
            case 2131296267:
                save();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.date_picker_view) {
            save();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // setHasOptionsMenu makes the menu callbacks above run for this fragment.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Restores or initializes the selection and builds the views. The icon and name come from the
     * saved state when there is one, so edits survive recreation; otherwise they come from the
     * arguments. The id, type and title always come from the arguments. categoryType must be set
     * before the adapter is created, because CategoryAdapter fills its item list in its
     * constructor from that field.
     */
    @Override
    public void onRestoreExtraState(Bundle savedInstanceState) {
        // With no arguments an empty bundle is used, so each lookup yields its default:
        // CategoryIcon.DEFAULT.code for the icon, 0 for the type, and the current titleRes for the
        // title.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        if (savedInstanceState != null) {
            // getInt returns the default code for a missing key, so iconRes is never null after
            // this branch or the next.
            this.iconRes = savedInstanceState.getInt("extraRetainedIcon", CategoryIcon.DEFAULT.code);
            this.name = savedInstanceState.getString("extraRetainedName");
        } else {
            this.iconRes = args.getInt("extraIcon", CategoryIcon.DEFAULT.code);
            this.name = args.getString("extraName");
        }
        this.categoryId = args.getLong("extraCategoryId");
        this.categoryType = args.getInt("extraType", 0);
        this.titleRes = args.getInt("extraTitle", this.titleRes);
        if (this.titleRes != -1) {
            this.setTitleRes(this.titleRes);
        }
        GridView grid = (GridView) findTypedViewInRoot(R.id.grid);
        this.adapter = new CategoryAdapter();
        grid.setAdapter(this.adapter);
        this.nameInput = (TextView) this.findViewInRoot(R.id.name_input);
        if (this.name != null) {
            this.nameInput.setText(this.name);
        }
        this.nameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Stores the trimmed text on every change, so save sees the latest input without reading
        // the view.
        this.nameInput.addTextChangedListener(new ViewUtils.EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                CategoryPickerFragment.this.name = s.toString().trim();
            }
        });
        this.nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Done and Next only hide the keyboard; returning false in every case leaves the
                // event unconsumed, so the default editor handling still runs.
                if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_NEXT) {
                    return false;
                }
                ViewUtils utils = App.get(ViewUtils.class);
                utils.hideKeyboardForActivity(CategoryPickerFragment.this.getActivity());
                return false;
            }
        });
        this.errorView = (TextView) this.findViewInRoot(R.id.title_error);
        // Hidden until save produces a message.
        this.errorView.setVisibility(View.GONE);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item id is the icon code supplied by getItemId, so the click stores that
                // code directly. Refreshing redraws every cell, which removes the highlight from
                // the previous selection.
                CategoryPickerFragment.this.iconRes = (int) id;
                CategoryPickerFragment.this.adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only non-null values are written; onRestoreExtraState reads the retained icon and name back
     * from these keys.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.iconRes != null) {
            outState.putInt("extraRetainedIcon", this.iconRes);
        }
        if (this.name != null) {
            outState.putString("extraRetainedName", this.name);
        }
        if (this.categoryId != null) {
            outState.putLong("extraCategoryId", this.categoryId);
        }
    }

    @Override
    public void onStop() {
        // The keyboard is hidden every time the fragment stops.
        this.activityHelper.hideKeyboardForActivity(getActivity());
        super.onStop();
    }

    /**
     * Grid data for both icon sets. Its lists are filled once in the constructor for the
     * categoryType in force at that moment, and every method switches on that field again, so the
     * field has to stay unchanged or the counts would read the empty list.
     */
    public class CategoryAdapter extends BaseAdapter {
        /**
         * Filled only for type 0.
         */
        public List<CategoryIcon> categoryList = new ArrayList<>();
        /**
         * Filled only for type 1, leaving out IconChoice.DEFAULT.
         */
        public List<IconChoice> items = new ArrayList<>();

        public CategoryAdapter() {
            switch (CategoryPickerFragment.this.categoryType) {
                case 0:
                    Collections.addAll(this.categoryList, CategoryIcon.values());
                    break;
                case 1:
                    for (IconChoice choice : IconChoice.values()) {
                        if (choice != IconChoice.DEFAULT) {
                            this.items.add(choice);
                        }
                    }
                    break;
            }
        }

        @Override
        public int getCount() {
            switch (CategoryPickerFragment.this.categoryType) {
                case 0:
                    return this.categoryList.size();
                case 1:
                    return this.items.size();
                default:
                    return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            switch (CategoryPickerFragment.this.categoryType) {
                case 0:
                    return this.categoryList.get(position);
                case 1:
                    return this.items.get(position);
                default:
                    return null;
            }
        }

        /**
         * Returns the icon's own code (CategoryIcon.code for type 0, IconChoice.value for type 1)
         * rather than the position; the click listener stores this id as the selection.
         */
        @Override
        public long getItemId(int position) {
            switch (CategoryPickerFragment.this.categoryType) {
                case 0:
                    return ((CategoryIcon) this.getItem(position)).code;
                case 1:
                    return ((IconChoice) this.getItem(position)).value;
                default:
                    return -1;
            }
        }

        /**
         * Reuses recycled cells through the ViewHolder stored in the view tag, and inflates a new
         * cell only when none is passed in.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View result;
            if (convertView == null) {
                result = CategoryPickerFragment.this.inflater.inflate(2131493264, parent, false);
                holder = new ViewHolder(result);
                result.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                result = convertView;
            }
            boolean selected;
            int canvasWidth;
            int canvasHeight;
            Bitmap decodeResource;
            int extraCanvasWidth;
            Paint lineStyle;
            if (CategoryPickerFragment.this.categoryType == 0) {
                CategoryIcon iconInfo = (CategoryIcon) this.getItem(position);
                // The stored code is mapped back through fromCode and compared with this cell's
                // constant.
                selected = CategoryIcon.fromCode(CategoryPickerFragment.this.iconRes) == iconInfo;
                decodeResource = BitmapFactory.decodeResource(CategoryPickerFragment.this.getResources(), iconInfo.iconResId);
                int width = decodeResource.getWidth();
                canvasHeight = decodeResource.getHeight();
                // For a selected icon, a 40x40 bitmap gets a 72x72 canvas (40*1.8) and is drawn at
                // an offset of about 16 on each side, which centers it because (72-40)/2 = 16.
                if (selected) {
                    canvasWidth = (int) ((float) width * 1.8f);
                    // Despite its name, extraCanvasWidth holds the enlarged height.
                    extraCanvasWidth = (int) ((float) canvasHeight * 1.8f);
                    Bitmap highlighted = Bitmap.createBitmap(canvasWidth, extraCanvasWidth, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(highlighted);
                    float extraPadding = 0.39999998f;
                    float xOffset = (float) width * extraPadding;
                    float yOffset = (float) canvasHeight * extraPadding;
                    Paint paint = new Paint();
                    canvas.drawBitmap(decodeResource, xOffset, yOffset, paint);
                    paint = new Paint();
                    // SRC_IN keeps only the pixels where the icon was drawn, so the full-size
                    // rectangle recolors the icon's shape instead of filling the canvas.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    paint.setColor(CategoryPickerFragment.this.getResources().getColor(2131099757));
                    canvas.drawRect(0.0f, 0.0f, (float) canvasWidth, (float) extraCanvasWidth, paint);
                    lineStyle = new Paint();
                    lineStyle.setColor(CategoryPickerFragment.this.getResources().getColor(2131099757));
                    lineStyle.setStrokeWidth(5.0f);
                    lineStyle.setStyle(Paint.Style.STROKE);
                    // A 5-pixel stroke is drawn 5 pixels above the bottom edge, inset 3 pixels at
                    // each end; on a 72x72 canvas it runs from (3,67) to (69,67).
                    canvas.drawLine(3.0f, (float) (extraCanvasWidth - 5), (float) (canvasWidth - 3), (float) (extraCanvasWidth - 5), lineStyle);
                    // The minimum cell size follows the bitmap in both branches, the enlarged one
                    // and the plain one.
                    holder.iconView.setMinimumWidth(canvasWidth);
                    holder.iconView.setMinimumHeight(extraCanvasWidth);
                    decodeResource = highlighted;
                } else {
                    holder.iconView.setMinimumWidth(width);
                    holder.iconView.setMinimumHeight(canvasHeight);
                }
                holder.iconView.setImageBitmap(decodeResource);
            }
            if (CategoryPickerFragment.this.categoryType == 1) {
                IconChoice choice = (IconChoice) this.getItem(position);
                // Type 1 compares the stored code directly with each choice's value.
                selected = CategoryPickerFragment.this.iconRes != null && choice.value == CategoryPickerFragment.this.iconRes.intValue();
                // Selection is shown by swapping the frame background, while the icon image itself
                // stays unchanged.
                holder.frame.setBackgroundResource(selected ? 2131230831 : 2131230830);
                holder.iconView.setImageResource(choice.resourceId);
            }
            return result;
        }

        /**
         * Caches the cell's root frame and its image view, so recycled cells skip the view lookup.
         */
        public class ViewHolder {
            public FrameLayout frame;
            public ImageView iconView;

            public ViewHolder(View view) {
                // The inflated cell root has to be a FrameLayout, otherwise this cast throws.
                this.frame = (FrameLayout) view;
                this.iconView = (ImageView) view.findViewById(2131296998);
            }
        }
    }
}
