/*
 * Builds a suggested budget limit for a category from its past spending or income. getPeriods
 * returns consecutive monthly DateRanges that begin on the stored start day. They run from the
 * first booking date, capped at one year back, up to the most recent finished period.
 * calculateLimit sums the category over each period, takes the median and rounds its negation to a
 * step of 1, 5 or 10. Every "now" is the date DateHolder.getLast returns, read through
 * getCurrentCalendar; findLimit reloads a stored limit and deletes duplicates.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.Constants2;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.BudgetLimit;
import de.welnezo.finanzassistent.model.BudgetLimitDao;
import de.welnezo.finanzassistent.model.Konto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class BudgetLimitCalculator {
  public static DecimalFormat amountFormat;

  static {
    amountFormat = new DecimalFormat("###,###,###,###,##0.-");
    // HALF_DOWN sends ties toward zero, so 2.5 formats as 2, whereas roundHalfUp below turns 2.5
    // into 3.
    amountFormat.setRoundingMode(RoundingMode.HALF_DOWN);
  }

  //--- 使用BigDecimal的HALF_UP模式将数字四舍五入为整数，返回其doubleValue() ---
  public static double roundHalfUp(double value) {
    // HALF_UP moves ties away from zero, so 2.5 gives 3 and -2.5 gives -3.
    return
        //--- setScale()方法设置小数位数 ---
        BigDecimal.valueOf(value).setScale(0, RoundingMode.HALF_UP).doubleValue();
  }

  //--- 根据以往各周期金额的中位数计算预算限额 ---
  public BudgetLimit calculateLimit(long categoryId, boolean isIncome) {
    //--- 取得周期的起始日 ---
    int monthStartDay = DateFormatter.getStoredDayOfMonth();
    //--- 获得CategoryHelper对象 ---
    CategoryHelper categoryHelper = App.get(CategoryHelper.class);
    //--- 根据isIncome决定符号 ---
    long category = isIncome ? categoryId : -categoryId;
    //--- 获得以往的各月度周期 ---
    List<DateRange> periods = getPeriods(monthStartDay);

    //--- 若集合元素大于一个 ---
    if (periods.size() > 1) {
      //--- 生成一个集合 ---
      List<Double> sums = new ArrayList<>(periods.size());
      // With fewer than two periods the method returns null. sumAmount receives the signed id,
      // which is -categoryId when isIncome is false.
      for (DateRange period : periods) {
        //--- 将每个周期的金额依次放入集合 ---
        sums.add(categoryHelper.sumAmount(category, period));
      }
      //--- 以默认的升序排序 ---
      Collections.sort(sums);

      //--- 双精度集合的中位数 ---
      double median;
      //--- 若集合大小等于1，中位数等于集合第一个元素 ---
      if (sums.size() == 1) {
        median = sums.get(0);
        //--- 集合大小为偶数时，取中间两个元素 ---
      } else if (sums.size() % 2 == 0) {
        // Example: sorted sums -120, -80, -60 and -40 give left -80 and right -60, so the median
        // is -70.
        double left = sums.get(sums.size() / 2 - 1);
        double right = sums.get(sums.size() / 2);
        //--- 对于中间的两个值计算平均值，将结果作为中位数 ---
        median = (left + right) / 2;
        //--- 否则取中间的元素作为中位数 ---
      } else {
        median = sums.get(sums.size() / 2);
      }
      //--- 取中位数的相反数 ---
      double value = -median;
      //--- 取其绝对值 ---
      double magnitude = Math.abs(value);
      //--- 限额 ---
      double limit;
      //--- 若绝对值不超过30，取整 ---
      if (AmountFormatter.isLessOrEqual(magnitude, 30)) {
        // A negative median yields a positive limit; a median of -12.5 gives 12.5, which rounds to
        // 13.
        limit = roundHalfUp(value);
        //--- 若绝对值不超过100，取5的倍数 ---
      } else if (AmountFormatter.isLessOrEqual(magnitude, 100)) {
        // Example: 72.4 / 5 = 14.48 rounds to 14, giving 70; 237 goes to the next branch, where
        // 23.7 rounds to 24, giving 240.
        limit = roundHalfUp(value / 5) * 5;
      } else {
        //--- 否则取10的倍数 ---
        limit = roundHalfUp(value / 10) * 10;
      }

      //--- 实例化一个限制对象 ---
      BudgetLimit budgetLimit = new BudgetLimit();
      //--- 设置计算出的限额 ---
      budgetLimit.setValue(limit);
      //--- 设置计算时间 ---
      budgetLimit.setCalculatedOn(getCurrentCalendar().getTime());
      //--- 类型为0 ---
      budgetLimit.setType(0);
      //--- 设置外部ID ---
      budgetLimit.setExternalId(categoryId);

      //--- 返回这个限制对象 ---
      return budgetLimit;
    } else {
      //--- 返回NULL ---
      return null;
    }
  }

  //--- 获取从首次记账日起直到上一周期为止的各月度周期 ---
  public List<DateRange> getPeriods(int monthStart) {
    // 0 becomes 1 and -15 becomes 15; a start day past a month's end, such as 31 in a 30-day
    // month, is clamped later with getActualMaximum.
    if (monthStart == 0) {
      monthStart = 1;
      //--- 若月开始天小于0，则月开始天等于它的绝对值 ---
    } else if (monthStart < 0) {
      monthStart = Math.abs(monthStart);
    }

    // Stays empty when there is no first booking date or it lies after previousRange starts, so
    // calculateLimit then returns null.
    ArrayList<DateRange> periods = new ArrayList<>();

    //--- 获得一个新的日历类对象 ---
    Calendar lastMonth = getCurrentCalendar();
    //--- 设置日历的时区 ---
    DateUtils2.applyTimeZone(lastMonth, DateUtils2.calendarZone);
    //--- 若月开始天等于0 ---
    if (monthStart == 0) {
      //--- 则月开始天等于1 ---
      monthStart = 1;
      //--- 若开始天小于0 ---
    } else if (monthStart < 0) {
      //--- 则开始天等于它的绝对值 ---
      monthStart = Math.abs(monthStart);
    }

    //--- 计算上一周期的结束日 ---
    Calendar lastSafeDay = getCurrentCalendar();
    DateUtils2.applyTimeZone(lastSafeDay, DateUtils2.calendarZone);

    // Moves to the day before this month's period start: with start day 15, a reference date of
    // the 20th gives the 14th, while the 10th gives a later day, so the block below steps back to
    // the 14th of the previous month.
    lastSafeDay.set(
        Calendar.DAY_OF_MONTH, Math.min(monthStart, lastSafeDay.getActualMaximum(Calendar.DAY_OF_MONTH)));
    lastSafeDay.add(Calendar.DAY_OF_MONTH, -1);
    if (lastSafeDay.after(lastMonth)) {
      lastSafeDay.add(Calendar.MONTH, -1);
      lastSafeDay.set(
          Calendar.DAY_OF_MONTH, Math.min(monthStart, lastSafeDay.getActualMaximum(Calendar.DAY_OF_MONTH)));
      lastSafeDay.add(Calendar.DAY_OF_MONTH, -1);
    }

    // An end three or fewer days back, by DateUtils2.daysBetween, is dropped for the one before
    // it: with start day 15 and a reference date of the 16th, the end moves from this month's 14th
    // to the previous month's 14th.
    if (DateUtils2.daysBetween(lastSafeDay.getTime(), lastMonth.getTime()) <= 3) {
      lastSafeDay.add(Calendar.DAY_OF_MONTH, 1);
      lastSafeDay.add(Calendar.MONTH, -1);
      lastSafeDay.set(
          Calendar.DAY_OF_MONTH, Math.min(monthStart, lastSafeDay.getActualMaximum(Calendar.DAY_OF_MONTH)));
      lastSafeDay.add(Calendar.DAY_OF_MONTH, -1);
      DateUtils2.applyTimeZone(lastSafeDay, DateUtils2.calendarZone);
      lastSafeDay = DateUtils2.copy(lastSafeDay);
    }
    DateUtils2.applyTimeZone(lastSafeDay, DateUtils2.calendarZone);

    // Start of the period ending on lastSafeDay: with start day 15, an end on the 14th gives the
    // 15th of the prior month.
    Calendar firstSafeDay = DateUtils2.copy(lastSafeDay);
    firstSafeDay.set(
        Calendar.DAY_OF_MONTH, Math.min(monthStart, lastSafeDay.getActualMaximum(Calendar.DAY_OF_MONTH)));
    if (firstSafeDay.after(lastSafeDay)) {
      firstSafeDay.add(Calendar.MONTH, -1);
      firstSafeDay.set(
          Calendar.DAY_OF_MONTH, Math.min(monthStart, firstSafeDay.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    DateRange previousRange = DateRange.create(firstSafeDay, lastSafeDay);

    Long accountId = null;
    AccountRepository am = App.get(AccountRepository.class);
    // Takes the first account listed, unless an account reports isGirokonto, in which case the
    // first such account wins.
    if (am.countAccounts(1) > 0) {
      for (Konto account : am.findAllAccounts()) {
        if (accountId == null) {
          accountId = account.getId();
        }
        if (account.isGirokonto()) {
          accountId = account.getId();
          break;
        }
      }
    } else {
      // Once the last login is deleted there is no current account either, and none is chosen.
      Konto mainAccount = DateFormatter.findUsernameKonto();
      accountId = mainAccount == null ? null : mainAccount.getId();
    }
    CategoryHelper categoryHelper = App.get(CategoryHelper.class);
    Calendar firstBookeDay =
        categoryHelper.findFirstBookingDate(null, accountId, null, null);

    if (firstBookeDay == null) {
      return periods;
    }

    if (firstBookeDay.after(previousRange.start)) {
      return periods;
    }

    //--- 最多回溯一年 ---
    lastMonth = getCurrentCalendar();
    DateUtils2.applyTimeZone(lastMonth, DateUtils2.calendarZone);
    lastMonth.setTime(previousRange.end.getTime());
    // Caps history at one year: with a previous period ending on the 14th, bookings older than the
    // 14th of the same month a year earlier are ignored.
    lastMonth.add(Calendar.YEAR, -1);
    if (firstBookeDay.before(lastMonth)) {
      firstBookeDay = DateUtils2.copy(lastMonth);
    }

    firstSafeDay = DateUtils2.copy(firstBookeDay);
    firstSafeDay.set(
        Calendar.DAY_OF_MONTH, Math.min(monthStart, firstSafeDay.getActualMaximum(Calendar.DAY_OF_MONTH)));
    // With start day 15, a first booking on the 10th gives the 15th of that month, one on the 20th
    // the 15th of the next.
    if (firstSafeDay.before(firstBookeDay)) {
      firstSafeDay.add(Calendar.MONTH, 1);
    }

    lastSafeDay = DateUtils2.copy(firstSafeDay);
    lastSafeDay.add(Calendar.MONTH, 1);
    lastSafeDay.add(Calendar.DAY_OF_MONTH, -1);
    periods.add(DateRange.create(firstSafeDay, lastSafeDay));
    //--- 逐月添加周期，直到到达上一周期的开始 ---
    while (lastSafeDay.before(previousRange.start)) {
      // A copy is changed rather than the calendar already passed to DateRange.create for the
      // prior period.
      firstSafeDay = DateUtils2.copy(firstSafeDay);
      firstSafeDay.add(Calendar.MONTH, 1);
      firstSafeDay.set(
          Calendar.DAY_OF_MONTH,
          Math.min(monthStart, firstSafeDay.getActualMaximum(Calendar.DAY_OF_MONTH)));
      lastSafeDay = DateUtils2.copy(firstSafeDay);
      lastSafeDay.add(Calendar.MONTH, 1);
      lastSafeDay.set(
          Calendar.DAY_OF_MONTH,
          Math.min(monthStart, lastSafeDay.getActualMaximum(Calendar.DAY_OF_MONTH)));
      lastSafeDay.add(Calendar.DAY_OF_MONTH, -1);
      periods.add(DateRange.create(firstSafeDay, lastSafeDay));
    }

    return periods;
  }

  //--- 返回所选周期包含的月数 ---
  public double periodsPerYear(ReportPeriod referenceTimePeriod) {
    // A null argument would throw NullPointerException from the switch; scaleToPeriod checks for
    // null before calling.
    switch (referenceTimePeriod) {
      case QUARTAL:
          //--- 季度为3个月 ---
        return 3;
      case HALF_YEAR:
          //--- 半年为6个月 ---
        return 6;
      case YEAR:
          //--- 一年为12个月 ---
        return 12;
    }
    //--- 其他情况按一个月计算 ---
    return 1;
  }

  //--- 将预算限额换算到所选周期 ---
  public Double getMonthlyValue(BudgetLimit budgetLimit, ReportPeriod referenceTimePeriod) {
    return scaleToPeriod(budgetLimit.getValue(), referenceTimePeriod);
  }

  //--- 将月度值乘以所选周期的月数 ---
  public Double scaleToPeriod(Double budgetValue, ReportPeriod referenceTimePeriod) {
    if (budgetValue == null || referenceTimePeriod == null) {
        //--- 任一参数为空时返回null ---
      return null;
    } else {
        //--- 预算小于0时返回0 ---
      if (budgetValue < 0) {
        return 0d;
      }
      double valueForOnePeriod = budgetValue;
      // Example: 70 with QUARTAL gives 70 × 3 = 210.
      return valueForOnePeriod * periodsPerYear(referenceTimePeriod);
    }
  }

  //--- 按外部ID和类型从数据库中查找限额 ---
  public BudgetLimit findLimit(Long extId, int type) {
      //--- 若无ID，则返回空值 ---
    if (extId == null) {
      return null;
    }
    // Among several matches the highest id is kept and returned, and every other row is removed
    // through delete().
    BudgetLimitDao budgetLimitDao = App.get(BudgetLimitDao.class);
    //--- 按类型和外部ID查询，按ID降序排列 ---
    List<BudgetLimit> budgetLimits =
        budgetLimitDao
            .queryBuilder()
            .where(BudgetLimitDao.Properties.Type.eq(type), BudgetLimitDao.Properties.ExternalId.eq(extId))
            .orderDesc(BudgetLimitDao.Properties.Id)
            .list();
      //--- 若查到多条记录 ---
    if (budgetLimits.size() > 1) {
      int logLevel = Constants2.logLevel;
      Objects.toString(budgetLimits.get(0));
      //--- 保留第一条，删除其余记录 ---
      for (int i = 1; i < budgetLimits.size(); i++) {
        Objects.toString(budgetLimits.get(i));
        int currentLogLevel = Constants2.logLevel;
        //--- 删除本条数据 ---
        budgetLimits.get(i).delete();
      }
    }
    //--- 若有记录，则返回其第一项 ---
    return budgetLimits.size() > 0 ? budgetLimits.get(0) : null;
  }

  //--- 以DateHolder中的日期生成日历 ---
  public Calendar getCurrentCalendar() {
    // The reference date comes from DateHolder.getLast, not the system clock; each call returns a
    // new Calendar that callers may change.
    DateHolder dateHolder = App.get(DateHolder.class);
    Date date = dateHolder.getLast();
    //--- 生成日历实例 ---
    Calendar calendar = Calendar.getInstance(DateUtils2.calendarZone);
    calendar.setTime(date);
    return calendar;
  }
}
