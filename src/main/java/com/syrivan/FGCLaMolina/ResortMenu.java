/*
 * Builds this resort's home menu and opens its sections, on top of the inherited MainResortMenu.
 * The stored "seasonMode" preference, defaulting to "winter", picks one of two item lists, and
 * that list is handed to CircleResortMenuAdapter. Each open* override either swaps the fragment in
 * main_container or starts an external activity. The swaps go through mainFM or the fragment
 * manager and are added to the back stack. The methods share inherited state: activity, context,
 * mainFM, adapter, bannerArray and screenWidth.
 */
package com.syrivan.FGCLaMolina;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.syrivan.skitudelibrary.Databases.DataBaseHelperSkitudeRTDATA;
import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.QueryHelper;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.Images.StaticMapOnline;
import com.syrivan.skitudelibrary.Menu.MainResortMenu;
import com.syrivan.skitudelibrary.Menu.ResortMenuItem;
import com.syrivan.skitudelibrary.POIs.Instalations;
import com.syrivan.skitudelibrary.POIs.PoisFragment;
import com.syrivan.skitudelibrary.Profile.WelcomeSkitude;
import com.syrivan.skitudelibrary.ResortsConditions.ResortConditions;
import com.syrivan.skitudelibrary.Settings;
import com.syrivan.skitudelibrary.Sos;
import com.syrivan.skitudelibrary.Utils.Connections;
import com.syrivan.skitudelibrary.Utils.Utils;
import com.syrivan.skitudelibrary.WebviewGeneral;

import java.util.ArrayList;

public class ResortMenu extends MainResortMenu {


	/********************* BEHAVIORAL METHODS **************************/

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts as true, so the settings and SOS branches report the item as consumed; only
		// unknown ids take the base class's answer.
		boolean result = true;

		// Settings replaces the main container and is pushed on the back stack, so Back returns to
		// the menu.
		if (item.getItemId() == R.id.action_app_settings) {
			Settings fragmentSettings = new Settings();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.main_container, fragmentSettings, "fragmentSettings");
			ft.addToBackStack(null);
			ft.commit();
		}
		else if (item.getItemId() == R.id.menu_sos_app){
			// SOS opens only while location is enabled; otherwise the inherited location dialog is
			// shown and the click still returns true.
			if (Connections.isLocationEnabled(getActivity())) {
				Sos fragmentSos = new Sos();
				FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
				ft.replace(R.id.main_container, fragmentSos, "fragmentSos");
				ft.addToBackStack(null);
				ft.commit();
			}
			else{
				showLocationDialog();
			}
		} else {
			// Any other menu id falls through to the base handler.
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflates only the SOS/settings menu and does not call super, so this file adds no other
		// options items.
		inflater.inflate(R.menu.coorp_app_menu_sos, menu);
	}

	@Override
	public void setResortMenuAdapter() {
		// Reads the season each time the adapter is rebuilt, so changing "seasonMode" changes the
		// grid only after this runs again.
		adapter = new CircleResortMenuAdapter(activity, creteSeasonMenu(SharedPreferencesHelper.getInstance(activity).getString("seasonMode", "winter")), bannerArray, screenWidth, mainFM);
	}

	/********************* PROTECTED METHODS **************************/

	@Override
	protected ArrayList<ResortMenuItem> creteSeasonMenu(String seasonMode) {
		ArrayList<ResortMenuItem> menuItemList = new ArrayList<ResortMenuItem>();
		// The match is exact and case-sensitive: "winter" gives the fixed winter list, and any
		// other value, including "summer" or "", gives the summer list.
		if (seasonMode.equals("winter")){//WINTER
			// Each item's numeric id is passed through unchanged; the list order here is the order
			// the adapter receives.
			menuItemList.add(new ResortMenuItem(1,  R.drawable.icon_home_forfets, getString(R.string.FGC_LAB_COMPRA_FORFET)));
			menuItemList.add(new ResortMenuItem(2,  R.drawable.icon_home_snow_forecast, getString(R.string.FGC_LAB_INFONEU)));
			menuItemList.add(new ResortMenuItem(4,  R.drawable.icon_home_meteo, getString(R.string.SN_labMeteo)));
			menuItemList.add(new ResortMenuItem(5,  R.drawable.icon_home_webcams, getString(R.string.SN_labWebcams)));
			menuItemList.add(new ResortMenuItem(31,  R.drawable.icon_home_slalom_4_motion, getString(R.string.FGC_MOLINA_SLALOM_4MOTION)));
			menuItemList.add(new ResortMenuItem(21,  R.drawable.icon_home_map, getString(R.string.FGC_LAB_UBICAT)));
			menuItemList.add(new ResortMenuItem(6,  R.drawable.icon_home_social_media, getString(R.string.FGC_LAB_SOCIAL)));
			menuItemList.add(new ResortMenuItem(30,  R.drawable.icon_home_interactua, getString(R.string.FGC_LAB_INTERACTUA)));
		}
		else{//SUMMER
			// Summer entries depend partly on the item ids stored in the real-time database.
			ArrayList<Integer> listItemsIDs = DataBaseHelperSkitudeRTDATA.getInstance(context).getResortItemsArray();
			//FORFETS
			ArrayList<ResortMenuItem> submenuListForfets = new ArrayList<ResortMenuItem>();
			// The bike-park pass entry appears only when id 44 is in the database list.
			if (listItemsIDs.contains(44)) {
				submenuListForfets.add(new ResortMenuItem(44,	0, getString(R.string.FGC_LAB_FORFETS_BIKEPARK)));
			}			
			// The non-stop pack entry appears only when its global value is non-empty.
			if (!Globalvariables.getPackNonStop().isEmpty()){
				submenuListForfets.add(new ResortMenuItem(84,	0, getString(R.string.FGC_LAB_PACK_NON_STOP)));
			}			
			// The parent "buy pass" tile is added only if it has a child. For example, with 44
			// absent and an empty pack value, no pass tile is shown at all.
			if(submenuListForfets.size() > 0){
				// This constructor takes the extra true flag and the child list, so the tile
				// carries its submenu.
				menuItemList.add(new ResortMenuItem(100,  R.drawable.icon_home_forfets, getString(R.string.FGC_LAB_COMPRA_FORFET),true, submenuListForfets));
			}
			
			// Bike-park info is shown only with a non-empty URL; openBikeParkInfoSection opens
			// that same URL.
			if (!Globalvariables.getBikeparkUrl().isEmpty()){
				menuItemList.add(new ResortMenuItem(65,  R.drawable.icon_home_bikepark, getString(R.string.FGC_LAB_INFO_BIKEPARK)));
			}		
			menuItemList.add(new ResortMenuItem(4,  R.drawable.icon_home_meteo, getString(R.string.SN_labMeteo)));			
			menuItemList.add(new ResortMenuItem(55,  R.drawable.icon_home_routes_summer, getString(R.string.LAB_RUTES)));			
			menuItemList.add(new ResortMenuItem(5,  R.drawable.icon_home_webcams, getString(R.string.SN_labWebcams)));
			//UBICAT
			ArrayList<ResortMenuItem> submenuList = new ArrayList<ResortMenuItem>();
			submenuList.add(new ResortMenuItem(66,	0, getString(R.string.LAB_BIKEPARK_MAP)));
			submenuList.add(new ResortMenuItem(59,	0, getString(R.string.LAB_MENU_3DMAP)));
			submenuList.add(new ResortMenuItem(9,	0, getString(R.string.FGC_LAB_POIS)));
			submenuList.add(new ResortMenuItem(18,	0, getString(R.string.LAB_GET_DIRECTIONS)));
			// The location tile and its four children are added in every summer menu, with no
			// database check.
			menuItemList.add(new ResortMenuItem(80,  R.drawable.icon_home_map, getString(R.string.FGC_LAB_UBICAT),true, submenuList));
			menuItemList.add(new ResortMenuItem(6,  R.drawable.icon_home_social_media, getString(R.string.FGC_LAB_SOCIAL)));			
		}
		return menuItemList;
	}	
	
	@Override
	public void openMeteoSection(ResortMenuItem item) {		
		FragmentTransaction ft = mainFM.beginTransaction();
        Bundle bundle = new Bundle();

        //url
        String url = "http://www.resortapp.example/" + Utils.getLang(activity) + "/webview/fgc/meteo?resort=" + Globalvariables.getIdResort() +
				"&lang=" + Utils.getLang(activity);

        //arguments
        bundle.putString("title", item.getTitle());
        bundle.putString("screenName", "Real Time - Social Media List");
        // The URL carries the app language twice, as a path segment and as the lang query, plus
        // the resort id. For example, language "ca" and resort 7 give
        // ".../ca/webview/fgc/meteo?resort=7&lang=ca".
        bundle.putString("url", url);
           
        WebviewGeneral fragmentMeteo = new WebviewGeneral();
        fragmentMeteo.setArguments(bundle);  
        // WebviewGeneral reads the title, screenName and url arguments set above.
        ft.replace(R.id.main_container, fragmentMeteo, "fragmentSocialNetworks");    
        ft.addToBackStack(null);
        ft.commit(); 
	}

    @Override
    public void openResortConditionsSection(ResortMenuItem item){
        //Create Alert
        final CharSequence[] sectionsConditions = { getString(R.string.LAB_SNOW_NEWSLETTER), getString(R.string.LAB_SLOPES_LIFTS)};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(sectionsConditions, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int itemClicked) {
                if(itemClicked==0){
                    Bundle bundle = new Bundle();
                    bundle.putString("title",getString(R.string.LAB_SNOW_NEWSLETTER));
                    ResortConditions fragmentResortConditions = new ResortConditions();
                    fragmentResortConditions.setArguments(bundle);

                    //replace fragment
                    FragmentTransaction ft = mainFM.beginTransaction();
                    ft.replace(R.id.main_container, fragmentResortConditions, "fragmentResortConditions");
                    ft.addToBackStack(null);
                    ft.commit();
                }else if(itemClicked==1){
                    Bundle bundle = new Bundle();
                    bundle.putString("title",getString(R.string.LAB_SLOPES_LIFTS));
                    // The season is read again at click time, so the slope and lift queries match
                    // the current "seasonMode".
                    bundle.putString("slopes", QueryHelper.getSlopesQuery(SharedPreferencesHelper.getInstance(context).getString("seasonMode", "winter")));
                    bundle.putString("lifts", QueryHelper.getLiftsQuery(SharedPreferencesHelper.getInstance(context).getString("seasonMode", "winter")));
                    Instalations fragmentResortInstalations = new Instalations();
                    fragmentResortInstalations.setArguments(bundle);

                    //replace fragment
                    FragmentTransaction ft = mainFM.beginTransaction();
                    ft.replace(R.id.main_container, fragmentResortInstalations, "fragmentResortInstalations");
                    ft.addToBackStack(null);
                    ft.commit();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
	
	@Override 
	public void openBikeParkInfoSection(ResortMenuItem item) {		
		// Logs the analytics screen first, then opens the bike-park URL outside the app.
		sendScreenNameToAnalytics("External - Info Bikepark");
	    Utils.startChromeActivity(Globalvariables.getBikeparkUrl(), activity);
	}	

	@Override
	public void openMapResortSection() {
		//Create Alert
		final CharSequence[] sectionsUbicat = {getString(R.string.SN_labPaperMap), getString(R.string.LAB_MENU_3DMAP), getString(R.string.FGC_LAB_POIS), getString(R.string.LAB_GET_DIRECTIONS)};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
		builder.setItems(sectionsUbicat, new DialogInterface.OnClickListener() {  
		    @Override  
		    public void onClick(DialogInterface dialog, int itemClicked) {
		        // The bundle and transaction are created for every choice, but they are used and
		        // committed only for choices 0 and 2.
		        Bundle bundle = new Bundle();
		        FragmentTransaction ft = mainFM.beginTransaction();
	    	    
		        if(itemClicked==0){        	
		        	StaticMapOnline fragmentStaticMapOnline = new StaticMapOnline(); 
		    		ft.replace(R.id.main_container, fragmentStaticMapOnline, "fragmentStaticMapOnline");        
		    	    ft.addToBackStack(null);
		    	    ft.commit();
		        }else if(itemClicked==1){	        
			        sendScreenNameToAnalytics("Content - Mapa 3D");
			        // The 3D map opens in whatever app handles ACTION_VIEW for the global URL.
			        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Globalvariables.getMapa3DUrl()));
			        startActivity(browserIntent);
		        }else if(itemClicked==2){
		        	// The POI list is opened filtered, with zoom 14, position 1 and the POI title
		        	// as arguments.
		        	bundle.putBoolean("filterPois", true);
		        	bundle.putInt("zoom", 14);
		        	bundle.putInt("position", 1);
		        	bundle.putString("title", getActivity().getString(R.string.FGC_LAB_POIS));
		        	PoisFragment fragmentPois = new PoisFragment();
		        	fragmentPois.setArguments(bundle); 
		        	ft.replace(R.id.main_container, fragmentPois, "fragmentPois");    
		    	    ft.addToBackStack(null);
		    	    ft.commit();
		        }else if (itemClicked == 3){
		            // Resort coordinates are stored as strings; a missing value defaults to "0.0"
		            // and parses to 0.
		            double lat = Double.valueOf(SharedPreferencesHelper.getInstance(context).getString("resortLat", "0.0"));
		            double lon = Double.valueOf(SharedPreferencesHelper.getInstance(context).getString("resortLng", "0.0"));

		            // A coordinate of exactly 0 on either axis counts as unknown, so the default
		            // values lead to the "unavailable" toast.
		            if (lat != 0 && lon != 0) {
		                // For example, lat 42.35 and lon 1.95 give "42.35,1.95", which is used as
		                // the navigation target.
		                String location = lat + "," + lon;
		                // With Maps installed, navigation starts directly; otherwise the store
		                // page for Maps opens, with no navigation.
		                if (Utils.isGoogleMapsInstalled(getActivity())){
		                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+location));
		                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                    getActivity().startActivity(i);
		                }
		                else{
		                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"));
		                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		                    startActivity(marketIntent);
		                }
		            } else {
		                Toast.makeText(getActivity(), R.string.SN_UNVAILABLE, Toast.LENGTH_LONG).show();
		            }
		        }   
		    }  
		});  
		AlertDialog alert = builder.create();  
		alert.show();
	}
	
	@Override
	public void openSlalomForMotionSection() {     
	       // Without internet only a toast is shown and no fragment changes.
	       if(Utils.isInternetActive(getActivity())){
		       FragmentTransaction ft = mainFM.beginTransaction();
		       Bundle bundle = new Bundle();
		       String email = SharedPreferencesHelper.getInstance(context).getString("username", "");
		       // A non-empty stored username counts as logged in; if it is empty, the login screen
		       // opens instead of Slalom4Motion.
		       if(!email.isEmpty()){
		               
		           bundle.putString("title", getString(R.string.FGC_MOLINA_SLALOM_4MOTION));
		           Slalom4Motion fragmentSlalom4Motion = new Slalom4Motion();
		           fragmentSlalom4Motion.setArguments(bundle);
		           ft.replace(R.id.main_container, fragmentSlalom4Motion, "fragmentSlalom4Motion");
		           ft.addToBackStack(null);
		           ft.commit();       
		       }
		       else{
		    	   WelcomeSkitude fragmentWelcomeSkitude = new WelcomeSkitude();	             
		           ft.replace(R.id.main_container, fragmentWelcomeSkitude, "fragmentWelcomeSkitude");
		           ft.addToBackStack(null);
		           ft.commit();             
		       }
	       }else{
	    	   Toast.makeText(getActivity(), getString(R.string.ERR_NO_INTERNET), Toast.LENGTH_LONG).show();
	       }
   }
	
}
