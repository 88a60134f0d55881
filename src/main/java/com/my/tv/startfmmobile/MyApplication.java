/*
 * Application class that stores itself in a static field on creation, so static code such as
 * AppConfig can reach a Context. It starts the Facebook SDK with debug app-event logging and
 * lazily creates one SessionStore, which MainActivity queries for a login session.
 */
package com.my.tv.startfmmobile;

import android.app.Application;
import android.content.Context;

import app.ui.view.SessionStore;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

public class MyApplication extends Application
{
	public static MyApplication instance;
	public SessionStore component;

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;

		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		FacebookSdk.setIsDebugEnabled(true);
		FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
	}

	public static Context getAppContext()
	{
		// Falls back to the instance itself, which is a Context, if getApplicationContext returns
		// null; before onCreate, instance is null and this line throws.
		if (MyApplication.instance.getApplicationContext() != null)
		{
			return MyApplication.instance.getApplicationContext();
		}
		else
		{
			return MyApplication.instance;
		}
	}
	
	public static synchronized MyApplication getInstance()
	{
		return instance;
	}
	
	public SessionStore getComponent()
	{
		// Built on first call with this application as its context, then reused on every later
		// call.
		if (this.component == null)
		{
			this.component = new SessionStore(this);
		}
		return this.component;
	}
}
