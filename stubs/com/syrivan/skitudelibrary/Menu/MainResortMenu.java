// Stand-in for the maker's library (com.syrivan.skitudelibrary), which is not published: the home menu
// screen, its grid of tiles and the item-id dispatch. The sections it opens are declared here and
// supplied by the resort's app.
package com.syrivan.skitudelibrary.Menu;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.syrivan.skitudelibrary.SkitudeFragment;

import java.util.ArrayList;

public abstract class MainResortMenu extends SkitudeFragment {
	protected BaseAdapter adapter;
	protected ArrayList<String> bannerArray = new ArrayList<String>();
	protected int screenWidth;
	protected FragmentManager mainFM;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		mainFM = getFragmentManager();
		screenWidth = getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView grid = new GridView(activity);
		grid.setNumColumns(3);
		setResortMenuAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openItem((ResortMenuItem) adapter.getItem(position));
			}
		});
		return grid;
	}

	// A parent tile offers its sub-items; any other goes to the section of its id.
	private void openItem(ResortMenuItem item) {
		if (item.hasSubmenu()) {
			final ArrayList<ResortMenuItem> submenu = item.getSubmenu();
			CharSequence[] titles = new CharSequence[submenu.size()];
			for (int i = 0; i < titles.length; i++) {
				titles[i] = submenu.get(i).getTitle();
			}
			new AlertDialog.Builder(activity).setItems(titles, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					openItem(submenu.get(which));
				}
			}).show();
			return;
		}
		switch (item.getId()) {
			case 2: openResortConditionsSection(item); break;
			case 4: openMeteoSection(item); break;
			case 21: openMapResortSection(); break;
			case 31: openSlalomForMotionSection(); break;
			case 65: openBikeParkInfoSection(item); break;
			default: Log.i("MainResortMenu", "No section for item " + item.getId() + ": " + item.getTitle());
		}
	}

	public void showLocationDialog() {
		new AlertDialog.Builder(activity).setMessage("Location is off. Turn it on in the location settings.")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	protected abstract ArrayList<ResortMenuItem> creteSeasonMenu(String seasonMode);

	public abstract void setResortMenuAdapter();

	public abstract void openMeteoSection(ResortMenuItem item);

	public abstract void openResortConditionsSection(ResortMenuItem item);

	public abstract void openBikeParkInfoSection(ResortMenuItem item);

	public abstract void openMapResortSection();

	public abstract void openSlalomForMotionSection();
}
