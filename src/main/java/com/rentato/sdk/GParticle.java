/*
 * Simulates falling rain or snow using a fixed pool of 250 particle slots confined to the
 * rectangle Rang (x, y, width, height), which starts as the full screen. Open picks the mode and
 * sets how many slots are active (Count) and the spawn budget per update (FZ). Update moves live
 * particles, frees those outside Rang, changes snow velocity every 16 updates, then revives dead
 * slots. Draw copies each live particle's region of particle.png to its position. Close only
 * resets Type, so later updates still move live particles but neither spawn nor draw them.
 */
package com.rentato.sdk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

public class GParticle {
	private Texture ImgParticle;
	public int[][] da;
	public int Type;
	public int Count;
	public int FZ;
	public int[] Rang = new int[4];
	
	static public int SnowPos[][] = {{1,0,5,5},{7,0,8,8},{0,9,11,11}};
	static public int SnowSpd[][] = {{0,3},{1,2},{-1,2},{2,1},{2,1},{0,4}};
	static public int RainPos[][] = {{0,21,4,32},{4,21,4,32},{8,21,4,32}};
	
	//0类型 1-雨点,2-雪花
	//1-雨点 da[i][0]-死活,[1]-x,[2]-y,[3]-x速度
	//2-雪花 da[i][0]-死活,[1]-x,[2]-y,[3]-x速度,[4]-y速度,[5]-速度间隔计时,[6]-类型
	
	GParticle(){
		Rang[0]=0;
		Rang[1]=0;
		Rang[2]=GG.scWidth;
		Rang[3]=GG.scHeight;
		Type = 0;
		Count = 0;
		FZ = 0;
		da = new int[250][8];
		ImgParticle = new Texture(Gdx.files.internal("res/particle.png"));
	}
	
	public void Open(int particleType){
		Type = particleType;
		switch(Type){
		case 0:
			break;
		case 1:
			Count = 200;
			FZ = 15;
			break;
		case 2:
			Count = 100;
			FZ = 1;
			break;
		}
	}
	
	public void Update(){
		int addcnt;
		int ind;
		for(int i=0; i<Count; i++){
			if(da[i][0] == 0) continue;
			// The bounds test runs before the move, so a particle that steps outside is still
			// drawn once at its outside position and freed on the next update.
			if((da[i][1]<Rang[0])||(da[i][1]>Rang[0]+Rang[2])||
					(da[i][2]<Rang[1])||(da[i][2]>Rang[1]+Rang[3])){
				//下落到限定区域后消失
				da[i][0] = 0;
				continue;
			}
			da[i][1] += da[i][3];
			da[i][2] += da[i][4];
			// Snow slot [5] counts down from 16; on reaching 0 it picks a new (x, y) speed pair
			// from SnowSpd, making flakes change drift every 16 updates.
			if(Type == 2){
				da[i][5]--;
				if(da[i][5]==0){
					da[i][5] = 16;
					ind = GG.GtsRandom(SnowSpd.length);
					da[i][3] = SnowSpd[ind][0];
					da[i][4] = SnowSpd[ind][1];
				}
			}
		}
		if(Type!=0){
			addcnt = FZ; 
			// the counter decreases with every slot scanned, not only with every spawned particle
			for(int i=0; i<Count; i++, addcnt--){
				// Slots with [0] at or below 0 are free; new particles start at y = 1 and a random
				// x across Rang.
				if(da[i][0]<=0){
					da[i][0] = 1;
					switch(Type){
					case 1:
						da[i][1] = GG.GtsRandom(Rang[0],Rang[0]+Rang[2]);
						da[i][2] = 1;
						da[i][3] = 0;
						da[i][4] = 13+GG.GtsRandom(10);
						da[i][5] = 0;
						da[i][6] = GG.GtsRandom(RainPos.length);
						break;
					case 2:
						da[i][1] = GG.GtsRandom(Rang[0],Rang[0]+Rang[2]);
						da[i][2] = 1;
						ind = GG.GtsRandom(SnowSpd.length);
						da[i][3] = SnowSpd[ind][0];
						da[i][4] = SnowSpd[ind][1];
						da[i][5] = 16;
						da[i][6] = GG.GtsRandom(SnowPos.length);
						break;
					}
					// Example with rain, FZ = 15: slot 15 is scanned with addcnt 0, so every free
					// slot among 0–14 is refilled, plus only the first free slot from 15 on.
					if(addcnt<1) break;
				}
			}
		}
	}
	
	public void Draw(){
		// Slot [6] selects a row of RainPos or SnowPos (source x, y, width, height) in the
		// texture.
		for(int i=0; i<Count; i++){
			if(da[i][0] == 0) continue;
			switch(Type){
			case 0:
				break;
			case 1:
				GG.DrawRegion(ImgParticle, RainPos[da[i][6]][0],RainPos[da[i][6]][1],
						RainPos[da[i][6]][2],RainPos[da[i][6]][3],da[i][1], da[i][2]);
				break;
			case 2:
				GG.DrawRegion(ImgParticle, SnowPos[da[i][6]][0],SnowPos[da[i][6]][1],
						SnowPos[da[i][6]][2],SnowPos[da[i][6]][3],da[i][1], da[i][2]);
				break;
			}
		}
	}
	
	public void Close(){
		Type = 0;
	}
}
