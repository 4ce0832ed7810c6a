/*
 * Turns a list of menu items into the home grid's tiles, each a centred TextView with the item's
 * icon above its title and one third of the screen wide. getView reuses any TextView the grid
 * hands back and sets every property again, so nothing from an earlier position stays on it.
 */
package com.syrivan.FGCLaMolina;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrivan.skitudelibrary.Menu.ResortMenuItem;

import java.util.ArrayList;

/**
 * The home menu's tiles: each item's icon above its title, three to a row of the screen's width.
 */
public class CircleResortMenuAdapter extends BaseAdapter {
	private final Activity activity;
	private final ArrayList<ResortMenuItem> items;
	private final int tileWidth;

	public CircleResortMenuAdapter(Activity activity, ArrayList<ResortMenuItem> items, ArrayList<String> bannerArray, int screenWidth, FragmentManager mainFM) {
		this.activity = activity;
		this.items = items;
		// Integer division: a 1080-pixel screen gives 360-pixel tiles, and any remainder is
		// dropped.
		this.tileWidth = screenWidth / 3;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ResortMenuItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tile = convertView == null ? new TextView(activity) : (TextView) convertView;
		tile.setWidth(tileWidth);
		tile.setGravity(Gravity.CENTER);
		tile.setPadding(8, 24, 8, 24);
		tile.setText(getItem(position).getTitle());
		// The icon goes in the top slot so it sits above the text; 0 leaves the other three sides
		// without a drawable.
		tile.setCompoundDrawablesWithIntrinsicBounds(0, getItem(position).getIcon(), 0, 0);
		return tile;
	}
}
