/*
 * Shows the about screen without a title bar. Its back control closes it with a slide-out-right
 * exit, and StatService is told of each resume and pause.
 */
package com.seldelin.menkguushtoli;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.baidu.mobstat.StatService;

public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		findViewById(R.id.back).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
						// Called right after finish so that the exit animation applies. The 0
						// means no enter animation for the screen beneath.
						overridePendingTransition(0, R.anim.slide_out_right);
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
