/*
 * Builds a menu screen from an animation file and its texture. Create loads both and makes five
 * GAnimObj sharing one GAnim. For each animation it starts that action on the first object and
 * copies its collision rectangles into ShowArea and its round rectangles into OptArea, shifted by
 * half the screen size. Create must run before the hit tests and Draw. If either load fails it
 * prints a message and returns early, leaving animUiLev and uiInfo unset.
 */
package com.rentato.sdk;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

class GTCUI {
	public GAnim animUi;
	public GAnimObj animUiLev[];
	static public Texture ImgUI;

	class GTSUiUnit {
		public int[][] ShowArea;				//动画显示时的区域
		public int[][] OptArea;				//可点击区域,0 x ,1 y, 2 宽度, 3 高度
	}	
	public GTSUiUnit uiInfo[];
	

	public void Create(String sAnimFn, String sImgFn) {
		// The offsets match Draw, which places the animation at the screen centre, so stored
		// rectangles are in screen coordinates.
		int scX = GG.scWidth/2;
		int scY = GG.scHeight/2;
		ImgUI = GG.readImgFromFile(sImgFn);
		if(ImgUI==null){
			System.out.print("\n载入菜单动画图片出错");
			return;
		}
		animUi = new GAnim();
		animUi.LoadAnimImg(0, ImgUI);
		animUi.LoadAnimData(sAnimFn);
		if(animUi.animationTable==null){
			System.out.print("\n生成菜单动画源出错");
			return;
		}		
		animUiLev=new GAnimObj[5];
		for(int x = 0; x < animUiLev.length; x ++)
			animUiLev[x] = new GAnimObj(animUi);
		// There is one entry per animation. For each entry, slot 0 of the object is switched to
		// that action only to read its rectangles.
		uiInfo = new GTSUiUnit[animUiLev[0].getAnimationCount()];
		
		for(int x=0; x<uiInfo.length; x++){
			uiInfo[x] = new GTSUiUnit();
			animUiLev[0].StartAction(x);
			int cntShow = animUiLev[0].getCollidesCount();

    		if(cntShow>0){
				uiInfo[x].ShowArea = new int[cntShow][4];
    			for(int i=0; i<cntShow; i++){
    				// getCollisionRect fills the object's shared rect buffer, so the values are
    				// copied out one by one before the next call.
    				animUiLev[0].getCollisionRect(i);
    				uiInfo[x].ShowArea[i][0] = animUiLev[0].rect[0];
    				uiInfo[x].ShowArea[i][1] = animUiLev[0].rect[1];
    				uiInfo[x].ShowArea[i][2] = animUiLev[0].rect[2];
    				uiInfo[x].ShowArea[i][3] = animUiLev[0].rect[3];
    				uiInfo[x].ShowArea[i][0] += scX;
    				uiInfo[x].ShowArea[i][1] += scY;
    			}
    		}
    		// Clickable areas are counted by RoundRectCnt.
    		cntShow = animUiLev[0].RoundRectCnt;
    		if(cntShow>0){
				uiInfo[x].OptArea = new int[cntShow][4];
    			for(int i=0; i<cntShow; i++){
    				uiInfo[x].OptArea[i] = animUiLev[0].getRoundRect(i);
    				uiInfo[x].OptArea[i][0] += scX;
    				uiInfo[x].OptArea[i][1] += scY;
    			}
    		}
		}
	}
	
	public int PointOptArea(int id, int x, int y){
		if(uiInfo[id]==null)	return -1;
		if(uiInfo[id].OptArea==null) return -1;
    	for(int i=0; i<uiInfo[id].OptArea.length; i++){
    		// Strict comparisons exclude edges: for {10,20,30,40} only x 11–39 and y 21–59 hit.
    		// The first matching index wins, and -1 means none matched.
    		if((x>uiInfo[id].OptArea[i][0])&&(x<uiInfo[id].OptArea[i][0]+uiInfo[id].OptArea[i][2])
    			&&(y>uiInfo[id].OptArea[i][1])&&(y<uiInfo[id].OptArea[i][1]+uiInfo[id].OptArea[i][3])){
    			return i;
    		}
    	}
    	return -1;
	}
	
	public int PointShowArea(int id, int x, int y){
		if(uiInfo[id]==null)	return -1;
		if(uiInfo[id].ShowArea==null) return -1;
    	for(int i=0; i<uiInfo[id].ShowArea.length; i++){
    		if((x>uiInfo[id].ShowArea[i][0])&&(x<uiInfo[id].ShowArea[i][0]+uiInfo[id].ShowArea[i][2])
    			&&(y>uiInfo[id].ShowArea[i][1])&&(y<uiInfo[id].ShowArea[i][1]+uiInfo[id].ShowArea[i][3])){
    			return i;
    		}
    	}
    	return -1;		
	}
	
	/**
	 * lev selects one of the five objects, so it must lie in 0–4.
	 */
	public void Draw(SpriteBatch batch, int lev){
		animUiLev[lev].SetXY(GG.scWidth/2, GG.scHeight/2);
		animUiLev[lev].draw(batch, 0, 0);	
	}
	
	public void Update(){
	}
}
