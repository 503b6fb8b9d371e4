/*
 * Shows one fragment picked from the launching intent: a video player when the intent has a
 * "video" extra, otherwise a web view, and the fragment gets the intent extras as arguments. The
 * portrait policy extra locks the screen to portrait. A non-empty push id plus the redirected flag
 * sends a REDIRECTED hit. onNewIntent repeats this for a reused activity, and backing out of the
 * player sends a PLAYER CANCEL hit.
 */
package br.com.fenvilix;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public final class FenvilixActivity extends AppCompatActivity {

	/**
	 * Set only when a fragment is built here, so after a restore from saved state it stays null
	 * and back presses send no hit.
	 */
	Fragment current;

	@Override
	public void onBackPressed() {
		if (current instanceof FenvilixFragmentVideoPlayer) {
			String id = FenvilixHitUtils.getValueFromPayload(FenvilixHitUtils.Fields.PUSH_ID, getIntent().getExtras());
			String alias = FenvilixHitUtils.getValueFromPayload(FenvilixHitUtils.Fields.ALIAS, getIntent().getExtras());

			// The hit is skipped for an empty push id, but back handling still runs.
			if (!"".equals(id)) {
				Fenvilix.hit(this, alias, id, "PLAYER", null, "CANCEL", null);
			}
		}
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate for the window to use it.
		this.setTheme(R.style.Theme_AppCompat_Light_NoActionBar);

		super.onCreate(savedInstanceState);

		if (!getIntent().hasExtra("br.com.getmo.orientation.policy.PORTRAIT"))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.container);

		if (findViewById(R.id.fragment_container) != null) {

			// On recreation the fragment manager restores the old fragment, so adding another
			// would duplicate it.
			if (savedInstanceState != null) {
				return;
			}

			if(getIntent().hasExtra("video")){
				current = new FenvilixFragmentVideoPlayer();
			}else {
				current = new FenvilixFragmentWebView();
			}
			current.setArguments(getIntent().getExtras());

			Bundle extras = getIntent().getExtras();
			String id = FenvilixHitUtils.getValueFromPayload(FenvilixHitUtils.Fields.PUSH_ID, extras);
			String alias = FenvilixHitUtils.getValueFromPayload(FenvilixHitUtils.Fields.ALIAS, extras);
			if(extras != null && !"".equals(id) && extras.containsKey("br.com.getmo.orientation.policy.REDIRECTED")){
				Fenvilix.hit(this, alias, id, null,null, FenvilixHitUtils.Action.REDIRECTED, null);
			}

			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, current).commit();
		}

    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Later getIntent calls, including the back press hit, then read this intent's extras.
		setIntent(intent);

		if (!intent.hasExtra("br.com.getmo.orientation.policy.PORTRAIT"))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		if(getIntent().hasExtra("video")){
			current = new FenvilixFragmentVideoPlayer();
		}else {
			current = new FenvilixFragmentWebView();
		}
		current.setArguments(intent.getExtras());

		Bundle extras = getIntent().getExtras();
		String id = FenvilixHitUtils.getValueFromPayload(FenvilixHitUtils.Fields.PUSH_ID, extras);
		String alias = FenvilixHitUtils.getValueFromPayload(FenvilixHitUtils.Fields.ALIAS, extras);
		if(extras != null && !"".equals(id) && extras.containsKey("br.com.getmo.orientation.policy.REDIRECTED")){
			Fenvilix.hit(this, alias, id, null,null, FenvilixHitUtils.Action.REDIRECTED, null);
		}

		// replace swaps out the shown fragment instead of stacking the new one over it.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, current).commit();
	}
}
