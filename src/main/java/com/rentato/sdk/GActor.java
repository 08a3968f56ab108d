/*
 * Wraps either a libGDX Sprite or a GAnimObj animation and draws it at top-down game coordinates
 * with scale, rotation, alpha and colour. A CreateSpriteActor or CreateAnimActor overload must run
 * first, since it sets Type and the object that draw uses. SetAction starts a timed effect: it
 * sets counter T, and each draw call steps T through one of the static tables. For animation
 * actors, AnimRun advances the animation and then refreshes the body and attack rectangles from
 * the current frame.
 */
package com.rentato.sdk;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class GActor {
	public static final int TYPE_SPRITE = 0;   /*Sprite*/
	public static final int TYPE_ANIM = 1;     /*Anim*/
	public static final int TYPE_BUTTON = 2;   /*Button*/
	
	public static final int ACTION_NONE = 0;  /*No action*/
	public static final int ACTION_ROLL = 1;  /*Rotate by Action[1] degrees per frame*/
	public static final int ACTION_ZOOM = 2;  /*Short zoom pulse (click feedback)*/
	public static final int ACTION_GETSTAR = 3;   /*Enlarge and fade out*/
	public static final int ACTION_ALPHA = 4;    /*Fade in and out*/
	public static final int ACTION_EFFECT = 5;   /*Fade in, then enlarge and fade out*/
	public static final int ACTION_UPDOWN = 6;  /*Bob up and down*/
	public static final int ACTION_ZOOMLOOP = 7;  /*Repeating zoom pulse*/

	
	/**
	 * draw reads this from index 19 down to 0 and then wraps back to 19, so one cycle takes 20
	 * draw calls.
	 */
	public static int[] updownVal = {0,2,4,6,8,10,12,14,16,18,18,16,14,12,10,8,6,4,2,0}; //vertical offsets for ACTION_UPDOWN
	/**
	 * ZOOM and ZOOMLOOP start with T at 5, but draw decrements T before reading, so indices 4, 3,
	 * 2, 1, 0 are used and 5 is never read.
	 */
	public static float[] zoomVal = {1.0f,1.04f,1.08f,1.04f,1.0f};  				       //scales for ACTION_ZOOM / ACTION_ZOOMLOOP
	/**
	 * draw reads rows from the last index down to index 0 and then keeps applying row 0.
	 */
	public static float[][] getStarVal = {{1.0f,1.0f},{0.9f,1.5f},{0.8f,2.0f},{0.7f,3.0f},{0.6f,4.0f},{0.5f,5.0f}}; //{alpha, scale} for ACTION_GETSTAR
	/**
	 * 26 entries; SetAction starts T at 25, and draw keeps index 0 once reached.
	 */
	public static float[] alphaVal = {0.1f,0.2f,0.3f,0.4f,0.5f,0.6f,0.7f,0.8f,0.9f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,0.9f,0.8f,0.7f,0.6f,0.5f,0.4f,0.3f,0.2f,0.1f,0.1f};
	/**
	 * 26 rows read from index 25 down to 0, like the other one-shot tables.
	 */
	public static float[][] getEffectVal = {
		{0.1f, 1.0f},
		{0.3f, 1.0f},
		{0.5f, 1.0f},
		{0.7f, 1.0f},
		{0.9f, 1.0f},
		{1.0f, 1.0f},
		{1.0f, 1.0f},
		{1.0f, 1.0f},
		{1.0f, 1.0f},
		{1.0f, 1.0f},
		{1.0f, 1.0f},
		{1.0f, 1.0f},
		{1.0f, 1.0f},
		{1.0f, 1.0f},
		{1.0f, 1.0f},
		{1.0f, 1.0f},
		{1.0f, 1.0f},
		{1.0f, 1.0f},
		{1.0f, 1.0f},
		{1.0f, 1.0f},
		{1.0f, 1.0f},
		{0.9f, 1.4f},
		{0.8f, 1.8f},
		{0.7f, 2.2f},
		{0.6f, 2.6f},
		{0.5f, 3.0f},
	};
	
	/**
	 * Selects whether draw uses sprObj or animActorObj.
	 */
	public int Type;
	public int ID;
	/**
	 * X and Y are the top-left corner with Y growing downward; W and H are set only when a sprite
	 * is created and are used by IsClick.
	 */
	public int X,Y,W,H;
	public float Scale,Rotate,Alpha;
	/**
	 * Origin for rotation and scale; sprite creation centres it.
	 */
	public int OX,OY;
	/**
	 * Zero in both keeps the sprite's own size.
	 */
	public int SizeW,SizeH;
	public Sprite sprObj;
	public int Side;
	/**
	 * Slot 0 holds the action code; of the other slots, draw reads only slot 1, as degrees per
	 * frame for ACTION_ROLL.
	 */
	public int[] Action;
	/**
	 * Countdown index into the current action's table; IsClick treats 0 as idle.
	 */
	public int T;
	/**
	 * Chooses between RunActionLoop and RunAction in AnimRun.
	 */
	public boolean Loop;
	public Color color;
	
//////////////////////////////////////////////////////////////////////////	
	public int Ind;
	public int DrSide;

	public int Live;
	public int Life;
	public int Var1,Var2,Var3;
	public int Att,Def;
	public int[] rctBody;                               /*body collision rect: {valid, x, y, w, h}*/
	public int[] rctAttack;                             /*attack collision rect: {valid, x, y, w, h}*/
	
//////////////////////////////////////////////////////////////////////	
	public GAnimObj animActorObj;

	/**
	 * sprObj and animActorObj stay null until a Create method runs, so draw needs one to have been
	 * called first.
	 */
	public GActor() {
		rctBody = new int[5];
		rctAttack = new int[5];
		Type = TYPE_SPRITE;
		Scale = 1.0f;
		Rotate = 0.0f;
		Alpha = 1.0f;
		SizeW = 0;
		SizeH = 0;
		Action = new int[4];
		color = Color.WHITE;
		animActorObj = null;
	}

	/**
	 * Takes its size from the sprite and centres the origin; T is not reset here.
	 */
	public void CreateSpriteActor(Sprite spr) {
		sprObj = spr;
		Type = TYPE_SPRITE;
		Action[0] = ACTION_NONE;
		W = (int)sprObj.getWidth();
		H = (int)sprObj.getHeight();
		OX = W / 2;
		OY = H / 2;
	}

	public void CreateSpriteActor(Texture tex,int left, int top, int lenWidth, int lenHeight) {
		Sprite spr=new Sprite(tex,left,top,lenWidth,lenHeight);
		CreateSpriteActor(spr);
	}
	public void CreateSpriteActor(Texture tex) {
		Sprite spr=new Sprite(tex);
		CreateSpriteActor(spr);
	}

	public void CreateSpriteActor(String fn,int left, int top, int lenWidth, int lenHeight ) {
		  Texture tex =GG.readImgFromFile(GG.TrimFileName(fn));
		  Sprite spr=new Sprite(tex,left,top,lenWidth,lenHeight);
		  CreateSpriteActor(spr);
	}
	public void CreateSpriteActor(String fn) {
		  Texture tex =GG.readImgFromFile(GG.TrimFileName(fn));
		  Sprite spr=new Sprite(tex);
		  CreateSpriteActor(spr);
	}

	/**
	 * W and H keep their values here (0 on a new actor), so IsClick cannot hit an animation actor
	 * unless they are set.
	 */
	public void CreateAnimActor(GAnimObj animobj) {
		animActorObj = animobj;
		Type = TYPE_ANIM;
		Action[0] = ACTION_NONE;
	}
	public void CreateAnimActor(String anuFN, String pngFN) {
		String animName = GG.TrimFileName(anuFN);
		GAnim anim = new GAnim();
		// The image must be in its slot before LoadAnimData, because LoadAnimData builds clip
		// sprites from Img[i] as it reads.
		anim.LoadAnimImg(0, GG.readImgFromFile(pngFN));
		anim.LoadAnimData(animName);
		GAnimObj animobj=new GAnimObj(anim);
		CreateAnimActor(animobj);
	}
	public void CreateAnimActor(String anuFN, Texture texture) {
		String animName = GG.TrimFileName(anuFN);
		GAnim anim = new GAnim();
		anim.LoadAnimImg(0, texture);
		anim.LoadAnimData(animName);
		GAnimObj animobj=new GAnimObj(anim);
		CreateAnimActor(animobj);
	}

	/**
	 * Texture order gives the image slot index that the animation data refers to.
	 */
	public void CreateAnimActor(String anuFN, Texture t1,Texture t2) {
		String animName = GG.TrimFileName(anuFN);
		GAnim anim = new GAnim();
		anim.LoadAnimImg(0, t1);
		anim.LoadAnimImg(1, t2);
		anim.LoadAnimData(animName);
		GAnimObj animobj=new GAnimObj(anim);
		CreateAnimActor(animobj);
	}
	public void CreateAnimActor(String anuFN, Texture t1,Texture t2,Texture t3) {
		String animName = GG.TrimFileName(anuFN);
		GAnim anim = new GAnim();
		anim.LoadAnimImg(0, t1);
		anim.LoadAnimImg(1, t2);
		anim.LoadAnimImg(2, t3);
		anim.LoadAnimData(animName);
		GAnimObj animobj=new GAnimObj(anim);
		CreateAnimActor(animobj);
	}

	public void CreateAnimActor(String anuFN, String pngFN1,String pngFN2) {
		String animName = GG.TrimFileName(anuFN);
		String pngName1 = GG.TrimFileName(pngFN1);
		String pngName2 = GG.TrimFileName(pngFN2);
		GAnim anim = new GAnim();
		anim.LoadAnimImg(0, GG.readImgFromFile(pngName1));
		anim.LoadAnimImg(1, GG.readImgFromFile(pngName2));
		anim.LoadAnimData(animName);
		GAnimObj animobj=new GAnimObj(anim);
		CreateAnimActor(animobj);
	}

	/**
	 * Throws NullPointerException unless an animation actor was created first.
	 */
	public void AnimStartAction(int ind, int x,int y,boolean loop)
	{
		Loop=loop;
		X = x; Y = y;
		animActorObj.SetXY(x ,y);
		animActorObj.StartAction(ind);
	}
	
	/**
	 * Reuses the stored X and Y.
	 */
	public void AnimStartAction(int ind,boolean loop)
	{
		Loop=loop;
		animActorObj.SetXY(X ,Y);
		animActorObj.StartAction(ind);
	}
	
	
	public void SetXY(int x, int y) {
		X = x;
		Y = y;
	}
	public void SetScale(float scale) {
		Scale = scale;
	}
	public void SetRotate(float rotate) {
		Rotate = rotate;
	}
	public void SetAlpha(float alpha) {
		Alpha = alpha;
	}
	public void SetOriginXY(int x, int y) {
		OX = x;
		OY = y;
	}
	public void SetSize(int w, int h) {
		SizeW = w;
		SizeH = h;
	}
	public void SetColor(Color col) {
		color = col;
	}

	/**
	 * Each table action sets T to its last index so that draw counts down; ROLL leaves T as it is.
	 */
	public void SetAction(int action,int flg1,int flg2,int flg3) {
		Action[0] = action;
		Action[1] = flg1;
		Action[2] = flg2;
		Action[3] = flg3;
		
		// ACTION_NONE clears scale, rotation, alpha and T through Reset.
		if (Action[0] == ACTION_NONE) Reset();
		if (Action[0] == ACTION_GETSTAR) T = getStarVal.length-1;
		if (Action[0] == ACTION_ALPHA) T = alphaVal.length-1;
		if (Action[0] == ACTION_EFFECT) T = getEffectVal.length-1;
		if (Action[0] == ACTION_UPDOWN) T = updownVal.length-1;
		if (Action[0] == ACTION_ZOOM) T = 5;
		if (Action[0] == ACTION_ZOOMLOOP) T = 5;
	}

	public void SetAction(int action) {
		SetAction(action,0,0,0);
	}

	/**
	 * Also clears Loop, which changes how AnimRun steps an animation actor.
	 */
	public void Reset() {
		T = 0;
		Loop = false;
		Scale = 1.0f;
		Rotate = 0.0f;
		Alpha = 1.0f;
	}

	/*Returns true if (x, y) lies inside the actor; starts the zoom action when idle*/
	public boolean IsClick(int x, int y) {
		// Uses strict bounds, so edges miss: with X=10 and W=20, only x from 11 to 29 hits.
		if (x > X && x < X + W && y > Y && y < Y + H) {
			// The zoom starts only when T is 0, so a click during a running countdown does not
			// restart it; it also replaces any other action whose T has reached 0.
			if (T == 0) SetAction(ACTION_ZOOM);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sprites always count as running.
	 */
	public boolean IsRun() {
		if (Type == TYPE_ANIM) {
			return animActorObj.RunFlag;
		}
		return true;
	}

	public void StopAnim() {
		animActorObj.Stop();
	}
	
	/**
	 * Collision box 0 becomes the body rectangle and box 1 the attack rectangle, offset by X and
	 * Y; slot 0 of each array is the validity flag.
	 */
	private void GetCollides(){
		  if (animActorObj!=null){
			 // Flags are cleared first, so boxes that are missing in this frame read as invalid.
			 rctBody[0]=0;
			 rctAttack[0]=0;		 
			 int cnt  = animActorObj.getCollidesCount();
			 if (cnt==0)
				 return;
			 if (cnt> 0)
			 {
				 rctBody[0] = 1;
				 rctBody[1] = animActorObj.getCollidesX(0) + X;
				 rctBody[2] = animActorObj.getCollidesY(0) + Y;
				 rctBody[3] = animActorObj.getCollidesWidth(0);
				 rctBody[4] = animActorObj.getCollidesHeight(0);
				 // The body is invalid only when both sides are under 8; for example w=5, h=10
				 // stays valid.
				 if (rctBody[3] < 8 && rctBody[4] < 8) rctBody[0] = 0; 
		     }
		     if(cnt > 1) 
		     {
		        rctAttack[0] = 1;
		        rctAttack[1] = animActorObj.getCollidesX(1) + X;
		        rctAttack[2] = animActorObj.getCollidesY(1) + Y;
		        rctAttack[3] = animActorObj.getCollidesWidth(1);
		        rctAttack[4] = animActorObj.getCollidesHeight(1);		      
			 }
		  }
	}
	
	
	
	/////////////////////////////////////////////////////////////////////////////
	/*Advances the current action and draws the actor, offset by (sx, sy)*/
	public void draw(SpriteBatch batch, int sx, int sy) {
		
		// Effects advance once per draw call, so drawing an actor twice in a frame runs its effect
		// twice as fast.
		if (Action[0] > 0) {
			if (Action[0] == ACTION_ROLL) {
				Rotate += Action[1];
				// Wraps only upward, when the angle reaches 360.
				if (Rotate >= 360) Rotate -= 360;
			} else if (Action[0] == ACTION_ZOOM) {
				if (T>0) T--;
				Scale = zoomVal[T];
			} else if (Action[0] == ACTION_GETSTAR) {
				Scale = getStarVal[T][1];
				Alpha = getStarVal[T][0];
				if (T > 0) T--;
			} else if (Action[0] == ACTION_ALPHA) {
				Alpha = alphaVal[T];
				if (T > 0) T--;
			} else if (Action[0] == ACTION_EFFECT) {
				Alpha = getEffectVal[T][0];
				Scale = getEffectVal[T][1];
				if (T > 0) T--;
			} else if (Action[0] == ACTION_UPDOWN) {
				// Changes only this call's sy, not Y; a smaller sy pushes the actor down by up to
				// 18 pixels.
				sy -= updownVal[T];
				// Unlike the one-shot actions, the decrement is unconditional and T wraps, so the
				// bob repeats until another action is set.
				T--;
				if (T < 0) T=updownVal.length-1 ;
			} else if (Action[0] == ACTION_ZOOMLOOP) {
				if (T > 0) T--;
				Scale = zoomVal[T];
				// After index 0, T is reset to 5, giving a repeating 5-frame pulse.
				if(T==0)T=5;
			}
						
		}

		switch (Type) {
		case TYPE_SPRITE:
			sprObj.setColor(color);
			// The scaled height is used to flip Y into libGDX's bottom-up space: with scHeight
			// 800, Y=100, sy=0, height 50 and scale 1, setY gets 650.
			int ObjH= (int)(sprObj.getHeight()*Scale);
			sprObj.setX(X-sx);
			sprObj.setY(GG.scHeight-(Y-sy)-ObjH);
			sprObj.setOrigin(OX, OY);
			sprObj.setRotation(Rotate);
			sprObj.setScale(Scale);
			// setSize is applied on every draw after setScale.
			if (SizeW > 0 || SizeH > 0) {
				sprObj.setSize(SizeW, SizeH);
			}
			if (Alpha == 1.0f) {
				sprObj.draw(batch);
			} else {
				sprObj.draw(batch, Alpha);
			}
		    break;
		case TYPE_ANIM:
			// Animations that have stopped are not drawn at all.
			if (animActorObj.RunFlag){
			 animActorObj.SetXY(X, Y);
		     animActorObj.draw(batch,sx, sy,Rotate, Scale, Alpha);
		    }
		    break;
		}
	}

	public void draw(SpriteBatch batch){
		draw(batch,0,0);
	}
	/*Advances the animation and updates the collision rectangles*/
	public void AnimRun() {		
		// Sprite actors are ignored; the collision rectangles are refreshed after stepping, so
		// they match the new frame.
		if (Type == TYPE_ANIM) {
			if (Loop) {
				animActorObj.RunActionLoop();
				GetCollides();
			} else {
				animActorObj.RunAction();
				GetCollides();
			}
		} 
	}

	/**
	 * Only valid for animation actors.
	 */
	public int GetAnimAct() {
		return animActorObj.getAnimation();
	}
}
