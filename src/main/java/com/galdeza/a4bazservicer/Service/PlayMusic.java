/*
 * Plays a looping alarm sound for a service or an activity and runs a timed series of vibration
 * pulses, keeping the player, vibrator and pulse counter in static fields that every caller
 * shares. A play call replaces the stored player with a new looping one. Stop ends both the
 * vibrator and the player. The vibration path fetches the system vibrator, resets the counter and
 * lets RunVibre post one delayed pulse at a time on a Handler until the counter reaches its limit.
 */
package com.galdeza.a4bazservicer.Service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galdeza.a4bazservicer.R;

/**
 * Holds one static player and vibrator, so Stop acts only on whichever pair was started last; a
 * new Play call first releases the player it replaces.
 */
public class PlayMusic {

    public static MediaPlayer player;
    public static Vibrator vibrator;
    /**
     * Pulses given so far in the current series; SpritVibrateTime sets it to 0, and RunVibre stops
     * scheduling once it reaches max_count_vibre.
     */
    static int count_vibre;
    /**
     * With 10 pulses each posted 1500 ms after the previous one ran, the first pulse comes at
     * about 1.5 s and the tenth at about 15 s, each lasting 700 ms.
     */
    static int max_count_vibre = 10;
    static int short_len_timeVibre = 700;
    static int dlay_between_vibre = 1500;
    static String vibrationOnPopup="vibrationOnPopup";
    static SharedPreferences preferences;
    public static void PlayService(Service service) {

        // Releasing first frees the old player's resources before the static field is pointed at
        // the new one.
        if (player != null)
            player.release();
        player = MediaPlayer.create(service,R.raw.a4baz_alarm_service);
        // Looping keeps the alarm repeating until Stop is called.
        player.setLooping(true);

        player.start();
    }
    public static void PlayActivity(Activity activity) {
        preferences= PreferenceManager.getDefaultSharedPreferences(activity);
        if (player != null)
            player.release();
        player = MediaPlayer.create(activity, R.raw.a4baz_alarm_service);
        player.setLooping(true);

        player.start();
    }
    public  static void Stop(){


        try {

            // hasVibrator guards devices without vibration hardware, where cancel has nothing to
            // act on.
            if (vibrator != null && vibrator.hasVibrator()) {
                Log.i("onNewAction_vibrator", "is cancel vibrator");

                vibrator.cancel();
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if(player!=null) {
                player.stop();
                player.release();
                // Clearing the field means a second Stop, or the next play call, finds null and
                // leaves the released player alone.
                player = null;
            }

        }catch (NullPointerException e){
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void Vibre_Service(Service service)
    {
        vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
        SpritVibrateTime();
    }
    private static void Vibre_Activity(final Activity activity)
    {
        vibrator= (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if(vibrator!=null){
            SpritVibrateTime();
        }
    }
    private static void SpritVibrateTime() {
        // Resetting the counter here gives every new series the full max_count_vibre pulses.
        count_vibre = 0;
        RunVibre(short_len_timeVibre);
    }

    // Vibrates once after a delay and reschedules itself until max_count_vibre is reached
    private static  void RunVibre(final int spritTime) {
        if(count_vibre<max_count_vibre)
            try {

                // new Handler() binds to the calling thread's Looper, so every pulse runs on that
                // thread, and since each run posts the next one, only one pulse is pending at a
                // time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // From API 26 (O) a VibrationEffect with the default amplitude is used;
                        // older versions take the duration in milliseconds directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(short_len_timeVibre, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vibrator.vibrate(short_len_timeVibre);
                        }
                        // The count rises after the pulse, so the check at the top of RunVibre
                        // lets exactly max_count_vibre pulses run.
                        count_vibre++;
                        RunVibre(spritTime);
                    }
                }, dlay_between_vibre);
            }
            catch (Exception e){
            }

    }


}
