/*
 * Runs the start screen: it loads a banner ad, keeps the play button pulsing, and offers sound,
 * shake and help buttons. The pulse is a loop: the 200 ms scale set ends, onAnimationEnd posts r
 * 350 ms later, and r restarts the same set, so one cycle takes about 550 ms. Clearing the
 * animation and removing r, which the play click and onDestroy both do, breaks the loop. Sound and
 * shake choices are stored as 1 or 0 in the "BEAUTY" preferences. The three players are created in
 * onResume and released in onPause, and the click handlers use whichever ones onResume last
 * created.
 */
package com.obdelia;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class WelcomeActivity extends Activity implements Animation.AnimationListener {
	private AdView adView;//添加广告
	/**
	 * A value of 1 means the next help click zooms the image in, and -1 means it zooms it out.
	 * Each click flips the value.
	 */
	private int animation_direction;
	private Vibrator vibrator=null;//声明一个Vibrator对象
	/**
	 * Vibrator times in ms, alternating off and on: wait 100, buzz 50, wait 50, buzz 0.
	 */
	private long [] pattern={100,50,50,0};
	private int fromX, toX, fromY, toY;
	private ImageButton shake_button=null;//摇一摇按钮
	private ImageButton music_button=null;//声音按钮
	private ImageButton play_button=null;//开始游戏
	private ImageButton des_button=null;//游戏说明按钮
	private ImageView des_image=null;
	private AnimationSet animationSet=null;
	private AnimationSet manimationSet=null;
	private ScaleAnimation myAnimation_Scale=null;//定义用来应用的动画效果
	private MediaPlayer hintPlayer = null;
    private MediaPlayer desPlayer = null;
    private MediaPlayer soundPlayer = null;
    private SharedPreferences settings=null;
    private Handler handler = null;
    /**
     * getLocationOnScreen fills this with x at index 0 and y at index 1 before each help
     * animation.
     */
    private int[] location = new int[2]; // 声明一个长度为2的数组来存储位置。
    
 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.welcome);
		
		// Create the adView
		adView=(AdView)findViewById(R.id.adView);

		// Initiate a generic request to load it with an ad
		adView.loadAd(new AdRequest());
		
		animation_direction=1;//动画方向当前为进入，下一个为出来
		
		vibrator=(Vibrator)getSystemService(Service.VIBRATOR_SERVICE);//获得系统震动服务
		handler=new Handler();
		shake_button=(ImageButton)findViewById(R.id.shake);
		music_button=(ImageButton)findViewById(R.id.sound);
		play_button=(ImageButton)findViewById(R.id.play);
		des_button=(ImageButton)findViewById(R.id.description);
		des_image=(ImageView)findViewById(R.id.description_detail);
		// Mode 0 keeps the file private to this app. The same file holds shake_tag and music_tag.
		settings=getSharedPreferences("BEAUTY", 0);
		

		//设置开始按钮动画
		animationSet=new AnimationSet(true);
		// Grows the button from 1x to 1.2x about its own centre. Without fill-after it snaps back
		// when the 200 ms ends, and that snap is what makes the pulse.
		ScaleAnimation scaleAnimation=new ScaleAnimation(1f,1.2f,1f,1.2f,Animation.RELATIVE_TO_SELF,.5f,Animation.RELATIVE_TO_SELF,.5f);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setDuration(200);
		// The listener is this activity, so onAnimationEnd drives the repeat.
		animationSet.setAnimationListener(this);
		play_button.startAnimation(animationSet);
		  
		// A missing key reads as 1, so with nothing stored yet shake shows as on.
		int temp_shake=settings.getInt("shake_tag", 1);//得到摇一摇状态
		if (temp_shake==1) {
			shake_button.setImageResource(R.drawable.shake_open);
		}else {
			shake_button.setImageResource(R.drawable.shake_close);
		}

		shake_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Plays and buzzes on every click whatever the current setting, then flips the
				// stored flag and its icon.
				hintPlayer.start();
				vibrator.vibrate(pattern, -1);// 第一个参数代表手机静止(不震动)和震动交替的时间，这里的单位是毫秒
				// 第二个参数代表从哪个位置开始震动，-1代表只震动一次

				int temp=settings.getInt("shake_tag", 1);//取得值
				if (temp==1) {
					shake_button.setImageResource(R.drawable.shake_close);
					// commit writes synchronously, so the next click reads the new value.
					settings.edit().putInt("shake_tag", 0).commit();
				}else {
					shake_button.setImageResource(R.drawable.shake_open);
					settings.edit().putInt("shake_tag", 1).commit();
				}
			}
		
		});
		
		int temp_music=settings.getInt("music_tag", 1);//得到音乐状态
		if (temp_music==1) {
			music_button.setImageResource(R.drawable.music_open);
		}else {
			music_button.setImageResource(R.drawable.music_close);
		}
		music_button.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				// soundPlayer's volume is never set here or in onResume, so this click sound
				// ignores the music setting.
				soundPlayer.start();
				int temp =settings.getInt("music_tag", 1);//取得值 
				if (temp==1) {//表示开
					music_button.setImageResource(R.drawable.music_close);
					settings.edit().putInt("music_tag", 0).commit();
					// Muting sets the volume of the current players to 0. onResume reapplies the
					// stored flag to the new players it creates.
					hintPlayer.setVolume(0, 0);
					desPlayer.setVolume(0, 0);
				}else {
					music_button.setImageResource(R.drawable.music_open);
					settings.edit().putInt("music_tag", 1).commit();
					hintPlayer.setVolume(1, 1);
					desPlayer.setVolume(1, 1);
				}
			}
		
		});
		
		play_button.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				// Clearing the animation can end it and post the loop again, so the pending restart
				// is removed after it, before leaving for the game screen.
				play_button.clearAnimation();//清除动画
				handler.removeCallbacks(r);
				Intent intent = new Intent(WelcomeActivity.this,HiddenBeautyActivity.class);
				startActivity(intent);
                //加入游戏开始渐入渐出过渡动画
				overridePendingTransition(R.anim.fade, R.anim.hold);
			}
		
	
		});
		 des_button.setOnClickListener(new View.OnClickListener() {           
		       public void onClick(View v) { 
		           // Reads the position fresh on each click. For example, with the image at (400,
		           // 800), it slides by (-50, -100) while scaling from 0 to 4 times about its
		           // centre. Integer division drops any remainder.
		           des_image.getLocationOnScreen(location); // 得到控件所在的坐标
		           if (animation_direction == 1) {  
	 		               fromX = 0; 
			            fromY = 0;  
			            toX = -location[0]/8;  
			            toY = -location[1]/8;	 	               	
	 	               TranslateAnimation mm = new TranslateAnimation(fromX, toX, fromY, toY); 	 	       
	 	               myAnimation_Scale = new ScaleAnimation(0.0f, 4.0f,0.0f, 4.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f); 	 	    
	 	               manimationSet = new AnimationSet(true);      
	 	               manimationSet.addAnimation(mm);  
	 	               manimationSet.addAnimation(myAnimation_Scale);           
	 	               manimationSet.setDuration(800);         
	 	               // Fill-after keeps the image enlarged and shifted once the 800 ms zoom
	 	               // ends.
	 	               manimationSet.setFillAfter(true);     	 	       	
	 	               des_image.startAnimation(manimationSet);
	 	               
	 	               animation_direction=-1;//动画方向变为出去		                  
	 	              }     
		           else if (animation_direction == -1) {    
		               // Starts from the same offset the zoom-in ended at. View animations do not
		               // move the laid-out view, so this location read matches the earlier one.
		               fromX = -location[0]/8; 
		               fromY = -location[1]/8; 
		               toX = 0;    
		               toY = 0;	    	
	                 TranslateAnimation myAnimation_mTranslate =new TranslateAnimation(fromX, toX, fromY, toY);             
		               myAnimation_Scale = new ScaleAnimation(4.0f, 0.0f,4.0f, 0.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);    	 	       
		               manimationSet = new AnimationSet(true);     
		               manimationSet.addAnimation(myAnimation_mTranslate); 
		               manimationSet.addAnimation(myAnimation_Scale);     	                    	 	       	
		               
		            
		               manimationSet.setDuration(800);                 	       
	              des_image.startAnimation(manimationSet);    	              
	              animation_direction=1;
	              }	  
		           // The help sound plays in both directions.
		           desPlayer.start();
		   }
	        });
	}
	
	@Override
	protected void onResume() {
		System.out.println("onResume....");
		super.onResume();
		// New players are created on every resume, because onPause released the previous ones.
		hintPlayer=MediaPlayer.create(this,R.raw.sound_hint);
		desPlayer=MediaPlayer.create(this,R.raw.sound_des_show);
		soundPlayer=MediaPlayer.create(this,R.raw.sound_hint);
		if(settings.getInt("music_tag", 1) == 1){
			hintPlayer.setVolume(1, 1);
			desPlayer.setVolume(1, 1);
		}else{
			hintPlayer.setVolume(0, 0);
			desPlayer.setVolume(0, 0);
		}
		// Starts the pulse loop; after this, each restart comes from onAnimationEnd.
		handler.post(r);
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("onPause....");
		if(hintPlayer != null)
			hintPlayer.release();
		if(desPlayer != null)
			desPlayer.release();
		if(soundPlayer != null)
			soundPlayer.release();
	}
	@Override
	protected void onDestroy() {
		if(hintPlayer != null)
			hintPlayer.release();
		if(desPlayer != null)
			desPlayer.release();
		if(soundPlayer != null)
			soundPlayer.release();
		play_button.clearAnimation();//清除动画
		// Drops any pending restart so r does not run against the button after the activity is
		// destroyed.
		handler.removeCallbacks(r);
		super.onDestroy();
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Puts a 350 ms pause between pulses.
		handler.postDelayed(r, 350);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {
	}
	/**
	 * r reuses the single animationSet, so its listener fires again and the loop continues.
	 */
	Runnable r=new Runnable() {
		@Override
		public void run() {
			play_button.startAnimation(animationSet);
		}
	};
	
	
}
