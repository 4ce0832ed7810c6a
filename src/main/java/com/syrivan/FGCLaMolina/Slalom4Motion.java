/*
 * Shows the Slalom 4Motion web page in a WebView after getting an access token for the logged-in
 * user. onCreate sets the title from the "title" argument, so the fragment must be given
 * arguments. onCreateView sets up the WebView and, when a username is stored and the network is
 * up, runs an AsyncTask. The task POSTs the Base64 username and the session id to the token
 * service. On "ok" it loads the access URL with the token and email; otherwise it loads the home
 * URL. With no stored username it offers a dialog leading to the login screen.
 */
package com.syrivan.FGCLaMolina;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.Profile.WelcomeSkitude;
import com.syrivan.skitudelibrary.SkitudeFragment;
import com.syrivan.skitudelibrary.Utils.HTTPFunctions;
import com.syrivan.skitudelibrary.Utils.Utils;

import org.json.JSONObject;

public class Slalom4Motion extends SkitudeFragment{
	/********************* CONSTANTS **************************/
	//WEB SERVICE
	private final String webServiceURL = "https://data.resortapp.example/skiline/gettoken.php";
	/**
	 * Form keys sent in the POST body.
	 */
	private final String webServiceParamUser = "username";//server parameter
	private final String webServiceParamSessionID = "sessionid";//server parameter
	/**
	 * Keys read from the JSON reply; optString yields "" when a key is absent.
	 */
	private final String webServiceResponseResult = "result";//server response
  private final String webServiceResponseToken = "token";//server response
	private final String webServiceResponseEmail = "email";//server response	
	
	
	/********************* BEHAVIORAL METHODS **************************/

		@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
	        // The layout must provide R.id.progress_bar and R.id.webView.
	        View view = inflater.inflate(R.layout.slalom_motion, container, false);	              
			
	        //Progress bar
	        final ProgressBar progressBar = view.findViewById(R.id.progress_bar); 

	        //WebView
	        final WebView webview = view.findViewById(R.id.webView);
	        WebSettings webSettings = webview.getSettings();
	        
	        // JavaScript is enabled and pages are fitted to the screen width, with pinch zoom but
	        // no on-screen zoom buttons.
	        webSettings.setJavaScriptEnabled(true);
	        webSettings.setLoadWithOverviewMode(true);
	        webSettings.setUseWideViewPort(true);	           
	        webSettings.setSupportZoom(true);
	        webSettings.setBuiltInZoomControls(true); 
	        webSettings.setDisplayZoomControls(false);
	        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);	        
	        // The progress bar is shown while each page loads and hidden when it finishes; the
	        // null checks allow a layout without the bar.
	        webview.setWebViewClient(new WebViewClient() {
	            @Override
	            public void onPageStarted(WebView view, String url, Bitmap favicon) {
	                super.onPageStarted(view, url, favicon);

					if(progressBar != null){
						progressBar.setVisibility(View.VISIBLE);
					}
	            }

	            @Override
	            public void onPageFinished(WebView view, String url) {
					if(progressBar != null){
						progressBar.setVisibility(View.GONE);
					}
	            }

	        });	   

	        //Show alert if user is not logged in
			if(!SharedPreferencesHelper.getInstance(context).getString("username", "").isEmpty()){
		        // The token request runs only when the network is active; otherwise a short toast
		        // is shown and the WebView stays empty.
		        if(Utils.isInternetActive(getActivity())){

					new AsyncTask< Integer, Integer, JSONObject>() {

						@Override
						protected void onPreExecute() {
							if(progressBar != null){
								progressBar.setVisibility(View.VISIBLE);
							}
						}

						@Override
						protected JSONObject doInBackground(Integer... selectedID) {
							// Raises the priority of the background worker thread that makes the
							// request.
							Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
							String email = SharedPreferencesHelper.getInstance(context).getString("username", "");
							// Base64.DEFAULT ends the encoded text with a newline, and that
							// newline is sent as part of the username value.
							String user =  Base64.encodeToString(email.getBytes(), Base64.DEFAULT);//user base 64

							String sessionID = SharedPreferencesHelper.getInstance(context).getString("sessionid", "");
							ContentValues params = new ContentValues();
							params.put(webServiceParamUser, user);
							params.put(webServiceParamSessionID, sessionID);
							// Returns the parsed JSON reply, or whatever this helper gives back on
							// failure, which onPostExecute treats as null.
							return HTTPFunctions.makePostUrlRequestJsonObject(webServiceURL, params, getActivity());
						}

						@Override
						protected void onPostExecute(JSONObject jsonResponse) {
							// The reply is ignored once the fragment is no longer active, so views
							// are not touched after leaving the screen.
							if(isFragmentActive){
								if(progressBar != null){
									progressBar.setVisibility(View.GONE);
								}

								if(jsonResponse != null){
									   String result = jsonResponse.optString(webServiceResponseResult);
							           Log.i("Networking", "result: " + result);
							           // Only the exact text "ok" loads the access URL; a missing
							           // or other result loads the home page.
							           if(result.equals("ok")){
							               String token = jsonResponse.optString(webServiceResponseToken);
							               String email = jsonResponse.optString(webServiceResponseEmail);
							               String url = Globalvariables.getSlalomAccesUrl();
							               // Token and email are URI-encoded, so an email such as
							               // "a+b@x" is sent as "a%2Bb%40x".
							               webview.loadUrl(url + "?action=validate&skitudetoken="+Uri.encode(token)+"&email="+Uri.encode(email));
							           }else{
							              webview.loadUrl(Globalvariables.getSlalomHomeUrl());
							              Log.i("Networking", "urlHome: GlobalsLaMolina.getSlalomUrlHome()");
							           }
								}
								else{
									// A null reply means the service could not be reached, so an
									// alert is shown and nothing is loaded.
									showAlertDialog(0, R.string.MSG_SERVICE_NOT_AVAILABLE, R.string.GUA_OK, 0, true);
								}
							}
						}

					}.execute();
		        }
		        else{
		        	Toast.makeText(getActivity(), getString(R.string.GUA_INTERNET_NOT_AVAILABLE), Toast.LENGTH_SHORT).show();
		        }
			}else{
				// Not logged in: the dialog offers to go to login or to cancel and stay on an
				// empty page.
				AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

				dialog.setTitle(R.string.SN_alrt_loginReqTitle);
				dialog.setMessage(R.string.SN_alrt_loginReqMessage);

				dialog.setPositiveButton(R.string.SN_alrt_loginReqGoLogin, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

						WelcomeSkitude fragmentWelcomeSkitude = new WelcomeSkitude();
						FragmentManager fm = getFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						ft.replace(R.id.main_container, fragmentWelcomeSkitude, "fragmentWelcomeSkitude");
						// This replacement is not added to the back stack.
						ft.commit();
					}
				});

				dialog.setNegativeButton(R.string.SN_alrt_cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				dialog.show();
			}
	                          
		    return view;
	    }
    
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
			// Assigned ahead of super.onCreate, so the value is already set while the base
			// onCreate runs.
			checkConnectionQuality = true;
	    	super.onCreate(savedInstanceState);
	    	sendScreenNameToAnalytics("Slalom4Motion");

	    	// Requires non-null arguments; ResortMenu supplies a bundle with "title".
	    	activity.setTitle(getArguments().getString("title", ""));
	    }

}
