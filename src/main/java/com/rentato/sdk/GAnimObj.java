package com.rentato.sdk;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Plays the animations of a GAnim, one frame per run call, and reports the clips of the current
 * frame. Clip offsets are relative to the object's point (SetXY), in top-down coordinates.
 */
public class GAnimObj {
	// Clip indices count across the pools in file order; these are the pools' slots in Base.
	private static final int ELLIPSE = 1, LINE = 2, ROUNDRECT = 4, POSITIONER = 5;

	public boolean RunFlag;
	public int LineCnt, RoundRectCnt, EllipseCnt;
	public int[] rect = new int[4];

	private GAnim anim;
	private int[] Base = new int[7];
	private int X, Y, Anim, Frame, FirstFrame, LastFrame;

	public GAnimObj(GAnim anm) {
		anim = anm;
		int[] cnt = { anim.imageClipPool.length >> 2, anim.ellipseClipPool.length / 5, anim.lineClipPool.length / 3,
				anim.rectangleClipPool.length / 3, anim.roundedRectangleClipPool.length / 5, anim.positionerRectangleClipPool.length >> 1 };
		for (int i = 0; i < cnt.length; i++) Base[i + 1] = Base[i] + cnt[i];
	}

	public void SetXY(int x, int y) {
		X = x;
		Y = y;
	}

	public int getAnimation() {
		return Anim;
	}

	public int getAnimationCount() {
		return anim.animationTable.length >> 1;
	}

	/** Runs from the animation's first frame to the frame before the next animation's start. */
	public void StartAction(int ind) {
		Anim = ind;
		FirstFrame = anim.animationTable[ind << 1];
		LastFrame = (ind + 1 < getAnimationCount() ? anim.animationTable[(ind + 1) << 1] : anim.frameTable.length >> 2) - 1;
		RunFlag = true;
		SetFrame(FirstFrame);
	}

	/** Steps one frame; after the last one RunFlag is cleared. */
	public void RunAction() {
		if (Frame < LastFrame) SetFrame(Frame + 1);
		else RunFlag = false;
	}

	public void RunActionLoop() {
		SetFrame(Frame < LastFrame ? Frame + 1 : FirstFrame);
	}

	public void Stop() {
		RunFlag = false;
	}

	private void SetFrame(int f) {
		Frame = f;
		EllipseCnt = Count(ELLIPSE);
		LineCnt = Count(LINE);
		RoundRectCnt = Count(ROUNDRECT);
	}

	/** Slot in framePoolTable of the current frame's i-th clip from pool k, or -1. */
	private int Slot(int k, int i) {
		int p = anim.frameTable[Frame << 2] << 1;
		for (int s = anim.frameTableIndex[p]; s <= anim.frameTableIndex[p + 1]; s += 4) {
			int c = anim.framePoolTable[s];
			if (c >= Base[k] && c < Base[k + 1] && i-- == 0) return s;
		}
		return -1;
	}

	private int Count(int k) {
		int n = 0;
		while (Slot(k, n) >= 0) n++;
		return n;
	}

	public int getCollidesCount() {
		return Count(POSITIONER);
	}

	public int getCollidesX(int i) {
		return anim.framePoolTable[Slot(POSITIONER, i) + 1];
	}

	public int getCollidesY(int i) {
		return anim.framePoolTable[Slot(POSITIONER, i) + 2];
	}

	public int getCollidesWidth(int i) {
		return anim.positionerRectangleClipPool[(anim.framePoolTable[Slot(POSITIONER, i)] - Base[POSITIONER]) << 1];
	}

	public int getCollidesHeight(int i) {
		return anim.positionerRectangleClipPool[((anim.framePoolTable[Slot(POSITIONER, i)] - Base[POSITIONER]) << 1) + 1];
	}

	/** Fills rect with collide i's x, y, width and height. */
	public void getCollisionRect(int i) {
		rect[0] = getCollidesX(i);
		rect[1] = getCollidesY(i);
		rect[2] = getCollidesWidth(i);
		rect[3] = getCollidesHeight(i);
	}

	public int[] getRoundRect(int i) {
		int s = Slot(ROUNDRECT, i);
		int c = (anim.framePoolTable[s] - Base[ROUNDRECT]) * 5;
		return new int[] { anim.framePoolTable[s + 1], anim.framePoolTable[s + 2],
				anim.roundedRectangleClipPool[c], anim.roundedRectangleClipPool[c + 1] };
	}

	/**
	 * Draws the frame's image clips, offset by (sx, sy), rotated and scaled about the object's
	 * point. A clip's GTRANS code mirrors it (bit 1), flips it (bit 0) and turns it 90 degrees
	 * (bit 2).
	 */
	public void draw(SpriteBatch batch, int sx, int sy, float rotate, float scale, float alpha) {
		for (int i = 0, s; (s = Slot(0, i)) >= 0; i++) {
			Sprite spr = anim.Sprites[anim.framePoolTable[s]];
			if (spr == null) continue;
			int x = anim.framePoolTable[s + 1], y = anim.framePoolTable[s + 2], t = anim.framePoolTable[s + 3] & 7;
			spr.setFlip((t & 2) != 0, (t & 1) != 0);
			spr.setPosition(X + x - sx, GG.scHeight - (Y + y - sy) - spr.getHeight());
			spr.setOrigin(-x, y + spr.getHeight());
			spr.setRotation(rotate + ((t & 4) != 0 ? 90 : 0));
			spr.setScale(scale);
			spr.draw(batch, alpha);
		}
	}

	public void draw(SpriteBatch batch, int sx, int sy) {
		draw(batch, sx, sy, 0, 1, 1);
	}
}
