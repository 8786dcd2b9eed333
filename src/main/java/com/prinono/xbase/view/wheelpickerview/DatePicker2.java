/*
 * Pops up a bottom panel with year, month and day wheels for picking a date no later than today,
 * and passes the chosen strings to an OnBirthListener when the confirm area is tapped. Three
 * ArrayLists back the CalendarTextAdapter instances and are cleared and refilled in place. The
 * string fields month and day hold the current upper limits for the month and day wheels, and
 * setYear and calDays set them. Changing the year rebuilds the month wheel, changing the month
 * rebuilds the day wheel, and each wheel's listeners record the selection and enlarge the text of
 * the centered item.
 */
package com.prinono.xbase.view.wheelpickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinono.xbase.R;
import com.prinono.xbase.view.wheelpickerview.wheelview.OnWheelChangedListener;
import com.prinono.xbase.view.wheelpickerview.wheelview.OnWheelScrollListener;
import com.prinono.xbase.view.wheelpickerview.wheelview.WheelView;
import com.prinono.xbase.view.wheelpickerview.wheelview.adapter.AbstractWheelTextAdapter1;

import java.util.ArrayList;
import java.util.Calendar;

public class DatePicker2 extends PopupWindow implements View.OnClickListener {
    private Context context;
    private WheelView wheelYear, wheelMonth, wheelDay;
    private TextView btnSure, btnCancel;                                        // 确定，取消
    private RelativeLayout sureLayout;                                       // 确定按钮父布局（作用：扩大按钮点击面积）
    private CalendarTextAdapter mYearAdapter, mMonthAdapter, mDayAdapter;       // 年月日的adapter
    private ArrayList<String> array_years = new ArrayList<String>();            // 显示的年
    private ArrayList<String> array_months = new ArrayList<String>();           // 显示的月
    private ArrayList<String> array_days = new ArrayList<String>();             // 显示的日
    private String selectYear, selectMonth, selectDay;                        // 当前选择的年月日
    private OnBirthListener onBirthListener;                                  // 监听点击确认按钮
    /**
     * These field initializers run before the constructor body, so they start as today's date
     * until initData sets the month and day to 1.
     */
    private String currentYear = getYear();                                     // 用当前系统年月日限制显示数字区间
    private String currentMonth = getMonth();
    private String currentDay = getDay();
    private int maxTextSize = 24;                                               // 滚轮文字大小
    private int minTextSize = 14;
    /**
     * These are upper limits, not selections: month is how many months to list for the selected
     * year and day is how many days to list for the selected month.
     */
    private String month, day;
    private boolean issetdata = false;
    private TextView yearText;

    public DatePicker2(Context context) {
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_date_picker2, null);
        wheelYear = (WheelView) view.findViewById(R.id.wheel_view_year);
        wheelMonth = (WheelView) view.findViewById(R.id.wheel_view_month);
        wheelDay = (WheelView) view.findViewById(R.id.wheel_view_day);
        sureLayout = (RelativeLayout) view.findViewById(R.id.btn_my_info_sure_layout);
        btnSure = (TextView) view.findViewById(R.id.btn_my_info_sure);
        yearText = (TextView) view.findViewById(R.id.bgtext);
        setContentView(view);
        // 设置宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗口特征
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        yearText.setText(getYear());
        sureLayout.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        // 点击内容区域上方时关闭
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int h = view.findViewById(R.id.ly_myinfo_changeaddress_child).getTop();

                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < h) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        // issetdata is still false here, so initData always runs, which selects month 1 and day 1.
        // Confirming without scrolling therefore reports the current year, "1" and "1".
        if (!issetdata) {
            initData();
        }
        initYears();

        // init años
        mYearAdapter = new CalendarTextAdapter(context, array_years, setYear(currentYear), maxTextSize, minTextSize);
        wheelYear.setVisibleItems(5);
        wheelYear.setViewAdapter(mYearAdapter);
        wheelYear.setCurrentItem(setYear(currentYear));
        // init meses
        initMonths(Integer.parseInt(month));
        mMonthAdapter = new CalendarTextAdapter(context, array_months, setMonth(currentMonth), maxTextSize, minTextSize);
        wheelMonth.setVisibleItems(5);
        wheelMonth.setViewAdapter(mMonthAdapter);
        wheelMonth.setCurrentItem(setMonth(currentMonth));
        // init dias
        initDays(Integer.parseInt(day));
        // currentDay is "1" at this point, so the day wheel starts at index 0.
        mDayAdapter = new CalendarTextAdapter(context, array_days, Integer.parseInt(currentDay) - 1, maxTextSize, minTextSize);
        wheelDay.setVisibleItems(5);
        wheelDay.setViewAdapter(mDayAdapter);
        wheelDay.setCurrentItem(Integer.parseInt(currentDay) - 1);

        // A new year rebuilds the month list against the new limit and jumps to the first month.
        // calDays then recomputes the day limit from the year and the month limit, and the day
        // wheel's items are left as they are.
        wheelYear.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
                selectYear = currentText;
                setTextViewSize(currentText, mYearAdapter);
                currentYear = currentText;
                Log.d("currentYear==", currentYear);
                setYear(currentYear);
                yearText.setText(selectYear);
                initMonths(Integer.parseInt(month));
                mMonthAdapter = new CalendarTextAdapter(context, array_months, 0, maxTextSize, minTextSize);
                wheelMonth.setVisibleItems(5);
                wheelMonth.setViewAdapter(mMonthAdapter);
                wheelMonth.setCurrentItem(0);
                calDays(currentYear, month);
            }
        });

        wheelYear.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mYearAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mYearAdapter);
            }
        });

        // setMonth sets the day limit for the chosen month before initDays rebuilds the list. For
        // example, month 2 in a leap year gives 29 items, and the wheel then jumps to day 1.
        wheelMonth.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mMonthAdapter.getItemText(wheel.getCurrentItem());
                selectMonth = currentText;
                setTextViewSize(currentText, mMonthAdapter);
                setMonth(currentText);
                initDays(Integer.parseInt(day));
                mDayAdapter = new CalendarTextAdapter(context, array_days, 0, maxTextSize, minTextSize);
                wheelDay.setVisibleItems(5);
                wheelDay.setViewAdapter(mDayAdapter);
                wheelDay.setCurrentItem(0);
                calDays(currentYear, month);
            }
        });

        wheelMonth.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mMonthAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mMonthAdapter);
            }
        });

        wheelDay.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) mDayAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mDayAdapter);
                selectDay = currentText;
            }
        });

        wheelDay.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }

            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mDayAdapter.getItemText(wheel.getCurrentItem());
                setTextViewSize(currentText, mDayAdapter);
            }
        });
    }

    public TextView getYearText() {
        return yearText;
    }

    /**
     * 初始化年（1900年——当前年份）
     */
    public void initYears() {
        // The years are listed newest first, so index 0 is the current year and index n is n years
        // back, down to 1900.
        for (int i = Integer.parseInt(getYear()); i >= 1900; i--) {
            array_years.add(String.valueOf(i));
        }
    }

    /**
     * 初始化月（1-m月）
     */
    public void initMonths(int m) {
        // The list is cleared and refilled in place because an existing adapter may already hold
        // this same object.
        array_months.clear();
        for (int i = 1; i <= m; i++) {
            array_months.add(String.valueOf(i));
        }
    }

    /**
     * 初始化日
     */
    public void initDays(int m) {
        array_days.clear();
        for (int i = 1; i <= m; i++) {
            array_days.add(String.valueOf(i));
        }
    }

    /**
     * 设置监听回调
     */
    public void setBirthdayListener(OnBirthListener onBirthListener) {
        this.onBirthListener = onBirthListener;
    }

    /**
     * 监听点击事件
     */
    public void onClick(View v) {
        // Only the confirm text and its larger parent layout register this listener. The callback
        // fires only when a listener is set, and the popup closes either way.
        if (v == btnSure || v == sureLayout) {
            if (onBirthListener != null) {
                onBirthListener.onClick(selectYear, selectMonth, selectDay);
                Log.d("cy", selectYear + selectMonth + selectDay);
            }
        }
        dismiss();
    }

    /**
     * 确认选择回调接口(供外部调用)
     */
    public interface OnBirthListener {
        public void onClick(String year, String month, String day);
    }

    /**
     * 设置滚轮移动时文字的变化
     */
    public void setTextViewSize(String currentItemText, CalendarTextAdapter adapter) {
        // Matches each view the adapter returns by its text, so the centered item grows to
        // maxTextSize and all the others shrink to minTextSize.
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (currentItemText.equals(currentText)) {
                textvew.setTextSize(maxTextSize);
            } else {
                textvew.setTextSize(minTextSize);
            }
        }
    }

    /**
     * 获取上次选择的年份
     */
    public String getLastSelectYear() {
        return selectYear;
    }

    /**
     * 获取上次选择的月份
     */
    public String getLastSelectMonth() {
        return selectMonth;
    }

    /**
     * 获取上次选择的天
     */
    public String getLastSelectDay() {
        return selectDay;
    }

    /**
     * 设置确定按钮背景(供外部调用)
     */
    public void setSureBgColor(int color) {
        sureLayout.setBackgroundResource(color);
    }

    /**
     * 获取当前年份
     */
    public String getYear() {
        return "" + Calendar.getInstance().get(Calendar.YEAR);

    }

    public String getMonth() {
        // Calendar.MONTH counts from 0, hence the +1.
        return "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);

    }

    public String getDay() {
        return "" + Calendar.getInstance().get(Calendar.DATE);

    }

    public void initData() {
        // setDate with today's values fills in the month and day limits, and the selection is then
        // reset to month 1 and day 1.
        setDate(getYear(), getMonth(), getDay());
        currentDay = "1";
        currentMonth = "1";
        selectDay = currentDay;
        selectMonth = currentMonth;
    }


    /**
     * Records the selection and moves the wheels to it. It then sets the month limit to today's
     * month for the current year or to 12 for any other year, and calDays sets the day limit.
     */
    public void setDate(String year, String month, String day) {
        selectYear = year;
        selectMonth = month;
        selectDay = day;

        locate(year, month, day);
        issetdata = true;
        currentYear = year;
        currentMonth = month;
        currentDay = day;
        if (TextUtils.equals(year, getYear())) {
            this.month = getMonth();
        } else {
            this.month = "12";
        }
        calDays(year, month);
    }

    /**
     * Selects the last index in each list whose text equals the value, so a list that is still
     * empty leaves its wheel where it is.
     */
    private void locate(String year, String month, String day) {
        for (int i = 0; i < array_years.size(); i++) {
            if (TextUtils.equals(array_years.get(i), year)) {
                wheelYear.setCurrentItem(i);
            }

        }

        for (int i = 0; i < array_months.size(); i++) {
            if (TextUtils.equals(array_months.get(i), month)) {
                wheelMonth.setCurrentItem(i);
            }
        }
        for (int i = 0; i < array_days.size(); i++) {
            if (TextUtils.equals(array_days.get(i), day)) {
                wheelDay.setCurrentItem(i);
            }
        }

    }

    /**
     * Returns the wheel index of year by counting down from the current year, so two years back
     * gives 2. As a side effect it sets the month limit to today's month for the current year and
     * to 12 for any other.
     */
    public int setYear(String year) {
        if (!year.equals(getYear())) {
            this.month = "12";
        } else {
            this.month = getMonth();
        }
        int j = 0;

        for (int i = Integer.parseInt(getYear()); i > 1950; i--) {
            if (i == Integer.parseInt(year)) {
                break;
            }
            j++;
        }
        return j;
    }

    /**
     * Sets the day limit for month in currentYear, then returns month minus 1, capped at the month
     * limit minus 1. With a limit of 5, month 3 gives 2 and month 7 gives 4.
     */
    public int setMonth(String month) {
        calDays(currentYear, month);
        int days = 0;
        for (int i = 1; i < Integer.parseInt(this.month); i++) {
            if (Integer.parseInt(month) == i) {
                break;
            }
            days++;
        }

        return days;
    }

    /**
     * Writes the length of the given month into day, using the leap rule of divisible by 4 but not
     * by 100, or divisible by 400. A year divisible by 100 but not by 400 therefore gives February
     * 28.
     */
    public void calDays(String currentYear, String currentMonth2) {
        int year = Integer.parseInt(currentYear);
        boolean leayyear = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        for (
                int i = 1; i <= 12; i++) {
            switch (Integer.parseInt(currentMonth2)) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    day = "31";
                    break;
                case 2:
                    day = leayyear ? "29" : "28";
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    day = "30";
            }
        }
        // For today's year and month the limit becomes today's date, so future days are not
        // listed.
        if (currentYear.equals(getYear()) && currentMonth2.equals(getMonth())) {
            day = getDay();
        }

    }

    /**
     * A wheel adapter that reads its items straight from the list it was given, so its count and
     * texts follow in-place changes to that list. Each item uses item_birth_year, with the text in
     * tempValue.
     */
    private class CalendarTextAdapter extends AbstractWheelTextAdapter1 {

        ArrayList<String> list;

        protected CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int minsize) {
            super(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return "" + (String) list.get(index);
        }
    }

}
