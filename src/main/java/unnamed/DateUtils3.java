/*
 * Converts between DateTime and java.util.Date at day precision through Calendar, parses date
 * strings into DateTime and formats DateTime lists. It also builds calendar month grids made of
 * whole weeks.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils3 {
    /**
     * SimpleDateFormat is not thread-safe and this instance is shared, which is why parseDate
     * locks on it.
     */
    public static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    static {
        new SimpleDateFormat("MMM", Locale.getDefault());
    }

    public static Date toDate(DateTime date)
    {
        // ensureParsed is called before each field read so fYear, fMonth and fDay are filled.
        date.ensureParsed();
        int year=date.fYear;
        date.ensureParsed();
        int month=date.fMonth;
        date.ensureParsed();
        int dayOfMonth=date.fDay;

        Calendar calendar=Calendar.getInstance();
        calendar.clear();
        // clear() drops the time fields, so the Date is midnight in the default time zone.
        // Calendar months start at 0, so DateTime month 3 becomes 2.
        calendar.set(year,month-1,dayOfMonth);

        return calendar.getTime();
    }

    public static DateTime fromDate(Date date)
    {
        Calendar calendar=Calendar.getInstance();
        calendar.clear();
        calendar.setTime(date);

        // The +1 turns Calendar's zero-based month back into DateTime's numbering; hours through
        // the last field are zero.
        return new DateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                0, 0, 0, 0);
    }

    public static ArrayList<String> formatDates(ArrayList<DateTime> dates){
        ArrayList<String> result=new ArrayList<String>();

        for (DateTime date:dates) {
            String dateStr=date.format("YYYY-MM-DD");
            result.add(dateStr);
        }
        return result;
    }

    public static DateTime parseDate(String date, String pattern)
    {
        SimpleDateFormat dateFormatter=null;
        // A null pattern uses the shared ISO formatter; any other pattern gets a new formatter
        // built for this call only.
        if(pattern==null)
            dateFormatter=isoDateFormat;
        else
            dateFormatter=new SimpleDateFormat(pattern,Locale.ENGLISH);

        try {

            Date nativeDate;
            // The lock matters only for the shared ISO formatter; a per-call formatter is never
            // seen by other threads.
            synchronized (dateFormatter) {
                nativeDate= dateFormatter.parse(date);
            }
            DateTime escherDate= fromDate(nativeDate);
            return escherDate;
        } catch (ParseException e) {
            // A string that does not match the pattern yields null, so callers must check the
            // result.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * For a first day with weekday 3 and weekStartDay 1, the first loop adds first-2 and first-1
     * and stops at offset 0. The month's days follow, then days up to the week's last weekday,
     * then optional filler rows.
     */
    public static ArrayList<DateTime> buildMonthGrid(int month, int year, int weekStartDay, boolean fillRows)
    {
        //return a month grid as an array of dates from the start of the week of the first day to the end of the week of the last day
        ArrayList<DateTime> dates=new ArrayList<DateTime>();
        Integer zeroTime=0;
        DateTime firstDayOfMonth = new DateTime(year,month,1,zeroTime,zeroTime,zeroTime,zeroTime);

        int daysFromStartOfWeek=0;
        Integer dayOfMonth;

        firstDayOfMonth.ensureHasYearMonthDay();
        Integer daysInMonth=DateTime.getNumDaysInMonth(firstDayOfMonth.fYear,firstDayOfMonth.fMonth);
        DateTime lastDayOfMonth= firstDayOfMonth.plusDays(daysInMonth-1);

        int dayOfWeek = firstDayOfMonth.getWeekDay();
        //add preceding days
        if(dayOfWeek < weekStartDay )
        {
            // A weekday lower than weekStartDay is raised by 7 so the offset stays positive:
            // weekday 1 with start 2 becomes 8, giving an offset of 6.
            dayOfWeek += 7;
        }

        while(dayOfWeek>0)
        {
            daysFromStartOfWeek=dayOfWeek-weekStartDay;
            DateTime day= firstDayOfMonth.plusDays(-daysFromStartOfWeek);
            if(day.compareTo(firstDayOfMonth)<0)
                dates.add(day);
            else
                break;

            dayOfWeek--;
        }

        //add this month days
        dayOfMonth=0;
        // Adds offsets 0 up to fDay minus 1 of the last day, which is exactly daysInMonth days.
        while(true) {
            lastDayOfMonth.ensureParsed();
            if(dayOfMonth>=lastDayOfMonth.fDay)
                break;
            dates.add(firstDayOfMonth.plusDays(dayOfMonth));
            dayOfMonth++;
        }

        //add days of next month
        dayOfWeek=lastDayOfMonth.getWeekDay();
        // When weekStartDay is 1, it becomes 8 so weekStartDay-1 is 7, the weekday that ends that
        // week; otherwise the week ends on weekStartDay-1.
        if( (weekStartDay-1)==0)
            weekStartDay=8;

        if(dayOfWeek!=weekStartDay-1) {
            //add one day at a time until the end of the week
            Integer offset=1;
            DateTime day;
            // The do-while adds at least one day and stops after the day whose weekday ends the
            // week.
            do {
                day = lastDayOfMonth.plusDays(offset);
                dates.add(day);
                offset++;
            }while(day.getWeekDay()!=weekStartDay-1);
        }

        //fill remaining row
        if(fillRows)
        {
            int gridSize=dates.size();
            // With 35 dates, 6-35/7 is 1, so 7 more days are added to reach 42; with 42 dates
            // nothing is added.
            int remainingWeeks=6-gridSize/7;
            int remainingDays=remainingWeeks*7;
            DateTime lastDay=dates.get(gridSize-1);
            for(Integer i=1;i<=remainingDays;i++)
            {
                DateTime day=lastDay.plusDays(i);
                dates.add(day);
            }
        }


        return dates;
    }
}
