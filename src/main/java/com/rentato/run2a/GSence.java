/*
 * Builds a level from text scene files into arrays of platform, item and enemy actors, then steps
 * and draws them each frame with a scrolling camera. Create must come first: it resets the role's
 * stats and fills the arrays from one file, or, for level 24, from sen8 to sen23 joined side by
 * side. Update moves the role with gravity and platform landing, flies picked-up items off, checks
 * pickups and runs enemy idle and attack logic, then gm.AttSys, through which every attack and
 * every hit of both sides passes. DrawSence eases the camera toward its target and draws the
 * layers back to front. Level end and lost lives are signalled by setting GTCGame.GameState.
 */
package com.rentato.run2a;

import com.rentato.sdk.GActor;
import com.rentato.sdk.GG;

class GSence {
    /**
     * Action numbers passed to SetAction and AnimStartAction, and compared against Role.Data[2] or
     * GetAnimAct in the update code.
     */
    public static final int ACT_STD		= 0;
    public static final int ACT_RUN		= 1;
    public static final int ACT_JUMP	= 2;
    public static final int ACT_HIT		= 3;
    public static final int ACT_DIE		= 4;
    public static final int ACT_ATTACK1	= 5;
    public static final int ACT_ATTACK2	= 6;
    public static final int ACT_FLY		= 7;

    public GTCGame		gm;
    /**
     * Once CreateSence has run, these counts equal the lengths of atTt, atIt and atDr, and every
     * update and draw loop is bounded by them.
     */
    private int			CntTt;
    private int			CntIt;
    private int			CntDr;
    private GActor[]	atTt;
    private GActor[]	atIt;
    private GActor[]	atDr;
    private GActor		atBG;
    private GActor		atMg;
    /**
     * Rows of the last scene file read, split on commas: columns 0 to 3 are read as integers, and
     * column 4 is a type code whose first char picks the kind and whose third char is a digit
     * index.
     */
    private String strSen[][];

    /**
     * SX and SY are the offsets the scene is drawn with, and OX and OY are the target SetScreen
     * computes; MoveView moves SX and SY toward OX and OY.
     */
    public int SX = 0;
    public int SY = 0;
    public int OX = 0;
    public int OY = 0;
    public int MapWidth = 0;
    public int MapHeight = 0;

    public GTMMan Role;
    public int Gold;
    public int Life;
    public int Dmd;

    /**
     * The first two values are the lower clamps for OX and OY; the last two are the view size,
     * which Create replaces with the screen size.
     */
    public int[] View = { 0, 0, 800, 480 };

    GSence(GTCGame game) {
        gm = game;
    }

    public void Create(final int id, final GTMMan man) {
        // A null role returns at once and leaves the previous scene in place.
        if (man == null) {
            return;
        }

        Role = man;
        // Data[5] is added to the role's x on every UpdateRole, so it advances 20 units a frame;
        // Data[9] is refilled from Data[10], as the heal item also does.
        Role.Data[5] = 20;
        Role.Data[9] = Role.Data[10];
        Gold = 0;
        Dmd = 0;

        if (id == gm.LevelLast) {
            Dmd = 3;
        }

        View[2] = GG.scWidth;
        View[3] = GG.scHeight;

        // Level 24 joins scene files 8 to 23 into one long map; every other id loads its single
        // matching file.
        if (id == 24) {
            CreateSence(8, 23);
        } else {
            CreateSence(id);
        }

        gm.NowLevel = id;
        distance = 0;
        // The role starts on atTt[0], the last 't' line of the file because the arrays are filled
        // in reverse, at Y + 19 as landing does; a scene with no platform starts it at 350.
        if (atTt.length == 0) {
            Role.SetAction(ACT_STD, (GG.scWidth / 3), 350, true);
        } else {
            Role.SetAction(ACT_STD, (GG.scWidth / 3), atTt[0].Y + 19, true);
        }
    }

    /**
     * Indexed by the digit of a 'd' row. If column 2 is 1, UpdateDr treats the enemy as ranged;
     * columns 3 and 4 give its starting Life and Att, so row 4 starts at 100 and 70. Only the
     * single-file CreateSence reads columns 3 and 4.
     */
    public static int[][] DrDef = {
            {0, 0, 0,   0, 0},
            {1, 0, 0, 900, 45},
            {2, 0, 1,  30, 35},
            {3, 0, 0,  60, 50},
            {4, 0, 1, 100, 70},
            {5, 0, 0, 180, 100},
    };

    /**
     * Reads res/sen<id> once and makes two passes over its rows. The first pass counts rows by
     * kind and builds the background and middle layer; the second, last row first, fills the
     * arrays.
     */
    private void CreateSence(final int id) {
        String[] s1       = GG.Str2ArrByKH(GG.LoadStrFromFile("res/sen" + String.valueOf(id)));
        strSen = new String[ s1.length ][ 5 ];
        for(int i=0;i<s1.length;i++){
            strSen[i] = GG.Str2Array(s1[i], ',');
        }

        CntTt = 0;
        CntIt = 0;
        CntDr = 0;
        int mgCount = 0;
        char ch;
        for (int i = 0; i < strSen.length; i++) {
            ch = strSen[i][4].charAt(0);
            if (ch == 'b') {
                atBG = new GActor();
                atBG.CreateSpriteActor("res/" + strSen[i][4].substring(0, 3) + ".flt");
                atBG.SetSize(GG.scWidth, GG.scHeight);
                atBG.SetXY(0, 0);
                // The 'b' row's columns 2 and 3 set the map size used by the SetScreen clamps and
                // by the level-end check in UpdateRole.
                MapWidth = Integer.valueOf(strSen[i][2]);
                MapHeight = Integer.valueOf(strSen[i][3]);
            } else if (ch == 'm') {
                // Only the first 'm' row creates atMg; any later ones are just counted.
                if (mgCount == 0) {
                    atMg = new GActor();
                    atMg.CreateSpriteActor("res/" + strSen[i][4].substring(0, 3) + ".flt");
                    atMg.SetXY(0, 0);
                }
                mgCount++;
            } else if (ch == 't') {
                CntTt++;
            } else if (ch == 'i') {
                CntIt++;
            } else if (ch == 'd') {
                CntDr++;
            }
        }

        atTt = new GActor[CntTt];
        atIt = new GActor[CntIt];
        atDr = new GActor[CntDr];
        int ttIdx = 0;
        int itIdx = 0;
        int drIdx = 0;
        int n;
        for (int i = strSen.length - 1; i >= 0; i--) {
            ch = strSen[i][4].charAt(0);
            // This runs for every row, 'b' and 'm' included, so each type string needs a single
            // digit at index 2 or Integer.valueOf throws. n is therefore 0 to 9 and indexes the
            // texture tables and DrDef.
            n = Integer.valueOf(String.valueOf(strSen[i][4].charAt(2)));

            if (ch == 't') { // 平台
                atTt[ttIdx] = new GActor();
                atTt[ttIdx].CreateSpriteActor(GTCGame.txTt[n]);
                atTt[ttIdx].SetXY(Integer.valueOf(strSen[i][0]), Integer.valueOf(strSen[i][1]));
                ttIdx++;
            } else if (ch == 'i') { // 物品
                atIt[itIdx] = new GActor();
                atIt[itIdx].CreateSpriteActor(GTCGame.txIt[n]);
                atIt[itIdx].SetXY(Integer.valueOf(strSen[i][0]), Integer.valueOf(strSen[i][1]));
                // Var1 1 marks an item that can be picked up; ChkRoleCollideItem sets it to 2
                // while the item flies off and to 0 once it is gone.
                atIt[itIdx].Var1 = 1;
                atIt[itIdx].ID = n;
                if (n > 1) {
                    atIt[itIdx].SetAction(GActor.ACTION_ZOOMLOOP, 0, 0, 0);
                }
                itIdx++;
            } else if (ch == 'd') { // 角色
                atDr[drIdx] = new GActor();
                atDr[drIdx].CreateAnimActor("res/dr" + String.valueOf(n) + ".anu", GTCGame.txDr[n]);
                // The enemy is anchored at the middle of the row's width and at its bottom edge:
                // row 100,200,40,60 gives x 120 and y 260, or 250 for type 2.
                int x = Integer.valueOf(strSen[i][0]) + Integer.valueOf(strSen[i][2]) / 2;
                int y = Integer.valueOf(strSen[i][1]) + Integer.valueOf(strSen[i][3]);
                if (n == 2) {
                    y -= 10;
                }
                atDr[drIdx].AnimStartAction(ACT_STD, x, y, true);
                atDr[drIdx].ID = n;
                atDr[drIdx].Life = DrDef[n][3];
                atDr[drIdx].Att = DrDef[n][4];
                atDr[drIdx].Side = 1;
                atDr[drIdx].DrSide = 0;
                atDr[drIdx].Live = 1;

                drIdx++;
            }
        }
    }

    /**
     * Joins scene files senSta to senEnd into one map, shifting each right by the running offx.
     * Like the other overload, it counts everything first, then reads each file again and fills
     * the arrays in reverse row order.
     */
    private void CreateSence(int senSta, int senEnd) {
        int offx = 0;
        int mwd = 0;
        int n;

        int ttIdx = 0;
        int itIdx = 0;
        int drIdx = 0;
        CntTt = 0;
        CntIt = 0;
        CntDr = 0;
        // Cleared so that only the first 'b' and 'm' rows across all files build the layers,
        // always from bg3 and mg2 whatever their type strings say.
        atBG = null;
        atMg = null;
        MapWidth = 0;
        MapHeight = 0;
        char ch;

        for (int i, j = senSta; j <= senEnd; j++) {
            String[] s1       = GG.Str2ArrByKH(GG.LoadStrFromFile("res/sen" + String.valueOf(j)));
            strSen = new String[ s1.length ][ 5 ];
            for(i=0;i<s1.length;i++){
                strSen[i] = GG.Str2Array(s1[i], ',');
            }

            for (i = 0; i < strSen.length; i++) {
                ch = strSen[i][4].charAt(0);
                if (ch == 'b') {
                    if (atBG == null) {
                        atBG = new GActor();
                        atBG.CreateSpriteActor("res/bg3.flt");
                        atBG.SetSize(GG.scWidth, GG.scHeight);
                        atBG.SetXY(0, 0);
                        // mwd and MapHeight come only from the first file's 'b' row, so every file
                        // adds the same mwd + 380: with mwd 2000, files 8 to 23 give MapWidth 16 *
                        // 2380 = 38080.
                        mwd = Integer.valueOf(strSen[i][2]);
                        MapHeight = Integer.valueOf(strSen[i][3]);
                    }
                } else if (ch == 'm') {
                    if (atMg == null) {
                        atMg = new GActor();
                        atMg.CreateSpriteActor("res/mg2.flt");
                        atMg.SetXY(0, 0);
                    }
                } else if (ch == 't') {
                    CntTt++;
                } else if (ch == 'i') {
                    CntIt++;
                } else if (ch == 'd') {
                    CntDr++;
                }
            }
            MapWidth += mwd + 380;
        }

        atTt = new GActor[CntTt];
        atIt = new GActor[CntIt];
        atDr = new GActor[CntDr];
        for (int i, j = senSta; j <= senEnd; j++) {
            String[] s1       = GG.Str2ArrByKH(GG.LoadStrFromFile("res/sen" + String.valueOf(j)));
            strSen = new String[ s1.length ][ 5 ];
            for(i=0;i<s1.length;i++){
                strSen[i] = GG.Str2Array(s1[i], ',');
            }

            for (i = strSen.length - 1; i >= 0; i--) {
                ch = strSen[i][4].charAt(0);
                n = Integer.valueOf(String.valueOf(strSen[i][4].charAt(2)));
                if (ch == 't') { // 平台
                    atTt[ttIdx] = new GActor();
                    atTt[ttIdx].CreateSpriteActor(GTCGame.txTt[n]);
                    atTt[ttIdx].SetXY(Integer.valueOf(strSen[i][0]) + offx, Integer.valueOf(strSen[i][1]));
                    ttIdx++;
                } else if (ch == 'i') { // 物品
                    atIt[itIdx] = new GActor();
                    atIt[itIdx].CreateSpriteActor(GTCGame.txIt[n]);
                    atIt[itIdx].SetXY(Integer.valueOf(strSen[i][0]) + offx, Integer.valueOf(strSen[i][1]));
                    atIt[itIdx].Var1 = 1;
                    atIt[itIdx].ID = n;
                    if (n > 1) {
                        atIt[itIdx].SetAction(GActor.ACTION_ZOOMLOOP, 0, 0, 0);
                    }
                    itIdx++;
                } else if (ch == 'd') { // 角色
                    atDr[drIdx] = new GActor();
                    atDr[drIdx].CreateAnimActor("res/dr" + String.valueOf(n) + ".anu", GTCGame.txDr[n]);
                    int x = Integer.valueOf(strSen[i][0]) + Integer.valueOf(strSen[i][2]) / 2 + offx;
                    int y = Integer.valueOf(strSen[i][1]) + Integer.valueOf(strSen[i][3]);
                    if (n == 2) {
                        y -= 10;
                    }
                    atDr[drIdx].AnimStartAction(ACT_STD, x, y, true);
                    atDr[drIdx].ID = n;
                    // Enemies here get a fixed Life of 50 and Att of 30 instead of their DrDef
                    // row.
                    atDr[drIdx].Life = 50;
                    atDr[drIdx].Att = 30;
                    atDr[drIdx].Side = 1;
                    atDr[drIdx].DrSide = 0;
                    atDr[drIdx].Live = 1;

                    drIdx++;
                }
            }

            // The same step as the MapWidth sum, so each file starts where the previous file's
            // share of MapWidth ends.
            offx += mwd + 380;
        }
    }

    /**
     * Centers the target on (ox, oy) and clamps it into the map. The upper clamp runs after the
     * lower one, so a map narrower than the view gives a negative OX. Example: view width 800 and
     * ox 100 give -300, which is clamped to 0.
     */
    public void SetScreen(final int ox, final int oy) {
        OX = ox - (View[2] >> 1);
        OY = oy - (View[3] >> 1);
        if (OX < View[0]) OX = View[0];
        if (OX + View[2] > MapWidth) OX = MapWidth - View[2];
        if (OY < View[1]) OY = View[1];
        if (OY + View[3] > MapHeight) OY = MapHeight - View[3];
    }

    /**
     * Keeps the role a third of the view from the left edge: x 1000 with width 800 gives OX 734.
     * OY is not recomputed here, only clamped.
     */
    public void SetScreen() {
        OX = Role.Data[7] - (View[2] / 3);
        if (OX < View[0]) OX = View[0];
        if (OX + View[2] > MapWidth) OX = MapWidth - View[2];
        if (OY < View[1]) OY = View[1];
        if (OY + View[3] > MapHeight) OY = MapHeight - View[3];
    }

    /**
     * Halves the gap on each call. The snap is needed because (1 >> 1) is 0: going from SX 8 to OX
     * 10, SX steps to 9 and then snaps to 10, where without the snap it would stay at 9.
     */
    public void MoveView() {
        SetScreen();

        if ((SX != OX) || (SY != OY)) {
            SX += (OX - SX) >> 1;
            SY += (OY - SY) >> 1;

            if( OX == SX + 1 || OX == SX - 1 ) SX = OX;
            if( OY == SY + 1 || OY == SY - 1 ) SY = OY;
        }
    }

    /**
     * Returns the first atTt index for which GG.GtsPntInRect gives 1 for the point against X, Y +
     * 20, W, H - 20 of that platform, or -1 if there is none.
     */
    private int RoleDownFloor( final int x, final int y ) {
        for( int i = 0; i < CntTt; i++ ) {
            if(GG.GtsPntInRect(x, y, atTt[i].X, atTt[i].Y + 20, atTt[i].W, atTt[i].H - 20) == 1) return i;
        }

        return -1;
    }

    /**
     * Frames of active play since Create, which resets it.
     */
    public int distance = 0;
    /**
     * Steps only while QuitFlg is not 1, gm.BuyID is at most 0 and SenceStartTime is at most 0.
     * gm.AttSys.Update runs after both UpdateRole and UpdateDr have added this frame's attack
     * entries.
     */
    public void Update() {
        if( GTCGame.QuitFlg != 1 && gm.BuyID <= 0 && GTCGame.SenceStartTime <= 0 ) {
            UpdateRole();
            UpdateItem();
            ChkRoleCollideItem();
            UpdateDr();

            distance++;
            //AttackSystem
            gm.AttSys.Update();
        }
    }

    private void UpdateRole() {
        int i, k;
        Role.actor.AnimRun();
        Role.LoadCollides();

        // Data[17] and Data[18] are frame countdowns set by the speed and shield items; while
        // either is above 0, the role takes no hits.
        if( Role.Data[17] > 0 ) Role.Data[17]--;
        if( Role.Data[18] > 0 ) Role.Data[18]--;

        int ox = Role.Data[7] + Role.Data[5];
        int oy = Role.Data[8] + Role.Data[6];
        // Landing is tested only while moving down, using the role's x and the new y. On a hit, y
        // becomes that platform's Y + 19, Data[6] and Data[4] are zeroed, and a jump turns into a
        // run.
        if( Role.Data[6] > 0 ) {
            if( ( k = RoleDownFloor(Role.Data[7], oy) ) >= 0 ) {
                Role.Data[8] = atTt[k].Y + 19;
                Role.Data[6] = 0;
                Role.Data[4] = 0;
                if( Role.Data[2] == ACT_JUMP ) Role.SetAction(ACT_RUN, true);
            } else {
                Role.Data[8] = oy;
            }
        } else {
            Role.Data[8] = oy;
        }

        // The step across is taken only if it would not put the role inside a platform, so the
        // role stops against a platform's side.
        if( ( k = RoleDownFloor(ox, Role.Data[8]) ) < 0 ) {
            Role.Data[7] = ox;
        }

        // Past MapWidth - 100, the role is held there and the level is passed.
        if( Role.Data[7] > MapWidth - 100 ) {
            Role.Data[7] = MapWidth - 100;
            PassLevel();
        }

        //==================
        Role.actor.SetXY(Role.Data[7], Role.Data[8]);
        if( !Role.actor.IsRun() ) {	//动作完了，自动切换成JUMP或RUN动作
            if (Role.Data[2] == ACT_ATTACK2) {
                Role.SetAction(ACT_JUMP, false);
            } else {
                Role.SetAction(ACT_RUN, true);
            }
        }

        // Data[6] grows by 2 each frame, so a fall moves 0, 2, 4, 6 units on successive frames;
        // while Data[17] is above 0 it stays at 0 and the role keeps its height.
        Role.Data[6] += 2;
        if( Role.Data[17] > 0 ) Role.Data[6] = 0;

        // Falling below the screen height costs the life at once, whatever Data[9] holds.
        if( Role.Data[8] > GG.scHeight ) {
            GTCGame.Snd.PlaySnd(11);
           	GTCGame.GameState = GTCGame.GAME_NEWLIFE;
        }

        //==================
        if( Role.rctAttack[0] > 0) {
            // If Data[0] is 2, the role fires a moving line entry with speed 50, 0; any other
            // value places a point entry with last argument 2. A result of 0 or less from Add
            // means no entry, so nothing further is set.
            if ( Role.Data[0] == 2 ) {
                i = gm.AttSys.Add(Role.actor.Side, GTMAttObj.ATTTYPE_LINE, Role.rctAttack[1], Role.rctAttack[2], Role.rctAttack[3], Role.rctAttack[4], Role.Data[0], 40);
                if(i>0) {
                    gm.AttSys.SetSpecHurt(Role.actor.Side, i, Role.Data[13]);
                    gm.AttSys.SetSpeed(Role.actor.Side, i, 50, 0);
                    gm.AttSys.SetSprite(Role.actor.Side, i, 2, 1);
                    GTCGame.Snd.PlaySnd(6);
                }
            } else {
                i = gm.AttSys.Add(Role.actor.Side, GTMAttObj.ATTTYPE_POINT, Role.rctAttack[1], Role.rctAttack[2], Role.rctAttack[3], Role.rctAttack[4], Role.Data[0], 2);
                if(i>0) {
                    gm.AttSys.SetSpecHurt(Role.actor.Side, i, Role.Data[13]);
                }
            }
        }
        
        //Hurt Role
        if( Role.rctBody[0] > 0 && Role.Data[17] < 1 && Role.Data[18] < 1 ) {
           	// Damage is the entry's hurt minus a quarter of Data[14]: hurt 30 with Data[14] 40
           	// takes 20. Reaching 0 or less clamps Data[9] to 0 and starts GAME_NEWLIFE; Done is
           	// called for the entry in both cases.
           	i = gm.AttSys.IsHit(Role.actor.DrSide, Role.rctBody[1], Role.rctBody[2], Role.rctBody[3], Role.rctBody[4]);
           	if(i>0) {
           		Role.Data[9] -= gm.AttSys.GetSpecHurt(Role.actor.DrSide, i) - (Role.Data[14] / 4);
           		if( Role.Data[9] > 0 ) {
           			Role.actor.AnimStartAction(ACT_HIT, false);
           			GTCGame.Snd.PlaySnd(11);
               	} else {
               		Role.Data[9] = 0;
               		GTCGame.Snd.PlaySnd(11);
               		GTCGame.GameState = GTCGame.GAME_NEWLIFE;
               	}
               	
           		gm.AttSys.Done(Role.actor.DrSide, i);
           	}
        }

    }

    private void UpdateItem() {
        // Each frame, items with Var1 2 move a quarter of the way toward (gm.btGold.X + SX + 40,
        // -20): x 1000 heading to 140 becomes 785, and y 300 becomes 220. Once y is below 0, Var1
        // is set to 0 and the item is no longer drawn or checked.
        int x = gm.btGold.X + SX + 40;
        int y = -20;
        for(int i=0;i<CntIt;i++){
            if( atIt[i].Var1 != 2 ) continue;

            atIt[i].X -= ( atIt[i].X - x ) >> 2;
            atIt[i].Y -= ( atIt[i].Y - y ) >> 2;
            if( atIt[i].Y < 0 ) atIt[i].Var1 = 0;
            atIt[i].Var2++;
        }
    }

    /**
     * Frames left for the warning line that DrawSence draws at LineY; set to 5 when a ranged enemy
     * fires.
     */
    public int ShowLine = 0;
    public int LineY = 0;
    private void UpdateDr() {
        int i, n;
        for(i=0;i<CntDr;i++){
            // Enemies with Live 0 are finished and are skipped by both update and draw.
            if( atDr[i].Live == 0 ) continue;
            atDr[i].AnimRun();

            //Hurt DrInAction
            if( atDr[i].rctAttack[0] > 0) {
                // Ranged types fire a line entry moving at -20, 0, and others place a point entry;
                // both carry the enemy's Att as their hurt.
                if ( DrDef[atDr[i].ID][2] == 1 ) { //远程攻击
                    n = gm.AttSys.Add(atDr[i].Side, GTMAttObj.ATTTYPE_LINE, atDr[i].rctAttack[1], atDr[i].rctAttack[2], atDr[i].rctAttack[3], atDr[i].rctAttack[4], atDr[i].ID, 80);
                    if(n>0) {
                        gm.AttSys.SetSpeed(atDr[i].Side, n, -20, 0);
                        gm.AttSys.SetSpecHurt(atDr[i].Side, n, atDr[i].Att);
                        gm.AttSys.SetSprite(atDr[i].Side, n, 1, 1);
                        GTCGame.Snd.PlaySnd(6);
                    }
                } else {
                    n = gm.AttSys.Add(atDr[i].Side, GTMAttObj.ATTTYPE_POINT, atDr[i].rctAttack[1], atDr[i].rctAttack[2], atDr[i].rctAttack[3], atDr[i].rctAttack[4], atDr[i].ID, 2);
                    if(n>0) {
                        gm.AttSys.SetSpecHurt(atDr[i].Side, n, atDr[i].Att);
                    }
                }
            }

            //Kill Dr
            if( atDr[i].rctBody[0] > 0 ) {
               	n = gm.AttSys.IsHit(atDr[i].DrSide, atDr[i].rctBody[1], atDr[i].rctBody[2], atDr[i].rctBody[3], atDr[i].rctBody[4]);
               	// A hit ends this enemy's frame through continue, so the hit or death animation
               	// starts without running the idle and attack logic below.
               	if(n > 0) {
               		atDr[i].Life -= gm.AttSys.GetSpecHurt(atDr[i].DrSide, n);
               		if ( atDr[i].Life < 1 ) {
               			atDr[i].Life = 0;
               			atDr[i].AnimStartAction(ACT_DIE, atDr[i].X, atDr[i].Y, false);
               			GTCGame.Snd.PlaySnd(12);
               			gm.KillCnt++;
                	} else {
                   		atDr[i].AnimStartAction(ACT_HIT, atDr[i].X, atDr[i].Y, false);
                	}
               		
               		gm.AttSys.Done(atDr[i].DrSide, n);
               		continue;
               	}
            }
            
            // When a non-looping animation ends, a finished death marks the enemy Live 0, and any
            // other animation returns to the standing loop.
            if( !atDr[i].IsRun() ) {
            	if ( atDr[i].GetAnimAct() == ACT_DIE ) {
            		atDr[i].Life = 0;
            		atDr[i].Live = 0;
            		continue;
            	} else {
                	atDr[i].AnimStartAction(ACT_STD, atDr[i].X, atDr[i].Y, true);
            	}
            }

            //UpdateDr
            if ( DrDef[atDr[i].ID][2] == 1 ) {
                // A standing ranged enemy counts frames in Var3 and fires once the count passes
                // 60, but only while its X is greater than the role's x by less than 850, so at
                // least 61 frames pass between shots.
                if (atDr[i].GetAnimAct() == ACT_STD) {  //远程攻击
                    atDr[i].Var3++;
                    if (atDr[i].Var3 > 60 && atDr[i].X > Role.Data[7] && (atDr[i].X - Role.Data[7]) < 850) {
                        atDr[i].AnimStartAction(ACT_ATTACK1, false);
                        atDr[i].Var3 = 0;

                        ShowLine = 5;
                        LineY = atDr[i].Y - 60;
                    }
                }
            }
        }
    }

    private void PassLevel() {
        // Positions the win dialog parts relative to bgDlg and resets the three stars before
        // GAME_RESULT.
        gm.atWinFlag.SetXY(gm.bgDlg.X + 48, gm.bgDlg.Y - 50);

        gm.btOk.SetXY(gm.bgDlg.X + 182, gm.bgDlg.Y + 302);

        //星星
        gm.btStarB[0].SetXY(gm.bgDlg.X + 78, gm.bgDlg.Y + 80);
        gm.btStarB[1].SetXY(gm.bgDlg.X + 211, gm.bgDlg.Y + 80);
        gm.btStarB[2].SetXY(gm.bgDlg.X + 338, gm.bgDlg.Y + 80);

        gm.btStarB[0].SetAction(GActor.ACTION_GETSTAR, 0, 0, 0);
        gm.btStarB[1].SetAction(GActor.ACTION_GETSTAR, 0, 0, 0);
        gm.btStarB[2].SetAction(GActor.ACTION_GETSTAR, 0, 0, 0);

        GTCGame.GameState = GTCGame.GAME_RESULT;

        //音效
        GTCGame.Snd.PlaySnd(10);
    }

    /**
     * Tests the middle point of each live item against the role's body box. Coins and heal items
     * set Var1 2 and fly off through UpdateItem; shield and speed items vanish at once with Var1
     * 0.
     */
    private void ChkRoleCollideItem() {
        if( Role.rctBody[0] == 0 ) return;
        for(int i=0;i<CntIt;i++){
            if( atIt[i].Var1 == 0 ) continue;

            int x = atIt[i].X + (atIt[i].W >> 1);
            int y = atIt[i].Y + (atIt[i].H >> 1);
            if( atIt[i].ID == 1 ) { //金币
                // Only Var1 1 counts, so a coin or heal already flying is not counted twice.
                if( atIt[i].Var1 == 1 && GG.GtsPntInRect(x, y, Role.rctBody[1], Role.rctBody[2], Role.rctBody[3], Role.rctBody[4]) == 1 ) {
                    atIt[i].Var1 = 2;
                    Gold++;
                    GTCGame.Snd.PlaySnd(2);
                }
            } else if( atIt[i].ID == 2 ) { //热血
                if( atIt[i].Var1 == 1 && GG.GtsPntInRect(x, y, Role.rctBody[1], Role.rctBody[2], Role.rctBody[3], Role.rctBody[4]) == 1 ) {
                    atIt[i].Var1 = 2;
                    atIt[i].SetAction(GActor.ACTION_ZOOMLOOP);
                    Role.Data[9] = Role.Data[10];
                    GTCGame.Snd.PlaySnd(8);
                }
            } else if( atIt[i].ID == 3 ) { //护盾
                if( GG.GtsPntInRect(x, y, Role.rctBody[1], Role.rctBody[2], Role.rctBody[3], Role.rctBody[4]) == 1 ) {
                    atIt[i].Var1 = 0;
                    // For 100 frames, UpdateRole skips hurt and DrawSence shows gm.atShield.
                    Role.Data[18] = 100;
                    GTCGame.Snd.PlaySnd(9);
                }
            } else if( atIt[i].ID == 4 ) { //加速
                if( GG.GtsPntInRect(x, y, Role.rctBody[1], Role.rctBody[2], Role.rctBody[3], Role.rctBody[4]) == 1 ) {
                    atIt[i].Var1 = 0;
                    // For 60 frames, the role has no gravity and takes no hurt, and it is set
                    // flying at height 280.
                    Role.Data[17] = 60;
                    Role.SetAction(ACT_FLY, Role.Data[7], 280, false);
                    GTCGame.Snd.PlaySnd(7);
                }
            }

        }

    }

    /**
     * MoveView runs first so every layer uses this frame's SX and SY; later draws cover earlier
     * ones, so attack effects end up on top.
     */
    public void DrawSence() {
        MoveView();

        if( atBG != null ){
            atBG.draw( GG.batch );
        }

        // The middle layer scrolls at half the camera speed: tiles start at -SX / 2 and repeat
        // every atMg.W until past the role's x plus the screen width. atMg must exist here, so
        // every scene needs an 'm' row.
        int x = -SX / 2;
        while (true){
            atMg.SetXY(x, atMg.Y);
            atMg.draw( GG.batch, 0, 0 );
            if( x > Role.Data[7] + GG.scWidth ) break;
            x += atMg.W;
        }

        int i;
        for(i=0;i<CntTt;i++){
            atTt[i].draw( GG.batch, SX, SY );
        }

        for(i=0;i<CntIt;i++){
            if( atIt[i].Var1 == 0 ) continue;
            atIt[i].draw( GG.batch, SX, SY );
        }

        for(i=0;i<CntDr;i++){
            if( atDr[i].Live != 1 ) continue;
            atDr[i].draw( GG.batch, SX, SY );
        }

        Role.actor.draw( GG.batch, SX, SY );
        // The shield image is placed at the role's position less 66 across and 135 up.
        if( Role.Data[18] > 0 ) {
            gm.atShield.SetXY(Role.Data[7] - 66, Role.Data[8] - 135);
            gm.atShield.draw( GG.batch, SX, SY );
        }

        // The line shrinks as ShowLine counts down, with heights 15, 12, 9, 6 and 3 over five
        // frames.
        if( ShowLine > 0 ) {
            gm.atLine.SetXY(0, LineY);
            gm.atLine.SetSize(GG.scWidth, ShowLine * 3);
            gm.atLine.draw( GG.batch );
            ShowLine--;
        }

        //SpecialEffect
        gm.AttSys.Draw(SX, SY);

    }

}
