// Stand-in for the maker's more-games screen, whose server can't be had: a plain, empty activity.
package com.ixleria.plugins.moreapp;

import android.app.Activity;

public class MoreActivity extends Activity {
}
