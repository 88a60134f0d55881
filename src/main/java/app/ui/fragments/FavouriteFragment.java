/*
 * Shows the user's favourite shows and audios as titled sections and lets items be opened or sent
 * to the favourites endpoints. onCreateView takes the session token and calls loadFavourites,
 * which fetches favourite shows through showsCallback. That callback's onSuccess starts a second
 * fetch for favourite audios through audiosCallback, whose onSuccess builds a MediaSectionAdapter
 * over sectionsMap. Each onResult adds a section only when its parsed list is non-empty, and
 * sectionsMap keeps insertion order, so shows come before audios. loadTask holds the list fetch
 * started last, which lets onPause cancel it and onResume start over.
 */
package app.ui.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ae.admedia.radio1.R;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.MyApplication;
import com.my.tv.startfmmobile.services.SongService;
import com.my.tv.startfmmobile.views.ErrorView;
import com.my.tv.startfmmobile.views.PageBottomView;
import com.my.tv.startfmmobile.views.PageTopView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.MediaSectionAdapter;
import app.json.parser.AppConfig;
import app.json.parser.ContentJsonParser;
import app.model.ContentModel;
import app.model.MediaItem;
import app.model.MostViewedModel;
import app.model.UserModel;
import app.ui.view.JsonFetchTask;
import app.ui.view.JsonFetchTask.FetchCallback;
import app.ui.view.SignInDialog;
import app.ui.view.SpacingDecoration;

public class FavouriteFragment extends Fragment {
	
	public MainActivity mainActivity;
	public RecyclerView recyclerView;
	/**
	 * Session token read in onCreateView and placed in both list URLs as X-API-KEY; it stays empty
	 * when there is no session.
	 */
	public String apiKey = "";
	/**
	 * Section title to items; created in onCreateView and shared with the adapter and
	 * FavouriteItemListener.
	 */
	public HashMap<String, List<MediaItem>> sectionsMap;
	public ProgressBar loadingBar;
	/**
	 * Only the two list fetches are stored here; toggleFavourite requests are not tracked.
	 */
	public AsyncTask<Void, Void, Integer> loadTask;
	public LinearLayout parentLayout;
	public ErrorView errorView;
	public PageTopView topView;
	public PageBottomView bottomView;
	/**
	 * Assigned only when the audios fetch finishes with at least one section; toggleFavourite's
	 * success path refreshes it.
	 */
	public MediaSectionAdapter adapter;
	
    @Override
    public void onPause() {
        // A load that is still running is cancelled here so it does not keep going after the
        // fragment leaves the screen, and onResume loads again. A task that has already finished
        // is left alone.
        bottomView.reset();
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING)
			loadTask.cancel(true);
    	super.onPause();
    }
	
	// .......................................................................

	
    @Override
    public void onResume() {
    	super.onResume();
        bottomView.updatePlaybackState();
		if (loadTask != null && loadTask.isCancelled())
			loadFavourites();
    }
	
	// .......................................................................
	
	public final void toggleFavourite(MediaItem item) {
		if(item != null){
			String url, paramName="", paramValue="", paramName2="fav_type", paramValue2="";
			// Example: a ContentModel with key "42" posts category_id=42 and fav_type=1 to
			// favorite_shows, while a MostViewedModel with id "7" posts audio_id=7 and fav_type=1
			// to favorite_audios.
			if (item instanceof ContentModel) {
				final ContentModel contentModel = (ContentModel) item;
				paramValue = contentModel.key;
				paramName="category_id";
				url = "favorite_shows";
				paramValue2 = "1";
			}
			else if(item instanceof MostViewedModel){
				final MostViewedModel mediaObj = (MostViewedModel)item;
				paramValue = mediaObj.id;
				paramName="audio_id";
				url = "favorite_audios";
				paramValue2 = "1";
			}
			else {
				paramValue = "";
				paramValue2 = "0";
				url = "audio_id";
				paramName = "audio_id";
			}
			// The token is read from the session at call time, not from the apiKey field; without
			// a session the sign-in dialog opens and no request is made.
			UserModel user = MyApplication.getInstance().getComponent().loadSession();
			String apiKey = "";
			if (user != null)
				apiKey = user.token;
			else {
				SignInDialog.show(mainActivity);
				return;
			}
			// The name chosen above becomes the last path segment, with key, user_id and app_id
			// from AppConfig in the query; key and user_id are repeated in the form body.
			url = "https://admin.media-platform.example/analytics/index.php/endpoint/channel_users/"+url+"?key="+ AppConfig.apiKey+"&user_id="+AppConfig.userId+"&app_id="+AppConfig.appId;
			
			// Final copies let the anonymous callback below capture these locals.
			final String _apiKey = apiKey, name1 = paramName, val1 = paramValue, name2 = paramName2, val2 = paramValue2;
	        new JsonFetchTask(mainActivity, 11111, url, null, new FetchCallback() {
	        	
	        	// A new callback is built per call, so these fields belong to a single request.
	        	public ProgressDialog progressDialog;
	        	public String successValue;
	        	public boolean hasError;
	            
				@Override
				public void onSuccess() {
					if (progressDialog != null)
						progressDialog.cancel();
					
					// An "error" key clears the session and reopens sign-in; otherwise the list
					// refreshes only when "success" was exactly "true", so a reply with neither
					// key, a parse failure or "false" all end in the unknown-error toast.
					if (hasError) {
						MyApplication.getInstance().getComponent().saveSession(new UserModel());
						SignInDialog.show(mainActivity);
					}
					else
					if (successValue != null && successValue.equals("true"))
						adapter.notifyDataSetChanged();
					else
						Toast.makeText(mainActivity, mainActivity.getString(R.string.str_error_unknown), Toast.LENGTH_LONG).show();
				}

				@Override
				public void onStart() {
					progressDialog = new ProgressDialog(mainActivity);  
					progressDialog.setMessage(mainActivity.getString(R.string.loading));  
					progressDialog.setIndeterminate(true);  
					progressDialog.show(); 
				}

				@Override
				public void onResult(String resultStr) {
					
					try {
						JSONObject object = new JSONObject(resultStr);
						// error is checked first, so a reply carrying both keys counts as an
						// error.
						if (object.has("error"))
							hasError = true;
						else
						if (object.has("success"))
							successValue = object.getString("success");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(String error) {
					if (progressDialog != null)
						progressDialog.cancel();
					Toast.makeText(mainActivity, error, Toast.LENGTH_LONG).show();
				}

				@Override
				public HashMap<String, String> getHeaders() {
					return null;
				}

				@Override
				public RequestBody getRequestBody() {
					MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
					builder.addFormDataPart("key", AppConfig.apiKey);
					builder.addFormDataPart("user_id", AppConfig.userId);
					builder.addFormDataPart("X-API-KEY", _apiKey);
					builder.addFormDataPart(name1, val1);
					builder.addFormDataPart(name2, val2);
					builder.addFormDataPart("ignore_editing", "yes");
					return builder.build();
				}
			}).execute();
		}
	}
	
	// .......................................................................
	
	public FavouriteFragment() {
		// Required empty public constructor
	}
	
	// .......................................................................
	

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The host must be a MainActivity or the cast fails.
		mainActivity = (MainActivity) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            args.getString(ARG_PARAM1);
            args.getString(ARG_PARAM2);
        }
    }

	// .......................................................................
	
	public final void openItem(MediaItem item) {
		
		// A show opens MainActivity with req_frag 10, its key as media_id and the activity's
		// current fragmentType; an audio sets the static SongService.currentSongTitle before
		// starting the service with its id; other item types do nothing.
		if (item instanceof ContentModel) {
			Intent intent = new Intent(mainActivity, MainActivity.class);
			intent.putExtra("req_frag", 10);
			intent.putExtra("media_id", ((ContentModel)item).key);
			intent.putExtra("data_type", mainActivity.fragmentType);
			mainActivity.startActivity(intent);
							
		}
		else if (item instanceof MostViewedModel) {
			MostViewedModel song = (MostViewedModel)item;
			Intent mediaControl = new Intent(mainActivity, SongService.class);
			SongService.currentSongTitle = song.titleAr;
			mediaControl.putExtra("song_id", song.id);
			mainActivity.startService(mediaControl);
		}
	}
	
	// .......................................................................
	
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    		
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
		loadingBar = (ProgressBar) view.findViewById(R.id.progressBar);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_main);
		topView = (PageTopView) view.findViewById(R.id.page_top_view);
        bottomView = (PageBottomView) view.findViewById(R.id.page_bottom_view);
		parentLayout = (LinearLayout) view.findViewById(R.id.ll_parent);
		errorView = (ErrorView) view.findViewById(R.id.error_view);
		bottomView.setSelected(bottomView.profileButton);
        topView.showBackButton();
		// A LinkedHashMap keeps sections in insertion order, which FavouriteItemListener relies on
		// to turn a section position into a key.
		sectionsMap = new LinkedHashMap<String, List<MediaItem>>();
		UserModel user = MyApplication.getInstance().getComponent().loadSession();
		// The token is read once per view; later loads and retries reuse this field.
		if (user != null)
			apiKey = user.token;
		loadFavourites();
		return view;
    }

    // .......................................................................

	
	public final void loadFavourites() {
		// The token goes into the query as X-API-KEY; showsCallback supplies no headers or body.
		String url = "https://admin.media-platform.example/analytics/index.php/endpoint/channel_users/favorite_shows"
				+"?key="+AppConfig.apiKey
				+"&user_id="+AppConfig.userId
				+"&app_id="+AppConfig.appId
				+"&X-API-KEY="+apiKey
				+"&channel_id="+AppConfig.channelId
				+"&fav_type=1&need_filter_by_type=yes&is_radio=1&show_time=yes";
		// A load still running is cancelled first, so a retry tap does not leave two loads writing
		// into sectionsMap.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING)
			loadTask.cancel(true);
        // execute returns the task itself, which onPause and onResume inspect through loadTask.
        loadTask = new JsonFetchTask(mainActivity, 11011, url, null, showsCallback).execute();
	}
	
	public FetchCallback showsCallback = new FetchCallback() {
    	
		@Override
		public void onStart() {
			parentLayout.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onError(String error) {
			// A failed shows fetch ends the chain here: the audios fetch is never started, and
			// retry reruns loadFavourites from the shows request.
			loadingBar.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);		

			errorView.messageView.setText(error);
            errorView.retryButton.setVisibility(View.VISIBLE);
            errorView.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	loadFavourites();
                }
            });
		}

		@Override
		public void onSuccess() {
			// Audios are fetched only after shows succeed; this URL differs from the shows one
			// only in the favorite_audios path.
			String url = "https://admin.media-platform.example/analytics/index.php/endpoint/channel_users/favorite_audios"
    				+"?key="+AppConfig.apiKey
    				+"&user_id="+AppConfig.userId
    				+"&app_id="+AppConfig.appId
    				+"&X-API-KEY="+apiKey
    				+"&channel_id="+AppConfig.channelId
    				+"&fav_type=1&need_filter_by_type=yes&is_radio=1&show_time=yes";
    		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING)
    			loadTask.cancel(true);
            // loadTask now refers to the audios fetch, so onPause cancels that one instead.
            loadTask = new JsonFetchTask(mainActivity, 11011, url, null, audiosCallback).execute();
		}

		@Override
		public void onResult(String resultStr) {
            List<MediaItem> catList = ContentJsonParser.parseDataList(resultStr);
            // An empty shows list adds no section, so a user with only favourite audios sees a
            // single section.
            if (catList.size() > 0)
            	sectionsMap.put(mainActivity.getString(R.string.my_list), catList);
		}

		@Override
		public HashMap<String, String> getHeaders() {
			return null;
		}

		@Override
		public RequestBody getRequestBody() {
			return null;
		}
	};
	
	// .......................................................................
	
	public FetchCallback audiosCallback = new FetchCallback() {
    	
		@Override
		public void onStart() {
			// Runs again at the start of the second fetch, keeping the list hidden until both
			// replies are in.
			parentLayout.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onError(String error) {
			// Retry here also restarts from the shows fetch, not from audios.
			loadingBar.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);		

			errorView.messageView.setText(error);
            errorView.retryButton.setVisibility(View.VISIBLE);
            errorView.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	loadFavourites();
                }
            });
		}

		@Override
		public void onSuccess() {
			final HashMap<String, List<MediaItem>> audiosMap = sectionsMap;
			loadingBar.setVisibility(View.GONE);
            // The list shows when either fetch added a section; with none, the error view shows
            // the no-data text and hides retry. Example: 0 shows and 3 audios gives one section
            // titled str_my_favourite.
            if (audiosMap != null && audiosMap.size() > 0) {
                parentLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
				// The adapter and FavouriteItemListener receive the same sectionsMap instance; the
				// listener replaces a section's list in that map before removing an item.
				adapter = new MediaSectionAdapter(mainActivity, audiosMap,
                		true, new FavouriteItemListener(FavouriteFragment.this, audiosMap));
				recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
				recyclerView.addItemDecoration(new SpacingDecoration(0, 50));
				recyclerView.setAdapter(adapter);
            } else {
                errorView.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);		

                errorView.messageView.setText(mainActivity.getString(R.string.str_no_data_found));
                errorView.retryButton.setVisibility(View.GONE);
            }
		}

		@Override
		public void onResult(String resultStr) {

            List<MediaItem> audioList = ContentJsonParser.parseAudioList(resultStr);
            // Audios go under a second title, after the shows section when both exist.
            if (audioList.size() > 0)
            	 sectionsMap.put(mainActivity.getString(R.string.str_my_favourite), audioList);
		}

		@Override
		public HashMap<String, String> getHeaders() {
			return null;
		}

		@Override
		public RequestBody getRequestBody() {
			return null;
		}
	};	

	// .......................................................................
	
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


}
