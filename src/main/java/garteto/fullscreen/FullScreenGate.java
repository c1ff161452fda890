/*
 * Rolls at random whether to switch to full screen, using a percentage from 1 to 20, and on a hit
 * saves true under "fullScreen" in the private "taldetor" preferences.
 */
package garteto.fullscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Random;

public class FullScreenGate {
	private static boolean fullScreen = false;
	private static boolean shown = false;

	public static boolean getShown() {
		return shown;
	}
	
	public static boolean decideFullScreen(Context context, int percentage){
		
		// Once fullScreen is true, every later call returns false.
		if (!fullScreen && !shown && percentage <=20 && percentage >=1) {
			Random rnd = new Random();
			int num = rnd.nextInt(100);
			// Only rolls 12 to percentage + 10 hit, so percentage 5 wins on 12–15, a 4% chance.
			if (num > 11 && num < percentage + 11) {
				fullScreen = true;
			}
			
			if(fullScreen){
				Editor editor;
				SharedPreferences prefs = context.getSharedPreferences("taldetor", Context.MODE_PRIVATE);
				editor = prefs.edit();
				editor.putBoolean("fullScreen", fullScreen);
				editor.commit();
			}
			return fullScreen;
		} else {
			return false;
		}
	}
	
}
