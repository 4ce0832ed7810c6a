// Stand-in for a screen of the maker's library, which is not published: the app only pushes it.
package com.syrivan.skitudelibrary.Images;

import com.syrivan.skitudelibrary.SkitudeFragment;

public class StaticMapOnline extends SkitudeFragment {
}
