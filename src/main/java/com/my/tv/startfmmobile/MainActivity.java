/*
 * A single activity that hosts every screen as a fragment in fragment_container, chosen by an
 * integer code. onCreate takes the code from the launching intent, or from a reset-password link,
 * and calls showFragment only on a fresh start. showFragment builds the fragment with its
 * arguments, schedules a delayed analytics log for titled screens, and adds the fragment.
 * currentFragment is shared with onBackPressed, which uses it to choose between leaving landscape,
 * returning to the home page after a notification, or default back handling.
 */
package com.my.tv.startfmmobile;

import ae.admedia.radio1.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;
import app.core.AnalyticsLogger;
import app.json.parser.AppConfig;
import app.ui.fragments.AccountFragment;
import app.ui.fragments.CatchupFragment;
import app.ui.fragments.ChangePasswordFragment;
import app.ui.fragments.EventDetailFragment;
import app.ui.fragments.EventListFragment;
import app.ui.fragments.FavouriteFragment;
import app.ui.fragments.ForgotPasswordFragment;
import app.ui.fragments.FrequencyFragment;
import app.ui.fragments.InfoFragment;
import app.ui.fragments.LiveFragment;
import app.ui.fragments.LoginFragment;
import app.ui.fragments.MoreFragment;
import app.ui.fragments.ProfileFragment;
import app.ui.fragments.RegisterFragment;
import app.ui.fragments.ResetPasswordFragment;
import app.ui.fragments.ScheduleFragment;
import app.ui.fragments.SearchFragment;
import app.ui.fragments.ShowDetailFragment;
import app.ui.fragments.ShowListFragment;
import app.ui.fragments.UserVerificationFragment;
import app.ui.fragments.WebViewFragment;

public class MainActivity extends BaseActivity
{
	/**
	 * Screen code from the "req_frag" extra, 3 (the live home page) when absent, and 16 for a
	 * reset link.
	 */
	public int fragmentType;
	/**
	 * Set to -1 when the intent has no notification_type extra.
	 */
	public int notificationType = -1;
	/**
	 * True only when the intent carries from_notification; it changes what back does on a show
	 * detail screen.
	 */
	public boolean fromNotification;
	/**
	 * The fragment last created by showFragment, or found in the container after recreation; null
	 * before either.
	 */
	public Fragment currentFragment;

	/**
	 * Show new Fragment with Passed type
	 * @param frag type of fragment to show
	 */
	public void showFragment(int frag, String show_ID, String isRadioChannel, int dataType)
	{
		// An empty title means no analytics log; only codes 3, 5, 1, 6, 20, 2 and 7 set one.
		String title = "";
		// Most codes pass show_ID and isRadioChannel as "param1" and "param2"; codes 10, 12 and 22
		// use other keys, and only code 10 uses dataType. An unknown code creates nothing and
		// leaves currentFragment as it was.
		switch (frag)
		{
			case 3:
				currentFragment = new LiveFragment();
				Bundle liveArgs = new Bundle();
				liveArgs.putString("param1", show_ID);
				liveArgs.putString("param2", isRadioChannel);
				currentFragment.setArguments(liveArgs);
				title = "Home Page";
				break;
			case 4:
				if (MyApplication.getInstance().getComponent().loadSession() != null)
				{
					// The break sits inside the if, so the code falls through to the login case
					// only when loadSession returned null.
					currentFragment = new ProfileFragment();
					Bundle profileArgs = new Bundle();
					profileArgs.putString("param1", show_ID);
					profileArgs.putString("param2", isRadioChannel);
					currentFragment.setArguments(profileArgs);
					break;
				}
				// Without a session, fall through to the login screen.
			case 13:
				currentFragment = new LoginFragment();
				Bundle loginArgs = new Bundle();
				loginArgs.putString("param1", show_ID);
				loginArgs.putString("param2", isRadioChannel);
				currentFragment.setArguments(loginArgs);
				break;
			case 5:
				currentFragment = new EventListFragment();
				Bundle eventListArgs = new Bundle();
				eventListArgs.putString("param1", show_ID);
				eventListArgs.putString("param2", isRadioChannel);
				currentFragment.setArguments(eventListArgs);
				title = "Win";
				break;
			case 1:
				currentFragment = new ShowListFragment();
				Bundle showListArgs = new Bundle();
				showListArgs.putString("param1", show_ID);
				showListArgs.putString("param2", isRadioChannel);
				currentFragment.setArguments(showListArgs);
				title = "Programs";
				break;
			case 10:
				currentFragment = new ShowDetailFragment();
				Bundle showDetailArgs = new Bundle();
				// Show detail reads its id under "show_id" and its type under "data_type", not
				// under param keys.
				showDetailArgs.putString("show_id", show_ID);
				showDetailArgs.putInt("data_type", dataType);
				currentFragment.setArguments(showDetailArgs);
				break;
			case 8:
				currentFragment = new FrequencyFragment();
				Bundle frequencyArgs = new Bundle();
				frequencyArgs.putString("param1", show_ID);
				frequencyArgs.putString("param2", isRadioChannel);
				currentFragment.setArguments(frequencyArgs);
				break;
			case 6:
				currentFragment = new SearchFragment();
				Bundle searchArgs = new Bundle();
				searchArgs.putString("param1", show_ID);
				searchArgs.putString("param2", isRadioChannel);
				currentFragment.setArguments(searchArgs);
				title = "Search Page";
				break;
			case 20:
				currentFragment = new CatchupFragment();
				Bundle catchupArgs = new Bundle();
				catchupArgs.putString("param1", show_ID);
				catchupArgs.putString("param2", isRadioChannel);
				currentFragment.setArguments(catchupArgs);
				title = "Catchup Page";
				break;
			case 2:
				currentFragment = new InfoFragment();
				Bundle infoArgs = new Bundle();
				infoArgs.putString("param1", show_ID);
				infoArgs.putString("param2", isRadioChannel);
				currentFragment.setArguments(infoArgs);
				title = "Info Page";
				break;
			case 7:
				currentFragment = new ScheduleFragment();
				Bundle scheduleArgs = new Bundle();
				scheduleArgs.putString("param1", show_ID);
				scheduleArgs.putString("param2", isRadioChannel);
				currentFragment.setArguments(scheduleArgs);
				title = "Schedule";
				break;
			case 11:
				currentFragment = new FavouriteFragment();
				Bundle favouriteArgs = new Bundle();
				favouriteArgs.putString("param1", show_ID);
				favouriteArgs.putString("param2", isRadioChannel);
				currentFragment.setArguments(favouriteArgs);
				break;
			case 12:
				currentFragment = new EventDetailFragment();
				Bundle eventDetailArgs = new Bundle();
				// Event detail gets the id under "event_id" while keeping "param2" for the channel
				// flag.
				eventDetailArgs.putString("event_id", show_ID);
				eventDetailArgs.putString("param2", isRadioChannel);
				currentFragment.setArguments(eventDetailArgs);
				break;
			case 14:
				currentFragment = new RegisterFragment();
				Bundle registerArgs = new Bundle();
				registerArgs.putString("param1", show_ID);
				registerArgs.putString("param2", isRadioChannel);
				currentFragment.setArguments(registerArgs);
				break;
			case 15:
				currentFragment = new ForgotPasswordFragment();
				Bundle forgotPasswordArgs = new Bundle();
				forgotPasswordArgs.putString("param1", show_ID);
				forgotPasswordArgs.putString("param2", isRadioChannel);
				currentFragment.setArguments(forgotPasswordArgs);
				break;

			case 16:
				currentFragment = new ResetPasswordFragment();
				Bundle resetPasswordArgs = new Bundle();
				resetPasswordArgs.putString("param1", show_ID);
				resetPasswordArgs.putString("param2", isRadioChannel);
				currentFragment.setArguments(resetPasswordArgs);
				break;

			case 17:
				currentFragment = new AccountFragment();
				Bundle accountArgs = new Bundle();
				accountArgs.putString("param1", show_ID);
				accountArgs.putString("param2", isRadioChannel);
				currentFragment.setArguments(accountArgs);
				break;

			case 18:
				currentFragment = new ChangePasswordFragment();
				Bundle changePasswordArgs = new Bundle();
				changePasswordArgs.putString("param1", show_ID);
				changePasswordArgs.putString("param2", isRadioChannel);
				currentFragment.setArguments(changePasswordArgs);
				break;

			case 19:
				currentFragment = new UserVerificationFragment();
				Bundle userVerificationArgs = new Bundle();
				userVerificationArgs.putString("param1", show_ID);
				userVerificationArgs.putString("param2", isRadioChannel);
				currentFragment.setArguments(userVerificationArgs);
				break;

			case 22:
				currentFragment = new WebViewFragment();
				Bundle webViewArgs = new Bundle();
				// For this code show_ID carries a URL, passed under "req_url".
				webViewArgs.putString("req_url", show_ID);
				currentFragment.setArguments(webViewArgs);
				break;

				case 21:
				currentFragment = new MoreFragment();
				Bundle moreArgs = new Bundle();
				moreArgs.putString("param1", show_ID);
				moreArgs.putString("param2", isRadioChannel);
				currentFragment.setArguments(moreArgs);
				break;

		}
		if (currentFragment != null)
		{
			if (!TextUtils.isEmpty(title))
			{
				// Titled screens gain the app name, so "Schedule" becomes "Schedule - Radio 1".
				title = title + " - " + AppConfig.getAppName();
				// The no-argument Handler binds to the calling thread's Looper, and the
				// AnalyticsLogger runnable is posted to run 2000 ms later.
				new Handler().postDelayed(new AnalyticsLogger(this, title), 2000);
			}

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// add stacks the new fragment over anything already in the container, tagged with its
			// class name; no back-stack entry is recorded.
			ft.add(R.id.fragment_container, currentFragment, currentFragment.getClass().getName());
			ft.commit();
		}
	}

	/**
	 * Back press: a landscape live page returns to portrait; a show detail opened from a notification goes to the home page;
	 * otherwise the default back handling runs.
	 */
	@Override
	public void onBackPressed()
	{
		if (currentFragment instanceof LiveFragment)
		{
			boolean isFullScreen = false;
			// In landscape, back only requests portrait and returns, so the first press leaves
			// full screen instead of leaving the page.
			if (((LiveFragment) currentFragment).activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				isFullScreen = true;
				((LiveFragment) currentFragment).activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			if (isFullScreen)
			{
				return;
			}
		}

		if (currentFragment instanceof ShowDetailFragment && fromNotification)
		{
			// Starts MainActivity again on the home page (code 3) and finishes this one, so back
			// from a detail opened by a notification lands on home instead of closing the app.
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("req_frag", 3);
			startActivity(intent);
			finish();
		}
		else
		{
			getOnBackPressedDispatcher().onBackPressed();
		}
	}

	/**
	 * Sets the content view and shows the fragment requested by the launching intent (home page by default),
	 * or takes back the one restored with the saved state.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		notificationType = getIntent().getIntExtra("notification_type", -1);
		fromNotification = getIntent().getBooleanExtra("from_notification", false);
		// Default 3 opens the live home page.
		fragmentType = getIntent().getIntExtra("req_frag", 3);
		String iD = getIntent().getStringExtra("media_id");
		int type = getIntent().getIntExtra("data_type", -1);

		String radioChannel = getIntent().getStringExtra("is_radio");
		// The reset mail's link (manifest filter) opens the reset page with its key.
		Uri link = getIntent().getData();
		// String.valueOf turns a null path into the text "null", so startsWith cannot throw on a
		// link without a path.
		if (link != null && String.valueOf(link.getPath()).startsWith("/reset-password"))
		{
			fragmentType = 16;
			// A link without a key gives null here, which becomes "" below.
			iD = link.getQueryParameter("key");
		}
		// Fragments get "" instead of a null id; radioChannel may still be null.
		if (iD == null)
		{
			iD = "";
		}
		// A recreated activity gets its screen back from the saved state; only a new start adds one.
		if (savedInstanceState == null)
		{
			showFragment(fragmentType, iD, radioChannel, type);
		}
		else
		{
			// Restores the reference from the container so onBackPressed still sees the current
			// screen after recreation, such as a rotation.
			currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		}

	}
}
