/*
 * Wraps one Context in a final field so it can be passed as an object.
 */
package app.radio.holder;

import android.content.Context;

public class ContextHolder
{
	public final Context context;
	
	public ContextHolder (Context context)
	{
		this.context = context;
	}
}
