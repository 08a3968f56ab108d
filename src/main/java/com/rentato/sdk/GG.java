package com.rentato.sdk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

import android.widget.Toast;

import java.util.ArrayList;

/**
 * Shared screen state and helpers. Drawing takes the game's top-down coordinates: y grows
 * downward from the top of the scWidth x scHeight logical screen.
 */
public class GG {
	public static int scWidth, scHeight, scWidthReal, scHeightReal, Tick;
	public static float zmX, zmY;
	public static SpriteBatch batch;
	private static BitmapFont font;
	private static Texture white;

	public static void Init() {
		batch = new SpriteBatch();
		font = new BitmapFont();
		Pixmap pm = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pm.setColor(Color.WHITE);
		pm.fill();
		white = new Texture(pm);
		pm.dispose();
	}

	public static void Dispose() {
		batch.dispose();
		font.dispose();
		white.dispose();
	}

	/** Drops blanks and a leading '/', so "/res/a.flt" names the asset res/a.flt. */
	public static String TrimFileName(String fn) {
		fn = fn.trim();
		return fn.startsWith("/") ? fn.substring(1) : fn;
	}

	/** A texture from an internal file, or null when it can't be read. */
	public static Texture readImgFromFile(String fn) {
		try {
			return new Texture(Gdx.files.internal(TrimFileName(fn)));
		} catch (Exception e) {
			System.out.print("\n图片载入失败：" + fn);
			return null;
		}
	}

	public static String LoadStrFromFile(String fn) {
		return Gdx.files.internal(TrimFileName(fn)).readString("UTF-8");
	}

	/** The texts between each '(' and the next ')': "(1,2)(3,4)" gives "1,2" and "3,4". */
	public static String[] Str2ArrByKH(String s) {
		ArrayList<String> arr = new ArrayList<String>();
		for (int i = s.indexOf('('); i >= 0; i = s.indexOf('(', i + 1)) {
			int k = s.indexOf(')', i);
			if (k < 0) break;
			arr.add(s.substring(i + 1, k));
		}
		return arr.toArray(new String[0]);
	}

	public static String[] Str2Array(String s, char ch) {
		return s.split(java.util.regex.Pattern.quote(String.valueOf(ch)), -1);
	}

	public static void DrawRegion(Texture tex, int left, int top, int w, int h, int x, int y) {
		batch.draw(tex, x, scHeight - y - h, left, top, w, h);
	}

	private static void DrawBox(int x, int y, int w, int h, float r, float g, float b, float a) {
		batch.setColor(r, g, b, a);
		batch.draw(white, x, scHeight - y - h, w, h);
		batch.setColor(Color.WHITE);
	}

	/** Dims the area behind a dialog. */
	public static void DrawView(int x, int y, int w, int h) {
		DrawBox(x, y, w, h, 0, 0, 0, 0.5f);
	}

	public static void DrawViewG(int x, int y, int w, int h) {
		DrawBox(x, y, w, h, 0, 1, 0, 0.4f);
	}

	public static void DrawViewR(int x, int y, int w, int h) {
		DrawBox(x, y, w, h, 1, 0, 0, 0.4f);
	}

	private static void DrawNum(int x, int y, long n, float size, Color col) {
		font.getData().setScale(size / font.getCapHeight() * font.getScaleY());
		font.setColor(col);
		font.draw(batch, String.valueOf(n), x, scHeight - y);
	}

	public static void DrawNum22(int x, int y, long n) {
		DrawNum(x, y, n, 22, Color.WHITE);
	}

	public static void DrawNum30Y(int x, int y, int n) {
		DrawNum(x, y, n, 30, Color.YELLOW);
	}

	public static void DrawNum30B(int x, int y, int n) {
		DrawNum(x, y, n, 30, Color.SKY);
	}

	/** 1 when (x, y) lies in the rect, borders included, else 0. */
	public static int GtsPntInRect(int x, int y, int rx, int ry, int rw, int rh) {
		return x >= rx && x <= rx + rw && y >= ry && y <= ry + rh ? 1 : 0;
	}

	/** 0 to n-1. */
	public static int GtsRandom(int n) {
		return MathUtils.random(n - 1);
	}

	/** a to b, both included. */
	public static int GtsRandom(int a, int b) {
		return MathUtils.random(a, b);
	}

	/** Digits of n, the sign left out. */
	public static int GtsIntLen(int n) {
		return String.valueOf(Math.abs((long) n)).length();
	}

	/** Shows the text as an Android toast, on the UI thread. */
	public static void TipString(final String s) {
		final AndroidApplication app = (AndroidApplication) Gdx.app;
		app.runOnUiThread(new Runnable() {
			@Override public void run() {
				Toast.makeText(app, s, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
