/*
 * Counts a duration in milliseconds down to zero, writing minutes and seconds into two TextViews,
 * and calls endChronometer(true) once at the end. Counting starts inside the constructor. Each
 * CountDownTimer covers only the current minute: the first run takes the partial remainder, and
 * each onFinish starts the next full 60000 ms run until no minutes remain. StopTimer cancels
 * whichever run is current, which also ends the chain.
 */
package com.galdeza.a4bazservicer.B_Functions;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

public class B_ChronometerDown {
    CountDownTimer timerSecond;
    Activity activity;
    TextView TextView_chronometer_second, TextView_chronometer_min;
    int lenTime;
    ActionEndChronometer actionEndChronometer;
    int stepTimerSecond = 1000;


    public B_ChronometerDown(Activity activity, TextView TextView_chronometer_min, TextView TextView_chronometer_second, int lenTime, ActionEndChronometer actionEndChronometer) {
        this.activity = activity;
        this.TextView_chronometer_second = TextView_chronometer_second;
        this.TextView_chronometer_min = TextView_chronometer_min;
        this.actionEndChronometer = actionEndChronometer;
        this.lenTime = lenTime;

        ChronometerStart(lenTime);
    }

    private void ChronometerStart(final int time) {

        int[] setMin = new int[]{0};
        int[] mint = new int[]{time / 60000};
        int[] sec = new int[]{(time - (mint[0] * 60000))};

        // Splits time into the minute to show and this run's length, reusing mint to hold the
        // length in ms. For example, 150000 shows "02" for 30000 ms, while an exact 120000 shows
        // "01" for a full 60000 ms.
        if (sec[0] <= 0 && mint[0] > 0) {
            setMin[0] = mint[0] - 1;
            mint[0] = 60000;
        } else {
            setMin[0] = mint[0];
            mint[0] = sec[0];
        }

        final String minuteText = setMin[0] == 0 ? "00" : (String.valueOf(setMin[0]).length() == 1) ? "0" + setMin[0] : String.valueOf(setMin[0]);

        Log.i("ffff_1", time + "");
        Log.i("ffff_2", mint[0] + "");
        Log.i("ffff_3", setMin[0] + "");

        timerSecond = new CountDownTimer(mint[0], stepTimerSecond) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are not zero-padded except for zero; for example, 5000 ms left shows
                // "5".
                long secondsLeft = millisUntilFinished / stepTimerSecond;
                Log.i("timer_ffff", millisUntilFinished + "_" + secondsLeft);
                if (secondsLeft == 0) {
                    TextView_chronometer_second.setText("00");
                } else {
                    TextView_chronometer_second.setText(String.valueOf(secondsLeft));
                }
                TextView_chronometer_min.setText(minuteText);
            }

            @Override
            public void onFinish() {
                if (setMin[0] == 0) {
                    TextView_chronometer_min.setText("00");
                    actionEndChronometer.endChronometer(true);
                } else {
                    // This equals setMin*60000. After the 30000 ms run above, 120000 is passed
                    // back and split into minute 1 plus a 60000 ms run.
                    int time_2 = ((setMin[0] - 1) * 60000) + 60000;
                    ChronometerStart(time_2);
                }
            }
        };
        timerSecond.start();

    }


    public void StopTimer() {
        timerSecond.cancel();
    }

    public interface ActionEndChronometer {
        public void endChronometer(boolean statys);
    }
}
