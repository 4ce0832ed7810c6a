package com.syrivan.FGCLaMolina;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android does and prints its home screen: mvn -B test -Dtest=RunApp */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
	@Test
	public void run() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("Title: " + activity.getTitle());
		GridView grid = (GridView) activity.getFragmentManager().findFragmentById(R.id.main_container).getView();
		for (int i = 0; i < grid.getCount(); i++) {
			System.out.println("Tile: " + ((TextView) grid.getAdapter().getView(i, null, grid)).getText());
		}
	}
}
