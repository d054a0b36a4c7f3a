/*
 * Runs on its own thread to read the saved coin count and current checkpoint from the
 * application's SharedPreferences into Caitu, then sets MainActivity.tutorialShown to true. When
 * SettingStore's first-open flag is "1", it clears the flag and may read both values through
 * PrefsHelper-encoded keys. On every other run it reads the plain keys.
 */
package com.ixlevia.term.activity;

import android.content.SharedPreferences;

import com.ixlevia.term.util.Caitu;
import com.ixlevia.term.util.PrefsHelper;
import com.ixlevia.term.util.SettingStore;

class PreferencesLoaderThread extends Thread {
    PreferencesLoaderThread(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void run() {
        String[] values = {
            "coin",
            "currentcheckpoint"
        };
        Caitu app = (Caitu)(mainActivity.getApplication());
        SharedPreferences sp = app.getPreferences();
        if(SettingStore.getInstance().getFirstOpen().equals("1"))
        {
        	SettingStore.getInstance().setFirstOpen("0");
            if(PrefsHelper.encode(values[0])!=null){
                String encodedCheckpoint = sp.getString(PrefsHelper.encode(values[1]), PrefsHelper.encode("0"));
                String checkpoint = PrefsHelper.decode(encodedCheckpoint);
                // A decoded checkpoint of "0" falls back to the plain keys; any other value reads
                // both numbers from the encoded keys and decodes them.
                if(checkpoint.equals("0")){
                    // Integer.parseInt throws NumberFormatException on a non-numeric stored value;
                    // nothing catches it, so the thread would end before tutorialShown is set.
                    app.setCoin(Integer.parseInt(sp.getString(values[0], "0")));
                    app.setCheckpoint(Integer.parseInt(sp.getString(values[1], "0")));
                }
                else
                {
                    app.setCoin(Integer.parseInt(PrefsHelper.decode(sp.getString(PrefsHelper.encode(values[0]), PrefsHelper.encode("0")))));
                    app.setCheckpoint(Integer.parseInt(PrefsHelper.decode(sp.getString(PrefsHelper.encode(values[1]), PrefsHelper.encode("0")))));
                }
            }
            else
            {
            	app.setCoin(Integer.parseInt(sp.getString(values[0], "0")));
                app.setCheckpoint(Integer.parseInt(sp.getString(values[1], "0")));
            }
        	
        }
        else
    	{

            app.setCoin(Integer.parseInt(sp.getString(values[0], "0")));
            app.setCheckpoint(Integer.parseInt(sp.getString(values[1], "0")));
    	}
        mainActivity.tutorialShown = true;
    }

    final MainActivity mainActivity;
}
