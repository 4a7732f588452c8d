/*
 * Static date helpers built on SimpleDateFormat, Calendar and the deprecated Date constructors,
 * all using the default time zone and locale. The parsing helpers print and swallow a
 * ParseException and return null. The timeline methods build on them: getTimeline and getTimeling
 * parse the fixed pattern MM/dd/yyyy HH:mm:ss and compare the result with the current time, either
 * by calendar day or by elapsed milliseconds. The Type_ constants select a field in getWhichByDate
 * and getDataByType, and the Time_line_ constants are what getTimeline returns.
 */
package fenvatro.seltavio.tools;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MyDateUtil {
	/**
	 * Field selectors for getWhichByDate and getDataByType; any other value gives -1 or 0
	 * respectively.
	 */
	public static final int Type_getYear = 1;
	public static final int Type_getMonth = 2;
	public static final int Type_getDay = 3;

	/**
	 * Millisecond spans that getTimeling uses to choose a unit.
	 */
	public static final Long Value_60s = (long) 1000 * 60;

	public static final Long Value_1hour = (long) 1000 * 60 * 60;

	public static final Long Value_1day = (long) 1000 * 60 * 60 * 24;

	/**
	 * The cast applies to 1000 before the multiplications, so the product is computed as a long;
	 * 2,592,000,000 would overflow an int.
	 */
	public static final Long Value_30day = (long) 1000 * 60 * 60 * 24 * 30;

	/**
	 * The values getTimeline returns: the date is today, yesterday or some other day.
	 */
	public static final int Time_line_Today = 1;

	public static final int Time_line_YesterDay = 2;

	public static final int Time_line_date = 3;

	// 获得年龄
	public static int getAge(Calendar birthDay) {
		int age = 0;
		Calendar cal = Calendar.getInstance();
		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH);
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
		int hourOfDayNow = cal.get(Calendar.HOUR_OF_DAY);
		int minuteNow = cal.get(Calendar.MINUTE);
		int secondNow = cal.get(Calendar.SECOND);
		int yearBirth = birthDay.get(Calendar.YEAR);
		int monthBirth = birthDay.get(Calendar.MONTH);
		int dayOfMonthBirth = birthDay.get(Calendar.DAY_OF_MONTH);
		int hourOfDayBirth = birthDay.get(Calendar.HOUR_OF_DAY);
		int minuteBirth = birthDay.get(Calendar.MINUTE);
		int secondBirth = birthDay.get(Calendar.SECOND);
		// Only the year, month and day change the result: age starts as the year difference and
		// drops by one when this year's birthday has not yet come. Example: born month 8 day 20
		// and checked on month 8 day 10 of the 24th year after, the month difference is 0 and the
		// day difference is -10, so 24 becomes 23.
		age = yearNow - yearBirth;
		monthNow -= monthBirth;
		// The age > 0 guards keep a birth date later in the current year at 0 rather than -1.
		if (monthNow < 0 && age > 0) {
			age--;
			monthNow += 12;
		}
		dayOfMonthNow -= dayOfMonthBirth;
		if (dayOfMonthNow < 0 && monthNow > 0) {
			monthNow--;
			dayOfMonthNow += cal.get(Calendar.DAY_OF_MONTH);
		} else if (dayOfMonthNow < 0 && monthNow == 0 && age > 0) {
			age--;
		}
		hourOfDayNow -= hourOfDayBirth;
		if (hourOfDayNow < 0 && dayOfMonthNow > 0) {
			dayOfMonthNow--;
			hourOfDayNow += 24;
		}
		minuteNow -= minuteBirth;
		if (minuteNow < 0 && hourOfDayNow > 0) {
			hourOfDayNow--;
			minuteNow += 60;
		}
		secondNow -= secondBirth;
		if (secondNow < 0 && minuteNow > 0) {
			minuteNow--;
			secondNow += 60;
		}
		return age;
	}

	/**
	 * 函数说明：获得日期
	 * 
	 * @param pDateStr
	 * @param pDateFormate
	 * @param pResultFormate
	 * @return
	 */
	public static String getDateStr(String pDateStr, String pDateFormate,
			String pResultFormate) {
		String result = null;

		SimpleDateFormat sdf = new SimpleDateFormat(pDateFormate);

		try {
			// Parses with one pattern and formats with the other; if parsing fails, the stack
			// trace is printed and null is returned.
			Date tempDate = sdf.parse(pDateStr);
			result = frmatDate(tempDate, pResultFormate);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}
	/**
	 * 函数说明：获得当前年 当前月 当前日
	 * 
	 * @return
	 */
	public static int getNowYear() {
		int now = 0;
		Calendar cDate = Calendar.getInstance();
		int year = cDate.get(Calendar.YEAR);
		now = year;
		return now;
	}

	public static int getNowMonth() {
		int now = 0;
		Calendar cDate = Calendar.getInstance();
		int month = cDate.get(Calendar.MONTH);
		// Calendar.MONTH counts from 0, so one is added to give 1 to 12.
		now = month + 1;
		return now;
	}

	public static int getNowDay() {
		int now = 0;
		Calendar cDate = Calendar.getInstance();
		int day = cDate.get(Calendar.DAY_OF_MONTH);
		now = day;
		return now;

	}

	/**
	 * 函数说明：转换Date到String
	 * 
	 * @param pDate
	 * @return
	 */
	public static String frmatDate(Date pDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String result = sdf.format(pDate);
		return result;
	}

	public static String frmatDate(Date pDate, String pStr) {
		SimpleDateFormat sdf = new SimpleDateFormat(pStr);
		String result = sdf.format(pDate);
		return result;
	}

	/**
	 * 函数说明：转换String到Date
	 * 
	 * @param pDate
	 * @return
	 */
	public static Date getDate(String pDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date result = null;
		try {
			// Returns null when the string does not match yyyy-MM-dd; SimpleDateFormat is lenient
			// by default, so an out-of-range field such as month 13 rolls over instead of failing.
			result = sdf.parse(pDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static Date getDate(String pDate, String pStr) {
		SimpleDateFormat sdf = new SimpleDateFormat(pStr);
		Date result = null;
		try {
			result = sdf.parse(pDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 函数说明：转换HH:mm形式的String到Date
	 * 
	 * @param pDate
	 * @return
	 */
	public static Date getTimeDate(String pDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date result = null;
		try {
			// Only hours and minutes are parsed, so the date part is the formatter's default, the
			// epoch day in the default time zone.
			result = sdf.parse(pDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String frmatTimeDate(Date pDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String result = sdf.format(pDate);
		return result;
	}

	/**
	 * 函数说明：形如03-14转换Date，已过的日期取下一年
	 * 
	 * @param pStr
	 * @return
	 */
	public static Date getDateByDate(String pStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		Date result = null;
		Date tempResult = null;
		try {
			tempResult = sdf.parse(pStr);
			// 现在时间
			int yearNow = getNowYear() - 1900;
			int monthNow = getNowMonth();
			int dayNow = getNowDay();
			// 传入的月日
			int monthRegister = getWhichByDate(tempResult, 2);
			int dayRegister = getWhichByDate(tempResult, 3);
			// A month and day already past this year go to next year, while today itself stays in
			// this year. Example: if today is month 5 day 10, then 03-14 and 05-09 give next year,
			// and 05-10 and 07-01 give this year.
			if (monthRegister < monthNow) {
				result = new Date(yearNow + 1, monthRegister - 1, dayRegister);
			} else if (monthRegister == monthNow) {
				if (dayRegister < dayNow) {
					result = new Date(yearNow + 1, monthRegister - 1,
							dayRegister);
				} else {
					result = new Date(yearNow, monthRegister - 1, dayRegister);
				}
			} else {
				result = new Date(yearNow, monthRegister - 1, dayRegister);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 函数说明：获得第几天 第几月 第几年
	 * 
	 * @param pDate
	 * @param pWhich
	 * @return
	 */
	public static int getWhichByDate(Date pDate, int pWhich) {
		int result = -1;
		Calendar c = new GregorianCalendar();
		c.setTime(pDate);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Month is returned as 1 to 12; an unknown pWhich leaves -1.
		switch (pWhich) {
		case Type_getYear:
			result = year;
			break;
		case Type_getMonth:
			result = month;
			break;
		case Type_getDay:
			result = day;
			break;
		}
		return result;
	}

	/**
	 * 函数说明：获取今天时间 返回Date 格式
	 * 
	 * @return
	 */
	public static Date getToday() {
		Calendar c = Calendar.getInstance();
		int year = getNowYear() - 1900;
		int month = getNowMonth() - 1;
		int day = getNowDay();
		int hours = c.get(Calendar.HOUR_OF_DAY);
		c.get(Calendar.HOUR);
		int mm = c.get(Calendar.MINUTE);
		int ss = c.get(Calendar.SECOND);
		// Rebuilt from separate fields through the deprecated constructor, so the milliseconds of
		// the current time are dropped.
		Date todayDate = new Date(year, month, day, hours, mm, ss);
		return todayDate;
	}

	/**
	 * 函数说明：Calendar到Date
	 * 
	 * @param pCalendar
	 * @return
	 */
	public static Date getDateFromCalendar(Calendar pCalendar) {
		Date getDate = null;
		int year = pCalendar.get(Calendar.YEAR) - 1900;
		int month = pCalendar.get(Calendar.MONTH);
		int day = pCalendar.get(Calendar.DAY_OF_MONTH);
		// Keeps only the date; the result's time is midnight in the default time zone.
		getDate = new Date(year, month, day);
		return getDate;
	}

	/**
	 * 函数说明：Calendar到String
	 * 
	 * @param pCalendar
	 * @return
	 */
	public static String getDayFromCalendar(Calendar pCalendar) {
		String cdateString = null;
		int year = pCalendar.get(Calendar.YEAR);
		int month = pCalendar.get(Calendar.MONTH) + 1;
		int day = pCalendar.get(Calendar.DAY_OF_MONTH);
		cdateString = year + "年" + month + "月" + day + "日";
		return cdateString;
	}

	/**
	 * Function : 年 月 日
	 * 
	 * @return
	 */
	public static String getTodayStr() {
		String today = "";
		int yearNow = getNowYear();
		int monthNow = getNowMonth();
		int dayNow = getNowDay();
		today = yearNow + "年" + monthNow + "月" + dayNow + "日";
		return today;
	}

	/**
	 * @功能 通过时间判断时间线类型 1表示在今天 2表示在昨天 3表示在其它天
	 */
	public static int getTimeline(String pDate) {
		int Result = 0;
		Log.i("TimeLine", "tempData = " + pDate);
		// A string that does not parse leaves tempDates null and falls through to Time_line_date.
		Date tempDates = getDate(pDate, "MM/dd/yyyy HH:mm:ss");

		Calendar tempDay = new GregorianCalendar();
		if (tempDates != null) {
			tempDay.setTime(tempDates);
			int tempYear = tempDay.get(Calendar.YEAR);
			int tempMonth = tempDay.get(Calendar.MONTH) + 1;
			int tempDays = tempDay.get(Calendar.DAY_OF_MONTH);
			Log.i("TimeLine", "tempData = " + tempYear);
			Log.i("TimeLine", "tempData = " + tempMonth);
			Log.i("TimeLine", "tempData = " + tempDays);

			Calendar today = Calendar.getInstance();
			int todayYear = today.get(Calendar.YEAR);
			int todayMonth = today.get(Calendar.MONTH) + 1;
			int todayDay = today.get(Calendar.DAY_OF_MONTH);
			Log.i("TimeLine", "today = " + todayYear);
			Log.i("TimeLine", "today = " + todayMonth);
			Log.i("TimeLine", "today = " + todayDay);
			Calendar yesterday = Calendar.getInstance();
			yesterday.add(Calendar.DAY_OF_MONTH, -1);
			// Within the same month, the day difference decides: 0 is today, 1 is yesterday, and
			// anything else, including a later day, is Time_line_date.
			if ((tempYear == todayYear) && (tempMonth == todayMonth)) {
				int days = todayDay - tempDays;
				if (days == 0) {
					Result = Time_line_Today;
				} else if (days == 1) {
					Result = Time_line_YesterDay;
				} else {
					Result = Time_line_date;
				}
			} else if (tempYear == yesterday.get(Calendar.YEAR)
					&& tempMonth == yesterday.get(Calendar.MONTH) + 1
					&& tempDays == yesterday.get(Calendar.DAY_OF_MONTH)) {
				// 今天是月初时，上个月的最后一天也是昨天
				Result = Time_line_YesterDay;
			} else {
				Result = Time_line_date;
			}
		} else {
			Result = Time_line_date;
		}
		return Result;
	}

	/**
	 * @功能 通过时间判断是在何时发表的
	 * @return
	 */
	public static String getTimeling(String pDate) {
		try {
			// An unparseable string makes getTime throw, and the catch below then returns pDate
			// unchanged.
			Date tempDates = getDate(pDate, "MM/dd/yyyy HH:mm:ss");
			Date toydates = MyDateUtil.getToday();
			Long tempDate = tempDates.getTime();
			Long today = toydates.getTime();
			// Future times and gaps of 30 days or more keep pDate as given. Units come from
			// integer division: for example, a gap of 150000 ms gives 150000 / 60000 = 2, so the
			// text becomes 2分钟前.
			if (tempDate <= today) {
				Long tempValues = today - tempDate;
				if (tempValues < Value_60s) {
					pDate = "刚刚";
				} else if (Value_60s <= tempValues && tempValues < Value_1hour) {
					Long mmValues = tempValues / Value_60s;
					pDate = mmValues + "分钟前";
				} else if (Value_1hour <= tempValues && tempValues < Value_1day) {
					Long hhValues = tempValues / Value_1hour;
					pDate = hhValues + "小时前";
				} else if (Value_1day <= tempValues && tempValues < Value_30day) {
					Long dayValues = tempValues / Value_1day;
					pDate = dayValues + "天前";
				}
			}
		} catch (Exception e) {

		}
		return pDate;
	}

	// 获得时间中的年、月或日
	public static int getDataByType(String pDate, int type) {
		int dingdanTime = 0;
		Date tempDates1 = getDate(pDate, "MM/dd/yyyy HH:mm:ss");
		Calendar dateOne = new GregorianCalendar();
		dateOne.setTime(tempDates1);

		int dataone_year = dateOne.get(Calendar.YEAR);
		int dateone_month = dateOne.get(Calendar.MONTH) + 1;
		int dayeone_day = dateOne.get(Calendar.DAY_OF_MONTH);

		// type selects the year, the month (1 to 12) or the day; any other value returns 0.
		switch (type) {
		case Type_getYear:
			dingdanTime = dataone_year;
			break;
		case Type_getMonth:
			dingdanTime = dateone_month;
			break;
		case Type_getDay:
			dingdanTime = dayeone_day;
			break;
		default:
			dingdanTime = 0;
			break;
		}
		return dingdanTime;

	}

	// 判断两个时间是否在同一天之内
	public static boolean isOnDay(String pDate1, String pDate2) {
		boolean Result = false;
		Date tempDates1 = getDate(pDate1, "MM/dd/yyyy HH:mm:ss");
		Date tempDates2 = getDate(pDate2, "MM/dd/yyyy HH:mm:ss");
		Calendar dateOne = new GregorianCalendar();
		dateOne.setTime(tempDates1);
		Calendar dateTwo = new GregorianCalendar();
		dateTwo.setTime(tempDates2);

		int dataone_year = dateOne.get(Calendar.YEAR);
		int dateone_month = dateOne.get(Calendar.MONTH) + 1;
		int dayeone_day = dateOne.get(Calendar.DAY_OF_MONTH);

		int dateTwo_year = dateTwo.get(Calendar.YEAR);
		int dateTwo_month = dateTwo.get(Calendar.MONTH) + 1;
		int daydateTwo_day = dateTwo.get(Calendar.DAY_OF_MONTH);

		// Compares calendar year, month and day in the default time zone, so the times of day make
		// no difference.
		if ((dataone_year == dateTwo_year)
				&& (dateone_month == dateTwo_month)
				&& (dayeone_day == daydateTwo_day)) {
			Result = true;
		} else {
			Result = false;
		}

		return Result;
	}
}
