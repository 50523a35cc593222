/*
 * Runs a memory card game with eight levels, each a figure dressed in randomly chosen garments
 * that come off one slot at a time. Picking a level resets the figure, and initLevel prepares each
 * slot: it draws garments, builds a card grid sized to the slot and starts the delay_game preview.
 * That preview flips every card face up and down three times through onAnimationEnd. The player
 * then has three clicks to find the slot's target card. A hit removes that garment and moves to
 * the next slot, or ends the level with a dialog; three misses replay the same slot. The highest
 * finished level and each level's best score are kept in the "BEAUTY" preferences.
 */
package com.obdelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Also the listener for the level buttons, for every grid card and for the shared preview
 * animation, so onClick and onAnimationEnd both read and write the game state held in the fields
 * below.
 */
public class HiddenBeautyActivity extends Activity implements View.OnClickListener,
		Animation.AnimationListener {

	private AdView adView = null;
	/**
	 * Screen size in pixels, read once in onCreate and used to keep the selected level button
	 * inside the visible part of the level strip.
	 */
	private int screenWidth, screenHeight;
	// the level nums in game screen
	private int level_nums = 8;
	// choose the first level as default level
	private int choosen_level = 1;
	/**
	 * steps counts clicks over the whole level, not per slot, and feeds getScore. tag is the
	 * preview phase: 0 means cards face down, 1 means face up. remember_times counts finished
	 * preview cycles up to 3, then counts down the guesses left. history_level is the highest
	 * finished level as last read. temp_button_anim is the view id of the selected level button,
	 * or 0 when none is selected.
	 */
	private int srcId,table_width, table_height, card_Id, image_index, steps = 0,
			score, remember_times, tag, history_level, temp_button_anim;
	/**
	 * Drawable ids of the garments shown for the current level; 0 means that view shows no image.
	 */
	private int bra_srcId, bag_srcId, knickers_srcId, temp_Id_index, shoes_srcId,
			hat_srcId, clothes_srcId, trousers_srcId;
	/**
	 * Variant indexes drawn by prepareDress and copied into temp_Id, so DinamicImageCreateHelper
	 * can build the cards for the garment being played.
	 */
	private int temp_bagId, temp_shoesId, temp_hatId, temp_clothesId,
			temp_trousersId, temp_braId, temp_knickersId, beauty_srcId;
	private MediaPlayer clothingoffPlayer = null;
	private MediaPlayer levelchangePlayer = null;
	private MediaPlayer winPlayer = null;
	private MediaPlayer clickPlayer = null;
	private MediaPlayer startPlayer = null;
	private Vibrator vibrator = null;
	private long[] pattern = null;
	private AlphaAnimation myAnimation_Alpha = null;
	private ScaleAnimation myAnimation_Scale = null, myMiniAnimation_Scale = null;
	private ScaleAnimation myFailAnimation_Scale = null;
	private TranslateAnimation image_animation = null;
	private AnimationSet animationset = null;

	/**
	 * temp_Id, son_level and son_level_imagebtn all use the slot order hat, shoes, bag, clothes,
	 * trousers, bra, knickers, and temp_Id_index indexes all three. In son_level, 1 marks a slot
	 * that the current level plays.
	 */
	private Integer[] temp_Id = new Integer[7], son_level = new Integer[7],
			son_level_imagebtn = { R.id.hat, R.id.shoes, R.id.bag, R.id.clothes,
					R.id.trousers, R.id.bra, R.id.knickers };
	private RatingBar score_bar = null;
	private ImageButton game_button = null;
	private ImageView game_view = null;
	private TextView record = null;
	private SharedPreferences settings = null;
	private HorizontalScrollView scrollview = null;

	private TableLayout m_ImageTable = null;
	private TableRow m_Image_Row = null;

	/**
	 * ratingbar_id, level_id, view_id and level_image run in parallel, so index i is level i + 1
	 * in every one of them.
	 */
	private Integer[] ratingbar_id = { R.id.ratingBarInLevel1,
			R.id.ratingBarInLevel2, R.id.ratingBarInLevel3, R.id.ratingBarInLevel4,
			R.id.ratingBarInLevel5, R.id.ratingBarInLevel6, R.id.ratingBarInLevel7,
			R.id.ratingBarInLevel8 };
	private Integer[] level_id = { R.id.level1, R.id.level2, R.id.level3, R.id.level4,
			R.id.level5, R.id.level6, R.id.level7, R.id.level8 };
	private Integer[] view_id = { R.id.view1, R.id.view2, R.id.view3, R.id.view4, R.id.view5,
			R.id.view6, R.id.view7, R.id.view8 };
	private Integer[] level_image = { R.drawable.a_head, R.drawable.b_head, R.drawable.c_head,
			R.drawable.d_head, R.drawable.e_head, R.drawable.f_head, R.drawable.g_head,
			R.drawable.h_head };

	private ImageView body_image = null, hat_image = null, clothes_image = null,
			trousers_image = null, shoes_image = null, bra_image = null,
			knickers_image = null, bag_image = null, frame_image = null,
			hide_image = null, failed_image = null;
	private Handler handler = null;
	private SelfAnimation animation = null;
	/**
	 * Face image of each grid card in row order, so the card with view id n shows entry n - 1.
	 */
	private List<Integer> temp_image = new ArrayList<Integer>();
	private int[] location = new int[2];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// Loaded again on each level start and after each slot cleared.
		adView = (AdView) findViewById(R.id.adView);
		
		failed_image = (ImageView) findViewById(R.id.fail);
		m_ImageTable = (TableLayout) findViewById(R.id.m_imagetable);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		scrollview = (HorizontalScrollView) findViewById(R.id.scroll);
		// Grows the fail marker from 0.6 to 1.2 over 500 ms. The listener then plays a shorter
		// 1.2 to 1.0 settle so it ends at natural size.
		myFailAnimation_Scale = new ScaleAnimation(0.6f, 1.2f, 0.6f, 1.2f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		myFailAnimation_Scale.setFillAfter(true);
		myFailAnimation_Scale.setDuration(500);
		myFailAnimation_Scale.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				ScaleAnimation settle = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF,
						0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				settle.setDuration(300);
				failed_image.startAnimation(settle);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		// One shared instance is started on every card in each preview tick; its end callback,
		// onAnimationEnd below, is what turns the cards.
		animation = new SelfAnimation(true);
		animation.setAnimationListener(this);

		body_image = (ImageView) findViewById(R.id.body);
		shoes_image = (ImageView) findViewById(R.id.shoes);
		trousers_image = (ImageView) findViewById(R.id.trousers);
		hat_image = (ImageView) findViewById(R.id.hat);
		clothes_image = (ImageView) findViewById(R.id.clothes);
		bra_image = (ImageView) findViewById(R.id.bra);
		knickers_image = (ImageView) findViewById(R.id.knickers);
		bag_image = (ImageView) findViewById(R.id.bag);
		// Level 1's body until a level is picked.
		body_image.setImageResource(R.drawable.a);

		handler = new Handler();

		hide_image = (ImageView) findViewById(R.id.hide);
		record = (TextView) findViewById(R.id.record);
		// Holds "level", "levelscore1".."levelscore8", "music_tag" and "shake_tag".
		settings = getSharedPreferences("BEAUTY", 0);

		// The grid must exist before disableAllBtn, which looks up buttons by ids 1..width*height.
		table_width = 3;
		table_height = 3;
		getTable();
		disableAllBtn();
		// Marks the level buttons as locked or open before any level is played, so the first click
		// on a level button goes through the unlock check.
		upDateLevel();
	}

	/**
	 * history_level is the last level finished, or 0 if none, so the levels at indexes
	 * 0..history_level are open. With a saved value of 2, levels 1 to 3 show their best rating and
	 * lose the lock overlay, and levels 4 to 8 show the lock image.
	 */
	private void upDateLevel() {
		history_level = settings.getInt("level", 0);
		int score;
		for (int i = 0; i < level_nums; i++) {
			game_button = (ImageButton) findViewById(level_id[i]);
			score_bar = (RatingBar) findViewById(ratingbar_id[i]);
			score = settings.getInt("levelscore" + (i + 1), 0);

			game_button.setImageResource(level_image[i]);
			game_button.setOnClickListener(this);

			game_view = (ImageView) findViewById(view_id[i]);
			if (i < history_level + 1) {
				score_bar.setRating(score);
				game_view.setVisibility(View.INVISIBLE);
			} else {
				game_view.setImageResource(R.drawable.lock);
			}

		}
	}

	/**
	 * Restarts the chosen level from its first slot. The garment views are made visible again here
	 * and nowhere else, so a retried or next slot keeps the garments already removed hidden.
	 */
	private void initContentView() {
		
		adView.loadAd(new AdRequest());
		steps = 0;
		record.setText("Steps :" + steps);
		temp_Id_index = 0;

		shoes_image.setVisibility(View.VISIBLE);
		trousers_image.setVisibility(View.VISIBLE);
		hat_image.setVisibility(View.VISIBLE);
		bag_image.setVisibility(View.VISIBLE);
		knickers_image.setVisibility(View.VISIBLE);
		bra_image.setVisibility(View.VISIBLE);
		clothes_image.setVisibility(View.VISIBLE);
		// Re-reads history_level, so a level just saved as finished unlocks now.
		upDateLevel();
		initLevel();
	}

	// skip the clothing parts this level does not have
	private void initIndex() {
		// Stops at the first slot the level has or at index 6, so the index never passes the end
		// of son_level. For level 6, son_level[0] is 0, so play starts at slot 1.
		if(son_level[temp_Id_index] == 0 && temp_Id_index <6 ){
			temp_Id_index++;
			initIndex();
		}
	}

	/**
	 * Sets the body for choosen_level and draws one random variant for each garment the level has;
	 * each multiplier is the count of variants used for that level, so Math.random() * 4 gives an
	 * index from 0 to 3. It also fills son_level, so prepareDress must run before initIndex. For a
	 * choosen_level outside 1..8, every field keeps its old value.
	 */
	private void prepareDress() {
		if (choosen_level == 1) {
			beauty_srcId = R.drawable.a;
			temp_hatId = (int) (Math.random() * 4);
			hat_srcId = DinamicImageCreateHelper.game_a_hat[temp_hatId];
			temp_clothesId = (int) (Math.random() * 13);
			clothes_srcId = DinamicImageCreateHelper.game_a_clothes[temp_clothesId];
			temp_trousersId = (int) (Math.random() * 4);
			trousers_srcId = DinamicImageCreateHelper.game_a_trousers[temp_trousersId];
			temp_shoesId = (int) (Math.random() * 7);
			shoes_srcId = DinamicImageCreateHelper.game_a_shoes[temp_shoesId];
			temp_braId = (int) (Math.random() * 5);
			bra_srcId = DinamicImageCreateHelper.game_a_bra[temp_braId];
			temp_knickersId = (int) (Math.random() * 5);
			knickers_srcId = DinamicImageCreateHelper.game_a_knickers[temp_knickersId];

			son_level[0] = 1;
			son_level[1] = 1;
			son_level[2] = 0;
			son_level[3] = 1;
			son_level[4] = 1;
			son_level[5] = 1;
			son_level[6] = 0;
		} else if (choosen_level == 2) {
			beauty_srcId = R.drawable.b;
			temp_hatId = (int) (Math.random() * 4);
			hat_srcId = DinamicImageCreateHelper.game_b_hat[temp_hatId];
			temp_clothesId = (int) (Math.random() * 6);
			clothes_srcId = DinamicImageCreateHelper.game_b_clothes[temp_clothesId];
			temp_trousersId = (int) (Math.random() * 6);
			trousers_srcId = DinamicImageCreateHelper.game_b_trousers[temp_trousersId];
			temp_shoesId = (int) (Math.random() * 4);
			shoes_srcId = DinamicImageCreateHelper.game_b_shoes[temp_shoesId];
			temp_braId = (int) (Math.random() * 5);
			bra_srcId = DinamicImageCreateHelper.game_b_bra[temp_braId];
			temp_knickersId = (int) (Math.random() * 5);
			knickers_srcId = DinamicImageCreateHelper.game_b_knickers[temp_knickersId];
			son_level[0] = 1;
			son_level[1] = 1;
			son_level[2] = 0;
			son_level[3] = 1;
			son_level[4] = 1;
			son_level[5] = 1;
			son_level[6] = 0;
		} else if (choosen_level == 3) {
			beauty_srcId = R.drawable.c;
			temp_hatId = (int) (Math.random() * 7);
			hat_srcId = DinamicImageCreateHelper.game_c_hat[temp_hatId];
			temp_clothesId = (int) (Math.random() * 9);
			clothes_srcId = DinamicImageCreateHelper.game_c_clothes[temp_clothesId];
			temp_trousersId = (int) (Math.random() * 6);
			trousers_srcId = DinamicImageCreateHelper.game_c_trousers[temp_trousersId];
			temp_shoesId = (int) (Math.random() * 3);
			shoes_srcId = DinamicImageCreateHelper.game_c_shoes[temp_shoesId];
			temp_braId = (int) (Math.random() * 5);
			bra_srcId = DinamicImageCreateHelper.game_c_bra[temp_braId];
			temp_knickersId = (int) (Math.random() * 5);
			knickers_srcId = DinamicImageCreateHelper.game_c_knickers[temp_knickersId];
			son_level[0] = 1;
			son_level[1] = 1;
			son_level[2] = 0;
			son_level[3] = 1;
			son_level[4] = 1;
			son_level[5] = 0;
			son_level[6] = 1;
		} else if (choosen_level == 4) {
			beauty_srcId = R.drawable.d;
			temp_hatId = (int) (Math.random() * 7);
			hat_srcId = DinamicImageCreateHelper.game_d_hat[temp_hatId];
			temp_clothesId = (int) (Math.random() * 11);
			clothes_srcId = DinamicImageCreateHelper.game_d_clothes[temp_clothesId];
			temp_trousersId = (int) (Math.random() * 5);
			trousers_srcId = DinamicImageCreateHelper.game_d_trousers[temp_trousersId];
			temp_shoesId = (int) (Math.random() * 5);
			shoes_srcId = DinamicImageCreateHelper.game_d_shoes[temp_shoesId];
			temp_braId = (int) (Math.random() * 5);
			bra_srcId = DinamicImageCreateHelper.game_d_bra[temp_braId];
			temp_knickersId = (int) (Math.random() * 5);
			knickers_srcId = DinamicImageCreateHelper.game_d_knickers[temp_knickersId];
			temp_bagId = (int) (Math.random() * 11);
			bag_srcId = DinamicImageCreateHelper.game_d_bag[temp_bagId];
			son_level[0] = 1;
			son_level[1] = 1;
			son_level[2] = 1;
			son_level[3] = 1;
			son_level[4] = 1;
			son_level[5] = 1;
			son_level[6] = 0;
		} else if (choosen_level == 5) {
			beauty_srcId = R.drawable.e;
			temp_hatId = (int) (Math.random() * 10);
			hat_srcId = DinamicImageCreateHelper.game_e_hat[temp_hatId];
			temp_clothesId = (int) (Math.random() * 9);
			clothes_srcId = DinamicImageCreateHelper.game_e_clothes[temp_clothesId];
			temp_trousersId = (int) (Math.random() * 7);
			trousers_srcId = DinamicImageCreateHelper.game_e_trousers[temp_trousersId];
			temp_shoesId = (int) (Math.random() * 9);
			shoes_srcId = DinamicImageCreateHelper.game_e_shoes[temp_shoesId];
			temp_braId = (int) (Math.random() * 5);
			bra_srcId = DinamicImageCreateHelper.game_e_bra[temp_braId];
			temp_knickersId = (int) (Math.random() * 5);
			knickers_srcId = DinamicImageCreateHelper.game_e_knickers[temp_knickersId];

			son_level[0] = 1;
			son_level[1] = 1;
			son_level[2] = 0;
			son_level[3] = 1;
			son_level[4] = 1;
			son_level[5] = 0;
			son_level[6] = 1;
		} else if (choosen_level == 6) {
			beauty_srcId = R.drawable.f;

			temp_bagId = (int) (Math.random() * 8);
			bag_srcId = DinamicImageCreateHelper.game_f_bag[temp_bagId];

			temp_clothesId = (int) (Math.random() * 8);
			clothes_srcId = DinamicImageCreateHelper.game_f_clothes[temp_clothesId];

			temp_trousersId = (int) (Math.random() * 7);
			trousers_srcId = DinamicImageCreateHelper.game_f_trousers[temp_trousersId];

			temp_shoesId = (int) (Math.random() * 5);
			shoes_srcId = DinamicImageCreateHelper.game_f_shoes[temp_shoesId];

			temp_braId = (int) (Math.random() * 5);
			bra_srcId = DinamicImageCreateHelper.game_f_bra[temp_braId];
			temp_knickersId = (int) (Math.random() * 5);
			knickers_srcId = DinamicImageCreateHelper.game_f_knickers[temp_knickersId];

			son_level[0] = 0;
			son_level[1] = 1;
			son_level[2] = 1;
			son_level[3] = 1;
			son_level[4] = 1;
			son_level[5] = 1;
			son_level[6] = 0;
		} else if (choosen_level == 7) {
			beauty_srcId = R.drawable.g;
			temp_hatId = (int) (Math.random() * 6);
			hat_srcId = DinamicImageCreateHelper.game_g_hat[temp_hatId];

			temp_clothesId = (int) (Math.random() * 5);
			clothes_srcId = DinamicImageCreateHelper.game_g_clothes[temp_clothesId];

			temp_trousersId = (int) (Math.random() * 7);
			trousers_srcId = DinamicImageCreateHelper.game_g_trousers[temp_trousersId];

			temp_shoesId = (int) (Math.random() * 4);
			shoes_srcId = DinamicImageCreateHelper.game_g_shoes[temp_shoesId];

			temp_braId = (int) (Math.random() * 5);
			bra_srcId = DinamicImageCreateHelper.game_g_bra[temp_braId];
			temp_knickersId = (int) (Math.random() * 5);
			knickers_srcId = DinamicImageCreateHelper.game_g_knickers[temp_knickersId];

			son_level[0] = 1;
			son_level[1] = 1;
			son_level[2] = 0;
			son_level[3] = 1;
			son_level[4] = 1;
			son_level[5] = 0;
			son_level[6] = 1;
		} else if (choosen_level == 8) {
			beauty_srcId = R.drawable.h;
			temp_hatId = (int) (Math.random() * 5);
			hat_srcId = DinamicImageCreateHelper.game_h_hat[temp_hatId];

			temp_clothesId = (int) (Math.random() * 8);
			clothes_srcId = DinamicImageCreateHelper.game_h_clothes[temp_clothesId];

			temp_trousersId = (int) (Math.random() * 9);
			trousers_srcId = DinamicImageCreateHelper.game_h_trousers[temp_trousersId];

			temp_braId = (int) (Math.random() * 5);
			bra_srcId = DinamicImageCreateHelper.game_h_bra[temp_braId];
			temp_knickersId = (int) (Math.random() * 5);
			knickers_srcId = DinamicImageCreateHelper.game_h_knickers[temp_knickersId];

			son_level[0] = 1;
			son_level[1] = 0;
			son_level[2] = 0;
			son_level[3] = 1;
			son_level[4] = 1;
			son_level[5] = 1;
			son_level[6] = 0;
		}
		// Entries for slots the level lacks may hold values from earlier draws; only the entry at
		// temp_Id_index is read, and initIndex has already moved that index past absent slots.
		temp_Id[0] = temp_hatId;
		temp_Id[1] = temp_shoesId;
		temp_Id[2] = temp_bagId;
		temp_Id[3] = temp_clothesId;
		temp_Id[4] = temp_trousersId;
		temp_Id[5] = temp_braId;
		temp_Id[6] = temp_knickersId;
	}

	/**
	 * Starts one garment slot. Pending preview, restart and hide callbacks are removed first, so a
	 * level change or retry cannot run two preview loops at once or hide a garment of the new one.
	 */
	public void initLevel() {

		// Each callback removal is needed for the reason given above; initLevel also runs from
		// delay_start, while those callbacks can still be queued.
		handler.removeCallbacks(delay_game);
		handler.removeCallbacks(delay_start);
		handler.removeCallbacks(delay_hide);

		// Enables the grid of the previous slot. getTable then throws those buttons away and
		// builds new ones.
		enableAllBtn();

		tag = 0;
		remember_times = 0;
		// Levels without a hat, shoes or bag never set these fields, so they stay 0 and getDressed
		// clears those views instead of showing the previous level's garment.
		hat_srcId = shoes_srcId = bag_srcId = 0;
		// Emptied so nothing can flip a card to a face from the previous slot before the new list
		// arrives.
		temp_image.clear();

		prepareDress();
		initIndex();
		getDressed();
		getTable();
		initAnimation();

		hide_image.setVisibility(View.VISIBLE);
		// Asks for the card faces of this level, slot and variant; the returned map carries the
		// face list in grid order under "temp_image" and the target card under "srcId".
		Map<String, Object> temp_map = DinamicImageCreateHelper.createDinaImage(choosen_level,
				temp_Id_index, temp_Id[temp_Id_index]);
		temp_image = (List<Integer>) temp_map.get("temp_image");
		srcId = (Integer) temp_map.get("srcId");
		// Cards stay disabled during the preview; delay_game enables them once three cycles are
		// done.
		disableAllBtn();
		// The first preview tick runs one second after setup.
		handler.postDelayed(delay_game, 1 * 1000);
	}
	
	
	/**
	 * Rebuilds the card grid with a size that grows with the slot: slots 0-2 give 3x2 = 6 cards,
	 * slots 3-4 give 3x3 = 9, slots 5-6 give 4x3 = 12. Buttons get ids 1..width*height in row
	 * order. isGridCard and every loop that calls findViewById(i + 1) rely on this numbering.
	 */
	private void getTable(){
		// An index outside 0..6 matches no branch and keeps the previous size.
		if (temp_Id_index < 3 && temp_Id_index >= 0) {
			table_width = 3;
			table_height = 2;
		} else if (temp_Id_index < 5 && temp_Id_index >= 3) {
			table_width = 3;
			table_height = 3;
		} else if (temp_Id_index == 5 || temp_Id_index == 6) {
			table_width = 4;
			table_height = 3;
		}

		card_Id = 0;
		// Old buttons are removed first; otherwise ids 1..n would appear twice and findViewById
		// could return a stale card.
		m_ImageTable.removeAllViews();

		for (int i = 0; i < table_height; i++) {
			m_Image_Row = new TableRow(this);
			for (int j = 0; j < table_width; j++) {
				card_Id += 1;
				game_button = new ImageButton(this);
				game_button.setPadding(2, 0, 0, 0);
				game_button.setBackgroundColor(Color.TRANSPARENT);
				game_button.setId(card_Id);
				game_button.setImageResource(R.drawable.deck0);
				game_button.setOnClickListener(this);

				m_Image_Row.addView(game_button);
			}
			m_ImageTable.addView(m_Image_Row);
		}
	}

	/**
	 * Builds the take-off effect for the current slot. The garment grows from 1 to 2 around its
	 * pivot, then shrinks from 2 to 0 while it moves by toX and toY times its own size and fades
	 * out. Slot 1 pivots at the bottom center and moves up by half its height. Slots 5 and 6 keep
	 * all values at 0, but onClick plays this effect only for slots below 5.
	 */
	private void initAnimation() {

		float pivotXValue = 0f, pivotYValue = 0f;

		float toXValue = 0f, toYValue = 0f;
		switch (temp_Id_index) {
		case 0:
			pivotXValue = 0.5f;
			pivotYValue = 0f;
			toXValue = 0.5f;
			toYValue = 0.5f;
			break;
		case 1:
			pivotXValue = 0.5f;
			pivotYValue = 1f;
			toXValue = 0.5f;
			toYValue = -0.5f;
			break;
		case 2:
			pivotXValue = 0.9f;
			pivotYValue = 0.5f;
			toXValue = 0.2f;
			toYValue = 0.6f;
			break;
		case 3:
			pivotXValue = 0.5f;
			pivotYValue = 0.3f;
			toXValue = 0.5f;
			toYValue = 0.5f;
			break;
		case 4:
			pivotXValue = 0.5f;
			pivotYValue = 0.5f;
			toXValue = 0.5f;
			toYValue = -0.5f;
			break;
		}
		image_animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, toXValue, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, toYValue);
		image_animation.setStartOffset(300);

		myAnimation_Alpha = new AlphaAnimation(1, 0);
		myAnimation_Alpha.setStartOffset(300);

		myAnimation_Scale = new ScaleAnimation(1, 2, 1, 2,
				Animation.RELATIVE_TO_SELF, pivotXValue, Animation.RELATIVE_TO_SELF,
				pivotYValue);
		myAnimation_Scale.setDuration(300);

		myMiniAnimation_Scale = new ScaleAnimation(2, 0, 2, 0,
				Animation.RELATIVE_TO_SELF, pivotXValue, Animation.RELATIVE_TO_SELF,
				pivotYValue);
		myMiniAnimation_Scale.setStartOffset(300);

		animationset = new AnimationSet(true);

		animationset.addAnimation(myAnimation_Scale);
		animationset.addAnimation(myMiniAnimation_Scale);
		animationset.addAnimation(image_animation);
		animationset.addAnimation(myAnimation_Alpha);
		// The set's 1000 ms duration is pushed down to every child, and the 300 ms start offsets
		// delay the shrink, move and fade, so the grow runs first.
		animationset.setDuration(1000);
	}

	/**
	 * Relies on the grid having ids 1..table_width * table_height, so it must run while
	 * table_width and table_height still match the grid on screen.
	 */
	private void enableAllBtn() {
		for (int i = 0; i < table_width * table_height; i++) {
			game_button = (ImageButton) findViewById(i + 1);
			game_button.setEnabled(true);
		}
	}

	private void disableAllBtn() {
		for (int i = 0; i < table_width * table_height; i++) {
			game_button = (ImageButton) findViewById(i + 1);
			game_button.setEnabled(false);
		}
	}

	/**
	 * Passing a 0 resource id clears a view, which is how absent garments disappear.
	 */
	private void getDressed() {

		body_image.setImageResource(beauty_srcId);

		hat_image.setImageResource(hat_srcId);
		clothes_image.setImageResource(clothes_srcId);
		shoes_image.setImageResource(shoes_srcId);
		trousers_image.setImageResource(trousers_srcId);
		bra_image.setImageResource(bra_srcId);
		knickers_image.setImageResource(knickers_srcId);
		bag_image.setImageResource(bag_srcId);

	}

	/**
	 * Level buttons and grid cards share this handler. isGridCard tells them apart and, for a
	 * card, also sets image_index to its position in temp_image.
	 */
	@Override
	public void onClick(View v) {
		if (!isGridCard(v)) {
			// Level 1 is always open. Level N opens when N <= history_level + 1. Any other button,
			// such as a locked level, only shows the toast and changes no state.
			if (v.getId() == R.id.level1)
				choosen_level = 1;
			else if (v.getId() == R.id.level2 && 2 <= history_level + 1)
				choosen_level = 2;
			else if (v.getId() == R.id.level3 && 3 <= history_level + 1)
				choosen_level = 3;
			else if (v.getId() == R.id.level4 && 4 <= history_level + 1)
				choosen_level = 4;
			else if (v.getId() == R.id.level5 && 5 <= history_level + 1)
				choosen_level = 5;
			else if (v.getId() == R.id.level6 && 6 <= history_level + 1)
				choosen_level = 6;
			else if (v.getId() == R.id.level7 && 7 <= history_level + 1)
				choosen_level = 7;
			else if (v.getId() == R.id.level8 && 8 <= history_level + 1)
				choosen_level = 8;
			else {
				Toast.makeText(this, "this level is locked", Toast.LENGTH_SHORT)
						.show();

				return;
			}

			if (levelchangePlayer != null) {

				levelchangePlayer.start();

			}

			// Stops any preview animation still running on the old grid before the level restarts.
			for (int j = 0; j < table_width * table_height; j++) {
				game_button = (ImageButton) findViewById(j + 1);
				game_button.clearAnimation();
			}

			game_button = (ImageButton) findViewById(v.getId());
			// Scrolls the level strip so the clicked button is visible. A negative x means it is
			// cut off on the left, so the strip scrolls left by that amount plus 2 px. It scrolls
			// right when the button's right edge passes 70% of the screen width. With an 800 px
			// screen and a 60 px button at x = 530, the limit is 500, so it scrolls by 530 + 60 +
			// 5 - 560 = 35.
			game_button.getLocationOnScreen(location);
			if (location[0] < 0) {
				scrollview.smoothScrollBy(location[0] - 2, screenHeight - game_button.getHeight());
				System.out.println("turn right");
			} else if (location[0] > screenWidth * 7 / 10 - game_button.getWidth()) {
				System.out.println("turn left");
				scrollview.smoothScrollBy(
						location[0] + game_button.getWidth() + 5 - screenWidth * 7 / 10,
						game_button.getHeight());
			}
			// Counts the open level buttons: history_level + 1, capped at level_nums once all
			// eight are finished.
			int temp_level;
			if (history_level == level_nums) {
				temp_level = history_level;
			} else {
				temp_level = history_level + 1;
			}
			// On the first selection, every other open button gets the animation with flag true.
			// After that, only two buttons change: the clicked one gets flag false and the one
			// selected before gets flag true. Clicking the selected button again starts no
			// animation.
			if (temp_button_anim == 0) {
				for (int i = 0; i < temp_level; i++) {
					if (level_id[i] != v.getId()) {
						game_button = (ImageButton) findViewById(level_id[i]);
						game_button.startAnimation(new SelfButtonAnimation(true));
					}
				}
			} else {
				if (v.getId() != temp_button_anim) {
					game_button.startAnimation(new SelfButtonAnimation(false));
					game_button = (ImageButton) findViewById(temp_button_anim);
					game_button.startAnimation(new SelfButtonAnimation(true));
				}
			}
			temp_button_anim = v.getId();
			initContentView();
			return;
		}

		// Each card click uses up one of the three guesses. After the preview, remember_times is
		// 3, so a third miss in a row brings it to 0.
		steps++;
		record.setText("Steps :" + steps);
		remember_times--;
		game_button = (ImageButton) findViewById(v.getId());
		// Turns the clicked card face up and disables it, so the same card cannot be counted
		// twice.
		game_button.setImageResource(temp_image.get(image_index));
		game_button.setEnabled(false);

		// A hit compares the face drawable at this card's position with the slot's target srcId.
		if (temp_image.get(image_index) == srcId) {
			disableAllBtn();
			// Same slot order as son_level_imagebtn, so temp_Id_index picks the garment view for
			// the current slot.
			ImageView[] image_obj = new ImageView[] { hat_image, shoes_image, bag_image,
					clothes_image, trousers_image, bra_image, knickers_image };
			if (temp_Id_index < 5) {
				image_obj[temp_Id_index].startAnimation(animationset);
				frame_image = (ImageView) findViewById(son_level_imagebtn[temp_Id_index]);
				// The take-off set has no fill-after, so the garment would spring back when its
				// 1000 ms end; hiding it at that moment keeps it off.
				handler.postDelayed(delay_hide, 1 * 1000);
			}
			// Computed on every hit, so the score saved when the level ends counts the steps of
			// all its slots.
			getScore();
			// The level ends at the first of slots 5 and 6 that it has. initIndex skips slot 5
			// when son_level[5] is 0, so reaching slot 5 means the level has it. Level 1 ends at
			// slot 5 and level 3 at slot 6.
			if (temp_Id_index >= 5 && (temp_Id_index != 5 || son_level[temp_Id_index] == 1)) {
				// Progress only moves forward, so replaying an earlier level does not lower the
				// saved level.
				if (choosen_level > history_level) {
					settings.edit().putInt("level", choosen_level).commit();
				}
				// Keeps the best score per level; an equal or lower score leaves the stored value
				// unchanged.
				int level_score = settings.getInt("levelscore" + choosen_level, 0);
				if (score > level_score) {
					settings.edit().putInt("levelscore" + choosen_level, score).commit();
				}
				if (winPlayer != null) {
					winPlayer.start();
				}
				showSucessDialog();
			} else {
				if (clothingoffPlayer != null) {
					clothingoffPlayer.start();
				}
				// Advances to the next slot. initLevel, run from delay_start, skips any slots this
				// level lacks.
				temp_Id_index++;
				// Plays the pattern once, since a repeat index of -1 means no repeat.
				vibrator.vibrate(pattern, -1);
				adView.loadAd(new AdRequest());
				// The 2.5 s delay gives the take-off effect and its 1 s hide time to finish before
				// the grid is rebuilt.
				handler.postDelayed(delay_start, 2500);
			}
		} else {
			if (clickPlayer != null) {
				clickPlayer.start();
			}
			// Only a miss that leaves no guesses fails the slot. A miss with guesses left just
			// plays the click sound.
			if (remember_times == 0) {
				disableAllBtn();
				failed_image.startAnimation(myFailAnimation_Scale);
				// Replays the same slot, since temp_Id_index is not changed; initLevel draws new
				// garments and a new card layout.
				handler.postDelayed(delay_start, 2 * 1000);
			}
		}
	}

	/**
	 * Shows the end-of-level dialog: the score as stars, a picture built from the body, bra and
	 * knickers images, the step count, and buttons to retry, go on or save the picture. Each
	 * button's handler reads choosen_level, score and temp_button_anim at the moment it is
	 * clicked.
	 */
	private void showSucessDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.successdialog,
				(ViewGroup) findViewById(R.id.compelete));
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		final AlertDialog dialog = builder.create();

		score_bar = (RatingBar) layout.findViewById(R.id.scoreRating);
		score_bar.setRating(score);
		ImageView success_image = (ImageView) layout.findViewById(R.id.success_image);
		Bitmap body_bitmap = BitmapFactory.decodeResource(this.getResources(),
				beauty_srcId);
		Bitmap bra_bitmap = BitmapFactory.decodeResource(this.getResources(), bra_srcId);
		Bitmap knickers_bitmap = BitmapFactory.decodeResource(this.getResources(),
				knickers_srcId);
		// Kept final so the save handler can write the same bitmap shown in the dialog.
		final Bitmap last_map = new BitmapCreate(body_bitmap, bra_bitmap,
				knickers_bitmap).bodyBitmapCreate();
		success_image.setImageBitmap(last_map);

		ImageButton retry_button = (ImageButton) layout.findViewById(R.id.retry_btn);
		retry_button.setImageResource(R.drawable.restart);
		retry_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// history_level here still holds the value from before this win. If the selected
				// level at index i equals it, the player has just finished the newest open level,
				// so the button at i + 1 is now open and gets the unselected animation. The loop
				// ends at 7, so i + 1 stays inside level_id.
				for (int i = 0; i < 7; i++) {
					if (level_id[i] == temp_button_anim) {
						if (i == history_level) {
							game_button = (ImageButton) findViewById(level_id[i + 1]);
							game_button.startAnimation(new SelfButtonAnimation(true));
						}
					}
				}
				initContentView();
				dialog.dismiss();
			}
		});
		ImageButton next_level_button = (ImageButton) layout
				.findViewById(R.id.nextlevel);
		next_level_button.setImageResource(R.drawable.nextlevel);
		// On the last level, this button shows a rating image instead: 5 gives the perfect image,
		// 3 or 4 the excellent one, and 0 to 2 the good one.
		if (choosen_level == level_nums) {
			if (score >= 5) {
				next_level_button.setImageResource(R.drawable.complete_perfect);
			} else if (score >= 3) {
				next_level_button.setImageResource(R.drawable.complete_excellent);
			} else {
				next_level_button.setImageResource(R.drawable.complete_good);
			}
		}
		next_level_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int temp_id = 0;
				// Levels below the last go on to the next level. After the last level,
				// WelcomeActivity starts instead.
				if (choosen_level < level_nums) {
					choosen_level++;
					initContentView();
				} else {
					Intent intent = new Intent(HiddenBeautyActivity.this,
							WelcomeActivity.class);
					startActivity(intent);
				}

				// The level just played loses the selected look.
				game_button = (ImageButton) findViewById(temp_button_anim);
				game_button.startAnimation(new SelfButtonAnimation(true));

				// Moves the selected look to the next level's button and scrolls it into view,
				// using a fixed 60 px button width. After level 8 no entry among the first seven
				// matches, so temp_id stays 0 and the next level click takes the first-selection
				// path.
				for (int i = 0; i < 7; i++) {
					if (level_id[i] == temp_button_anim) {
						game_button = (ImageButton) findViewById(level_id[i + 1]);
						game_button.getLocationOnScreen(location);
						if (location[0] < 0) {
							scrollview.smoothScrollBy(location[0], screenHeight - 60);
						} else if (location[0] > screenWidth * 7 / 10 - 60) {
							scrollview.smoothScrollBy(location[0] + 65 - screenWidth * 7 / 10,
									screenHeight - 60);
						}
						game_button.startAnimation(new SelfButtonAnimation(false));
						temp_id = level_id[i + 1];
					}

				}
				temp_button_anim = temp_id;
				dialog.dismiss();
			}
		});
		ImageButton save_button = (ImageButton) layout.findViewById(R.id.savetosdcard);
		save_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writes only while external storage is mounted; otherwise a toast reports that no
				// card was found.
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					try {
						long name = System.currentTimeMillis();
						// The file name comes from the current time in milliseconds, so each save
						// makes a new file in the storage root.
						FileOutputStream fos = new FileOutputStream(Environment
								.getExternalStorageDirectory() + "/" + "save_" + name + ".jpg");
						// JPEG at quality 90. The media-scanner broadcast below must use this same
						// path.
						last_map.compress(Bitmap.CompressFormat.JPEG, 90, fos);
						fos.close();
						Toast.makeText(HiddenBeautyActivity.this, "Save to SD Success",
								Toast.LENGTH_LONG).show();
						// 通知媒体扫描器，让图库显示保存的图片
						HiddenBeautyActivity.this.sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
										.parse("file://"
												+ Environment
														.getExternalStorageDirectory() + "/" + "save_"
												+ name + ".jpg")));
					} catch (Exception e) {
						// A failed save is only logged, and no toast is shown.
						e.printStackTrace();
					}
				} else {
					Toast.makeText(HiddenBeautyActivity.this, "Stop: SD No Find",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		TextView moves = (TextView) layout.findViewById(R.id.countMoves);
		moves.setText("Steps : " + steps);
		dialog.show();
	}

	/**
	 * Card ids are 1..table_width * table_height, so id n is card n - 1. This assumes no level
	 * button has an id in that range. image_index is set only when the result is true.
	 */
	private boolean isGridCard(View v) {
		boolean flag = false;
		for (int i = 0; i < table_width * table_height; i++) {
			if (v.getId() == i + 1) {
				image_index = i;
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * sum is the number of slots the level plays, which is also the fewest steps it can take. With
	 * sum = 5, up to 7 steps gives 5 stars, 8 to 10 gives 4, 11 to 14 gives 3, 15 to 19 gives 2,
	 * 20 to 25 gives 1, and 26 or more gives 0.
	 */
	public void getScore() {
		int sum = 0;
		for (int i = 0; i < son_level.length; i++) {
			if (son_level[i] == 1) {
				sum++;
			}
		}
		if (steps < 3 + sum)
			score = 5;
		else if (steps < 6 + sum)
			score = 4;
		else if (steps < 10 + sum)
			score = 3;
		else if (steps < 15 + sum)
			score = 2;
		else if (steps < 21 + sum)
			score = 1;
		else
			score = 0;

	}

	/**
	 * Preview loop. Each run posts itself again, 2 s ahead when the cards are face down and 1 s
	 * when face up, and starts the shared animation on every card. onAnimationEnd then turns the
	 * cards over and, after each face-down turn, adds one to remember_times.
	 */
	private Runnable delay_game = new Runnable() {

		@Override
		public void run() {
			// After three full cycles, the next run stops the loop and hands the grid to the
			// player.
			if (remember_times < 3) {
				if (tag == 0)
					handler.postDelayed(delay_game, 2 * 1000);
				else if (tag == 1)
					handler.postDelayed(delay_game, 1 * 1000);
				for (int m = 0; m < table_width * table_height; m++) {
					game_button = (ImageButton) findViewById(m + 1);
					game_button.startAnimation(animation);
				}

			} else {
				handler.removeCallbacks(delay_game);
				enableAllBtn();
				// hide_image is shown from initLevel until the preview ends.
				hide_image.setVisibility(View.INVISIBLE);
			}
		}
	};

	

	/**
	 * Reads frame_image, which onClick sets just before posting this runnable.
	 */
	private Runnable delay_hide = new Runnable() {

		@Override
		public void run() {
			frame_image.setVisibility(View.INVISIBLE);
		}
	};

	/**
	 * Used both to go to the next slot and to retry after a failed slot; both go through
	 * initLevel.
	 */
	private Runnable delay_start = new Runnable() {

		@Override
		public void run() {
			initLevel();
		}
	};
	
	/**
	 * tag says which way to turn the cards. From 0, every card shows its face from temp_image;
	 * from 1, every card goes back to the card back, and that completes one cycle. temp_image must
	 * hold a face for each card, which createDinaImage supplies before delay_game first runs.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if (tag == 0) {
			for (int q = 0; q < table_width * table_height; q++) {
				game_button = (ImageButton) findViewById(q + 1);
				game_button.setImageResource(temp_image.get(q));
				game_button.startAnimation(new SelfAnimation(false));
			}
			tag = 1;
		} else if (tag == 1) {
			for (int q = 0; q < table_width * table_height; q++) {
				game_button = (ImageButton) findViewById(q + 1);
				game_button.setImageResource(R.drawable.deck0);
				game_button.startAnimation(new SelfAnimation(false));
			}
			// Counted only on the face-down turn, so three increments mean three complete
			// show-and-hide cycles.
			remember_times++;
			tag = 0;
		}
	}
	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
	
	/**
	 * Players are created here and released in onPause, so each return to the screen builds them
	 * again. While music_tag is 0 they stay null, and every start call checks for null first.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("onResume....");
		if (settings.getInt("music_tag", 1) == 1) {
			winPlayer = MediaPlayer.create(this, R.raw.sound_win);
			clickPlayer = MediaPlayer.create(this, R.raw.sound_click);
			levelchangePlayer = MediaPlayer.create(this, R.raw.sound_level_change);
			clothingoffPlayer = MediaPlayer.create(this, R.raw.sound_clothing_off1);
			startPlayer = MediaPlayer.create(this, R.raw.sound_start);
			startPlayer.start();// 游戏开始时的声音
		}
		// The vibrator is fetched again on every resume, and onClick calls it on each slot
		// cleared, so onResume must have run before a hit.
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// The pattern alternates pause and vibration lengths in ms, starting with a pause. With
		// shake on, it waits 100, buzzes 50, waits 50 and buzzes 0. The off pattern's buzz lengths
		// are all 0, so it never buzzes.
		if (settings.getInt("shake_tag", 1) == 1) {
			pattern = new long[] { 100, 50, 50, 0 };// OFF/ON/OFF/ON....
		} else {
			pattern = new long[] { 100, 0, 100, 0 };
		}
	}

	/**
	 * Nulling each player after release makes later start calls and onDestroy skip it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("onPause....");
		if (winPlayer != null) {
			winPlayer.release();
			winPlayer = null;
		}
		if (clickPlayer != null) {
			clickPlayer.release();
			clickPlayer = null;
		}
		if (clothingoffPlayer != null) {
			clothingoffPlayer.release();
			clothingoffPlayer = null;
		}
		if (levelchangePlayer != null) {
			levelchangePlayer.release();
			levelchangePlayer = null;
		}
		if (startPlayer != null) {
			startPlayer.release();
			startPlayer = null;
		}
	}

	/**
	 * After onPause these fields are normally null already, so these releases only act on players
	 * that were still held.
	 */
	@Override
	protected void onDestroy() {
		System.out.println("onDestroy....");
		if (winPlayer != null) {
			winPlayer.release();
		}
		if (clickPlayer != null) {
			clickPlayer.release();
		}
		if (clothingoffPlayer != null) {
			clothingoffPlayer.release();
		}
		if (levelchangePlayer != null) {
			levelchangePlayer.release();
		}
		if (startPlayer != null) {
			startPlayer.release();
		}
		// Pending runnables would otherwise run initLevel or touch views after the activity is
		// gone.
		handler.removeCallbacks(delay_game);
		handler.removeCallbacks(delay_start);
		handler.removeCallbacks(delay_hide);
		super.onDestroy();
	}

}
