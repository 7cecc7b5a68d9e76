/*
 * Launches HomeActivity as soon as it is created and then finishes itself, so Back from the home
 * screen does not return here.
 */
package com.selnebex.dingchong;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selnebex.dingchong.module.home.ui.HomeActivity;

public final class SplashActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}
}
