/*
 * Runs a libGDX game's screens as a state machine keyed by GameState. Create loads textures,
 * builds every sprite actor and the three GTMMan roles, starts music, then reads the save header
 * and slot 1. DoPoint routes a tap in a fixed order: to the purchase dialog while BuyID is above
 * zero, else to the quit dialog while QuitFlg is 1, else to the handler for the current state.
 * Update does work only on the title and play screens. Draw paints the state's screen (dialog
 * states paint the main or play screen beneath), then the overlays, all inside one batch.
 * Currency, revive counts, daily progress, achievements, stars and the static GTMMan.NpcDef table
 * are saved by gmSave and gmLoad as one ordered stream of ints.
 */
package com.rentato.run2a;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.rentato.sdk.GActor;
import com.rentato.sdk.GG;
import com.rentato.sdk.GMusicGdx;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GTCGame {

	// 库存变量
	public final static int VX=20,VY=-20,VoYBullt=30,ARROW_VX=20,ARROW_VX2=50;
	public final static int G0=2,G1=2;

	/**
	 * State codes stored in GameState and matched by the switches in DoPoint, Update and Draw; no
	 * state uses the value 15.
	 */
	public final static short
			GAME_LOGO    =1,GAME_TITLE   =2,GAME_MAIN   =3,
			GAME_PLAY    =4,GAME_MAP     =5,GAME_RESULT =6,GAME_NEWLIFE=7,
			GAME_ABOUT   =8,GAME_SETUP   =9,GAME_SHOP   =10,GAME_NOGOLD =11,
			GAME_NODMD   =12,GAME_EVERYDAY=13,GAME_MISS  =14,
			GAME_ZP      =16;


	/**
	 * QuitFlg set to 1 puts the quit dialog over any screen, and DoPoint then handles only its Ok
	 * and Cancel buttons unless a purchase dialog is also open.
	 */
	public static int GameState=0,GameStateBak=0,QuitFlg=0; // 游戏当前状态
	/**
	 * Counted in frames: a level start sets it to 60, paintPlay lowers it by one per drawn frame,
	 * and DoPoint ignores attack and jump taps until it reaches zero.
	 */
	public static int SenceStartTime=0;    // 游戏场景开始动画时间

	private static int[] zpID={7,9,4,11,12,13,3,6};  // 转盘对应ID表

	// 游戏数据保护变量组
	public static int[] fGame=new int[30]; // 保存游戏数据
	/**
	 * Row n-1 belongs to save slot n, and column 0 holds the value of fGame[0] at that slot's
	 * latest save.
	 */
	public static int[][] fHead=new int[][]{new int[3],new int[3],new int[3]}; // 保存存档头信息
	/**
	 * Indexed 1 to 3 by SelRole; Create leaves index 0 null.
	 */
	GTMMan[] Man; // 角色
	public GTMAttObj AttSys;  //攻击系统

	
	// 属性参数
	public GSence sm;   // 场景类
	/**
	 * Indexed from 1 by the position of each role shown on the main screen.
	 */
	public GTP gtp;
	public static GMusicGdx Snd;
	public static Texture
			txWord,txUI1,txUI2,txEffect;
	public static Texture[] txDr,txIt,txRole,txTt;
	public GActor
			TitleBG,Title,bgUI,bgSkill,bgDlg,atWinFlag,
			btArrowL,btArrowR,btBox,btStar,bgSetup,btSndOn,btSndOff,
			btOption,btSkbar,btDistance,btGoldBar,btDamBar,btMode1,btMode2,
			atRolePrice2,atRolePrice3, btGift,btRelife1,btRelife2,btRelife3,
			atLevup, atUnlock, bgRole, btLock,btLevelF,
			btAttack, btJump, btReturn,atShield,atLine;
	public GActor[]
			btLevup, btLevel, btStarB, atShowNum,atLibao;

	private String[] strmusic = new String[]{
			"snd/bgm0.ogg","snd/bgm1.ogg"
	};

	private String[] strsnd=new String[]{
			"snd/0.ogg", "snd/touch.ogg","snd/gold.ogg","snd/tip.ogg","snd/jump.ogg",
			"snd/att1.ogg", "snd/arrow.ogg","snd/fly.ogg","snd/addlife.ogg","snd/shd.ogg",
			"snd/win.ogg", "snd/hurt.ogg","snd/die.ogg"
	};

	//data zone
	public int ZpState,HaveGold,HaveDmd,ReLifeCnt1=2,ReLifeCnt2,ReLifeCnt3,
			ZpCnt,ZpMax,KillCnt,BuyCnt,intDate=99991231,IndDay,MapInd,LevelSta,LevelEnd=7,LevelLast,
		ShopID,NowLevel,BuyID,wjDistance,wjScore;
	/**
	 * Entries 0 to 23 are the map levels and entry 24 is the mode-2 run; a star on entry 7 unlocks
	 * mode 2, and winning any level sets its entry to 3.
	 */
	public int[] LevelStar=new int[25];
	/**
	 * Row order matches missval in paintMiss: purchases, LevelLast, KillCnt, best distance, best
	 * score. Columns 1 to 10 hold the rising targets for each tier.
	 */
	public int[][] Achm=new int[][]{
			new int[]{0,3,6,10,15,20,30,40,50,75,100},
			new int[]{0,2,4,6,8,10,13,16,19,22,24},
			new int[]{0,5,10,20,35,55,80,110,150,200,400},
			new int[]{0,500,700,1000,1300,1600,2000,2400,2800,3200,4000},
			new int[]{0,40,80,150,200,250,300,400,500,700,999}}; //成就
	/**
	 * EffUnLock and EffLevup are frame counters that EffShow sets to 15 and Draw lowers while
	 * showing the overlay. timeCloseShow counts the frames before the purchase dialog's close
	 * button appears and takes taps.
	 */
	public int  EffUnLock=0, EffLevup=0,timeCloseShow;
	/**
	 * ShowBuy... no, TipBuyOK sets this to 200 and Draw lowers it by 4 each frame, drawing the tip
	 * at y = count - 40, so it rises from 160 and is gone after 50 frames.
	 */
	private int TipBuyCnt=0;
	/**
	 * x, y, width and height of the seven daily-reward cells; paintEveryday draws DrawView and the
	 * claimed badge over the first IndDay of them.
	 */
	private int[][] maskDay=new int[][]{{236,144,90,118},{367,144,90,118},{498,144,90,118},{629,144,90,118},
			{203,287,90,118},{334,287,90,118},{465,287,90,118}};
	/**
	 * Set to 250 when mode 2 is still locked; paintNoPass draws the notice at y = posYWJ - 40 and
	 * lowers it by 4 per frame, so it shows for 63 frames.
	 */
	private int posYWJ=0;
	/**
	 * Refreshed on every paintMiss frame from the live counters before it is compared with the
	 * targets.
	 */
	private int[] missval=new int[5];
	/**
	 * Entry 0 is the header file written by gmSaveHead; entries 1 to 4 are slot files. All are
	 * resolved with Gdx.files.local.
	 */
	public String[] SaveName=new String[]{"Android/data/com.android.com/run2a/data0","Android/data/com.android.com/run2a/data1",
			"Android/data/com.android.com/run2a/data2","Android/data/com.android.com/run2a/data3",
			"Android/data/com.android.com/run2a/data4"};

	//内存共享变量 shared
	public GActor wdStart,bgEveryDay,btLifeBarBG,btHeart,btDmd,btMiss,
			btWeap,btOk,btCancel,btGetit, btShare, bgMiss,bgShop[],
			btGold,bgMap[],atRole[],atRoleName[],
			 atRoleS[],btShop,btClose,btBuy,btLingQu,btHelp;
	/**
	 * One claim button per achievement row. Each waits off-screen at y -100 until paintMiss moves
	 * it into its row, and a claim moves it back so that a second tap cannot claim twice before
	 * the next draw.
	 */
	public GActor[]  btDone;
	public int[] PlayerData=new int[]{1,200,200,100,100,0,60,40,0,1500,
			0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	/**
	 * SelRole stays within 1 to 3 and wraps at both ends; LevelNow is the level index passed to
	 * sm.Create, 0 to 24.
	 */
	public int SelRole=1,LevelNow;

	/**
	 * Builds nothing, so Create must run before any input, update or draw call reaches the object.
	 */
	public GTCGame(){

	}
	
	/**
	 * Textures are read before the actors that cut regions from them, and the role objects and
	 * attack system exist before the saved data is loaded at the end.
	 */
	public void Create()
	{
		// 游戏初始化数据
		GameState=0;
		GameStateBak=0;
		QuitFlg=0; // 游戏结束标志
		SenceStartTime=0;
		Snd=new GMusicGdx(strsnd,strmusic);
		sm=new GSence(this);
		txEffect=GG.readImgFromFile("res/effects.flt");
		atShield=new GActor();
		atShield.CreateSpriteActor(txEffect,826,130,133,133);
		atShield.SetAction(GActor.ACTION_ZOOMLOOP,0,0,0);
		atLine=new GActor();
		atLine.CreateSpriteActor(txEffect,393,368,185,5);
		atLine.SetSize(GG.scWidth,5);
		

		txUI1=GG.readImgFromFile("res/ui1.flt");
		btHeart=new GActor();
		btHeart.CreateSpriteActor(txUI1,274,0,46,42);
		btDmd=new GActor();
		btDmd.CreateSpriteActor(txUI1, 219,0,52,45);
		btLifeBarBG=new GActor();
		btLifeBarBG.CreateSpriteActor(txUI1, 0, 0, 216, 45);
		btMode1=new GActor();
		btMode1.CreateSpriteActor(txUI1,310,126,202,73);
		btMode2=new GActor();
		btMode2.CreateSpriteActor(txUI1,310,199,202,73);
		btDistance=new GActor();
		btDistance.CreateSpriteActor(txUI1,119,479,89,33);
		btOption=new GActor();
		btOption.CreateSpriteActor(txUI1,91,110,90,56);
		btGoldBar=new GActor();
		btGoldBar.CreateSpriteActor(txUI1,0,64,232,47);
		btDamBar=new GActor();
		btDamBar.CreateSpriteActor(txUI1,0,64,232,47);
		btArrowL=new GActor();
		btArrowL.CreateSpriteActor(txUI1,233,49,54,76);
		btArrowR=new GActor();
		btArrowR.CreateSpriteActor(txUI1,289,49,54,76);
		btGift=new GActor();
		btGift.CreateSpriteActor(txUI1,237,125,72,74);
		btGift.SetAction(GActor.ACTION_ZOOMLOOP,0,0,0);
		btLock=new GActor();
		btLock.CreateSpriteActor(txUI1,0,289,285,122);
		btBox=new GActor();
		btBox.CreateSpriteActor(txUI1,184,114,49,51);
		btBox.SetXY(447,446);
		btStar=new GActor();
		btStar.CreateSpriteActor(txUI1,172,265,24,24);
		btLevelF=new GActor();
		btLevelF.CreateSpriteActor(txUI1,154,269,16,16);
		btSkbar=new GActor();
		btSkbar.CreateSpriteActor(txUI1,0,411,170,13);
		atRolePrice2=new GActor();
		atRolePrice2.CreateSpriteActor(txUI1,0,424,120,32);
		atRolePrice3=new GActor();
		atRolePrice3.CreateSpriteActor(txUI1,0,457,85,32);
		btRelife1=new GActor();
		btRelife1.CreateSpriteActor(txUI1,219,412,48,40);
		btRelife2=new GActor();
		btRelife2.CreateSpriteActor(txUI1,173,411,43,40);
		btRelife3=new GActor();
		btRelife3.CreateSpriteActor(txUI1,133,426,35,43);

		// Screen positions for the 24 level buttons; each map page shows eight of them, starting
		// at MapInd * 8.
		int[][] pos=new int[][]{{172,367},{148,185},{298,39},{488,91},{680,173},
		{718,331},{516,419},{406,260},{162,111},{324,51},{542,83},{746,155},
		{740,363},{528,258},{328,269},{178,355},{138,161},{272,11},{508,15},
		{656,161},{692,347},{438,405},{242,333},{462,210}};
		btLevel=new GActor[24];
		for(int i=0;i<24;i++) {
			btLevel[i]=new GActor();
			btLevel[i].CreateSpriteActor(txUI1,0,166,98,123);
			btLevel[i].SetXY(pos[i][0],pos[i][1]);
		}

		btLevup=new GActor[3];
		btLevup[0]=new GActor();
		btLevup[0].CreateSpriteActor(txUI1,99,166,95,99);
		btLevup[0].SetXY(352,131);
		btLevup[1]=new GActor();
		btLevup[1].CreateSpriteActor(txUI1,99,166,95,99);
		btLevup[1].SetXY(352,222);
		btLevup[2]=new GActor();
		btLevup[2].CreateSpriteActor(txUI1,99,166,95,99);
		btLevup[2].SetXY(352,314);

		btStarB=new GActor[3];
		btStarB[0]=new GActor();
		btStarB[0].CreateSpriteActor(txUI1,220,201,90,86);
		btStarB[1]=new GActor();
		btStarB[1].CreateSpriteActor(txUI1,220,201,90,86);
		btStarB[2]=new GActor();
		btStarB[2].CreateSpriteActor(txUI1,220,201,90,86);

		txUI2=GG.readImgFromFile("res/ui2.flt");
		btMiss=new GActor();
		btMiss.CreateSpriteActor(txUI2,0,0,135,50);
		btWeap=new GActor();
		btWeap.CreateSpriteActor(txUI2,0,50,135,50);
		btCancel=new GActor();
		btCancel.CreateSpriteActor(txUI2,0,100,135,50);
		btOk=new GActor();
		btOk.CreateSpriteActor(txUI2,0,150,135,50);
		btShop=new GActor();
		btShop.CreateSpriteActor(txUI2,0,200,135,50);
		btGetit=new GActor();
		btGetit.CreateSpriteActor(txUI2,0,250,135,50);
		btShare=new GActor();
		btShare.CreateSpriteActor(txUI2,0,300,135,50);
		// Indexed by SelRole, so slot 0 is left empty.
		atRoleName=new GActor[4];
		atRoleName[1]=new GActor();
		atRoleName[1].CreateSpriteActor(txUI1,344,0,150,40);
		atRoleName[2]=new GActor();
		atRoleName[2].CreateSpriteActor(txUI1,344,41,150,40);
		atRoleName[3]=new GActor();
		atRoleName[3].CreateSpriteActor(txUI1,344,82,150,40);

		txWord=GG.readImgFromFile("res/Words.flt");
		wdStart=new GActor();
		wdStart.CreateSpriteActor(txWord,0,35,256,36);

		// 背景图
		TitleBG=new GActor();
		TitleBG.CreateSpriteActor("res/tb.flt");
		TitleBG.SetSize(GG.scWidth,GG.scHeight);
		TitleBG.SetXY(0,0);
		bgUI=new GActor();
		bgUI.CreateSpriteActor("res/uibg.flt");
		bgUI.SetSize(GG.scWidth,GG.scHeight);
		bgUI.SetXY(0,0);
		Title=new GActor();
		Title.CreateSpriteActor("res/tw.flt");
		Title.SetXY((GG.scWidth-480)/2,50);
		Title.SetAction(GActor.ACTION_GETSTAR,0,0,0);

		bgSkill=new GActor();
		bgSkill.CreateSpriteActor("res/skbg.flt");
		bgRole=new GActor();
		bgRole.CreateSpriteActor("res/rolebg.flt");
		bgDlg=new GActor();
		bgDlg.CreateSpriteActor("res/dlg.flt");
		bgDlg.SetXY((GG.scWidth-500)/2,(GG.scHeight-360)/2);
		atWinFlag=new GActor();
		atWinFlag.CreateSpriteActor("res/winflag.flt");
		bgSetup=new GActor();
		bgSetup.CreateSpriteActor("res/setup.flt");
		btSndOn=new GActor();
		btSndOn.CreateSpriteActor("res/sndon.flt");
		btSndOff=new GActor();
		btSndOff.CreateSpriteActor("res/sndoff.flt");
		atLevup=new GActor();
		atLevup.CreateSpriteActor("res/lvup.flt");
		atUnlock=new GActor();
		atUnlock.CreateSpriteActor("res/gethero.flt");

		txTt=new Texture[5];
		txTt[1]=GG.readImgFromFile("res/tt1.flt");
		txTt[2]=GG.readImgFromFile("res/tt2.flt");
		txTt[3]=GG.readImgFromFile("res/tt3.flt");
		txTt[4]=GG.readImgFromFile("res/tt4.flt");

		txIt=new Texture[5];
		txIt[1]=GG.readImgFromFile("res/it1.flt");
		btGold=new GActor();
		btGold.CreateSpriteActor(txIt[1]);
		txIt[2]=GG.readImgFromFile("res/it2.flt");
		txIt[3]=GG.readImgFromFile("res/it3.flt");
		txIt[4]=GG.readImgFromFile("res/it4.flt");


		txDr=new Texture[6];
		txDr[1]=GG.readImgFromFile("res/dr1.flt");
		txDr[2]=GG.readImgFromFile("res/dr2.flt");
		txDr[3]=GG.readImgFromFile("res/dr3.flt");
		txDr[4]=GG.readImgFromFile("res/dr4.flt");
		txDr[5]=GG.readImgFromFile("res/dr5.flt");

		// Zero-based, unlike atRoleS below, where atRoleS[n] cuts its portrait from txRole[n-1].
		txRole=new Texture[3];
		txRole[0]=GG.readImgFromFile("res/r1.flt");
		txRole[1]=GG.readImgFromFile("res/r2.flt");
		txRole[2]=GG.readImgFromFile("res/r3.flt");
		atRole=new GActor[3];
		atRole[0]=new GActor();
		atRole[0].CreateSpriteActor(txRole[0]);
		atRole[0].SetAction(GActor.ACTION_UPDOWN,0,0,0);
		atRole[0].SetXY(270,200);
		atRole[1]=new GActor();
		atRole[1].CreateSpriteActor(txRole[1]);
		atRole[1].SetAction(GActor.ACTION_UPDOWN,0,0,0);
		atRole[1].SetXY(70,170);
		atRole[1].T=6;
		atRole[2]=new GActor();
		atRole[2].CreateSpriteActor(txRole[2]);
		atRole[2].SetAction(GActor.ACTION_UPDOWN,0,0,0);
		atRole[2].SetXY(470,200);
		atRole[2].T=13;

		atRoleS=new GActor[4];
		atRoleS[1]=new GActor();
		atRoleS[1].CreateSpriteActor(txRole[0],50,5,277,315);
		atRoleS[2]=new GActor();
		atRoleS[2].CreateSpriteActor(txRole[1],94,61,277,315);
		atRoleS[3]=new GActor();
		atRoleS[3].CreateSpriteActor(txRole[2],54,0,277,315);

		btAttack=new GActor();
		btAttack.CreateSpriteActor("res/btAtt.flt");
		btAttack.SetXY(0,GG.scHeight-150);
		btJump=new GActor();
		btJump.CreateSpriteActor("res/btJump.flt");
		btJump.SetXY(GG.scWidth-120,GG.scHeight-150);
		btReturn=new GActor();
		btReturn.CreateSpriteActor("res/return.flt");
		btReturn.SetXY(10,10);
		//数量显示图片
		atShowNum=new GActor[3];
		atShowNum[0]=new GActor();
		atShowNum[0].CreateSpriteActor("res/n1.flt");
		atShowNum[0].SetXY((GG.scWidth-60)/2,(GG.scHeight-74)/2);
		atShowNum[1]=new GActor();
		atShowNum[1].CreateSpriteActor("res/n2.flt");
		atShowNum[1].SetXY((GG.scWidth-60)/2,(GG.scHeight-74)/2);
		atShowNum[2]=new GActor();
		atShowNum[2].CreateSpriteActor("res/n3.flt");
		atShowNum[2].SetXY((GG.scWidth-60)/2,(GG.scHeight-74)/2);

		bgMap=new GActor[3];
		bgMap[0]=new GActor();
		bgMap[0].CreateSpriteActor("res/map1.flt");
		bgMap[0].SetSize(GG.scWidth,GG.scHeight);
		bgMap[0].SetXY(0,0);
		bgMap[1]=new GActor();
		bgMap[1].CreateSpriteActor("res/map2.flt");
		bgMap[1].SetSize(GG.scWidth,GG.scHeight);
		bgMap[1].SetXY(0,0);
		bgMap[2]=new GActor();
		bgMap[2].CreateSpriteActor("res/map3.flt");
		bgMap[2].SetSize(GG.scWidth,GG.scHeight);
		bgMap[2].SetXY(0,0);

		// Entries 1 to 11 hold the dialog images a1 to a11 and index 0 stays null, so ShowBuy must
		// be given an id from 1 to 11; BuyID 0 means no dialog.
		atLibao=new GActor[12];
		for(int i=1;i<atLibao.length;i++){
			atLibao[i]=new GActor();
			atLibao[i].CreateSpriteActor("img/a"+String.valueOf(i)+".png");
			atLibao[i].SetXY((GG.scWidth-500)/2,(GG.scHeight-360)/2);
		}

		bgEveryDay=new GActor();
		bgEveryDay.CreateSpriteActor("img/day.png");

		btLingQu=new GActor();
		btLingQu.CreateSpriteActor("img/lingqu.png");

		bgMiss=new GActor();
		bgMiss.CreateSpriteActor("img/miss.png");

		btClose=new GActor();
		btClose.CreateSpriteActor("img/x.png");

		btBuy=new GActor();
		btBuy.CreateSpriteActor("img/buy.png");

		btDone=new GActor[5];
		for(int i=0;i<5;i++){
			btDone[i]=new GActor();
			btDone[i].CreateSpriteActor("img/done.png");
			btDone[i].SetXY(0,-100);
		}

		bgShop=new GActor[3];
		bgShop[0]=new GActor();
		bgShop[0].CreateSpriteActor("img/shop1.png");
		bgShop[0].SetXY(34,0);
		bgShop[1]=new GActor();
		bgShop[1].CreateSpriteActor("img/shop2.png");
		bgShop[1].SetXY(34,0);
		bgShop[2]=new GActor();
		bgShop[2].CreateSpriteActor("img/shop3.png");
		bgShop[2].SetXY(34,0);

		// Each role object gets the same id as its slot, matching SelRole.
		Man=new GTMMan[4];
		Man[1]=new GTMMan();
		Man[1].CreateNpc(1);
		Man[2]=new GTMMan();
		Man[2].CreateNpc(2);
		Man[3]=new GTMMan();
		Man[3].CreateNpc(3);

		AttSys=new GTMAttObj();


		// 最终运行准备
		GameState=GAME_TITLE;
		Snd.PlayBgm();  // 音乐
		gmLoadHead(); // 读取存档头记录
		gmLoad(1); // 读取存档数据
	}

	public void DoPoint( int x,int y )
	{
		// An open purchase dialog takes every tap, so nothing below it can be pressed until BuyID
		// goes back to 0.
		if( BuyID>0 )
		{
			// Close takes taps only after Draw has counted timeCloseShow down to zero, which is
			// also when the button first appears.
			if(timeCloseShow<1) if( btClose.IsClick(x,y) ){ BuyID=0;Snd.PlaySnd(1); }
			// Buying is handed to the gts object on GTP; this method does not grant the pack
			// itself.
			if( btBuy.IsClick(x,y) ){ Snd.PlaySnd(1); GTP.gts.Buy(); }
		}
		else
		{
			if(QuitFlg==1){  //退出
				if(btOk.IsClick(x,y)) GTP.Quit();
				else if(btCancel.IsClick(x,y)) QuitFlg=0;
			}
			else{  //主逻辑
				switch(GameState)
				{
					case GAME_LOGO:
						break;
					case GAME_TITLE:
						if(wdStart.IsClick(x,y)) {
							// The daily reward screen opens until today is claimed: a claim
							// stores today's date, and the initial value 99991231 is no day.
							if( intDate==GetDateID() ){
								GameState=GAME_MAIN; Snd.PlaySnd(1);
							}
							else{
								GameState=GAME_EVERYDAY; bgEveryDay.SetAction(GActor.ACTION_ZOOM);
								bgEveryDay.SetXY((GG.scWidth-640)/2,(GG.scHeight-400)/2); Snd.PlaySnd(1);
							}
						}
						break;

					case GAME_MAIN:
						// Column 11 of the role's NpcDef row marks it unlocked; a locked role can
						// open neither mode.
						if(btMode1.IsClick(x,y)&&GTMMan.NpcDef[SelRole][11]>0) {
							IntoMap();
							GameState=GAME_MAP;Snd.PlaySnd(1);
						}
						if(btMode2.IsClick(x,y)&&GTMMan.NpcDef[SelRole][11]>0)
						{
							// Mode 2 needs a star on level index 7. Without one, posYWJ starts the
							// notice, and the break leaves the switch, so no other main-screen
							// button reacts to this tap.
							if(LevelStar[7]<1){posYWJ=250;break;}
							// Mode 2 always plays level 24 and runs the same 60-frame countdown as
							// a map level.
							LevelNow=24;
							sm.Create(24,Man[SelRole]);
							SenceStartTime=60;
							GameState=GAME_PLAY;Snd.PlaySnd(1);
							Snd.SwitchBgm(1);
						}
						// Role 2 costs 18888 gold and role 3 costs 180 diamonds; a shortfall opens
						// the matching notice instead of a purchase. The new unlock is saved at
						// once.
						if(btLock.IsClick(x,y)&&GTMMan.NpcDef[SelRole][11]==0)
						{
							Snd.PlaySnd(1);
							if(SelRole==2)
							{ // 钱买
								if( HaveGold<18888 ) GameState=GAME_NOGOLD;
								else{ HaveGold-=18888; GTMMan.NpcDef[SelRole][11]=1; EffShow(1); gmSave(1); }
							}
							else if(SelRole==3)
							{ // 钻买
								if( HaveDmd<180 ) GameState=GAME_NODMD;
								else{ HaveDmd-=180; GTMMan.NpcDef[SelRole][11]=1; EffShow(1); gmSave(1); }
							}
						}
						// Left from role 1 wraps to role 3, and right from role 3 wraps to role 1.
						if(btArrowL.IsClick(x,y)){
							SelRole--;
							if(SelRole<1) SelRole=3;
							Snd.PlaySnd(1);
						}
						if(btArrowR.IsClick(x,y)){
							SelRole++;
							if(SelRole>3) SelRole=1;
							Snd.PlaySnd(1);
						}
						if(btOption.IsClick(x,y)){
							Snd.PlaySnd(1); GameState=GAME_SETUP; bgSetup.SetXY((GG.scWidth-385)/2,(GG.scHeight-300)/2);
						}
						if(btMiss.IsClick(x,y)){Snd.PlaySnd(1); GameState=GAME_MISS; bgMiss.SetXY(0,0); bgMiss.SetAction(GActor.ACTION_ZOOM);}
						if(btShop.IsClick(x,y)){Snd.PlaySnd(1); bgShop[ShopID].SetAction(GActor.ACTION_ZOOM); GameState=GAME_SHOP;}
						if(btGoldBar.IsClick(x,y)){Snd.PlaySnd(1); ShopID=0; bgShop[ShopID].SetAction(GActor.ACTION_ZOOM); GameState=GAME_SHOP;}
						if(btDamBar.IsClick(x,y)){Snd.PlaySnd(1); ShopID=1; bgShop[ShopID].SetAction(GActor.ACTION_ZOOM); GameState=GAME_SHOP;}
						if(btGift.IsClick(x,y)){Snd.PlaySnd(1); ShopID=2; bgShop[ShopID].SetAction(GActor.ACTION_ZOOM); GameState=GAME_SHOP;}
						// The three upgrades share one cost rule: level count * 400 + 800. For
						// example, column 21 at 2 costs 1600 gold. Each buy adds 10 to the stat
						// and 1 to its count, and the stat must be under its cap (200 for column
						// 10, 100 for columns 13 and 14) before the buy.
						if(GTMMan.NpcDef[SelRole][11]==1)
						{
							if(btLevup[0].IsClick(x,y))
							{
								Snd.PlaySnd(1);
								if( GTMMan.NpcDef[SelRole][10]<200 ){
									int i=GTMMan.NpcDef[SelRole][21]*400+800;
									if(HaveGold>=i)
									{ HaveGold-=i; GTMMan.NpcDef[SelRole][10]+=10; GTMMan.NpcDef[SelRole][21]++; EffShow(2); gmSave(1);}
									else GameState=GAME_NOGOLD;
								}
							}
							else if(btLevup[1].IsClick(x,y))
							{
								Snd.PlaySnd(1);
								if(GTMMan.NpcDef[SelRole][13]<100)
								{
									int i=GTMMan.NpcDef[SelRole][22]*400+800;
									if(HaveGold>=i)
									{ HaveGold-=i; GTMMan.NpcDef[SelRole][13]+=10; GTMMan.NpcDef[SelRole][22]++; EffShow(2); gmSave(1);}
									else GameState=GAME_NOGOLD;
								}
							}
							else if(btLevup[2].IsClick(x,y))
							{
								Snd.PlaySnd(1);
								if(GTMMan.NpcDef[SelRole][14]<100)
								{
									int i=GTMMan.NpcDef[SelRole][23]*400+800;
									if(HaveGold>=i)
									{ HaveGold-=i; GTMMan.NpcDef[SelRole][14]+=10; GTMMan.NpcDef[SelRole][23]++; EffShow(2); gmSave(1);}
									else GameState=GAME_NOGOLD;
								}
							}
						}
						break;

					case GAME_PLAY:
						if(SenceStartTime<=0) {
							if (btAttack.IsClick(x, y)) sm.Role.DoAttack();
							else if (btJump.IsClick(x, y)) sm.Role.DoJump();
						}
						break;

					case GAME_MAP:
						// The arrows clamp MapInd to 0 to 2 and show eight levels per page; for
						// example, MapInd 2 shows levels 16 to 23.
						if(btReturn.IsClick(x,y)){ GameState=GAME_MAIN; Snd.PlaySnd(1);}
						if(btArrowL.IsClick(x,y)){
							MapInd--; if(MapInd<0) MapInd=0; LevelSta=MapInd*8; LevelEnd=LevelSta+7; Snd.PlaySnd(1);
						}
						if(btArrowR.IsClick(x,y)){
							MapInd++; if(MapInd>2) MapInd=2; LevelSta=MapInd*8; LevelEnd=LevelSta+7; Snd.PlaySnd(1);
						}
						// Only levels up to LevelLast start. The loop breaks on the first button
						// hit, even a locked one.
						for(int i=LevelSta;i<=LevelEnd;i++) {
							if (btLevel[i].IsClick(x,y)) {
								if (i <= LevelLast) {
									btLevel[i].SetAction(GActor.ACTION_NONE);
									LevelNow=i; sm.Create(LevelNow,Man[SelRole]); SenceStartTime=60;
									GameState = GAME_PLAY; Snd.PlaySnd(1);
									Snd.SwitchBgm(1);
									// The offer opens after the level is built, and paintPlay
									// holds the countdown while BuyID is set.
									if(fGame[2]==0) ShowBuy(5); //首次
								}
								break;
							}
						}
						break;

					case GAME_RESULT:
						if(btOk.IsClick(x,y)){
							// A win always stores three stars, and the run's gold and diamonds are
							// added to the totals only here.
							LevelStar[LevelNow]=3;
							HaveGold+=sm.Gold; HaveDmd+=sm.Dmd;
							GameState=GAME_MAIN; Snd.PlaySnd(1); gmSave(1);
						}
						break;

					case GAME_NEWLIFE:
						if(btOk.IsClick(x,y))
						{
							// Revives are used in a fixed priority, type 3 first, then type 2,
							// then type 1. Each adds 100 to Data[7], sets Data[8] to 100, clears
							// Data[4] and sets Data[9] to Data[10], which fills the life bar that
							// paintPlay draws as Data[9] over Data[10].
							if(ReLifeCnt3>0) {
								ReLifeCnt3--; sm.Role.Data[7]+=100; sm.Role.Data[8]=100; sm.Role.Data[4]=0; sm.Role.Data[9]=sm.Role.Data[10];
								GameState=GAME_PLAY;
								sm.Role.Data[17]=60; sm.Role.SetAction(GSence.ACT_FLY,sm.Role.Data[7],280,false);Snd.PlaySnd(7);
							}
							else if(ReLifeCnt2>0) {
								// Type 2 also sets Data[18] to 100; type 3 also sets Data[17] to
								// 60 and starts ACT_FLY.
								ReLifeCnt2--; sm.Role.Data[7]+=100; sm.Role.Data[8]=100; sm.Role.Data[4]=0; sm.Role.Data[9]=sm.Role.Data[10];
								GameState=GAME_PLAY; sm.Role.Data[18]=100; Snd.PlaySnd(9);
							}
							else if(ReLifeCnt1>0) {ReLifeCnt1--; sm.Role.Data[7]+=100; sm.Role.Data[8]=100;sm.Role.Data[4]=0; sm.Role.Data[9]=sm.Role.Data[10]; GameState=GAME_PLAY; Snd.PlaySnd(1);}
							else ShowBuy(9) ;//买复活;
						}
						// Giving up on level 24 keeps the run's distance and gold if they beat the
						// stored bests.
						if(btCancel.IsClick(x,y)){
							if(NowLevel==24)
							{
								if(sm.distance>wjDistance) wjDistance=sm.distance;
								if(sm.Gold>wjScore) wjScore=sm.Gold;
							}
							GameState=GAME_MAIN; Snd.PlaySnd(1);
						}
						break;
					case GAME_MISS:
						// The close hotspot is a 54-pixel square placed 438 pixels right of the
						// panel's left edge.
						if(GG.GtsPntInRect(x,y, bgMiss.X + 438,bgMiss.Y, 54,54) ==1) {Snd.PlaySnd(1); GameState=GAME_MAIN; Snd.PlaySnd(1);}
						// A claim pays gold (2000, 500 or 200 by row) and raises the row's tier
						// count, which moves paintMiss to the next target; it is saved at once.
						if(btDone[0].IsClick(x,y))
						{ btDone[0].SetXY(0,-100); HaveGold+=2000; Achm[0][0]++; Snd.PlaySnd(2); gmSave(1); }
						else if(btDone[1].IsClick(x,y))
						{ btDone[1].SetXY(0,-100); HaveGold+=500; Achm[1][0]++; Snd.PlaySnd(2); gmSave(1); }
						else if(btDone[2].IsClick(x,y))
						{ btDone[2].SetXY(0,-100); HaveGold+=200; Achm[2][0]++; Snd.PlaySnd(2); gmSave(1); }
						else if(btDone[3].IsClick(x,y))
						{ btDone[3].SetXY(0,-100); HaveGold+=200; Achm[3][0]++; Snd.PlaySnd(2); gmSave(1); }
						else if(btDone[4].IsClick(x,y))
						{ btDone[4].SetXY(0,-100); HaveGold+=200; Achm[4][0]++; Snd.PlaySnd(2); gmSave(1); }
						break;

					case GAME_ABOUT:
						if( btOk.IsClick(x,y) ) GameState=GAME_MAIN;
						break;

					case GAME_SETUP:
						if(btOk.IsClick(x,y))
						{ GameState=GAME_MAIN; Snd.PlaySnd(1); }
						if(btSndOn.IsClick(x,y) || btSndOff.IsClick(x,y))
						{
							if(Snd.SndVol==0) Snd.VolOn(); else Snd.VolOff();
						}
						break;

					case GAME_SHOP:
						// Close and the three tab hotspots are tested first; the tab that is
						// current after that decides which item hotspots this same tap is tested
						// against.
						if(GG.GtsPntInRect(x,y,52,84,75,75)==1)
						{ Snd.PlaySnd(1); GameState=GAME_MAIN; }
						else if(GG.GtsPntInRect(x,y,467,109,136,57)==1)
						{ if(ShopID!=0) ShopID=0; Snd.PlaySnd(1);}
						else if(GG.GtsPntInRect(x,y,604,109,136,57)==1)
						{ if(ShopID!=1) ShopID=1; Snd.PlaySnd(1);}
						else if(GG.GtsPntInRect(x,y,741,109,136,57)==1)
						{ if(ShopID!=2) ShopID=2; Snd.PlaySnd(1);}
						// The gold tab trades diamonds at 100 gold each: 25 for 2500 up to 200 for
						// 20000. A shortfall opens pack 10.
						if(ShopID==0){
							if(GG.GtsPntInRect(x,y,91,200,157,245)==1)
							{
								if(HaveDmd>=25){ HaveDmd-=25; HaveGold+=2500; Snd.PlaySnd(2); TipBuyOK();}
								else{ ShowBuy(10); Snd.PlaySnd(1); }
							}
							else if(GG.GtsPntInRect(x,y,297,200,157,245)==1)
							{
								if(HaveDmd>=50){ HaveDmd-=50; HaveGold+=5000; Snd.PlaySnd(2); TipBuyOK();}
								else{ ShowBuy(10); Snd.PlaySnd(1); }
							}
							else if(GG.GtsPntInRect(x,y,505,200,157,245)==1)
							{
								if(HaveDmd>=100){ HaveDmd-=100; HaveGold+=10000; Snd.PlaySnd(2); TipBuyOK();}
								else{ ShowBuy(10); Snd.PlaySnd(1); }
							}
							else if(GG.GtsPntInRect(x,y,711,200,157,245)==1)
							{
								if(HaveDmd>=200){ HaveDmd-=200; HaveGold+=20000; Snd.PlaySnd(2); TipBuyOK();}
								else{ ShowBuy(10); Snd.PlaySnd(1); }
							}
						}
						else if(ShopID==1){
							// The diamond tab's four slots open packs 1 to 4, which BuyIsDone
							// turns into diamonds.
							if(GG.GtsPntInRect(x,y,91,200,157,245)==1) ShowBuy(1);
							else if(GG.GtsPntInRect(x,y,297,200,157,245)==1) ShowBuy(2);
							else if(GG.GtsPntInRect(x,y,505,200,157,245)==1) ShowBuy(3);
							else if(GG.GtsPntInRect(x,y,711,200,157,245)==1) ShowBuy(4);
						}
						else if(ShopID==2){
							// The gift tab's five slots open packs 11, 6, 10, 7 and 8, in that
							// order from left to right.
							if(GG.GtsPntInRect(x,y,72,200,157,245)==1) ShowBuy(11);
							else if(GG.GtsPntInRect(x,y,237,200,157,245)==1) ShowBuy(6);
							else if(GG.GtsPntInRect(x,y,404,200,157,245)==1) ShowBuy(10);
							else if(GG.GtsPntInRect(x,y,569,200,157,245)==1) ShowBuy(7);
							else if(GG.GtsPntInRect(x,y,736,200,157,245)==1) ShowBuy(8);
						}
						break;

					case GAME_NOGOLD:
						// Leaving the gold notice returns to the main screen with pack 6 open on
						// top.
						if(btOk.IsClick(x,y)) { Snd.PlaySnd(1); GameState=GAME_MAIN; ShowBuy(6); } //go buy
						break;

					case GAME_NODMD:
						// Leaving the diamond notice returns to the main screen with pack 10 open
						// on top.
						if(btOk.IsClick(x,y)) { Snd.PlaySnd(1); GameState=GAME_MAIN; ShowBuy(10); } //go buy
						break;

					case GAME_EVERYDAY:
						// The claim hotspot sits relative to the panel, which DoPoint centres for
						// a 640 by 400 image when it opens this state.
						if(GG.GtsPntInRect(x,y,bgEveryDay.X+437,bgEveryDay.Y+254,162,88)==1)
						{
							GameState=GAME_MAIN; Snd.PlaySnd(1);
							// IndDay picks one reward from a seven-step cycle, from 800 gold on
							// step 0 to 20 diamonds on step 6.
							if(IndDay==0) HaveGold+=800;
							else if(IndDay==1) ReLifeCnt3+=2;
							else if(IndDay==2) HaveGold+=1200;
							else if(IndDay==3) ReLifeCnt2+=2;
							else if(IndDay==4) HaveGold+=1800;
							else if(IndDay==5) ReLifeCnt1+=3;
							else if(IndDay==6) HaveDmd+=20;
							// Storing today's date makes the title go straight to the main screen
							// until the date changes; after step 6, IndDay wraps to 0 and the
							// cycle restarts.
							intDate=GetDateID(); IndDay++;  if(IndDay>=7) IndDay=0; gmSave(1);
						}
						break;
					case GAME_ZP:

						break;
				}
			}
		}
	}

	public void DoClick( int x,int y )
	{
	}
	

	public void Update()  //逻辑
	{
		// Only the title and play states do work per frame; the play state steps the scene through
		// sm.Update.
		switch(GameState) //update
		{
			case GAME_TITLE:
				// Switching music every frame is harmless only if SwitchBgm ignores a request for
				// the track already playing.
				Snd.SwitchBgm(0);
				break;
			case GAME_RESULT:
				break;
			case GAME_NEWLIFE:
				break;
			case GAME_PLAY:
				Snd.SwitchBgm(1);
				sm.Update();
				break;
			case GAME_ZP:
				break;
			default:
				break;
		}
	}

	public void TestDo()
	{
		// 临时测试用
		ReLifeCnt1=3; ReLifeCnt2=3; ReLifeCnt3=3;
	}

	/**
	 * Resets the map to its first page and finds the first playable level after the last starred
	 * one. The loop in it walks down from 23 while levels have no star: with stars on 0 to 4 only,
	 * it stops at 4 and leaves LevelLast at 5. When level 23 has a star, the loop does not run and
	 * LevelLast keeps its loaded value.
	 */
	private void IntoMap()
	{
		MapInd=0;
		LevelSta=0;
		LevelEnd=7;
		LevelNow=0;
		// 从最后一关往前找，得到最早的未获星关卡
		for(int i=23;i>=0&&LevelStar[i]<=0;i--) LevelLast=i;
		// Every button is reset so that only the newest playable level pulses.
		for(int i=0;i<24;i++) btLevel[i].SetAction(GActor.ACTION_NONE,0,0,0);
		btLevel[LevelLast].SetAction(GActor.ACTION_ZOOMLOOP,0,0,0);
	}


	/**
	 * The id selects both the image in atLibao and the grant in BuyIsDone; the close button is
	 * held back for 10 drawn frames.
	 */
	public void ShowBuy(int id){
		BuyID=id;
		timeCloseShow=10;
		atLibao[BuyID].SetAction(GActor.ACTION_ZOOM);
	}

	/**
	 * Id 1 shows the unlock banner and id 2 shows the level-up banner, each centred across the
	 * screen, 100 pixels above the middle, for 15 frames. Any other id does nothing.
	 */
	public void EffShow(int id){
		if(id==1){
			atUnlock.SetXY((GG.scWidth-atUnlock.W)/2,GG.scHeight/2-100);
			atUnlock.SetAction(GActor.ACTION_GETSTAR); EffUnLock=15;
			Snd.PlaySnd(10);
		}
		else if(id==2){
			atLevup.SetXY((GG.scWidth-atLevup.W)/2,GG.scHeight/2-100);
			atLevup.SetAction(GActor.ACTION_GETSTAR); EffLevup=15;
			Snd.PlaySnd(10);
		}
	}

	/**
	 * Grants the pack for the current BuyID, counts the purchase, saves, then clears BuyID, which
	 * closes the dialog. An unknown id grants nothing but still saves.
	 */
	public void BuyIsDone(){
		// 完成购买后的操作
		switch(BuyID){
			// Packs 1 to 4 give diamonds only, and grow in size with the slot number.
			case 1: HaveDmd+=50; break;
			case 2: HaveDmd+=90; break;
			case 3: HaveDmd+=175; break;
			case 4: HaveDmd+=270; break;
			// Pack 5 also sets fGame[2], which stops the first-play offer made in the map screen.
			case 5: HaveGold+=5000; HaveDmd+=50; ReLifeCnt2+=5; ReLifeCnt3+=5; fGame[2]=1; break;
			case 6: HaveGold+=10000; ReLifeCnt1+=2; ReLifeCnt2+=2; ReLifeCnt3+=2; break;
			// Pack 7 unlocks role 3 directly through its NpcDef row.
			case 7: HaveDmd+=20; ReLifeCnt1+=5; ReLifeCnt3+=5; GTMMan.NpcDef[3][11]=1; break;
			case 8: HaveGold+=30000; HaveDmd+=200; ReLifeCnt2+=10; ReLifeCnt3+=10; break;
			case 9: HaveDmd+=10; ReLifeCnt1+=2; ReLifeCnt2+=1; ReLifeCnt3+=1; break;
			case 10: HaveGold+=5000; HaveDmd+=100; ReLifeCnt2+=2; ReLifeCnt3+=2; break;
			case 11: HaveGold+=20000; HaveDmd+=150; ReLifeCnt2+=5; ReLifeCnt3+=5; break;
		}
		BuyCnt++;
		gmSave(1);
		BuyID=0;
		// Called after BuyID is cleared, so the dialog is already closed when the tip starts
		// rising.
		TipBuyOK();
	}

	public void TipBuyOK(){
		TipBuyCnt=200;
	}

	/**
	 * Every draw call happens between begin and end; the overlays after the switch are drawn
	 * later, so they sit on top of the screen.
	 */
	public void Draw()
	{
		GG.batch.begin();

		switch(GameState) //draw
		{
			case GAME_LOGO:
				break;
			case GAME_TITLE:
				paintTitle();
				break;
			case GAME_MAIN:
				paintMain();
				break;
			case GAME_PLAY:
				paintPlay();
				break;
			case GAME_MAP:
				paintMap();
				break;
			case GAME_RESULT:
				paintPlay();
				paintGameResult();
				break;
			case GAME_NEWLIFE:
				paintPlay();
				paintNewLife();
				break;
			case GAME_ABOUT:
				paintMain();
				paintAbout();
				break;
			case GAME_SETUP:
				paintMain();
				paintSetup();
				break;
			case GAME_SHOP:
				paintMain();
				paintShop();
				break;
			case GAME_NOGOLD:
				paintMain();
				paintNoGold();
				break;
			case GAME_NODMD:
				paintMain();
				paintNoDmd();
				break;
			case GAME_EVERYDAY:
				paintMain();
				paintEveryday();
				break;
			case GAME_MISS:
				paintMain();
				paintMiss();
				break;
			case GAME_ZP:
				paintZP();
				break;
		}

		// The quit dialog places its buttons here each frame, and these are the positions DoPoint
		// then tests.
		if(QuitFlg==1){
			GG.DrawView(0,0,GG.scWidth,GG.scHeight);

			bgDlg.draw(GG.batch);
			GG.DrawRegion(txWord,0,0,256,35,bgDlg.X+122,bgDlg.Y+90);
			btOk.SetXY(bgDlg.X+8,bgDlg.Y+302);
			btOk.draw(GG.batch);
			btCancel.SetXY(bgDlg.X+353,bgDlg.Y+302);
			btCancel.draw(GG.batch);

		}
		// The close button appears only once timeCloseShow has been counted down to zero here;
		// before that, DoPoint ignores taps on it.
		if(BuyID>0){
			GG.DrawView(0,0,GG.scWidth,GG.scHeight);
			atLibao[BuyID].draw(GG.batch);
			btBuy.SetXY((GG.scWidth-135)/2,atLibao[BuyID].Y+290);
			btBuy.draw(GG.batch);
			if(timeCloseShow>0) timeCloseShow--;
			else
			{
				btClose.SetXY(atLibao[BuyID].X+459,atLibao[BuyID].Y+23);
				btClose.draw(GG.batch);
			}
		}
		// Each banner counts down its own frames, so both can show together.
		if(EffUnLock>0){
			EffUnLock--;
			atUnlock.draw(GG.batch);
		}
		if(EffLevup>0){
			EffLevup--;
			atLevup.draw(GG.batch);
		}
		// The tip is drawn last, so it passes over any dialog that is open.
		if(TipBuyCnt>0){
			TipBuyCnt-=4;
			GG.DrawRegion(txWord,0,218,256,36,350,TipBuyCnt-40);
		}

		GG.batch.end();
	}

	private void paintZP(){
	}

	/**
	 * Draw order runs back to front: background, the two side roles, the centre role, then the
	 * logo and the start prompt.
	 */
	private void paintTitle(){
		TitleBG.draw(GG.batch);
		atRole[1].draw(GG.batch);
		atRole[2].draw(GG.batch);
		atRole[0].draw(GG.batch);
		Title.draw(GG.batch);
		wdStart.SetXY((GG.scWidth-256)/2,450);
		if(wdStart.T==0) wdStart.SetAction(GActor.ACTION_ALPHA,0,0,0);
			wdStart.draw(GG.batch);
	}

	/**
	 * Claimed days are those below IndDay; with IndDay 3, the first three cells get the overlay
	 * and the claimed badge.
	 */
	private void paintEveryday(){
		GG.DrawView(0,0,GG.scWidth,GG.scHeight);
		bgEveryDay.draw(GG.batch);
		for(int i=0;i<IndDay;i++)
		{
			GG.DrawView(maskDay[i][0]+5,maskDay[i][1],maskDay[i][2],maskDay[i][3]);
			btLingQu.SetXY(maskDay[i][0]+13,maskDay[i][1]+37);
			btLingQu.draw(GG.batch);
		}
	}

	/**
	 * Positions are set on every frame; btBox keeps the fixed spot given in Create.
	 */
	private void paintMain(){
		bgUI.draw(GG.batch);

		btGoldBar.SetXY(50,18);
		btGoldBar.draw(GG.batch);
		btGold.SetXY(46,13);
		btGold.draw(GG.batch);

		btDamBar.SetXY(354,18);
		btDamBar.draw(GG.batch);
		btDmd.SetXY(345,16);
		btDmd.draw(GG.batch);

		btOption.SetXY(860,14);
		btOption.draw(GG.batch);

		bgSkill.SetXY(50,77);
		bgSkill.draw(GG.batch);
		btGift.SetXY(464,86);
		btGift.draw(GG.batch);

		bgRole.SetXY(596,101);
		bgRole.draw(GG.batch);
		atRoleS[SelRole].SetXY(601,121);
		atRoleS[SelRole].draw(GG.batch);
		atRoleName[SelRole].SetXY(665,85);
		atRoleName[SelRole].draw(GG.batch);


		// Locked roles show the lock panel instead of upgrades; only roles 2 and 3 have a price
		// image.
		if(GTMMan.NpcDef[SelRole][11]!=1)
		{
			btLock.SetXY(596,314);
			btLock.draw(GG.batch);
			if(SelRole==2){
			atRolePrice2.SetXY(671,317);
			atRolePrice2.draw(GG.batch);}

			if(SelRole==3){
			atRolePrice3.SetXY(671,317);
			atRolePrice3.draw(GG.batch);}
		}
		btArrowL.SetXY(529,230);
		btArrowL.draw(GG.batch);
		btArrowR.SetXY(894,230);
		btArrowR.draw(GG.batch);

		btMiss.SetXY(146,471);
		btMiss.draw(GG.batch);
		btShop.SetXY(346,471);
		btShop.draw(GG.batch);
		btBox.draw(GG.batch);

		if(GTMMan.NpcDef[SelRole][11]==1)
		{
			btLevup[0].draw(GG.batch);
			btLevup[1].draw(GG.batch);
			btLevup[2].draw(GG.batch);
			// Shows the same price that DoPoint charges for each upgrade.
			GG.DrawNum22(375,175,GTMMan.NpcDef[SelRole][21]*400+800);
			GG.DrawNum22(375,267,GTMMan.NpcDef[SelRole][22]*400+800);
			GG.DrawNum22(375,359,GTMMan.NpcDef[SelRole][23]*400+800);
		}

		btMode1.SetXY(542,451);
		btMode1.draw(GG.batch);
		btMode2.SetXY(743,451);
		btMode2.draw(GG.batch);

		GG.DrawNum30Y(102,25,HaveGold);
		GG.DrawNum30Y(400,25,HaveDmd);
		// Stats are clamped to their caps before the bars are drawn, so a loaded value above the
		// cap is cut down here.
		if(GTMMan.NpcDef[SelRole][10]>200) GTMMan.NpcDef[SelRole][10]=200;
		if(GTMMan.NpcDef[SelRole][13]>100) GTMMan.NpcDef[SelRole][13]=100;
		if(GTMMan.NpcDef[SelRole][14]>100) GTMMan.NpcDef[SelRole][14]=100;
		// Bar widths scale to 170 pixels; for example, column 10 at 100 gives 100 * 170 / 200 = 85
		// pixels.
		GG.DrawRegion(txUI1,0,411,GTMMan.NpcDef[SelRole][10]*170/200,13,142,203);
		GG.DrawRegion(txUI1,0,411,GTMMan.NpcDef[SelRole][13]*170/100,13,142,294);
		GG.DrawRegion(txUI1,0,411,GTMMan.NpcDef[SelRole][14]*170/100,13,142,385);
		GG.DrawNum22(178,426,2L);
		GG.DrawNum22(359,426,2L);

		paintNoPass();

	}

	/**
	 * Shows only the eight levels from LevelSta to LevelEnd, each with up to three stars laid out
	 * at 11, 38 and 64 pixels from its left edge.
	 */
	private void paintMap() {
		bgMap[MapInd].SetXY(0,0);
		bgMap[MapInd].draw(GG.batch);
		for(int i=LevelSta;i<=LevelEnd;i++) {
			btLevel[i].draw(GG.batch);
			if(i<10) GG.DrawNum30B(btLevel[i].X+40,btLevel[i].Y+40,i+1);
            else GG.DrawNum30B(btLevel[i].X+30,btLevel[i].Y+40,i+1);
			if(LevelStar[i]>0) { btStar.SetXY(btLevel[i].X+11,btLevel[i].Y+93); btStar.draw(GG.batch);}
			if(LevelStar[i]>1) { btStar.SetXY(btLevel[i].X+38,btLevel[i].Y+93); btStar.draw(GG.batch);}
			if(LevelStar[i]>2) { btStar.SetXY(btLevel[i].X+64,btLevel[i].Y+93); btStar.draw(GG.batch);}
			if(LevelStar[i]>0) {btLevelF.SetXY(btLevel[i].X+12,btLevel[i].Y+30); btLevelF.draw(GG.batch);}
		}

		btArrowL.SetXY(10,230); btArrowL.draw(GG.batch);
		btArrowR.SetXY(880,230); btArrowR.draw(GG.batch);

		btReturn.SetXY(10,10); btReturn.draw(GG.batch);
	}
	
	private void paintPlay()  //实际显示屏幕中
	{
		sm.DrawSence();
		btAttack.draw(GG.batch);
		btJump.draw(GG.batch);
		btHeart.SetXY(10,5); btHeart.draw(GG.batch);
		btLifeBarBG.SetXY(50,0); btLifeBarBG.draw(GG.batch);
		// The life bar is Data[9] / Data[10] of 200 pixels; for example, 50 of 100 gives 100
		// pixels.
		GG.DrawRegion(txUI1,0,45,sm.Role.Data[9]*200/sm.Role.Data[10],15,60, 17);
		btGold.SetXY(265,0); btGold.draw(GG.batch);
		GG.DrawNum30Y(320,8,sm.Gold);
		btRelife1.SetXY(400,0); btRelife1.draw(GG.batch);
		GG.DrawNum30B(450,8,ReLifeCnt1);
		btRelife2.SetXY(500,0); btRelife2.draw(GG.batch);
		GG.DrawNum30B(550,8,ReLifeCnt2);
		btRelife3.SetXY(600,0); btRelife3.draw(GG.batch);
		GG.DrawNum30B(640,8,ReLifeCnt3);
		// The distance readout shows only when NowLevel is 24.
		if(NowLevel==24)
		{
			btDistance.SetXY(700,6); btDistance.draw(GG.batch);
			GG.DrawNum30B(800,8,sm.distance);
		}
		// The countdown waits while a purchase dialog is open, so the first-play offer does not
		// use up the start of the level.
		if(this.BuyID<=0)
		{
			// 60 frames in three 20-frame steps, each starting its number animation and sound.
			// When the count reaches 0, the role is set to ACT_RUN.
			if(SenceStartTime>0)
			{
				// Frames 60 to 41 show the first number, 40 to 21 the second, and 20 to 1 the
				// third; each step starts its animation and sound on its first frame.
				if(SenceStartTime==60) { atShowNum[0].SetAction(GActor.ACTION_GETSTAR,0,0,0); Snd.PlaySnd(3); }
				if(SenceStartTime==40) { atShowNum[1].SetAction(GActor.ACTION_GETSTAR,0,0,0); Snd.PlaySnd(3); }
				if(SenceStartTime==20) { atShowNum[2].SetAction(GActor.ACTION_GETSTAR,0,0,0); Snd.PlaySnd(3);}
				if(SenceStartTime>40) { atShowNum[0].draw(GG.batch); atShowNum[0].AnimRun(); }
				else if(SenceStartTime>20) { atShowNum[1].draw(GG.batch); atShowNum[1].AnimRun(); }
				else if(SenceStartTime>0) { atShowNum[2].draw(GG.batch); atShowNum[2].AnimRun(); }
				SenceStartTime--;
				// The role starts running only on the frame the countdown reaches zero, which is
				// also when DoPoint begins to accept attack and jump taps.
				if(SenceStartTime==0) sm.Role.SetAction(GTMMan.ACT_RUN,true);
			}
		}
	}

	/**
	 * Shows the gold and diamonds of the finished run; they are added to the totals only when Ok
	 * is pressed.
	 */
	private void paintGameResult(){
		GG.DrawView(0,0,GG.scWidth,GG.scHeight);
		bgDlg.draw(GG.batch);
		btOk.draw(GG.batch);
		atWinFlag.draw(GG.batch);
		btStarB[0].draw(GG.batch);
		btStarB[1].draw(GG.batch);
		btStarB[2].draw(GG.batch);
		btGold.SetXY(bgDlg.X+40,bgDlg.Y+180); btGold.draw(GG.batch);
		GG.DrawNum30Y(bgDlg.X+100,bgDlg.Y+200,sm.Gold);
		btDmd.SetXY(bgDlg.X+290,bgDlg.Y+190); btDmd.draw(GG.batch);
		GG.DrawNum30B(bgDlg.X+350,bgDlg.Y+200,sm.Dmd);

	}

	/**
	 * The revive dialog uses the same frame and button positions as the quit dialog, with a
	 * different text region.
	 */
	private void paintNewLife(){
		GG.DrawView(0,0,GG.scWidth,GG.scHeight);

		bgDlg.draw(GG.batch);
		GG.DrawRegion(txWord,0,72,256,35,bgDlg.X+122,bgDlg.Y+90);
		btOk.SetXY(bgDlg.X+8,bgDlg.Y+302);
		btOk.draw(GG.batch);
		btCancel.SetXY(bgDlg.X+353,bgDlg.Y+302);
		btCancel.draw(GG.batch);
	}

	private void paintNoGold() {
		GG.DrawView(0,0,GG.scWidth,GG.scHeight);
		bgDlg.draw(GG.batch);
		GG.DrawRegion(txWord,0,108,195,36,bgDlg.X+122,bgDlg.Y+90);
		btOk.SetXY((GG.scWidth-135)/2,bgDlg.Y+290);
		btOk.draw(GG.batch);
	}

	private void paintNoDmd() {
		GG.DrawView(0,0,GG.scWidth,GG.scHeight);
		bgDlg.draw(GG.batch);
		GG.DrawRegion(txWord,0,145,195,36,bgDlg.X+122,bgDlg.Y+90);
		btOk.SetXY((GG.scWidth-135)/2,bgDlg.Y+290);
		btOk.draw(GG.batch);
	}

	/**
	 * Called from paintMain, so the locked-mode notice fades only while the main screen is drawn.
	 */
	private void paintNoPass(){
		if(posYWJ>=1) {GG.DrawRegion(txWord,0,186,256,36,350,posYWJ-40); posYWJ-=4;}
	}

	private void paintAbout(){
		GG.DrawView(0,0,GG.scWidth,GG.scHeight);
	}

	/**
	 * Shows the button for the current sound state; DoPoint treats a tap on either one as a
	 * toggle.
	 */
	private void paintSetup(){
		GG.DrawView(0,0,GG.scWidth,GG.scHeight);
		bgSetup.draw(GG.batch);
		btOk.SetXY((GG.scWidth-135)/2,bgSetup.Y+230);
		btOk.draw(GG.batch);
		if(Snd.SndVol==0){	btSndOff.SetXY((GG.scWidth-135)/2,bgSetup.Y+160); btSndOff.draw(GG.batch);}
		else { btSndOn.SetXY((GG.scWidth-135)/2,bgSetup.Y+160); btSndOn.draw(GG.batch);}
	}

	private void paintShop(){
		GG.DrawView(0,0,GG.scWidth,GG.scHeight);
		bgShop[ShopID].draw(GG.batch);
	}

	private void paintMiss(){
		GG.DrawView(0,0,GG.scWidth,GG.scHeight);
		bgMiss.draw(GG.batch);
		missval[0]=BuyCnt; missval[1]=LevelLast; missval[2]=KillCnt; missval[3]=wjDistance; missval[4]=wjScore;
		for(int i=0;i<5;i++)
		{
			// Achm[i][0] counts claimed tiers, and the target is the next threshold, clamped to
			// columns 1..10. For example, Achm[0][0] = 2 gives target Achm[0][3] = 6. Once all
			// ten tiers are claimed, the row shows its last target and no Done.
			int lev=Achm[i][0]+1;
			// Clamps the column so that a tier count outside 0 to 9 still reads a valid threshold.
			if(lev<1)lev=1;
			if(lev>10)lev=10;
			GG.DrawNum22(182-GG.GtsIntLen(missval[i])*20,i*77+92,missval[i]);
			GG.DrawNum22(200,i*77+92,Achm[i][lev]);
			// The claim button shows only while tiers remain and the live value has reached the
			// target, and only then is it moved to a spot where it can be tapped.
			if(Achm[i][0]<10&&missval[i]>=Achm[i][lev]){
				btDone[i].SetXY(385,i*77+55);
				btDone[i].draw(GG.batch);
			}
		}
	}

	// ==========================
	// gameIO
	// ==========================

	public int GetDateID()
	{
		// 返回yyyyMMdd格式的日期数字
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date curDate =new Date(System.currentTimeMillis());//获取当前时间
		String strDate = formatter.format(curDate);
		// The text is eight digits with the year first, so as an int it compares equal to a stored
		// day and larger for later days. SimpleDateFormat uses the device's default time zone.
		return Integer.valueOf(strDate);
	}

	/**
	 * Writes the slot as ints in a fixed order: twelve counters, five tier counts, 25 star
	 * entries, then NpcDef row by row, each row as long as row 0. gmLoad reads the same order, so
	 * both must change together. Index 0 and below are refused because that file holds the header.
	 * A write error is printed, and the header is still updated.
	 */
	public void gmSave( int ind )
	{
		if(ind<1) return;
		try{
			FileHandle file = Gdx.files.local(SaveName[ind]);
			DataOutputStream dos=new DataOutputStream(file.write(false));
			dos.writeInt(HaveGold);
			dos.writeInt(HaveDmd);
			dos.writeInt(ReLifeCnt1);
			dos.writeInt(ReLifeCnt2);
			dos.writeInt(ReLifeCnt3);
			dos.writeInt(intDate);
			dos.writeInt(IndDay);
			dos.writeInt(LevelLast);
			dos.writeInt(BuyCnt);
			dos.writeInt(KillCnt);
			dos.writeInt(wjDistance);
			dos.writeInt(wjScore);
			for(int i=0;i<5;i++)
			    dos.writeInt(Achm[i][0]);
			for(int i=0;i<LevelStar.length;i++)
				dos.writeInt(LevelStar[i]);
			for(int i=0;i<GTMMan.NpcDef.length;i++)
				for(int k=0;k<GTMMan.NpcDef[0].length;k++)
					dos.writeInt(GTMMan.NpcDef[i][k]);

			dos.flush();
			dos.close();
		}catch(Exception e){e.printStackTrace();}

		// 文件头记录按参数走
		fGame[0]++;
		// Each save gets the next value of the running counter, which marks the latest save for
		// the slot in the header.
		fHead[ind-1][0]=fGame[0];
		gmSaveHead();  // 文件头记录
		System.out.printf("保存进度到%d号位置",ind);
	}

	/**
	 * If the file is missing, every field keeps its current value. If the file is shorter than the
	 * layout, readInt throws, the file is closed, the exception is caught, and the fields read
	 * before that point keep their new values.
	 */
	public void gmLoad(int ind)
	{
		// Mirrors the order written by gmSave; a value added to one must be added to the other at
		// the same place.
		if(ind<1) return;
		try{
			FileHandle file = Gdx.files.local(SaveName[ind]);
			if( file.exists() )
			{
				try(DataInputStream dis=new DataInputStream(file.read())){
				HaveGold=dis.readInt();
				HaveDmd=dis.readInt();
				ReLifeCnt1=dis.readInt();
				ReLifeCnt2=dis.readInt();
				ReLifeCnt3=dis.readInt();
				intDate=dis.readInt();
				IndDay=dis.readInt();
				LevelLast=dis.readInt();
				BuyCnt=dis.readInt();
				KillCnt=dis.readInt();
				wjDistance=dis.readInt();
				wjScore=dis.readInt();
				for(int i=0;i<5;i++)
					Achm[i][0]=dis.readInt();
				for(int i=0;i<LevelStar.length;i++)
					LevelStar[i]=dis.readInt();
				for(int i=0;i<GTMMan.NpcDef.length;i++)
					for(int k=0;k<GTMMan.NpcDef[0].length;k++)
						GTMMan.NpcDef[i][k]=dis.readInt();
				}
			}
		}catch( Exception e ){e.printStackTrace();}
	}

	// 存档头部写入和读出操作
	public boolean gmSaveHead( )
	{
		// Writes the 30 fGame ints and then the 9 fHead ints; it returns true only when every
		// write and the close succeed.
		try
		{
			FileHandle file = Gdx.files.local(SaveName[0]);
			DataOutputStream dos=new DataOutputStream(file.write(false));
			for(int i=0;i<fGame.length;i++) dos.writeInt(fGame[i]);
			for(int i=0;i<fHead.length;i++) for(int k=0;k<fHead[0].length;k++) dos.writeInt(fHead[i][k]);
			dos.flush();
			dos.close();
			return true;
		}catch( Exception e ){}
		return false;
	}

	/**
	 * Reads the same 39 ints in the order gmSaveHead writes them. A missing file leaves both
	 * arrays as they are, and a read error is swallowed after the values before it have been
	 * stored.
	 */
	public boolean gmLoadHead ()
	{
		try
		{
			FileHandle file = Gdx.files.local(SaveName[0]);
			if( file.exists() )
			{
				try(DataInputStream dis=new DataInputStream(file.read())){
				for(int i=0;i<fGame.length;i++) fGame[i]=dis.readInt();
				for(int i=0;i<fHead.length;i++) for(int k=0;k<fHead[0].length;k++) fHead[i][k]=dis.readInt();
				}
			}
		}catch( Exception e ){}
		return false;
	}

}
