/*
 * Robolectric tests for the welcome screen that build it with its full lifecycle, then check it
 * through its views, the "BEAUTY" preferences, shadowed system services and a few private fields
 * read by reflection. The two switches are stored as 0 or 1 under "music_tag" and "shake_tag", so
 * every test seeds or reads that file directly. Each click test taps a view twice to prove the
 * switch toggles both ways.
 */
package com.obdelia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	private SharedPreferences settings;

	@Before
	public void setUp() {
		// An empty media info is returned for every data source, so the activity's MediaPlayers
		// can be set up under the shadow without real media files.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Opens the same preferences file and mode the activity uses, so values written here are
		// seen by the activity and its writes can be checked.
		settings = RuntimeEnvironment.getApplication().getSharedPreferences("BEAUTY", 0);
	}

	private WelcomeActivity start() {
		// setup() runs the activity through create, start, resume and visible, so click listeners
		// and stored switch states are in place before a test taps anything.
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	private int shown(Activity activity, int id) {
		// The returned value is compared by callers against R.drawable ids to tell which switch
		// image a view shows.
		return HiddenBeautyActivityTest.shown(activity.findViewById(id));
	}

	@Test
	public void launcherIntentStartsWelcomeScreenWithStoredSwitches() throws Exception {
		// Music stored off and shake on, so the expected images below differ between the two
		// switches and a swapped mapping would fail.
		settings.edit().putInt("music_tag", 0).putInt("shake_tag", 1).commit();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.obdelia");
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		// Exactly one launcher activity must exist in the package, otherwise picking index 0 would
		// be ambiguous.
		assertEquals(1, found.size());
		Activity activity = Robolectric.buildActivity(
				Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), main)
				.setup().get();

		assertTrue(activity instanceof WelcomeActivity);
		assertEquals(R.drawable.shake_open, shown(activity, R.id.shake));
		assertEquals(R.drawable.music_close, shown(activity, R.id.sound));
		assertEquals(R.drawable.play, shown(activity, R.id.play));
		// The play button's pulse starts again after each run.
		Animation pulse = ReflectionHelpers.getField(activity, "animationSet");
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		long first = pulse.getStartTime();
		// A second 600 ms idle must move the start time forward; a pulse that ran only once would
		// keep the first start time.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertTrue(pulse.getStartTime() > first);
	}

	@Test
	public void shakeTapFlipsVibrationSwitchAndVibrates() {
		WelcomeActivity activity = start();
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

		activity.findViewById(R.id.shake).performClick();
		assertEquals(0, settings.getInt("shake_tag", 1));
		assertEquals(R.drawable.shake_close, shown(activity, R.id.shake));
		// One tap must vibrate with this exact pattern.
		assertArrayEquals(new long[] { 100, 50, 50, 0 }, shadowOf(vibrator).getPattern());

		activity.findViewById(R.id.shake).performClick();
		assertEquals(1, settings.getInt("shake_tag", 0));
		assertEquals(R.drawable.shake_open, shown(activity, R.id.shake));
	}

	/** The hint and description players play at this volume. */
	private void assertHintVolume(WelcomeActivity activity, float volume) {
		for (String player : new String[] { "hintPlayer", "desPlayer" }) {
			// Only the left volume is read, with zero tolerance, so 0 must mean fully muted and 1
			// full volume.
			assertEquals(volume, shadowOf((MediaPlayer) ReflectionHelpers.getField(
					activity, player)).getLeftVolume(), 0f);
		}
	}

	@Test
	public void soundTapMutesAndRestoresHintSounds() {
		WelcomeActivity activity = start();
		activity.findViewById(R.id.sound).performClick();
		assertEquals(0, settings.getInt("music_tag", 1));
		assertEquals(R.drawable.music_close, shown(activity, R.id.sound));
		assertHintVolume(activity, 0f);

		activity.findViewById(R.id.sound).performClick();
		assertEquals(1, settings.getInt("music_tag", 0));
		assertEquals(R.drawable.music_open, shown(activity, R.id.sound));
		assertHintVolume(activity, 1f);
	}

	@Test
	public void descriptionTapsShowThenHideHelpPicture() {
		WelcomeActivity activity = start();
		View detail = activity.findViewById(R.id.description_detail);

		activity.findViewById(R.id.description).performClick();
		Animation show = detail.getAnimation();
		// Fill-after keeps the help picture in its shown state once the animation ends.
		assertTrue(show.getFillAfter());

		activity.findViewById(R.id.description).performClick();
		Animation hide = detail.getAnimation();
		// The hide tap must attach a new animation, and one without fill-after.
		assertNotSame(show, hide);
		assertFalse(hide.getFillAfter());
	}

	@Test
	public void playOpensGameScreen() {
		WelcomeActivity activity = start();
		activity.findViewById(R.id.play).performClick();
		// Robolectric records the started intent instead of launching it, so only the target class
		// name is checked.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HiddenBeautyActivity.class.getName(), next.getComponent().getClassName());
	}
}
