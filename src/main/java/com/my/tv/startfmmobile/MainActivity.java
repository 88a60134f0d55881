package com.my.tv.startfmmobile;

import ae.admedia.radio1.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;
import app.core.AnalyticsLogger;
import app.json.parser.AppConfig;
import app.json.parser.UiUtils;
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
	public MainActivity activity2;
	public int fragmentType;
	public int notificationType = -1;
	public boolean fromNotification;
	public Fragment currentFragment;

	/**
	 * Show new Fragment with Passed type
	 * @param frag type of fragment to show
	 */
	public void showFragment(int frag, String show_ID, String isRadioChannel, int dataType)
	{
		String title = "";
		// Codes 4 and 13 go to login. Codes 10, 12 and 22 use their own argument keys: "show_id"
		// with "data_type", "event_id", and "req_url". All other codes pass "param1" and "param2".
		// Only some cases set a title, and only titled screens are logged to analytics.
		switch (frag)
		{
			case 3:
				currentFragment = new LiveFragment();
				Bundle bundle0 = new Bundle();
				bundle0.putString("param1", show_ID);
				bundle0.putString("param2", isRadioChannel);
				currentFragment.setArguments(bundle0);
				title = "Home Page";
				break;
			case 4:
				// Profile is shown only when a session is stored.
				if (MyApplication.getInstance().getComponent().loadSession() != null)
				{
					currentFragment = new ProfileFragment();
					Bundle bundle4 = new Bundle();
					bundle4.putString("param1", show_ID);
					bundle4.putString("param2", isRadioChannel);
					currentFragment.setArguments(bundle4);
					break;
				}
				// Without a session, fall through to the login screen.
			case 13:
				currentFragment = new LoginFragment();
				Bundle bundle10 = new Bundle();
				bundle10.putString("param1", show_ID);
				bundle10.putString("param2", isRadioChannel);
				currentFragment.setArguments(bundle10);
				break;
			case 5:
				currentFragment = new EventListFragment();
				Bundle bundle5 = new Bundle();
				bundle5.putString("param1", show_ID);
				bundle5.putString("param2", isRadioChannel);
				currentFragment.setArguments(bundle5);
				title = "Win";
				break;
			case 1:
				currentFragment = new ShowListFragment();
				Bundle bundle2 = new Bundle();
				bundle2.putString("param1", show_ID);
				bundle2.putString("param2", isRadioChannel);
				currentFragment.setArguments(bundle2);
				title = "Programs";
				break;
			case 10:
				currentFragment = new ShowDetailFragment();
				Bundle bundle3 = new Bundle();
				bundle3.putString("show_id", show_ID);
				bundle3.putInt("data_type", dataType);
				currentFragment.setArguments(bundle3);
				break;
			case 8:
				currentFragment = new FrequencyFragment();
				Bundle bundle11 = new Bundle();
				bundle11.putString("param1", show_ID);
				bundle11.putString("param2", isRadioChannel);
				currentFragment.setArguments(bundle11);
				break;
			case 6:
				currentFragment = new SearchFragment();
				Bundle bundle7 = new Bundle();
				bundle7.putString("param1", show_ID);
				bundle7.putString("param2", isRadioChannel);
				currentFragment.setArguments(bundle7);
				title = "Search Page";
				break;
			case 20:
				currentFragment = new CatchupFragment();
				Bundle bundle8 = new Bundle();
				bundle8.putString("param1", show_ID);
				bundle8.putString("param2", isRadioChannel);
				currentFragment.setArguments(bundle8);
				title = "Catchup Page";
				break;
			case 2:
				currentFragment = new InfoFragment();
				Bundle bundle1 = new Bundle();
				bundle1.putString("param1", show_ID);
				bundle1.putString("param2", isRadioChannel);
				currentFragment.setArguments(bundle1);
				title = "Info Page";
				break;
			case 7:
				currentFragment = new ScheduleFragment();
				Bundle bundle9 = new Bundle();
				bundle9.putString("param1", show_ID);
				bundle9.putString("param2", isRadioChannel);
				currentFragment.setArguments(bundle9);
				title = "Schedule";
				break;
			case 11:
				currentFragment = new FavouriteFragment();
				Bundle bundle40 = new Bundle();
				bundle40.putString("param1", show_ID);
				bundle40.putString("param2", isRadioChannel);
				currentFragment.setArguments(bundle40);
				break;
			case 12:
				currentFragment = new EventDetailFragment();
				Bundle bundle41 = new Bundle();
				bundle41.putString("event_id", show_ID);
				bundle41.putString("param2", isRadioChannel);
				currentFragment.setArguments(bundle41);
				break;
			case 14:
				currentFragment = new RegisterFragment();
				Bundle bundle12 = new Bundle();
				bundle12.putString("param1", show_ID);
				bundle12.putString("param2", isRadioChannel);
				currentFragment.setArguments(bundle12);
				break;
			case 15:
				currentFragment = new ForgotPasswordFragment();
				Bundle bundle40r = new Bundle();
				bundle40r.putString("param1", show_ID);
				bundle40r.putString("param2", isRadioChannel);
				currentFragment.setArguments(bundle40r);
				break;

			case 16:
				currentFragment = new ResetPasswordFragment();
				Bundle bundle4r = new Bundle();
				bundle4r.putString("param1", show_ID);
				bundle4r.putString("param2", isRadioChannel);
				currentFragment.setArguments(bundle4r);
				break;

			case 17:
				currentFragment = new AccountFragment();
				Bundle bundle5r = new Bundle();
				bundle5r.putString("param1", show_ID);
				bundle5r.putString("param2", isRadioChannel);
				currentFragment.setArguments(bundle5r);
				break;

			case 18:
				currentFragment = new ChangePasswordFragment();
				Bundle bundle6r = new Bundle();
				bundle6r.putString("param1", show_ID);
				bundle6r.putString("param2", isRadioChannel);
				currentFragment.setArguments(bundle6r);
				break;

			case 19:
				currentFragment = new UserVerificationFragment();
				Bundle bundle7r = new Bundle();
				bundle7r.putString("param1", show_ID);
				bundle7r.putString("param2", isRadioChannel);
				currentFragment.setArguments(bundle7r);
				break;

			case 22:
				currentFragment = new WebViewFragment();
				Bundle bundle8r = new Bundle();
				bundle8r.putString("req_url", show_ID);
				currentFragment.setArguments(bundle8r);
				break;

				case 21:
				currentFragment = new MoreFragment();
				Bundle bundle9r = new Bundle();
				bundle9r.putString("param1", show_ID);
				bundle9r.putString("param2", isRadioChannel);
				currentFragment.setArguments(bundle9r);
				break;

		}
		// An unmatched code leaves currentFragment as it was.
		if (currentFragment != null)
		{
			if (!TextUtils.isEmpty(title))
			{
				// For example, "Win" becomes "Win - Radio 1".
				title = title + " - " + AppConfig.getAppName();
				final String finalTitle = title;
				// The screen view is logged after a 2000 ms delay.
				new Handler().postDelayed(new AnalyticsLogger(this, finalTitle), 2000);
			}

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// add, not replace, so earlier fragments stay in the container. The tag is the
			// fragment's class name.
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
		// In landscape, the press only switches to portrait and is consumed. It does not leave the
		// screen.
		if (currentFragment instanceof LiveFragment)
		{
			boolean isFullScreen = false;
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

		// A show detail opened from a notification goes to the live page (code 3) and closes this
		// activity, instead of going back.
		if (currentFragment instanceof ShowDetailFragment && fromNotification)
		{
			Intent intent = new Intent(activity2, MainActivity.class);
			intent.putExtra("req_frag", 3);
			activity2.startActivity(intent);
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

		activity2 = this;
		notificationType = getIntent().getIntExtra("notification_type", -1);
		fromNotification = getIntent().getBooleanExtra("from_notification", false);
		// Defaults to code 3, the live page, when the intent gives no fragment.
		fragmentType = getIntent().getIntExtra("req_frag", 3);
		String iD = getIntent().getStringExtra("media_id");
		int type = getIntent().getIntExtra("data_type", -1);

		String radioChannel = getIntent().getStringExtra("is_radio");
		// The reset mail's link (manifest filter) opens the reset page with its key.
		Uri link = getIntent().getData();
		if (link != null && String.valueOf(link.getPath()).startsWith("/reset-password"))
		{
			fragmentType = 16;
			iD = link.getQueryParameter("key");
		}
		// A missing media_id is passed on as an empty string. is_radio may still be null.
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
			currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		}

	}
}
