/*
 * Applies the library's hide-on-scroll behavior to a BottomNavigationView, with nothing changed.
 */
package com.dormetro.alsarawat.utilities;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationBehavior extends HideBottomViewOnScrollBehavior<BottomNavigationView> {
}
