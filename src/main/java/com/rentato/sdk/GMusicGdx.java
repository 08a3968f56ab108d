/*
 * Loads every given sound and music file up front and plays them by index. BgmInd selects the
 * current background track, starting at track 0. PlayBgm, SwitchBgm, VolOn and VolOff act only on
 * that track.
 */
package com.rentato.sdk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/** Sound effects and looping background music through Gdx.audio; SndVol 0 silences both. */
public class GMusicGdx {
	public float SndVol = 1;
	private Sound[] Snd;
	private Music[] Bgm;
	private int BgmInd;

	public GMusicGdx(String[] sounds, String[] music) {
		Snd = new Sound[sounds.length];
		for (int i = 0; i < sounds.length; i++) Snd[i] = Gdx.audio.newSound(Gdx.files.internal(sounds[i]));
		Bgm = new Music[music.length];
		for (int i = 0; i < music.length; i++) {
			Bgm[i] = Gdx.audio.newMusic(Gdx.files.internal(music[i]));
			// Looping keeps the track going after one PlayBgm call; only stop in SwitchBgm ends
			// it.
			Bgm[i].setLooping(true);
		}
	}

	public void PlaySnd(int i) {
		Snd[i].play(SndVol);
	}

	public void PlayBgm() {
		Bgm[BgmInd].setVolume(SndVol);
		Bgm[BgmInd].play();
	}

	/** Asking for the track already playing changes nothing. */
	public void SwitchBgm(int i) {
		if (i == BgmInd) return;
		Bgm[BgmInd].stop();
		BgmInd = i;
		PlayBgm();
	}

	public void VolOn() {
		SndVol = 1;
		Bgm[BgmInd].setVolume(SndVol);
	}

	public void VolOff() {
		// Only the current track is muted here; a track switched to later takes SndVol from
		// PlayBgm.
		SndVol = 0;
		Bgm[BgmInd].setVolume(SndVol);
	}
}
