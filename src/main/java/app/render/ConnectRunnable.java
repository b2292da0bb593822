/*
 * Plays sound effect 9 when the activity's connected flag is set and effect 8 otherwise, reading
 * the flag when run rather than when constructed.
 */
package app.render;

import com.honestastrology.glblocks.ConnectActivity;

public class ConnectRunnable implements Runnable
{
	
	public final ConnectActivity activity;
	
	public ConnectRunnable(ConnectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (this.activity.connected) {
			SoundManager.playEffect(9);
		}
		else {
			SoundManager.playEffect(8);
		}
	}
}
