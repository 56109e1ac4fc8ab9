/*
 * A single shared helper that builds date or date-and-time picker dialogs. from stores the context
 * that the next TimePicker call inflates with, so from must come first. The dialog is returned
 * unshown. On confirm it writes the formatted choice into the target and passes the same Date to
 * the callback.
 */
package com.iubgdfy.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.iubgdfy.common.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Pickers shown as dialogs; the chosen value is written into the given TextView.
 */
public class PickerSelectUtils {
    private static final PickerSelectUtils INSTANCE = new PickerSelectUtils();
    /**
     * Set by from and reused by every later call until replaced; it holds whatever context was
     * passed last.
     */
    private Context mContext;

    public interface Timeselect {
        void onTimeSelect(Date date);
    }

    public static PickerSelectUtils getInstence() {
        return INSTANCE;
    }

    public PickerSelectUtils from(Context context) {
        mContext = context;
        return this;
    }

    /**
     * A date picker, with the hour and minute too when withTime is set, starting at now.
     */
    public Dialog TimePicker(final TextView target, final boolean withTime, final Timeselect callback) {
        // mContext is null unless from was called first.
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_time_picker, null);
        final DatePicker date = v.findViewById(R.id.date_picker);
        final TimePicker time = v.findViewById(R.id.time_picker);
        time.setIs24HourView(true);
        // Hidden rather than removed, so one layout serves both modes.
        time.setVisibility(withTime ? View.VISIBLE : View.GONE);
        return new AlertDialog.Builder(mContext)
                .setView(v)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar c = Calendar.getInstance();
                        // clear resets every field, so without time the result is midnight, and
                        // seconds are always 0.
                        c.clear();
                        // Months are zero-based in both DatePicker and Calendar, so the value
                        // passes unchanged.
                        c.set(date.getYear(), date.getMonth(), date.getDayOfMonth());
                        if (withTime) {
                            c.set(Calendar.HOUR_OF_DAY, time.getCurrentHour());
                            c.set(Calendar.MINUTE, time.getCurrentMinute());
                        }
                        // The text uses the same pattern whether or not the time part is included.
                        target.setText(new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA).format(c.getTime()));
                        // Called without a null check, so the callback must not be null.
                        callback.onTimeSelect(c.getTime());
                    }
                })
                .create();
    }
}
