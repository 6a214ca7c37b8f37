/*
 * Validates a 10-digit code with a weighted mod-11 check digit and returns the outcome as a JSON
 * object built through SocketStting, holding isConfirm and ErrorMassage. ChechCodeMeli runs the
 * check, which fills MassageError with a resource string on failure, then packs both values.
 */
package com.galdeza.a4bazservicer.B_Functions;

import android.app.Activity;
import android.util.Log;

import com.galdeza.a4bazservicer.ConfigSoket.SocketStting;
import com.galdeza.a4bazservicer.R;

import java.util.HashMap;

import org.json.JSONObject;

public class B_CheckCodeMeli {
 Activity activity;
    String code = "";
    String MassageError="";
    public B_CheckCodeMeli(Activity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    public JSONObject ChechCodeMeli(){
        boolean isCorrect = ChechingCodemeli();
        if(isCorrect){
            MassageError="";
        }
        return ConvertToJsonObject(isCorrect,MassageError);

    }
    private boolean ChechingCodemeli() {
        int L=0;
        boolean  isCorrect = false;
        // Wrong length fails before any parsing; a non-digit character makes parseInt throw, which
        // gives the processing-error message below.
        if ((code.length() != 10)) {
            MassageError=activity.getString(R.string.lenghOfColeMeliIs10Number);
        } else {
            try {
                int[] result = new int[10];
                int j = 0;
                for (int i = 0; i < code.length(); i++) {
                    result[i] = Integer.parseInt(code.substring(i, i + 1));
                }
                L=result[9];
                // The first nine digits are weighted 10 down to 2; for 0000000019 only the ninth
                // digit counts, so j = 1 × 2 = 2.
                j = (result[0] * 10)+(result[1] * 9)+(result[2] * 8)+(result[3] * 7)+(result[4] * 6)+(result[5] * 5)+(result[6] * 4)+(result[7] * 3)+(result[8] * 2);
                // Remainder of j divided by 11, from 0 to 10, since every digit and so j is
                // non-negative.
                j = j - ((j / 11) * 11);
                // A remainder of 0 or 1 needs the last digit equal to it; otherwise it must be 11
                // minus the remainder, so the example's remainder 2 needs 9 and 0000000019 passes.
                if (j == 0 && L==j) {
                    isCorrect = true;
                    MassageError="";
                } else if (j == 1 && L==1) {
                    isCorrect = true;
                    MassageError="";

                } else if (j > 1 && L== (11-j)) {
                    isCorrect = true;
                    MassageError="";
                }else {
                    MassageError=activity.getString(R.string.insertColeMeliIsError);
                }

            } catch (Exception e) {
                MassageError=activity.getString(R.string.ErrorProcessingColeMeli);
                Log.e("userRegister"," "+e.getMessage());
            }

        }
        return isCorrect;

    }

    private JSONObject ConvertToJsonObject(boolean isConfirm,String errorMassage) {
        HashMap<String, String> belong_frame = new HashMap<>();
        // Values are stored as strings, so isConfirm reads "true" or "false".
        belong_frame.put("isConfirm", String.valueOf(isConfirm));
        belong_frame.put("ErrorMassage", errorMassage);
        return SocketStting.CreatObject(SocketStting.SetStringToEvent(belong_frame));

    }
}
