/*
 * Responds to an alarm broadcast by posting a status-bar notification that prompts the user to
 * assign points for yesterday; any exception is printed so it does not escape the receiver.
 */
package de.dalsatix.BalanceYourLife;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver 
{
	private static final String logTag = Core.getLogTag("AlarmReceiver");

	@Override
    public void onReceive(Context context, Intent intent) 
    {
		try
		{	
			Core.createStatusBarNotificationToAssignPointsForYesterday(context);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
