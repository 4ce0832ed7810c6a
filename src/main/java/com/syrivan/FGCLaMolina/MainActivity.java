/*
 * Stores the resort id and its bike park, 3D map and slalom URLs in Globalvariables' static
 * fields, then shows the home menu.
 */
package com.syrivan.FGCLaMolina;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syrivan.skitudelibrary.Globalvariables;

/**
 * The launcher: sets this resort's values, then shows the home menu.
 */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		Globalvariables.setIdResort("7");
		// The id is set first because these two URLs read it back, so each ends in resort=7.
		Globalvariables.setBikeparkUrl("http://www.resortapp.example/webview/fgc/bikepark?resort=" + Globalvariables.getIdResort());
		Globalvariables.setMapa3DUrl("http://www.resortapp.example/webview/fgc/mapa3d?resort=" + Globalvariables.getIdResort());
		Globalvariables.setSlalomAccesUrl("https://www.resortapp.example/slalom/access.php");
		Globalvariables.setSlalomHomeUrl("https://www.resortapp.example/slalom/");

		// On recreation the fragment manager restores the menu itself, so it is added only on a
		// first start.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(R.id.main_container, new ResortMenu(), "fragmentResortMenu").commit();
		}
	}
}
