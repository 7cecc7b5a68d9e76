package com.selnebex.dingchong;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selnebex.dingchong.module.home.ui.HomeActivity;

import kotlin.Pair;

/**
 * Shows no layout of its own; it only opens HomeActivity and closes itself.
 */
public final class SplashActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(this, HomeActivity.class, new Pair[0]);
		// Finishing here takes this screen off the back stack, so Back skips it.
		finish();
	}
}
