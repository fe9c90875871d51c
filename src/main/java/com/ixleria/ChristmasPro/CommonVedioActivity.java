package com.ixleria.ChristmasPro;

import android.app.Activity;

/**
 * Named only by DonutGameActivity.playVedio(int), which nothing calls.
 */
public class CommonVedioActivity extends Activity {
}
