// Stand-in for the maker's library (com.syrivan.skitudelibrary), which is not published: a tile of the home menu.
package com.syrivan.skitudelibrary.Menu;

import java.util.ArrayList;

public class ResortMenuItem {
	private final int id;
	private final int icon;
	private final String title;
	private final boolean hasSubmenu;
	private final ArrayList<ResortMenuItem> submenu;

	public ResortMenuItem(int id, int icon, String title) {
		this(id, icon, title, false, new ArrayList<ResortMenuItem>());
	}

	public ResortMenuItem(int id, int icon, String title, boolean hasSubmenu, ArrayList<ResortMenuItem> submenu) {
		this.id = id;
		this.icon = icon;
		this.title = title;
		this.hasSubmenu = hasSubmenu;
		this.submenu = submenu;
	}

	public int getId() { return id; }
	public int getIcon() { return icon; }
	public String getTitle() { return title; }
	public boolean hasSubmenu() { return hasSubmenu; }
	public ArrayList<ResortMenuItem> getSubmenu() { return submenu; }
}
