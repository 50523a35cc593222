/*
 * Flattens three layers into one new ARGB_8888 bitmap: the body first, then the bra, then the
 * knickers, each drawn at the top-left corner over the layers before it.
 */
package com.obdelia;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapCreate {
	private Bitmap body_bitmap;
	private Bitmap bra_bitmap;
	private Bitmap knickers_bitmap;
	
	public BitmapCreate(Bitmap body,Bitmap bra,Bitmap knickers){
		this.body_bitmap=body;
		this.bra_bitmap=bra;
		this.knickers_bitmap=knickers;
	}
	/**
	 * The output takes the body's width and height, so any part of the other layers outside that
	 * area is clipped. A null body returns null without drawing.
	 */
	public Bitmap bodyBitmapCreate(){
		Bitmap newb=null;
		if(body_bitmap==null)
			newb=null;
		else{
			int w=body_bitmap .getWidth();
			int h=body_bitmap.getHeight();
			//创建一个新的和src一样大小的位图
			newb=Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas cv=new Canvas(newb);
			cv.drawBitmap(body_bitmap, 0, 0, null);//绘制身体
			//在画布上绘制内衣
			cv.drawBitmap(bra_bitmap, 0, 0, null);
			//在画布上绘制内裤
			cv.drawBitmap(knickers_bitmap, 0, 0, null);
			cv.save( Canvas.ALL_SAVE_FLAG );
			cv.restore();
		}
		return newb;
	}
}
