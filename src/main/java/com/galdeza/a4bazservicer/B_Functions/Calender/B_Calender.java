/*
 * Drives a date picker panel that sits inside the hosting activity's layout. It binds three
 * spinners and some views, fills them with days, month names and years, and writes the chosen date
 * into a TextView the caller supplies. SelectDate must be called first, to show the panel and name
 * the target view. Each spinner change updates the shared daySelect, monthSelect and yearSelect
 * fields and refreshes the preview. The select button checks the combined year/month/day string
 * and either writes it and hides the panel or shows an error dialog, while cancel clears the
 * target; the year range ends at the current year that the nested SolarCalendar computes from the
 * device clock.
 */
package com.galdeza.a4bazservicer.B_Functions.Calender;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The constructor looks up the picker's views at once, so the activity's layout must already hold
 * these ids; findViewById returns null otherwise, and the setOnClickListener calls would then
 * throw.
 */
public class B_Calender {

TextView textViewSelected,TextView_title,TextView_cancel_btn,TextView_select_btn,TextView_preview;
LinearLayout LinearLayout_jalaliCalender;
Spinner Spinner_day,Spinner_month,Spinner_year;
/**
 * Each list holds a blank entry at index 0 and then the values. Spinner positions index straight
 * into it, so it must keep the same order as the adapter's string list built from it.
 */
ArrayList<CalenderItem> arrayList_day=new ArrayList<>();
ArrayList<CalenderItem> arrayList_month=new ArrayList<>();
ArrayList<CalenderItem> arrayList_year=new ArrayList<>();

/**
 * Built from the three fields on select, and set from the target's current text when the picker
 * opens.
 */
String dateSelect;

/**
 * Last spinner choices. monthSelect holds the month number as text, not the name, and is "" for
 * the blank entry.
 */
String daySelect,monthSelect,yearSelect;
 Activity activity;
public B_Calender(Activity activity_)
 {
  activity=activity_;
DefindeWidget();
 }

 private void DefindeWidget() {

   LinearLayout_jalaliCalender=activity.findViewById(R.id.LinearLayout_jalaliCalender);
   TextView_title=activity.findViewById(R.id.TextView_title);
   TextView_cancel_btn=activity.findViewById(R.id.TextView_cancel);
   TextView_preview=activity.findViewById(R.id.TextView_preview);
   TextView_select_btn=activity.findViewById(R.id.TextView_select);

   Spinner_day=activity.findViewById(R.id.Spinner_day);
   Spinner_month=activity.findViewById(R.id.Spinner_month);
   Spinner_year=activity.findViewById(R.id.Spinner_year);
   // This needs the three spinners found above; otherwise setAdapter would be called on null.
   AddSpinner();


   TextView_select_btn.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
     Log.i("Select : ",yearSelect+"/"+monthSelect+"/"+daySelect);
// The regex test runs first and short-circuits, so a blank or null part such as "1402/3/" is
// rejected before parseInt could throw on it. For 1403/12/30: 1403 % 33 = 17, which is in the
// list, so the limit is 30 and the date passes; 1402 % 33 = 16, so the limit is 29 and it fails.
dateSelect=yearSelect+"/"+monthSelect+"/"+daySelect;



     // Year, month and day must all be chosen, and the day must be in the month (31 days in
     // months 1-6, 30 in 7-11, 29 in 12 and 30 in a leap year); otherwise the error shows and the
     // picker stays open.
     if (!dateSelect.matches("\\d{4}/\\d{1,2}/\\d{1,2}") || Integer.parseInt(daySelect) > (Integer.parseInt(monthSelect) <= 6 ? 31
             : Integer.parseInt(monthSelect) <= 11 || Arrays.asList(1, 5, 9, 13, 17, 22, 26, 30).contains(Integer.parseInt(yearSelect) % 33) ? 30 : 29))
       SetError(activity.getString(R.string.dontTrueSelectDate));
else{
      // The target is written and the panel hidden only when the check passes.
      textViewSelected.setText(dateSelect);
      LinearLayout_jalaliCalender.setVisibility(View.GONE);
}

     }
   });

   TextView_cancel_btn.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
     Log.i("Select : ",yearSelect+"/"+monthSelect+"/"+daySelect);
     // Cancel empties the target.
     dateSelect="";
     textViewSelected.setText(dateSelect);
     LinearLayout_jalaliCalender.setVisibility(View.GONE);

    }
   });

  }

  /**
   * Shows the text in an error dialog with a single button label. Any exception from the dialog is
   * printed and swallowed, so the panel stays open and the selection is untouched.
   */
  private void SetError(String text)
{

 try {

  B_AlertDialogManager.showSweatAlertMessage(activity,activity.getString(R.string.error),text,activity.getString(R.string.bashe));

 }catch(NullPointerException e){
  e.printStackTrace();
  return;
 }
 catch(Exception e)
 {
  e.printStackTrace();
  return;
 }
}

 //region TIME official Function
 private void AddSpinner() {
  addItemsOn_Spinner_day();
  addItemsOn_Spinner_month();
  // Years run from 1350 up to the current solar year, parsed from the plain digits CurrentYear
  // returns.
  addItemsOn_Spinner_year(1350,Integer.parseInt(getCurrentShamsidate()));


  Spinner_day.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
   @Override
   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
// The position maps directly into the list, so position 0 gives the blank day "".
daySelect=arrayList_day.get(position).getName();
    Setprivew();
   }
   @Override
   public void onNothingSelected(AdapterView<?> parent) {
   }});
  Spinner_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
   @Override
   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // The spinner shows names, so the name is turned back into its number; the blank entry yields
    // "".
    monthSelect=getNumberMonth(arrayList_month.get(position).getName());

    Setprivew();
   }
   @Override
   public void onNothingSelected(AdapterView<?> parent) {
   }});
  Spinner_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
   @Override
   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
yearSelect=arrayList_year.get(position).getName();
    Setprivew();
   }
   @Override
   public void onNothingSelected(AdapterView<?> parent) {
   }});
 }

 /**
  * Always blank plus 1 to 31, whatever the month; whether the day fits the month is checked only
  * on select.
  */
 private void addItemsOn_Spinner_day() {
  arrayList_day.clear();

  CalenderItem itemHour0 = new CalenderItem();
  itemHour0.setName("");
  arrayList_day.add(itemHour0);

  for (int i = 1; i <= 31; i++){
   CalenderItem itemHour = new CalenderItem();
   itemHour.setName(String.valueOf(i));
   arrayList_day.add(itemHour);
  }

  List<String> list= new ArrayList<String>();

  for (int i = 0; i < arrayList_day.size(); i++)
   list.add(arrayList_day.get(i).getName());

  ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity,R.layout.sppiner_design_text, list);
  dataAdapter.setDropDownViewResource(R.layout.sppiner_design_text);
  Spinner_day.setAdapter(dataAdapter);
 }
 /**
  * Names come from string resources through getNameMonth, and getNumberMonth reverses them by
  * string equality, so both must read the same resources.
  */
 private void addItemsOn_Spinner_month() {
  arrayList_month.clear();

  CalenderItem itemHour0 = new CalenderItem();
  itemHour0.setName("");
  arrayList_month.add(itemHour0);

  for (int i = 1; i <= 12; i++){
   CalenderItem itemHour = new CalenderItem();
   itemHour.setName(getNameMonth(i));
   arrayList_month.add(itemHour);
  }

  List<String> list= new ArrayList<String>();

  for (int i = 0; i < arrayList_month.size(); i++)
   list.add(arrayList_month.get(i).getName());

  ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity,R.layout.sppiner_design_text, list);
  dataAdapter.setDropDownViewResource(R.layout.sppiner_design_text);
  Spinner_month.setAdapter(dataAdapter);
 }
 /**
  * Fills years newest first: for (1350, 1402) the list is blank, 1402, 1401, down to 1350. If the
  * end is below the start, only the blank entry remains.
  */
 private void addItemsOn_Spinner_year(int startYears_,int endYears_) {

  arrayList_year.clear();

  CalenderItem itemHour0 = new CalenderItem();
  itemHour0.setName("");
  arrayList_year.add(itemHour0);

  for (int i = endYears_; i >= startYears_; i--){
   CalenderItem itemHour = new CalenderItem();
   itemHour.setName(String.valueOf(i));
   arrayList_year.add(itemHour);
  }

  List<String> list= new ArrayList<String>();

  for (int i = 0; i < arrayList_year.size(); i++)
   list.add(arrayList_year.get(i).getName());

  ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity,R.layout.sppiner_design_text, list);
  dataAdapter.setDropDownViewResource(R.layout.sppiner_design_text);
  Spinner_year.setAdapter(dataAdapter);

 }

 /**
  * Returns "" for any number outside 1 to 12.
  */
 private String getNameMonth(int numberMonth)
 {
  String nameMonth="";
  switch (numberMonth)
  {
   case 1:
    nameMonth=activity.getString(R.string.calender_farvardin);
    break;

   case 2:
    nameMonth=activity.getString(R.string.calender_ordibehesht);
    break;

   case 3:
    nameMonth=activity.getString(R.string.calender_khordad);
    break;

   case 4:
    nameMonth=activity.getString(R.string.calender_tir);
    break;

   case 5:
    nameMonth=activity.getString(R.string.calender_mordad);
    break;

   case 6:
    nameMonth=activity.getString(R.string.calender_shahrivar);
    break;

   case 7:
    nameMonth=activity.getString(R.string.calender_mehr);
    break;

   case 8:
    nameMonth=activity.getString(R.string.calender_aban);
    break;

   case 9:
    nameMonth=activity.getString(R.string.calender_azar);
    break;

   case 10:
    nameMonth=activity.getString(R.string.calender_dey);
    break;

   case 11:
    nameMonth=activity.getString(R.string.calender_bahman);
    break;

   case 12:
    nameMonth=activity.getString(R.string.calender_esfand);
    break;

  }

return nameMonth;
 }
 /**
  * Compares the name with each month's resource string in turn and returns the first match's
  * number as text, or "" when none matches.
  */
 private String getNumberMonth(String nameMonth)
 {
  String numberMonth="";

if (
    nameMonth.equals(activity.getString(R.string.calender_farvardin)))
   numberMonth = "1";
  else  if (
    nameMonth.equals(activity.getString(R.string.calender_ordibehesht)))
   numberMonth = "2";
  else  if (
    nameMonth.equals(activity.getString(R.string.calender_khordad)))
   numberMonth = "3";

  else  if (
    nameMonth.equals(activity.getString(R.string.calender_tir)))
   numberMonth = "4";

  else  if (
    nameMonth.equals(activity.getString(R.string.calender_mordad)))
   numberMonth = "5";

  else  if (
    nameMonth.equals(activity.getString(R.string.calender_shahrivar)))
   numberMonth = "6";

  else  if (
    nameMonth.equals(activity.getString(R.string.calender_mehr)))
   numberMonth = "7";

  else  if (
    nameMonth.equals(activity.getString(R.string.calender_aban)))
   numberMonth = "8";

  else  if (
    nameMonth.equals(activity.getString(R.string.calender_azar)))
   numberMonth = "9";

  else  if (
    nameMonth.equals(activity.getString(R.string.calender_dey)))
   numberMonth = "10";

  else  if (
    nameMonth.equals(activity.getString(R.string.calender_bahman)))
   numberMonth = "11";

  else  if (
    nameMonth.equals(activity.getString(R.string.calender_esfand)))
   numberMonth = "12";

return numberMonth;
 }

 /**
  * Shows the raw fields, so an unset part appears as "" or as "null" through string concatenation.
  */
 private void Setprivew()
 {
 String previewText= yearSelect+"/"+monthSelect+"/"+daySelect;
  TextView_preview.setText(previewText);
 }

 /**
  * An end of 0 means the current solar year. The year list and its adapter are rebuilt from
  * scratch.
  */
 public void SetYears(int startYears_,int endYears_)
 {
endYears_=endYears_==0?Integer.parseInt(getCurrentShamsidate()):endYears_;
  addItemsOn_Spinner_year(startYears_,endYears_);

 }

 /**
  * The target view is kept so the select and cancel buttons know where to write. Its own value
  * stays until one of them is tapped.
  */
 public void SelectDate(TextView selectedTextview)
 {

  textViewSelected=selectedTextview;

  LinearLayout_jalaliCalender.setVisibility(View.VISIBLE);

  // dateSelect starts from the target's text, but the spinners are not set from it and keep their
  // last positions.
  dateSelect=textViewSelected.getText().toString();

 }
 public void SetTitle(String titleText){
  TextView_title.setText(titleText);
 }


 /**
  * Builds a SolarCalendar for now and returns only its year; the other parts are just logged.
  */
 private String getCurrentShamsidate() {
  SolarCalendar sc = new SolarCalendar();
  String longDate = sc.CurrentYear();
  Log.i("currentDate_1", sc.CurrentDate());
  Log.i("currentDate_2", sc.CurrentYear());
  Log.i("currentDate_3", sc.CurrentMonth()+"_"+sc.CurrentMonthName());
  Log.i("currentDate_4", sc.CurrentDay()+"_"+sc.CurrentDayName());
  return longDate;
 }


 //endregion

 private class SolarCalendar {

  /**
   * Both are filled by calcSolarCalendar and stay "" if the month or weekday matches no case.
   */
  public String strWeekDay = "";
  public String strMonth = "";
  /**
   * Solar day, month and year, all set by calcSolarCalendar.
   */
  int date,month,year;
  /**
   * Passed to String.format for the zero-padded parts.
   */
  Locale loc = new Locale("en_US");

  public SolarCalendar() {

   Date gregorianCalendar = new Date();
   calcSolarCalendar(gregorianCalendar);
  }

  public SolarCalendar(Date gregorianDate) {
   calcSolarCalendar(gregorianDate);
  }


  /**
   * Works from the Gregorian day of year. It subtracts the offset and spreads the rest over six
   * 31-day months (186 days), then over 30-day months. Days on or before the offset become months
   * 10 to 12 of the previous solar year.
   */
  private void calcSolarCalendar(Date gregorianDate) {

   int gYear = gregorianDate.getYear() + 1900; // 1900 is the base
   // getMonth counts from 0, hence the +1; getDay gives 0 for Sunday.
   int gMonth = gregorianDate.getMonth() + 1;
   int gDay = gregorianDate.getDate();
   int gDayOfWeek = gregorianDate.getDay();

   // days before each month in common and leap Gregorian years
   int gdm[] = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
   int gdl[] = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};

   // A remainder of 0 selects the leap table and its offset rules.
   int yearRemainder = gYear % 4;
   int newYearOffset = 79;

   if (yearRemainder != 0) {
    // For 2023-03-21: 59 + 21 = 80, which is over 79, so date becomes 1, giving month 1, day 1,
    // year 2023 - 621 = 1402.
    date = gdm[gMonth - 1] + gDay;
    if (date > 79) {
     date = date - 79;
     if (date <= 186) {
      if (date % 31 != 0) {
       // Exact multiples of 31 stay on the last day of the earlier month: 62 gives month 2, day 31
       // instead of month 3, day 0.
       month = date / 31 + 1;
       date = date % 31;
      } else {
       month = date / 31;
       date = 31;
      }
      year = gYear - 621;
     } else {
      // For day 266 of 2023: 266 - 79 = 187, then 187 - 186 = 1, so month 7, day 1.
      date = date - 186;
      if (date % 30 != 0) {
       month = date / 30 + 7;
       date = date % 30;
      } else {
       month = date / 30 + 6;
       date = 30;
      }
      year = gYear - 621;
     }
    } else {
     // For 2023-01-01: 1 + 10 = 11, so month 10, day 11, year 1401. After 1996 with a remainder of
     // 1, 11 is added instead, so 2025-01-01 gives month 10, day 12.
     date = date + ((gYear > 1996 && yearRemainder == 1) ? 11 : 10);
     if (date % 30 != 0) {
      month = date / 30 + 10;
      date = date % 30;
     } else {
      month = date / 30 + 9;
      date = 30;
     }
     year = gYear - 622;
    }
   } else {
    date = gdl[gMonth - 1] + gDay;
    // For 2024-03-20: 60 + 20 = 80, which is over 79, so month 1, day 1, year 1403. Years before
    // 1996 compare against 80 instead.
    if (gYear < 1996)
     newYearOffset = 80;
    if (date > newYearOffset) {
     date = date - newYearOffset;
     if (date <= 186) {
      if (date % 31 != 0) {
       month = date / 31 + 1;
       date = date % 31;
      } else {
       month = date / 31;
       date = 31;
      }
      year = gYear - 621;
     } else {
      date = date - 186;
      if (date % 30 != 0) {
       month = date / 30 + 7;
       date = date % 30;
      } else {
       month = date / 30 + 6;
       date = 30;
      }
      year = gYear - 621;
     }
    } else {
     // Leap years always add 10 here, with no year-based 11.
     date = date + 10;
     if (date % 30 != 0) {
      month = date / 30 + 10;
      date = date % 30;
     } else {
      month = date / 30 + 9;
      date = 30;
     }
     year = gYear - 622;
    }
   }

   // Picks the fixed month-name string for the computed month.
   switch (month) {
    case 1:
     this.strMonth = "\u0641\u0631\u0648\u0631\u062f\u064a\u0646";
     break;
    case 2:
     this.strMonth = "\u0627\u0631\u062f\u064a\u0628\u0647\u0634\u062a";
     break;
    case 3:
     this.strMonth = "\u062e\u0631\u062f\u0627\u062f";
     break;
    case 4:
     this.strMonth = "\u062a\u064a\u0631";
     break;
    case 5:
     this.strMonth = "\u0645\u0631\u062f\u0627\u062f";
     break;
    case 6:
     this.strMonth = "\u0634\u0647\u0631\u064a\u0648\u0631";
     break;
    case 7:
     this.strMonth = "\u0645\u0647\u0631";
     break;
    case 8:
     this.strMonth = "\u0622\u0628\u0627\u0646";
     break;
    case 9:
     this.strMonth = "\u0622\u0630\u0631";
     break;
    case 10:
     this.strMonth = "\u062f\u064a";
     break;
    case 11:
     this.strMonth = "\u0628\u0647\u0645\u0646";
     break;
    case 12:
     this.strMonth = "\u0627\u0633\u0641\u0646\u062f";
     break;
   }

   // The weekday name comes straight from the Gregorian weekday, which needs no conversion.
   switch (gDayOfWeek) {
    case 0:this.strWeekDay = "\u064a\u06a9\u0634\u0646\u0628\u0647";break;
    case 1:this.strWeekDay = "\u062f\u0648\u0634\u0646\u0628\u0647";break;
    case 2:this.strWeekDay = "\u0633\u0647 \u0634\u0646\u0628\u0647";break;
    case 3:this.strWeekDay = "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647";break;
    case 4:this.strWeekDay = "\u067e\u0646\u062c \u0634\u0646\u0628\u0647";break;
    case 5:this.strWeekDay = "\u062c\u0645\u0639\u0647";break;
    case 6:this.strWeekDay = "\u0634\u0646\u0628\u0647";break;
   }

  }

  private String CurrentDate()
  {
   Log.i("currentDate",String.valueOf(loc));
   // Gives year/MM/DD with a two-digit month and day, for example 1402/01/01.
   return  String.valueOf(year)+"/"+String.format(loc,"%02d",month)+"/"+String.format(loc,"%02d",date);
  }
  private String CurrentYear()
  {
   // Unpadded, so callers can parse it straight to an int.
   return  String.valueOf(year);
  }

  private String CurrentMonth()
  {
   return String.format(loc,"%02d",month);
  }

  private String CurrentMonthName()
  {
   return strMonth;
  }
  private String CurrentDay()
  {
   return String.format(loc,"%02d",date);
  }
  private String CurrentDayName()
  {
   return strWeekDay;
  }

 }

}
