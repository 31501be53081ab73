/*
 * Models the typing game's ship: its grid row, health, score, shot and word statistics, a text
 * animation for each mode, and a reusable pool of projectiles. Each tick, animate, moveShots and
 * the interaction handlers change the player and the enemies passed in, and spawn particles. They
 * also raise event flags (wasHit, wordDone, deathStart, dangerStart), which callers read through
 * hasBeenHit, hasFinishedWord, hasBeenKilled and dangerBegins and clear with the matching setXxx
 * methods. When health goes below zero, mode moves from normal to danger and then to dying, and
 * dyingComplete reports when the dying animation has run out.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.ImageObserver;

//represents a player object ..
class player {
   /**
    * Mode values index the per-mode animation arrays, so every mode must stay below MAX_MODES.
    */
   static final int MODE_NORMAL = 0;
   static final int MODE_DANGER = 1;
   static final int MODE_DYING = 2;
   static final int MODE_DEAD = 3;
   static final int MAX_MODES = 8;
      /**
       * Caps the frames per mode; the dying sequence added in setDefault uses nine of these twelve
       * slots.
       */
      static final int MAX_FRAMES = 12;
   static final int DEFAULT_HEALTH = 100;
   /**
    * Base damage per hit; the handlers scale it by the enemy word's length.
    */
   static final int DEFAULT_HEALTH_DEC = 10;
   static final int MAX_SHOTS = 128;
   static final float DEFAULT_SHOT_SPEED = 10.0f;
    final static int LEVEL_SCORE = 250;
   /**
    * Number of handleSpaceTimer ticks after a row change before spaceReady turns true.
    */
   final static int DEFAULT_SPACE_TIMER = 20;

   vertex pos;			//position and velocity
   vertex vel;
   int row,col;			//discrete positioning
   long score;
   int health;
   int healthDec;	  //sets how much pts to get rid of per hit
    long shotsFired,shotsHit,shotsMissed;
    int wordsCompleted, wordsMissed;
    int mode; 		//is the player in danger etc
    float curAccuracy, curWPM; //the players current accuracy/words per minute
   /**
    * Indexed as animStr[mode][frame]; addAnimFrame fills the frames in order and counts them in
    * numAnimFrames.
    */
   String animStr[][] = new String[MAX_MODES][MAX_FRAMES]; //animation strings
    String bestWord = "";
   int curAnimFrame;
   int animCounter;
   boolean animLoop[] = new boolean[MAX_MODES];
   int numAnimFrames[] = new int[MAX_MODES];
   int animSpeed[] = new int[MAX_MODES];
   /**
    * Slots are recycled by getShotSlot once a shot dies, so at most 128 shots are alive at once.
    */
   projectile shot[] = new projectile[MAX_SHOTS];
   Color shipColor = null;
   Color shotColor = null;
   //variables which dont belong to player, but will be very handy for
   //calculating movement
   int fontW, fontH;
    /**
     * Counts up from zero after each moveToRow and stops at DEFAULT_SPACE_TIMER.
     */
    int spaceTimer = 0;
    boolean readyToDie = false;
    /**
     * These flags are one-shot events: the handlers set them and the matching setXxx methods clear
     * them.
     */
    boolean wasHit = false;
    boolean wordDone = false;
    boolean deathStart = false;
    boolean dangerStart = false;

   /**
    * This constructor leaves fontW and fontH at zero, so screen conversion, hit widths and spawned
    * shots collapse to offset-only positions until they are set.
    */
   public player(){
      pos = new vertex();
      vel = new vertex(0,0,0);
      setDefault();
   }

   public player(vertex _pos, int fontW, int fontH){
      pos = new vertex(_pos.x,_pos.y,_pos.z);
      vel = new vertex(0,0,0);
      this.fontW = fontW;
      this.fontH = fontH;
      setDefault();
   }

   /**
    * Resets stats, colours and position, and rebuilds the animation tables; numAnimFrames is
    * zeroed before frames are added, so calling this again overwrites the frames rather than
    * appending to them.
    */
   public void setDefault(){
      health = DEFAULT_HEALTH;
      healthDec = DEFAULT_HEALTH_DEC;
      mode = MODE_NORMAL;
        curWPM = 0;
        curAccuracy = 0;
      animCounter = 0;
      curAnimFrame = 0;
        score = 0;
        shotsFired = shotsHit = shotsMissed = 0;
        shipColor = Color.white;
        shotColor = new Color(0.85f,0.85f,0.85f);
        wordsCompleted = wordsMissed = 0;
        wasHit = wordDone = deathStart = dangerStart =false;
      for (int i=0;i<MAX_MODES;i++){
	 animLoop[i] = true;
	 animSpeed[i] = 5;
	 numAnimFrames[i] = 0;
      }

      // Normal mode has four frames at 12 ticks each; animate wraps its counter at 47, so the
      // counter runs 0..46 and the frame index runs 0..3.
      animSpeed[MODE_NORMAL] = 12;
      addAnimFrame(MODE_NORMAL,".oO]");
      addAnimFrame(MODE_NORMAL,"oOo]");
      addAnimFrame(MODE_NORMAL,"Oo.]");
      addAnimFrame(MODE_NORMAL,"o.o]");

      animSpeed[MODE_DANGER] = 12;
      addAnimFrame(MODE_DANGER," .x]");
      addAnimFrame(MODE_DANGER,".x.]");
      addAnimFrame(MODE_DANGER,"x. ]");
      addAnimFrame(MODE_DANGER,". .]");

      // Dying mode does not loop: with 9 frames at 15 ticks, animate stops on the last, blank
      // frame and sets readyToDie there.
      animSpeed[MODE_DYING] = 15;
      animLoop[MODE_DYING] = false;
      addAnimFrame(MODE_DYING," *x/");
      addAnimFrame(MODE_DYING," .*|");
      addAnimFrame(MODE_DYING," x.\\");
      addAnimFrame(MODE_DYING," x.]");
      addAnimFrame(MODE_DYING," [*]");
      addAnimFrame(MODE_DYING,"[**]");
      addAnimFrame(MODE_DYING,"x**x");
      addAnimFrame(MODE_DYING,"*  *");
      addAnimFrame(MODE_DYING,"    ");

      // Dead mode shows one blank frame that loops.
      animSpeed[MODE_DEAD] = 5;
      addAnimFrame(MODE_DEAD," ");

    col = row = 0;
      bestWord = "";
      readyToDie = false;
      spaceTimer = 0;

   }

    /**
     * Saturates at DEFAULT_SPACE_TIMER, so the counter cannot grow without bound however long the
     * player stays on a row.
     */
    public void handleSpaceTimer(){
        spaceTimer++;
        if (spaceTimer >= player.DEFAULT_SPACE_TIMER){
            spaceTimer = player.DEFAULT_SPACE_TIMER;
        }
    }

    /**
     * True once 20 ticks have passed since the last moveToRow or setDefault.
     */
    public boolean spaceReady(){
        if (spaceTimer >= player.DEFAULT_SPACE_TIMER) return true;
        else return false;
    }

   public void addAnimFrame(int m,String a){
      animStr[m][numAnimFrames[m]] = a;
      numAnimFrames[m]++;
   }

   /**
    * Null slots and dead shots both count as free; the lowest free index is returned.
    */
   public int getShotSlot(){ //first empty or dead shot slot
     for (int i=0;i<MAX_SHOTS;i++){
	if (shot[i] == null) return i;
	else if (shot[i].isAlive() == false) return i;
     }
     return -1;		//no free slot
   }

   /**
    * Worked example: offset (10,20), col 0, row 2, fontW 8, fontH 16 gives x=10 and
    * y=20+32+8-1=59, half a row below the row's top.
    */
   public void convertScreenCoords(vertex offset){
      pos.x = offset.x + col*fontW;
      pos.y = offset.y + row*fontH + fontH/2 - 1;

   }

   //player is given a row number
   public void moveToRow(int r){
      row = r;
        spaceTimer = 0;
   }

   /**
    * Only row changes; it is clamped to pos_y, so with pos_y 0 the player at row 0 stays at row 0.
    */
   public void moveUp(int pos_x,int pos_y,int totalCols,int totalLevels){
      row -= 1;
      if (row < pos_y) row = pos_y;
   }

   /**
    * Clamped to the last row, totalLevels-1.
    */
   public void moveDown(int pos_x, int pos_y, int totalCols, int totalLevels){
      row += 1;
      if (row >= totalLevels) row = totalLevels - 1;
   }

   /**
    * The counter advances every tick and the frame is counter/animSpeed; for example, counter 30
    * in normal mode shows frame 30/12=2.
    */
   public void animate(){
      animCounter++;
      if (animCounter >= numAnimFrames[mode]*animSpeed[mode] - 1){
	 if (animLoop[mode]==true) animCounter = 0;
            else
            {
                // Looping modes never reach this branch; the decrement holds the counter just
                // below the threshold, so every later tick lands here again and keeps showing the
                // last frame.
                if (mode == MODE_DYING) readyToDie = true;
                animCounter--;
            }
      }
      curAnimFrame = animCounter/animSpeed[mode];
   }

   public boolean fireShot(char animChar){
      // getShotSlot returns -1 when every slot holds a live shot; then nothing is fired.
      int shotSlot = getShotSlot();
      if (shotSlot < 0) return false;
      // A fresh projectile still needs set(), because only set() marks it MODE_ACTIVE; the
      // constructor leaves mode at MODE_INACTIVE.
      if (shot[shotSlot] == null){
         shot[shotSlot] = new projectile(row,col,animChar,fontW,fontH);
         shot [shotSlot].set(row,col,animChar,fontW,fontH);
      }
      else {
         shot [shotSlot].set(row,col,animChar,fontW,fontH);
      }
      // Shots travel right at 10 pixels per move call.
      shot[shotSlot].setVel(new vertex(DEFAULT_SHOT_SPEED,0,0));
        shotsFired++;
        return true;
   }

   /**
    * Only live shots move; dead ones stay in the pool for reuse.
    */
   public void moveShots(vertex offset, int screenWidth, int screenHeight){
      for (int i=0;i<MAX_SHOTS;i++){
	 if (shot[i] !=null)
	    if (shot[i].isAlive()) shot[i].move(offset,screenWidth,screenHeight,fontW,fontH);
      }
   }

   //check if player has collided with an enemy
    public void handleEnemyInteraction(enemy e[],int numEnemies,particleMap p){
       // A live enemy that reaches the ship dies and costs healthDec*length/2 health, for example
       // 10*6/2=30 for a six-letter word. A dead enemy that has passed the edge costs half its
       // points and length/4 health.
       for (int i=0;i<numEnemies;i++){
           if (e[i]!=null)
           {
               if (e[i].isAlive()){
                   if (hasHitEnemy(e[i]))
             {
                        e[i].kill();
                        wordsMissed++;
                        health -= healthDec*e[i].str.length()/2;

                        //generate random particles
                        p.spawnParticle( new vertex( (float)e[i].curHeadX() , e[i].pos.y - fontH/2.0f ,0),
                                           new vertex(0,-0.15f,0), "!",15, false, fontW,fontH);
                        p.spawnParticle( new vertex( (float)e[i].curHeadX() , e[i].pos.y + fontH/2.0f ,0),
                                            new vertex(0,0.15f,0), "@",15,false,fontW, fontH);
                        // The first time health goes below zero, the player enters danger with a
                        // reserve of 2 health; going below zero again while in danger starts the
                        // dying sequence.
                        if (health < 0 )
                        {
                            if (mode != MODE_DANGER)
                            {
                                mode = MODE_DANGER;
                                dangerStart = true;
                                health = 2;
                            }
                            else
                            {
                                mode = MODE_DYING;
                                deathStart = true;
                            }
                        }
                        wasHit = true;
             }
         }
         else
                {
                    if (e[i].hasPassedEdge())
                    {
                        score-=e[i].points/2;
                        // Score is clamped so penalties never make it negative.
                        if (score < 0)
                            score = 0;
                        health -= healthDec*e[i].str.length()/4;
                        if (health < 0 )
                        {
                            if (mode != MODE_DANGER)
                            {
                                mode = MODE_DANGER;
                                dangerStart = true;
                                health = 2;
                            }
                            else
                            {
                                mode = MODE_DYING;
                                deathStart = true;
                            }
                        }
                        wasHit = true;
                        wordsMissed++;
                        // Clearing the edge flag stops the same enemy from being charged again on
                        // the next call.
                        e[i].setPassedEdge(false);
                    }
                }
         }
      }
   }

    /**
     * For each hittable enemy, every live shot that reaches it is consumed. A shot whose character
     * matches the word's first letter cuts that letter and adds the enemy's points; a wrong
     * character subtracts the same points.
     */
    public void handleShotEnemyInteraction(enemy e[], int numEnemies, particleMap p){
        for (int i=0;i<numEnemies;i++){
            if (e[i] != null)
            {
                if (e[i].canHit())
                {
                    for (int j=0;j<MAX_SHOTS;j++)
                    {
                        if (shot[j]!=null)
                        {
                            if (shot[j].isAlive())
                            {
                                if (shot[j].hasHitEnemy(e[i],fontW,fontH))
                                {

                                    //generate random shot particles
                                    p.spawnParticle( new vertex( (float)e[i].curHeadX() , e[i].pos.y - fontH/2.0f ,0),
                                                new vertex(0,-0.15f,0), "*",10, false, fontW,fontH);
                                    p.spawnParticle( new vertex( (float)e[i].curHeadX() , e[i].pos.y + fontH/2.0f ,0),
                                    new vertex(0,0.15f,0), "*",10,false,fontW, fontH);

                                    //update shot hits
                                    if (shot[j].animChar == e[i].getFirstLetter())
                                    {
                                        shotsHit++;
                                        e[i].cutFirstLetter();
                                        if (e[i].allLettersGone())
                                        {
                                            //update word stats
                                            if (bestWord.length() < 1) bestWord = e[i].origStr;
                                            else if (bestWord.length() < e[i].origStr.length()) bestWord = e[i].origStr;
                                            e[i].kill();
                                            wordsCompleted++;
                                            wordDone = true;
                                        }
                                        score+=e[i].points;
                                    }
                                    else
                                    {
                                        shotsMissed++;
                                        score-=e[i].points;
                                        if (score < 0)
                                            score = 0;
                                    }
                                    // The shot is spent whether its letter was right or wrong.
                                    shot[j].kill();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //magic new methods for cutting search times
    //check if player has collided with an enemy
    public void handleEnemyInteraction(enemy e[], short rowPos[][], int rowMembers, particleMap p){
        // Row-indexed variant: it reads only the enemy indices listed in rowPos for the player's
        // row, up to rowMembers of them. A -1 marks an empty entry, and entries whose enemy is
        // null or dead are reset to -1 so later scans skip them. This variant updates health and
        // mode but leaves wordsMissed, the event flags and edge-passing enemies alone.
        short testPos;
        for (int j=0;j<rowMembers;j++)
        {
            testPos = rowPos[row][j];
            if (testPos != -1) //if there is something on this row
            {
                // Prints every occupied entry on every call.
                System.out.println("rowPos["+row+"]["+j+"] = "+testPos);
                if (e[testPos]!=null) //should always...
                {
                    if (e[testPos].isAlive()){
                        if (hasHitEnemy(e[testPos]))
                        {
                            e[testPos].kill();

                            health -= healthDec*e[testPos].str.length()/2;

                            //generate random particles
                            p.spawnParticle( new vertex( (float)e[testPos].curHeadX() , e[testPos].pos.y - fontH/2.0f ,0),
                                               new vertex(0,-0.15f,0), "!",15, false, fontW,fontH);
                            p.spawnParticle( new vertex( (float)e[testPos].curHeadX() , e[testPos].pos.y + fontH/2.0f ,0),
                                                new vertex(0,0.15f,0), "@",15,false,fontW, fontH);

                            if (health < 0 )
                            {
                                if (mode != MODE_DANGER)
                                {
                                    mode = MODE_DANGER;
                                    health = 2;
                                }
                                else
                                {
                                    mode = MODE_DYING;
                                }
                            }
                        }
                    }
                    else
                        rowPos[row][j] = -1;
                }
                else
                    rowPos[row][j] = -1;
            }
        }
    }

    /**
     * Uses the same row table for shots; an enemy that canHit rejects is also cleared from the
     * row's entries.
     */
    public void handleShotEnemyInteraction(enemy e[], short rowPos[][], int rowMembers, particleMap p){
        short testPos;
        for (int j=0;j<rowMembers;j++)
        {
            testPos = rowPos[row][j];
            if (testPos != -1) //if there is something on this row
            {
                if (e[testPos] != null)
                {
                    if (e[testPos].canHit())
                    {
                        for (int i=0;i<MAX_SHOTS;i++)
                        {
                            if (shot[i]!=null)
                            {
                                if (shot[i].isAlive())
                                {
                                    if (shot[i].hasHitEnemy(e[testPos],fontW,fontH))
                                    {

                                        //generate random shot particles
                                        p.spawnParticle( new vertex( (float)e[testPos].curHeadX() , e[testPos].pos.y - fontH/2.0f ,0),
                                                    new vertex(0,-0.15f,0), "*",10, false, fontW,fontH);
                                        p.spawnParticle( new vertex( (float)e[testPos].curHeadX() , e[testPos].pos.y + fontH/2.0f ,0),
                                        new vertex(0,0.15f,0), "*",10,false,fontW, fontH);


                                        //update shot hits
                                        if (shot[i].animChar == e[testPos].getFirstLetter())
                                        {
                                            shotsHit++;
                                            e[testPos].cutFirstLetter();
                                            if (e[testPos].allLettersGone())
                                            {
                                                //update word stats
                                                if (bestWord.length() < 1) bestWord = e[testPos].origStr;
                                                else if (bestWord.length() < e[testPos].origStr.length()) bestWord = e[testPos].origStr;
                                                e[testPos].kill();
                                                wordsCompleted++;
                                                wordDone = true;
                                            }
                                            score+=e[testPos].points;
                                        }
                                        else
                                        {
                                            shotsMissed++;
                                            score-=e[testPos].points;
                                            if (score < 0)
                                                score = 0;
                                        }
                                        shot[i].kill();
                                    }
                                }
                            }
                        }
                    }
                    else
                        rowPos[row][j] = -1;
                }
                else
                    rowPos[row][j] = -1;
            }
        }
    }




   public void kill(){
      mode = MODE_DEAD;
   }

    public void setNotHit()
    {
        wasHit = false;
    }

    public void setWordNotDone()
    {
        wordDone = false;
    }

    public void setDeathStartDone()
    {
        deathStart = false;
    }

    public void setDangerStartDone()
    {
        dangerStart = false;
    }

    /**
     * WPM is words divided by (elapsed minutes + 1), so it is defined at time zero; 12 words at
     * 2:30 gives 12/(2+0.5+1)=3.43.
     */
    public void updateWPM(clock cl)
    {
        curWPM = (float)wordsCompleted/(cl.mins + cl.secs/60f + 1);
    }

    public boolean dyingSequenceComplete()   {
      if (mode == MODE_DYING && animCounter >= numAnimFrames[mode]*animSpeed[mode]) return true; //end of dying sequence
      else return false;
   }

   /**
    * readyToDie is set by animate when the non-looping dying animation reaches its last frame.
    */
   public boolean dyingComplete(){
      if (mode == MODE_DYING && readyToDie == true) return true;
      else return false;
   }

   public boolean isDying(){
      if (mode == MODE_DYING) return true;
      else return false;
   }

   public boolean isInDanger(){
      if (mode == MODE_DANGER) return true;
      else return false;
   }
   //returns true if collided
   public boolean hasHitEnemy(enemy e){
      // A hit needs the same row and the enemy head at or left of the ship's right edge, which is
      // pos.x plus the width of the current mode's first frame; with pos.x 10, 4 characters and
      // fontW 8, that edge is 42.
      if (row == e.row && e.curHeadX() <= (int)pos.x + animStr[mode][0].length()*fontW) return true;
      else return false;
   }

   public boolean levelCompleted(int level, int numWordsPerLevel){
        // Levels count from zero: level 2 with 10 words per level is complete after 30 words in
        // total.
        if (wordsCompleted >= (level+1)*numWordsPerLevel) return true;
      else return false;
   }

   public void levelUp(int currentLevel, int enemySpeedInc){
       // The bonus grows with the level: level 3 adds 750.
       score += currentLevel*LEVEL_SCORE;
   }

    public float getAccuracy()
    {
        // Accuracy multiplies the shot ratio by the word ratio, each with +1 added to both parts
        // so nothing is divided by zero. It starts at 1.0; 9 hits of 19 shots with 4 words done
        // and 1 missed gives (10/20)*(5/6)=0.417.
        curAccuracy = (float)(shotsHit + 1)/(shotsFired + 1)*((float)(wordsCompleted+1)/(wordsCompleted + wordsMissed + 1));
        return curAccuracy;
    }

   public boolean canMove(){
      if (mode == MODE_DEAD || mode == MODE_DYING) return false;
      else return true;
   }

    public boolean hasBeenHit()
    {
        return wasHit;
    }

    public boolean hasFinishedWord()
    {
        return wordDone;
    }

    public boolean hasBeenKilled()
    {
        return deathStart;
    }

    public boolean dangerBegins()
    {
        return dangerStart;
    }

   public void drawShots(Graphics g, ImageObserver io){
      // One colour is set for all shots before the loop.
      g.setColor(shotColor);
      for (int i=0;i<MAX_SHOTS;i++){
	 if (shot[i]!=null)
	    if (shot[i].isAlive()) shot[i].draw(g, io);
      }
   }

   public void draw(Graphics g, ImageObserver io){
      g.setColor(shipColor);

      // Modes with no frames have null entries, so nothing is drawn for them.
      if (animStr[mode][curAnimFrame] == null) return;
      g.drawString(animStr[mode][curAnimFrame],(int)pos.x,(int)pos.y);
   }
}
