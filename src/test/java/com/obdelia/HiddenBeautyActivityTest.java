/*
 * Drives HiddenBeautyActivity under Robolectric: each test starts the activity, taps a level and
 * moves the main looper's clock by set amounts to pass the timed steps, then clicks cards and
 * checks views, stored preferences, dialogs, vibration and sound. Helpers read the activity's
 * private fields temp_image, srcId and temp_Id_index by reflection to find a target or other card
 * and the current slot. win clicks the target after each preview until the win dialog shows. In
 * the tests' own figures, 11000 ms covers a preview, 2500 ms the gap after a hit and 2000 ms the
 * pause after the third miss.
 */
package com.obdelia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HiddenBeautyActivityTest {
	/**
	 * Level buttons in order, so LEVELS[level - 1] is the button for level 1 to 8.
	 */
	static final int[] LEVELS = { R.id.level1, R.id.level2, R.id.level3, R.id.level4,
			R.id.level5, R.id.level6, R.id.level7, R.id.level8 };
	/**
	 * The "BEAUTY" preferences that the tests seed and check, using the keys level, levelscoreN,
	 * music_tag and shake_tag.
	 */
	SharedPreferences settings;
	/**
	 * Counts the MediaPlayers created, through the listener set in setUp. JUnit makes a new test
	 * instance for each test, so the count starts at 0.
	 */
	int players;

	@Before
	public void setUp() {
		// Gives every data source an empty MediaInfo, so shadow players have media info whatever
		// the activity loads.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players++);
		settings = RuntimeEnvironment.getApplication().getSharedPreferences("BEAUTY", 0);
	}

	/**
	 * Runs the main-looper tasks that fall due within ms and moves the clock on by that much.
	 */
	static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	static HiddenBeautyActivity start() {
		return Robolectric.buildActivity(HiddenBeautyActivity.class).setup().get();
	}

	/** Taps a level and waits out its three-times preview. */
	static HiddenBeautyActivity play(int level) {
		HiddenBeautyActivity activity = start();
		activity.findViewById(LEVELS[level - 1]).performClick();
		// 11000 ms because the preview test sees three reveals within 9500 ms and enabled cards
		// 1000 ms later. That is 10500 ms in all, which leaves 500 ms spare.
		idle(11000);
		return activity;
	}

	static int cells(HiddenBeautyActivity activity) {
		TableLayout table = activity.findViewById(R.id.m_imagetable);
		int cells = 0;
		for (int i = 0; i < table.getChildCount(); i++) {
			cells += ((ViewGroup) table.getChildAt(i)).getChildCount();
		}
		return cells;
	}

	/** The card that holds the target face, or with hit false, one that does not. */
	static View card(HiddenBeautyActivity activity, boolean hit) {
		List<Integer> faces = ReflectionHelpers.getField(activity, "temp_image");
		int target = ReflectionHelpers.getField(activity, "srcId");
		for (int i = 0; i < faces.size(); i++) {
			// Card views have ids 1 to n for list positions 0 to n - 1. faces.get(i) is an Integer
			// and target an int, so == unboxes and compares values. Disabled cards are passed
			// over, and null is returned when no enabled card matches.
			if ((faces.get(i) == target) == hit && activity.findViewById(i + 1).isEnabled()) {
				return activity.findViewById(i + 1);
			}
		}
		return null;
	}

	static int slot(HiddenBeautyActivity activity) {
		return ReflectionHelpers.getField(activity, "temp_Id_index");
	}

	static int shown(View view) {
		// The resource id Robolectric recorded for the view's drawable, so faces and card backs
		// can be compared by id.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	static String text(AlertDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Finds every garment of the level at the first flip; the win dialog then shows. */
	static AlertDialog win(HiddenBeautyActivity activity) {
		// Each round clicks the target, then waits 2500 ms for the next slot and 11000 ms for its
		// preview. If no enabled target is found, card returns null and the click throws.
		while (ShadowAlertDialog.getLatestAlertDialog() == null) {
			card(activity, true).performClick();
			idle(2500 + 11000);
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private boolean enabled(HiddenBeautyActivity activity, boolean enabled) {
		for (int i = 1; i <= cells(activity); i++) {
			if (activity.findViewById(i).isEnabled() != enabled) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void levelStripShowsStoredProgressAndLocksTheRest() {
		// Stored level 2 with scores 4 and 3: the strip is expected to show ratings 4, 3 and 0,
		// open level 3 with view3 hidden, and lock level 4 with view4 showing the lock.
		settings.edit().putInt("level", 2).putInt("levelscore1", 4).putInt("levelscore2", 3)
				.commit();
		HiddenBeautyActivity activity = start();
		int[] ratings = { R.id.ratingBarInLevel1, R.id.ratingBarInLevel2, R.id.ratingBarInLevel3 };
		int[] stored = { 4, 3, 0 };
		for (int i = 0; i < 3; i++) {
			assertEquals(stored[i], ((RatingBar) activity.findViewById(ratings[i])).getRating(), 0f);
		}
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.view3).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.view4).getVisibility());
		assertEquals(R.drawable.lock, shown(activity.findViewById(R.id.view4)));

		// Tapping a locked level gives a toast. 2000 ms later, level 1's body still shows and hide
		// is still visible.
		activity.findViewById(R.id.level4).performClick();
		assertEquals("this level is locked", ShadowToast.getTextOfLatestToast());
		idle(2000);
		assertEquals(R.drawable.a, shown(activity.findViewById(R.id.body)));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hide).getVisibility());
	}

	@Test
	public void choosingLevelDressesBeautyAndShowsDisabledCardsThreeTimes() {
		HiddenBeautyActivity activity = start();
		activity.findViewById(R.id.level1).performClick();
		assertEquals(R.drawable.a, shown(activity.findViewById(R.id.body)));
		assertTrue(worn(DinamicImageCreateHelper.game_a_hat, activity, R.id.hat));
		assertTrue(worn(DinamicImageCreateHelper.game_a_clothes, activity, R.id.clothes));
		assertTrue(worn(DinamicImageCreateHelper.game_a_knickers, activity, R.id.knickers));
		assertEquals(6, cells(activity));

		int reveals = 0;
		boolean faceUp = false;
		// Animations move the clock on by themselves, so the preview is followed by the clock.
		long end = SystemClock.uptimeMillis() + 9500;
		while (SystemClock.uptimeMillis() < end) {
			idle(100);
			assertTrue(enabled(activity, false));
			boolean now = shown(activity.findViewById(1)) != R.drawable.deck0;
			if (now && !faceUp) {
				reveals++;
			}
			faceUp = now;
		}
		assertEquals(3, reveals);
		idle(1000);
		assertTrue(enabled(activity, true));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.hide).getVisibility());
	}

	/**
	 * True if the view shows any of the given layer variants, that is, some variant of that
	 * garment is worn.
	 */
	static boolean worn(int[] variants, HiddenBeautyActivity activity, int id) {
		for (int variant : variants) {
			if (variant == shown(activity.findViewById(id))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void missesCountStepsAndThreeMissesRestartTheSlot() {
		HiddenBeautyActivity activity = play(1);
		TextView record = activity.findViewById(R.id.record);
		// Each miss adds one to the Steps count shown in record.
		for (int i = 1; i <= 3; i++) {
			card(activity, false).performClick();
			assertEquals("Steps :" + i, record.getText().toString());
		}
		assertNotNull(activity.findViewById(R.id.fail).getAnimation());
		assertTrue(enabled(activity, false));

		// 2000 ms after the third miss, slot 0 is dealt again face down with hide shown. The step
		// count is not reset.
		idle(2000);
		assertEquals(0, slot(activity));
		assertEquals(R.drawable.deck0, shown(activity.findViewById(1)));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hide).getVisibility());
		idle(11000);
		assertTrue(enabled(activity, true));
		assertEquals("Steps :3", record.getText().toString());
	}

	@Test
	public void hitTakesGarmentOffVibratesAndStartsNextSlot() {
		HiddenBeautyActivity activity = play(1);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		View hat = activity.findViewById(R.id.hat);
		card(activity, true).performClick();
		assertNotNull(hat.getAnimation());
		// With no switches stored, a hit is expected to vibrate with the pattern 100, 50, 50, 0.
		assertArrayEquals(new long[] { 100, 50, 50, 0 }, shadowOf(vibrator).getPattern());
		assertTrue(enabled(activity, false));

		// The hat is hidden 1000 ms after the hit, and 2500 ms after it slot 1 is dealt with 6
		// cells.
		idle(1000);
		assertEquals(View.INVISIBLE, hat.getVisibility());
		idle(1500);
		assertEquals(1, slot(activity));
		assertEquals(6, cells(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hide).getVisibility());
	}

	@Test
	public void winningStoresProgressAndShowsScoreStepsAndPicture() {
		HiddenBeautyActivity activity = play(1);
		AlertDialog dialog = win(activity);
		// A run on level 1 with no misses stores level 1 and score 5, and the dialog reports 5
		// steps.
		assertEquals(1, settings.getInt("level", 0));
		assertEquals(5, settings.getInt("levelscore1", 0));
		assertEquals(5, ((RatingBar) dialog.findViewById(R.id.scoreRating)).getRating(), 0f);
		assertEquals("Steps : 5", text(dialog, R.id.countMoves));
		ImageView picture = dialog.findViewById(R.id.success_image);
		assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
	}

	@Test
	public void winningAgainKeepsBetterStoredProgress() {
		// The stored level 3 and score 5 are higher than this run can give. Three misses first,
		// followed by 2000 + 11000 ms for the slot to be dealt again, bring the rating down to 4
		// while the stored values stay as they were.
		settings.edit().putInt("level", 3).putInt("levelscore1", 5).commit();
		HiddenBeautyActivity activity = play(1);
		for (int i = 0; i < 3; i++) {
			card(activity, false).performClick();
		}
		idle(2000 + 11000);
		AlertDialog dialog = win(activity);
		assertEquals(4, ((RatingBar) dialog.findViewById(R.id.scoreRating)).getRating(), 0f);
		assertEquals(3, settings.getInt("level", 0));
		assertEquals(5, settings.getInt("levelscore1", 0));
	}

	@Test
	public void retryStartsTheLevelAgain() {
		HiddenBeautyActivity activity = play(1);
		AlertDialog dialog = win(activity);
		// Retry closes the dialog and deals level 1 again from slot 0, with steps at 0 and the hat
		// back on.
		dialog.findViewById(R.id.retry_btn).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(0, slot(activity));
		assertEquals("Steps :0", ((TextView) activity.findViewById(R.id.record)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hat).getVisibility());
		assertEquals(R.drawable.a, shown(activity.findViewById(R.id.body)));
	}

	@Test
	public void nextLevelGoesOnToTheNextOne() {
		HiddenBeautyActivity activity = play(1);
		// Next level dresses level 2, shown by body b, and the strip unlocks that level.
		win(activity).findViewById(R.id.nextlevel).performClick();
		assertEquals(R.drawable.b, shown(activity.findViewById(R.id.body)));
		assertEquals(0, slot(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.level2).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.view2).getVisibility());
	}

	@Test
	public void nextAfterLastLevelReturnsToWelcomeScreen() {
		// Level 7 is stored, so level 8 is open. After it is won, next starts WelcomeActivity and
		// level 8 is stored.
		settings.edit().putInt("level", 7).commit();
		HiddenBeautyActivity activity = play(8);
		win(activity).findViewById(R.id.nextlevel).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(8, settings.getInt("level", 0));
	}

	@Test
	public void switchesOffMeanNoSoundAndNoVibrationOnTime() {
		// With music_tag and shake_tag at 0, no MediaPlayer is created and the hit vibrates with
		// 100, 0, 100, 0 instead.
		settings.edit().putInt("music_tag", 0).putInt("shake_tag", 0).commit();
		HiddenBeautyActivity activity = play(1);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		card(activity, true).performClick();
		assertEquals(0, players);
		assertArrayEquals(new long[] { 100, 0, 100, 0 }, shadowOf(vibrator).getPattern());
	}

	@Test
	public void musicTurnedOffWhilePausedLeavesNoReleasedPlayerToPlay() {
		ActivityController<HiddenBeautyActivity> controller = Robolectric
				.buildActivity(HiddenBeautyActivity.class).setup();
		HiddenBeautyActivity activity = controller.get();
		activity.findViewById(R.id.level1).performClick();
		idle(11000);
		// As on a phone, a released player throws when started.
		shadowOf((MediaPlayer) ReflectionHelpers.getField(activity, "clickPlayer"))
				.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// Music goes off while the activity is paused. The miss after resume is expected to be
		// counted as Steps :1, which an exception from starting a released clickPlayer would
		// prevent.
		controller.pause();
		settings.edit().putInt("music_tag", 0).commit();
		controller.resume();
		card(activity, false).performClick();
		assertEquals("Steps :1", ((TextView) activity.findViewById(R.id.record)).getText().toString());
	}

	@Test
	public void scoreBandsFollowStepsBeyondTheGarmentCount() {
		// Built without setup(), so no lifecycle runs; getScore is called directly on fields set
		// by reflection.
		HiddenBeautyActivity activity = Robolectric.buildActivity(HiddenBeautyActivity.class).get();
		// son_level marks five garments with 1, so the steps 7, 10, 14, 19, 25 and 26 lie 2, 5, 9,
		// 14, 20 and 21 beyond that count. They are expected to score 5 down to 0.
		ReflectionHelpers.setField(activity, "son_level", new Integer[] { 1, 1, 0, 1, 1, 1, 0 });
		int[] steps = { 7, 10, 14, 19, 25, 26 };
		int[] scores = { 5, 4, 3, 2, 1, 0 };
		for (int i = 0; i < steps.length; i++) {
			ReflectionHelpers.setField(activity, "steps", steps[i]);
			activity.getScore();
			assertEquals(scores[i], (int) ReflectionHelpers.getField(activity, "score"));
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void saveWritesPictureToTheCardAndTellsTheMediaScanner() throws Exception {
		HiddenBeautyActivity activity = play(1);
		AlertDialog dialog = win(activity);
		File folder = Environment.getExternalStorageDirectory();
		// While storage is reported as removed, saving only shows a toast and writes nothing to
		// the folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		dialog.findViewById(R.id.savetosdcard).performClick();
		assertEquals("Stop: SD No Find", ShadowToast.getTextOfLatestToast());
		assertEquals(0, folder.listFiles().length);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		dialog.findViewById(R.id.savetosdcard).performClick();
		assertEquals("Save to SD Success", ShadowToast.getTextOfLatestToast());
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		// The saved file is named save_ plus digits with a .jpg ending, and it starts with the
		// JPEG start-of-image marker FF D8.
		assertTrue(saved[0].getName().matches("save_\\d+\\.jpg"));
		byte[] jpeg = Files.readAllBytes(saved[0].toPath());
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		// The last broadcast asks the media scanner to scan the saved file's Uri.
		List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
		Intent scan = sent.get(sent.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved[0]), scan.getData());
	}
}
