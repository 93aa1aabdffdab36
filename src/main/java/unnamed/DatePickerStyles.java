/*
 * Resolves the calendar style from the context's theme and reads its style resource ids into
 * CalendarItemStyle objects for day and year cells. It also builds a Paint from the range-fill
 * color list. All the work happens in the constructor, and the TypedArray is recycled only after
 * every read.
 */
package unnamed;

import android.content.Context;
import com.google.android.material.resources.MaterialResources;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;

public final class DatePickerStyles {

    public final CalendarItemStyle invalidDayStyle;
    public final CalendarItemStyle todayStyle;
    public final CalendarItemStyle selectedDayStyle;
    public final CalendarItemStyle rangeDayStyle;
    public final CalendarItemStyle yearStyle;
    public final CalendarItemStyle selectedYearStyle;
    public final CalendarItemStyle todayYearStyle;
    public final Paint rangeColorPaint;

    public DatePickerStyles(Context context) {
        String localClassName = com.google.android.material.datepicker.MaterialCalendar.class.getCanonicalName();
        // Throws rather than falling back when the theme does not define the attribute; the
        // canonical class name is passed for the error text.
        int themeId = com.google.android.material.resources.MaterialAttributes.resolveOrThrow(context, 2130969210, localClassName);
        TypedArray styles = context.obtainStyledAttributes(themeId, StyleableIds.attrsMenu);
        this.invalidDayStyle = CalendarItemStyle.create(context, styles.getResourceId(3, 0));
        this.todayStyle = CalendarItemStyle.create(context, styles.getResourceId(1, 0));
        this.selectedDayStyle = CalendarItemStyle.create(context, styles.getResourceId(2, 0));
        this.rangeDayStyle = CalendarItemStyle.create(context, styles.getResourceId(4, 0));
        int colorRangeFill = 6;
        // themeId is reused here to hold the year style id, which is read before the color list
        // and used just below.
        themeId = styles.getResourceId(8, 0);
        ColorStateList colorsList = MaterialResources.getColorStateList(context, styles, colorRangeFill);

        this.yearStyle = CalendarItemStyle.create(context, themeId);
        this.selectedYearStyle = CalendarItemStyle.create(context, styles.getResourceId(7, 0));
        this.todayYearStyle = CalendarItemStyle.create(context, styles.getResourceId(9, 0));
        this.rangeColorPaint = new Paint();
        // Only the list's default color is used, so any state-specific colors in the range fill
        // have no effect on the Paint.
        this.rangeColorPaint.setColor(colorsList.getDefaultColor());
        styles.recycle();
    }

}
