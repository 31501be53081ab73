/*
 * Runs a word-typing shooter as either an applet or a standalone window, with main wrapping the
 * applet in a Frame. init builds an off-screen image and registers the class as its own key and
 * mouse listener. start launches a thread whose run loads resources through initApp and then loops
 * updateApp and paintApp about every 10 ms. The integer gameState drives both of those switches,
 * while the AWT input handlers move it between title, play, game over and high-score entry.
 * Enemies carrying dictionary words spawn at the right edge, and typed characters fire shots at
 * the leftmost enemy in the player's row. Scores live in a hiScoreBank that is loaded at start-up
 * and saved after each new entry.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.text.NumberFormat;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;

/**
 * Fields are shared between the game-loop thread, which runs updateApp and paintApp, and the AWT
 * event thread, which runs the listener methods.
 */
public class wordType extends Applet
implements Runnable, KeyListener, MouseListener, MouseMotionListener{
	/**
	 * isOnline picks the dictionary file and the high-score load/save paths. isApplication picks
	 * class-relative image loading over the applet code base. useFullscreen is read only by
	 * beginApplication.
	 */
	boolean isOnline=false,isApplication=true,useFullscreen=false;
	static final int APP_W=800,APP_H=400;
	static final float FAPP_W=(float)APP_W,FAPP_H=(float)APP_H;
	static final int MAX_ENEMIES=64,MAX_PARTICLES=64,MAX_ROW_ENEMIES=16;
	/**
	 * numCols is 800/16+10 = 60 columns, wider than the 50 that fit on screen. It bounds player
	 * moves and the width over which start-up particles spread.
	 */
	int fontW=16,fontH=24,numRows=10,numCols=(APP_W/fontW)+10;
	/**
	 * Spawn timing counts game-loop ticks, not milliseconds. enemySpawnTimerEnd is the tick count
	 * until the next spawn, and enemySpawnTimerScale is the top of its random range, which shrinks
	 * on each level up.
	 */
	int enemySpawnTimer=0,enemySpawnTimerEnd=500,enemySpawnTimerScale=500;
	int curLevel=0,curLevelWords=15;
	/**
	 * updateApp treats every state without its own case, READY and LEVELUP, as active play.
	 */
	static final int GAMESTATE_TITLE=-1,GAMESTATE_INITIALIZE=0;
	static final int GAMESTATE_READY=1,GAMESTATE_LEVELUP=2;
	static final int GAMESTATE_GAMEOVER_BEGIN=3,GAMESTATE_GAMEOVER=4;
	/**
	 * The WPM figure is refreshed when the game clock's seconds are a multiple of
	 * PLAYER_WPM_UPDATE_SECS.
	 */
	static final int MAX_PLAYER_NAME_LENGTH=32,PLAYER_WPM_UPDATE_SECS=2;
	static final int MAX_TYPE_SOUNDS=2,MAX_WORD_SOUNDS=2;
	static final String VERSION_STRING="wordType v02.17.2018.05.29.2005a";
	/**
	 * Per-row table of enemy slot indices, where -1 marks a free position. initializeEnemies
	 * resets it and spawnEnemyEx fills it.
	 */
	short enemyRowPos[][]=new short[numRows][MAX_ROW_ENEMIES];
	int gameState=GAMESTATE_TITLE;
	boolean sfxOn=true,musicOn=false,updateWPM=true;
	/**
	 * Offset handed to the player's convertScreenCoords on every play tick.
	 */
	vertex screenPos=new vertex(0,10);
	/**
	 * The HUD sits below the play field at y = 10*24 = 240, leaving it the 160 px down to APP_H.
	 */
	vertex hudPos=new vertex(0f,(float)(numRows*fontH));
	int hudEnergyW=192;
	int hudEnergyH=fontH-6;
	/**
	 * HUD element positions are offsets added to hudPos when drawn.
	 */
	vertex hudEnergyPos=new vertex(39f+120f,12),hudScorePos=new vertex(162f,60f);
	vertex hudHiScorePos=new vertex(162f,92f);
	vertex hudAccPos=new vertex(588f,30f),hudBestWordPos=new vertex(590f,66f);
	vertex hudLevelPos=new vertex(754f,30f),hudWPMPos=new vertex(162f,122f);
	String titleString=new String("[ Click anywhere to begin ]");
	/**
	 * Starts at x = 27*16/2 = 216, since the title text is 27 characters long, and one text row
	 * down.
	 */
	vertex titleStrPos=new vertex((titleString.length()*fontW)/2,(float)fontH,0f);
	vertex titleStrVel=new vertex(0,0.75f,0f);
	String gameOverString=new String(".-(( Game Over ))-.");
	/**
	 * Uses the title string's length too, so it also starts at x = 216, at y = 48.
	 */
	vertex gameOverStrPos=new vertex((titleString.length()*fontW)/2,(float)(fontH*2),0f);
	vertex gameOverStrVel=new vertex(-0.75f,0,0f);
	/**
	 * The entry box is 6 rows tall, and hiScoreEntryRow = 4 is the underscore row where the typed
	 * name is drawn. The box's x is 400-(31*16)/2 = 152 and its y is 96.
	 */
	int hiScoreEntryW=34,hiScoreEntryH=6;
	String hiScoreString[]=new String[hiScoreEntryH];
	int hiScoreEntryRow=hiScoreEntryH-2;
	vertex hiScoreEntryPos=new vertex(APP_W/2-((hiScoreEntryW-3)*fontW)/2,(float)(fontH*4),0f);
	vertex hiScoreEntryVel=new vertex(0f,0f,0f);
	boolean gotHiScore=false,hiScoreEntryDone=false;
	String playerNameString=new String("");
	vertex hiScoreDisplayPos=new vertex(fontW*2,fontH*4,0f);	
	float hiScoreDisplayBrightness=0f;
	/**
	 * Phase of the scrolling score list: 0 fades in, 1 scrolls down, 2 scrolls back up, 3 fades
	 * out.
	 */
	short hiScoreDisplayActive=0;
	/**
	 * The list shows rows [hiScoreDisplayRowStart, hiScoreDisplayRowEnd) of the sorted scores,
	 * five at a time, and never scrolls past row 20.
	 */
	int numHiScoreDisplayRows=5,maxHiScoresDisplayed=20,hiScoreDisplayRowStart=0,hiScoreDisplayRowEnd=numHiScoreDisplayRows;
	/**
	 * Ticks between one-row scroll steps of the score list.
	 */
	int hiScoreDisplayTimer=0,hiScoreDisplayTimerSpeed=100;
	int curScoringMode=0;
	boolean showHiScoreStats=false;
	/**
	 * volatile so the loop thread sees the null or the new thread written by stop() or start()
	 * from another thread.
	 */
	volatile Thread mainThread=null;
	Color clearColor=Color.black;
	/**
	 * Translucent white band drawn across the player's current row.
	 */
	Color highLightColor=new Color(1.0f,1.0f,1.0f,0.287f);
	Color hudColor=new Color(0.6f,0.6f,0.6f,1.0f);
	Color hudHealthColor=new Color(0.0f,0.8f,0.45f,0.70f);
	float dangerFlashBrightness=1.0f;
	boolean dangerFlashOn=true;
	/**
	 * All frame drawing goes to img_scBuff first and is then copied to the screen in one
	 * drawImage, so partial frames are never shown.
	 */
	Image img_scBuff=null;
	Graphics g_scBuff=null;
	Font gameFont=null,hudFont=null;
	Image hudImage=null;
	AudioClip[] typeSound=new AudioClip[MAX_TYPE_SOUNDS];
	AudioClip levelUpSound=null,dieSound=null,shotHitSound=null;
	AudioClip[] wordDoneSound=new AudioClip[MAX_WORD_SOUNDS];
	AudioClip gotHitSound=null,hiScoreSound=null,introSound=null,dangerSound=null;
	/**
	 * Filled by loadGameResources only when sfxOn is true. Any of them may stay null after a
	 * failed load, which is why each play helper checks for null.
	 */
	Clip[] typeSoundC=new Clip[MAX_TYPE_SOUNDS];
	Clip levelUpSoundC=null,dieSoundC=null,shotHitSoundC=null;
	Clip[] wordDoneSoundC=new Clip[MAX_WORD_SOUNDS];
	Clip gotHitSoundC=null,hiScoreSoundC=null,introSoundC=null,dangerSoundC=null;
	/**
	 * Recreated for each new game in the INITIALIZE state, and timerLogic reads its secs.
	 */
	clock gameClock=null;
	AverageTimer gameAverageTimer=null;	
	player playerShip=new player(new vertex(0,0,0),fontW,fontH);
	/**
	 * Fixed pool of enemies. Slots stay null until first used, and spawnEnemy refills null or dead
	 * slots.
	 */
	enemy gameEnemy[]=new enemy[MAX_ENEMIES];
	particleMap gameParticleMap=new particleMap();
	dict gameDictionary=new dict();
	starField gameStarField=new starField(new vertex(0,0,0),APP_W,numRows*fontH);
	hiScoreBank gameHiScoreBank=new hiScoreBank();

	remoteStream remoteFileStream=new remoteStream("www.scores.example","/cgi/wtwrite.pl");
						
	/**
	 * If the off-screen image cannot be made, the method returns before registering listeners, and
	 * run then exits at once because g_scBuff is null.
	 */
	public void init()
	{
		setBackground(clearColor);	
		resize(APP_W,APP_H);
		
		try
		{
			img_scBuff=createImage(APP_W,APP_H);
			g_scBuff=img_scBuff.getGraphics();			
		}
		catch(Exception e)
		{
			System.out.println("screen buffer not created..");
			img_scBuff=null;g_scBuff=null;
			return;
		}
		g_scBuff.setColor(clearColor);
		g_scBuff.fillRect(0,0,APP_W,APP_H);
			
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
	}
	/**
	 * A new thread is made only when none is recorded, and clearing the reference in stop() is
	 * what ends run's loop.
	 */
	public void start(){if(mainThread==null){mainThread=new Thread(this);mainThread.start();}}
	public void stop(){mainThread=null;}
	/**
	 * paint only copies the finished off-screen frame, and update is overridden to call it
	 * directly, skipping AWT's default background clear that would flicker.
	 */
	public void paint(Graphics g)
	{						
		if(img_scBuff!=null){g.drawImage(img_scBuff,0,0,this);}
	}
	public void update(Graphics g){paint(g);}
	/**
	 * Loading progress is drawn straight onto the component's Graphics, since the game loop that
	 * presents the off-screen buffer has not started yet.
	 */
	public void run()
	{		
		System.out.println("applet starting...");
		if(g_scBuff==null){return;}
		Graphics g=getGraphics();
		g.setFont(gameFont);g_scBuff.setFont(gameFont);
		if(!initApp(g)){return;}
		System.out.println("entering main loop...");
		// stop() clears mainThread and a later start() replaces it; either ends this loop at the next
		// check.
		while(mainThread==Thread.currentThread())
		{			
			// One tick is always an update followed by a paint and a 10 ms sleep, so the frame
			// rate is at most about 100 per second. An interrupt ends the loop through stop().
			updateApp();paintApp(g);						
			try{Thread.sleep(10);}
			catch(InterruptedException e){stop();}			
		}
		System.out.println("applet cleanly exited.");
	}	
	void loadGameDictionary()
	{		
		// Online mode reads a word file by path, and otherwise a built-in word list is added one
		// word at a time.
		if(isOnline){gameDictionary.loadFile("/wordType/dict.txt");}
		else
		{
			gameDictionary.addWord("and");gameDictionary.addWord("arm");gameDictionary.addWord("bam");gameDictionary.addWord("bad");
			gameDictionary.addWord("bar");gameDictionary.addWord("cab");gameDictionary.addWord("con");gameDictionary.addWord("dab");
			gameDictionary.addWord("don");gameDictionary.addWord("anvil");gameDictionary.addWord("case");gameDictionary.addWord("able");
			gameDictionary.addWord("ability");gameDictionary.addWord("cave");gameDictionary.addWord("spontaneous");
			gameDictionary.addWord("medal");gameDictionary.addWord("zoology");gameDictionary.addWord("verify");
			gameDictionary.addWord("ampersand");gameDictionary.addWord("emulsify");gameDictionary.addWord("caravan");
			gameDictionary.addWord("error");gameDictionary.addWord("theology");gameDictionary.addWord("terror");
			gameDictionary.addWord("table");gameDictionary.addWord("tab");gameDictionary.addWord("tarnish");
			gameDictionary.addWord("tabulate");gameDictionary.addWord("retro");gameDictionary.addWord("relate");
			gameDictionary.addWord("spar");gameDictionary.addWord("stoic");gameDictionary.addWord("stodgy");
			gameDictionary.addWord("stack");gameDictionary.addWord("curmudgeon");gameDictionary.addWord("vilify");
			gameDictionary.addWord("cranium");gameDictionary.addWord("crevass");
			gameDictionary.addWord("safe");gameDictionary.addWord("safety");gameDictionary.addWord("barricade");
			gameDictionary.addWord("sporty");gameDictionary.addWord("sport");gameDictionary.addWord("spore");gameDictionary.addWord("shame");
			gameDictionary.addWord("theory");gameDictionary.addWord("xylophone");
			gameDictionary.addWord("x-ray");gameDictionary.addWord("sample");gameDictionary.addWord("non-sequitor");
			gameDictionary.addWord("savor");gameDictionary.addWord("knave");gameDictionary.addWord("naval");
			gameDictionary.addWord("spontaneous");gameDictionary.addWord("pseudonym");
			gameDictionary.addWord("ridge");gameDictionary.addWord("bridge");gameDictionary.addWord("cringe");
		}
	}	
	void initializeGameStarField(){gameStarField.initializeStars(128);}	
	/**
	 * Resolves the file through the class loader, asks AudioSystem for a Clip line and opens it on
	 * the whole audio stream. Any failure returns null, and an exception also closes the line. The
	 * stream can be closed in finally because a Clip holds its data in memory once opened.
	 */
	Clip loadAudioClipFile(String filename)
	{
		Clip thisClip=null;
		Line.Info linfo=null;Line l=null;
		AudioInputStream ais=null;
		try
		{
			URL thisURL=this.getClass().getClassLoader().getResource(filename);
			if(thisURL==null){System.out.println("SoundURL is null. Aborting.");return null;}
			linfo=new Line.Info(Clip.class);
			if(linfo==null){System.out.println("Linfo is null. Aborting.");return null;}
			l=AudioSystem.getLine(linfo);
			if(l==null){System.out.println("Line is null. Aborting.");return null;}
			thisClip=(Clip)l;
			if(thisClip==null){System.out.println("Clip is null. Aborting.");return null;}
			ais=AudioSystem.getAudioInputStream(thisURL);
			if(ais==null){System.out.println("AIS is null. Aborting.");return null;}
			thisClip.open(ais);
		}catch(Exception e){e.printStackTrace();if(l!=null){l.close();}thisClip=null;}
		finally{try{if(ais!=null){ais.close();}}catch(IOException e){}}
		
		if(thisClip!=null)
		{System.out.println("Clip has frame length of "+thisClip.getFrameLength());}				

		return thisClip;
	}	
	void loadGameResources(Graphics g,int startX,int startY)
	{
		// txtStartX/txtStartY count text columns and rows of the progress output
		int txtStartX=0,txtStartY=0,letterW=fontW-1,letterH=fontH;
		// The HUD image loads regardless of sfxOn, but every sound is gated by it.
		String dispStr=new String("wthud2.png..");
		g.drawString(dispStr,startX,startY);
		hudImage=loadImageSync("wthud2.png");
		txtStartX+=dispStr.length();
		if(sfxOn)
		{
			dispStr="sfx_typ0.wav..";
			g.drawString(dispStr,startX+(txtStartX*letterW),startY+(txtStartY*letterH));
			// Wraps when the current column plus twice the label length passes 800/15 = 53
			// columns, leaving room for a next label of the same length. Trace: after the
			// 12-character HUD label, typ0 draws at column 12 and 12+14+14 = 40 fits, so typ1
			// draws at column 26. There 26+28 = 54 wraps, and lvup draws at column 0 of row 1.
			if(txtStartX+dispStr.length()+dispStr.length()>(APP_W/letterW))
			{txtStartX=0;txtStartY++;}
			else{txtStartX+=dispStr.length();}
			typeSoundC[0]=loadAudioClipFile("sfx_typ0.wav");
			dispStr="sfx_typ1.wav..";
			g.drawString(dispStr,startX+(txtStartX*letterW),startY+(txtStartY*letterH));
			if(txtStartX+dispStr.length()+dispStr.length()>(APP_W/letterW))
			{txtStartX=0;txtStartY++;}
			else{txtStartX+=dispStr.length();}
			typeSoundC[1]=loadAudioClipFile("sfx_typ0.wav");
			dispStr="sfx_lvup.wav..";
			g.drawString(dispStr,startX+(txtStartX*letterW),startY+(txtStartY*letterH));
			if(txtStartX+dispStr.length()+dispStr.length()>(APP_W/letterW))
			{txtStartX=0;txtStartY++;}
			else{txtStartX+=dispStr.length();}
			levelUpSoundC=loadAudioClipFile("sfx_lvup.wav");
			dispStr="sfx_wdon.wav..";
			g.drawString(dispStr,startX+(txtStartX*letterW),startY+(txtStartY*letterH));
			if(txtStartX+dispStr.length()+dispStr.length()>(APP_W/letterW))
			{txtStartX=0;txtStartY++;}
			else{txtStartX+=dispStr.length();}
			wordDoneSoundC[0]=loadAudioClipFile("sfx_wdon.wav");
			dispStr="sfx_wdo1.wav..";
			g.drawString(dispStr,startX+(txtStartX*letterW),startY+(txtStartY*letterH));
			if(txtStartX+dispStr.length()+dispStr.length()>(APP_W/letterW))
			{txtStartX=0;txtStartY++;}
			else{txtStartX+=dispStr.length();}
			wordDoneSoundC[1]=loadAudioClipFile("sfx_wdo1.wav");
			dispStr="sfx_phit.wav..";
			g.drawString(dispStr,startX+(txtStartX*letterW),startY+(txtStartY*letterH));
			if(txtStartX+dispStr.length()+dispStr.length()>(APP_W/letterW))
			{txtStartX=0;txtStartY++;}
			else{txtStartX+=dispStr.length();}
			gotHitSoundC=loadAudioClipFile("sfx_phit.wav");
			dispStr="sfx_pexp.wav..";
			g.drawString(dispStr,startX+(txtStartX*letterW),startY+(txtStartY*letterH));
			if(txtStartX+dispStr.length()+dispStr.length()>(APP_W/letterW))
			{txtStartX=0;txtStartY++;}
			else{txtStartX+=dispStr.length();}
			dieSoundC=loadAudioClipFile("sfx_pexp.wav");
			dispStr="sfx_goth.wav..";
			g.drawString(dispStr,startX+(txtStartX*letterW),startY+(txtStartY*letterH));
			if(txtStartX+dispStr.length()+dispStr.length()>(APP_W/letterW))
			{txtStartX=0;txtStartY++;}
			else{txtStartX+=dispStr.length();}
			hiScoreSoundC=loadAudioClipFile("sfx_goth.wav");
			dispStr="sfx_intr.wav..";
			g.drawString(dispStr,startX+(txtStartX*letterW),startY+(txtStartY*letterH));
			if(txtStartX+dispStr.length()+dispStr.length()>(APP_W/letterW))
			{txtStartX=0;txtStartY++;}
			else{txtStartX+=dispStr.length();}
			introSoundC=loadAudioClipFile("sfx_intr.wav");
			dispStr="sfx_dang.wav..";
			g.drawString(dispStr,startX+(txtStartX*letterW),startY+(txtStartY*letterH));
			if(txtStartX+dispStr.length()+dispStr.length()>(APP_W/letterW))
			{txtStartX=0;txtStartY++;}
			else{txtStartX+=dispStr.length();}
			dangerSoundC=loadAudioClipFile("sfx_dang.wav");			
		}
	}
	void initializeGameParticles()
	{
		int i;
		// Fills every particle slot with a "*" at a random spot in a 960x240 area. Each velocity
		// component lies in (-1, 1], and each particle has a timer of 15 and is not kept.
		for(i=0;i<gameParticleMap.MAX_PARTICLES;i++)
		{
			spawnParticle
			(
				new vertex
				(
					(float)Math.random()*(numCols*fontW),
					(float)Math.random()*(numRows*fontH),
					0f
				),
				new vertex
				(
					1.0f-(float)Math.random()*2.0f,
					1.0f-(float)Math.random()*2.0f,
					0f
				),
				new String("*"),
				15,false
			);
		}		
	}
	void initializeHiScoreStuff()
	{
		// Box rows are 36 characters wide, and row 4's underscores mark where the typed name
		// appears. Scores are loaded only after the box text is set.
		hiScoreString[0]="+----------------------------------+";
		hiScoreString[1]="|       You got a high score!      |";
		hiScoreString[2]="|          Enter your name:        |";
		hiScoreString[3]="|                                  |";
		hiScoreString[4]="| ________________________________ |";
		hiScoreString[5]="+----------------------------------+";
		loadHiScores();
	}
	boolean initApp(Graphics g)
	{
		// Each status line is drawn one fontH lower. The resource step gets fontH*4 of room
		// because loadGameResources wraps its own progress output below it. The method always
		// returns true.
		int txtStartX=0,txtStartY=fontH;
				
		gameAverageTimer=new AverageTimer(System.currentTimeMillis());
		gameFont=new Font("monospaced",Font.BOLD,fontH);
		hudFont=new Font("sansserif",Font.BOLD,fontH);
		g.setColor(Color.white);
		String dispStr=new String("Loading game dictionary..");
		g.drawString(dispStr,txtStartX,txtStartY);
		loadGameDictionary();
		txtStartY+=fontH;
		dispStr="Initializing starfield..";
		g.drawString(dispStr,txtStartX,txtStartY);
		initializeGameStarField();
		txtStartY+=fontH;
		dispStr="Loading game images and sounds..";
		g.drawString(dispStr,txtStartX,txtStartY);
		loadGameResources(g,txtStartX,txtStartY+fontH);
		txtStartY+=fontH*4;
		dispStr="Initializing particles..";
		g.drawString(dispStr,txtStartX,txtStartY);
		initializeGameParticles();
		txtStartY+=fontH;
		dispStr="Loading hiscores from server..";
		g.drawString(dispStr,txtStartX,txtStartY);		
		initializeHiScoreStuff();
		
		return true;
	}
	void updateApp(){
		// deltaT is still called every tick with the current time, though dt itself is not read
		// below.
		long cTime=System.currentTimeMillis();
		float dt=0.001f*gameAverageTimer.deltaT(cTime);
		switch(gameState)
		{
			case GAMESTATE_TITLE:titleLogic();break;
			// Resets all per-game state and moves to READY within a single tick.
			case GAMESTATE_INITIALIZE:
				initializePlayers();initializeEnemies();
				gotHiScore=false;hiScoreEntryDone=false;
				// Spawn pacing returns to its level-0 values, with the first spawn 500 ticks in.
				curLevel=0;enemySpawnTimerScale=500;enemySpawnTimer=0;enemySpawnTimerEnd=500;
				gameClock=new clock();
				gameState=GAMESTATE_READY;
			break;
			default:
				playerLogic(playerShip);
				enemyLogic(gameEnemy,MAX_ENEMIES);
				timerLogic();
			break;
			// Runs once: it kills leftover enemies, decides whether a high score was reached and
			// moves on to GAMEOVER.
			case GAMESTATE_GAMEOVER_BEGIN:
				deinitializePlayers();deinitializeEnemies();
				checkForHiScores();
				
				if(gotHiScore){if(sfxOn){playGotHiScoreSound();}}							
				gameState=GAMESTATE_GAMEOVER;
			break;
			case GAMESTATE_GAMEOVER:gameOverLogic();break;
		}
		// The starfield and particles advance in every state, including the title and game over.
		starFieldLogic(gameStarField);particleLogic(gameParticleMap);
	}
	void paintApp(Graphics g)
	{
		// The background is drawn first and the HUD last, so the HUD overlays everything. States
		// with no case here, such as INITIALIZE, show only the background, particles and HUD for
		// their single tick.
		backgroundDisplay(g_scBuff);
		switch(gameState)
		{
			case GAMESTATE_TITLE:titleDisplay(g_scBuff);break;
			case GAMESTATE_READY:
				playerDisplay(g_scBuff,playerShip);
				enemyDisplay(g_scBuff,gameEnemy,MAX_ENEMIES);
			break;
			case GAMESTATE_GAMEOVER:gameOverDisplay(g_scBuff);break;
		}
		particleDisplay(g_scBuff,gameParticleMap);
		foregroundDisplay(g_scBuff);		
		g.drawImage(img_scBuff,0,0,this);
	}
	/**
	 * Arrow keys, space and Enter are read here by key code, while printable characters are
	 * handled in keyTyped.
	 */
	public void keyPressed(KeyEvent ke)
	{
		if(gameState==GAMESTATE_READY)
		{
			if(ke.getKeyCode()==KeyEvent.VK_UP)
			{if(playerShip.canMove()){playerShip.moveUp(0,0,numCols,numRows);}}
			else
			{if((ke.getKeyCode()==KeyEvent.VK_DOWN)){if(playerShip.canMove()){playerShip.moveDown(0,0,numCols,numRows);}}}
			
			if((ke.getKeyCode()==KeyEvent.VK_SPACE))
			{
				if(playerShip.spaceReady())
				{					
					// Space jumps to the row of the leftmost hittable enemy not already tagged for
					// removal. A -1 result means there is none, and the player stays put.
					int row=nearestEnemyRowX();					
					if(row>=0){playerShip.moveToRow(row);}
				}
			}
		}
		else if(gameState==GAMESTATE_GAMEOVER)
		{
			// Enter ends name entry. After that, the left and right arrows switch between the
			// score page and the stats page.
			if(hiScoreEntryDone==false)
			{
				if(ke.getKeyCode()==KeyEvent.VK_ENTER)
				{System.out.println("hiscore entry completed");finishHiScoreEntry();}
			}
			else
			{
				if(ke.getKeyCode()==KeyEvent.VK_LEFT)
				{if(showHiScoreStats==true){showHiScoreStats=false;}}
				else
				{if((ke.getKeyCode()==KeyEvent.VK_RIGHT)&&showHiScoreStats==false){showHiScoreStats=true;}}
			}			
		}
	}
	public void keyReleased(KeyEvent ke){}
	public void keyTyped(KeyEvent ke)
	{
		if(gameState==GAMESTATE_READY)
		{
			// Every character but space tries to fire. When fireShot refuses, no sound plays and
			// nothing is targeted.
			if(ke.getKeyChar()!=' ')
			{				
				int enemyNum=-1;
				char ch=ke.getKeyChar();
				if(playerShip.fireShot(ch)==false){return;}
				if(sfxOn){playTypingSound();}
				// The target is the leftmost hittable, untagged enemy on the player's row. It is
				// tagged only if the typed character matches its nearest removable character, so a
				// mismatch or an empty row still spends the shot.
				enemyNum=nearestRowEnemy(playerShip.row);
				System.out.println("Firing '"+ch+"' at enemy #"+enemyNum);
				if(enemyNum>=0)
				{if(gameEnemy[enemyNum].charMatchesNearestRemovable(ch)){gameEnemy[enemyNum].tagNearestToBeRemoved();}}
				
			}
		}		
		if(gameState==GAMESTATE_GAMEOVER)
		{
			// Name editing happens only while a high score is pending and entry is not finished.
			if(hiScoreEntryDone==true){return;}
			if(gotHiScore==false){return;}
			if(ke.getKeyChar()=='\b')
			{
				// Backspace removes the last character, and an empty name stays empty.
				if(playerNameString.length()>0)
				{
					int srcStrLen=playerNameString.length();
					playerNameString=playerNameString.substring(0,srcStrLen-1);
				}
			}
			else
			{
				if(ke.getKeyCode()==KeyEvent.VK_ENTER)
				{System.out.println("hiscore entry completed");finishHiScoreEntry();}
				else
				{playerNameString=playerNameString+ke.getKeyChar();}
			}
		}
	}
	public void mousePressed(MouseEvent me){}
	/**
	 * A click on the title starts a game. At game over it restarts only once the score list is
	 * showing, first resetting the list's scroll window, phase and fade, and the game-over text's
	 * position and motion.
	 */
	public void mouseClicked(MouseEvent me)
	{
		switch(gameState)
		{
			case GAMESTATE_TITLE:
				if(sfxOn){playGameStartSound();}
				gameState=GAMESTATE_INITIALIZE;
			break;
			case GAMESTATE_GAMEOVER:
				if(hiScoresListShowing())
				{
					hiScoreDisplayRowStart=0;
					hiScoreDisplayRowEnd=hiScoreDisplayRowStart+numHiScoreDisplayRows;
					hiScoreDisplayTimer=0;hiScoreDisplayActive=0;
					hiScoreDisplayBrightness=0f;
					gameOverStrPos=new vertex((titleString.length()*fontW)/2,(float)(fontH*2),0f);
					gameOverStrVel=new vertex(-0.75f,0f,0f);
					if(sfxOn){playGameStartSound();}
					gameState=GAMESTATE_INITIALIZE;
				}				
			break;
			case GAMESTATE_INITIALIZE:break;
			case GAMESTATE_LEVELUP:break;
			case GAMESTATE_GAMEOVER_BEGIN:break;
			case GAMESTATE_READY:break;			
		}
	}
	public void mouseEntered(MouseEvent me){}
	public void mouseExited(MouseEvent me){}
	public void mouseReleased(MouseEvent me){}	
	public void mouseDragged(MouseEvent me){}
	public void mouseMoved(MouseEvent me){}
	/**
	 * Old-style AWT mouse handler, and returning true marks the event as handled.
	 */
	public boolean mouseDown(Event e,int x,int y){return true;}
	public void playClip(Clip c)
	{
		if(sfxOn==false){return;}
		if(c==null){return;}
		// Rewinding to frame 0 makes a retriggered clip replay from its start, and loop(0) plays
		// it once.
		c.setFramePosition(0);
		c.loop(0);
	}
	/**
	 * The danger clip repeats until stopPlayingDangerSound stops it.
	 */
	void startPlayingDangerSound()
	{if(sfxOn==false){return;}if(dangerSoundC!=null){dangerSoundC.loop(Clip.LOOP_CONTINUOUSLY);}};
	void stopPlayingDangerSound()
	{if(sfxOn==false){return;}if(dangerSoundC!=null){dangerSoundC.stop();}};
	void playGameStartSound()
	{if(sfxOn==false){return;}if(introSoundC!=null){playClip(introSoundC);}}
	void playGotHiScoreSound()
	{if(sfxOn==false){return;}if(hiScoreSoundC!=null){playClip(hiScoreSoundC);}}
	void playLevelUpSound(){if(sfxOn==false){return;}if(levelUpSoundC!=null){playClip(levelUpSoundC);}}
	void playTypingSound()
	{
		// Scales a random number into a sound index so that either typing clip can play.
		int sndNum=(int)((float)Math.random()*MAX_TYPE_SOUNDS);
		if(sfxOn==false){return;}if(typeSoundC[sndNum]!=null){playClip(typeSoundC[sndNum]);}
	}	
	void playWordDoneSound()
	{
		int sndNum=(int)((float)Math.random()*MAX_WORD_SOUNDS);
		if(sfxOn==false){return;}if(wordDoneSoundC[sndNum]!=null){playClip(wordDoneSoundC[sndNum]);}		
	}
	void playShipHitSound(){if(sfxOn==false){return;}if(gotHitSoundC!=null){playClip(gotHitSoundC);}}
	void playShipDeathSound(){if(sfxOn==false){return;}if(dieSoundC!=null){playClip(dieSoundC);}}
	void playerShotDisplay(Graphics g,player p){p.drawShots(g,null);}
	void playerDisplay(Graphics g,player p)
	{
		// The row band is filled before the ship and its shots, so they draw over it. animate runs
		// here, so the ship's animation advances once per painted frame.
		g.setColor(highLightColor);
		g.fillRect(0,p.row*fontH,APP_W,fontH);
		p.animate();p.draw(g,this);p.drawShots(g,this);
	}
	void enemyDisplay(Graphics g,enemy[] enemyList,int numEnemies)
	{
		int i;
		for(i=0;i<numEnemies;i++)
		{if(enemyList[i]!=null){if(enemyList[i].isAlive()){enemyList[i].draw(g,this);}}}
	}
	void particleDisplay(Graphics g,particleMap pMap){pMap.draw(g,this);}
	void starFieldDisplay(Graphics g,starField sf){sf.draw(g,this);}
	void backgroundDisplay(Graphics g){g.setColor(clearColor);g.fillRect(0,0,APP_W,APP_H);starFieldDisplay(g,gameStarField);}
	void foregroundDisplay(Graphics g)
	{
		Color hiScoreLblColor=new Color(0.375f,0.375f,0.375f);
		String dispStr=null;
		g.setFont(hudFont);g.drawImage(hudImage,(int)hudPos.x,(int)hudPos.y,this);
		g.setColor(Color.white);
		// Scores are zero-padded to 7 digits, for example 42 becomes 0000042.
		dispStr=longNumberString(playerShip.score,7);		
		g.drawString(dispStr,(int)(hudPos.x+hudScorePos.x),(int)(hudPos.y+hudScorePos.y));
		// The high-score slot shows the bank's top score, or the player's own score once it is not
		// lower. With an empty bank it always shows the player's score.
		if(gameHiScoreBank.numScores[curScoringMode]>0)
		{		
			if(gameHiScoreBank.score[curScoringMode][0].score>playerShip.score)
			{dispStr=longNumberString(gameHiScoreBank.score[curScoringMode][0].score,7);}
			else{dispStr=longNumberString(playerShip.score,7);}
				g.drawString(dispStr,(int)(hudPos.x+hudHiScorePos.x),(int)(hudPos.y+hudHiScorePos.y));
		}
		else
		{
			dispStr=longNumberString(playerShip.score,7);g.drawString(dispStr,(int)(hudPos.x+hudHiScorePos.x),(int)(hudPos.y+hudHiScorePos.y));}	
		// getAccuracy is scaled by 100 and shown with one decimal, so 0.875 becomes 87.5%.
		dispStr=String.format("%.1f",playerShip.getAccuracy()*100f)+"%";
		g.drawString(dispStr,(int)(hudPos.x+hudAccPos.x),(int)(hudPos.y+hudAccPos.y));
		dispStr=""+NumberFormat.getInstance().format(playerShip.curWPM);
		g.setFont(hudFont.deriveFont(Font.BOLD,fontH-1));g.setColor(hiScoreLblColor);
		g.drawString(dispStr,(int)(hudPos.x+hudWPMPos.x),(int)(hudPos.y+hudWPMPos.y));
		g.setColor(Color.white);
		g.setFont(hudFont.deriveFont(Font.BOLD,fontH-2));
		g.drawString(playerShip.bestWord,(int)(hudPos.x+hudBestWordPos.x),(int)(hudPos.y+hudBestWordPos.y));
		g.setFont(hudFont);g.setColor(new Color(0.4f,0.4f,0.4f));
		g.drawString(longNumberString(curLevel,2),(int)(hudPos.x+hudLevelPos.x),(int)(hudPos.y+hudLevelPos.y));
		g.setFont(gameFont);
		// The energy bar's width is proportional to health out of 100, so health 50 gives 192*0.5
		// = 96 px. In danger it is replaced by a full-width red bar that pulses.
		if(playerShip.isInDanger()==false)
		{
			g.setColor(hudHealthColor);
			g.fillRect(
				(int)(hudPos.x+hudEnergyPos.x),(int)(hudPos.y+hudEnergyPos.y),
				(int)(hudEnergyW*(playerShip.health/100.0f)),hudEnergyH
			);
		}
		else
		{
			if(dangerFlashOn)
			{
				// Brightness steps by 0.075 per frame, rising until it reaches 0.70 and falling
				// until it drops below 0.08. The red alpha is 0.7 times brightness.
				if((dangerFlashBrightness+=0.075)>=0.70f){dangerFlashOn=false;}
			}			
			else
			{
				if((dangerFlashBrightness-=0.075)<0.08f){dangerFlashOn=true;}				
			}			
			g.setColor(new Color(1.0f,0.0f,0.0f,1.0f*0.70f*dangerFlashBrightness));
			g.fillRect
			(
				(int)(hudPos.x+hudEnergyPos.x),(int)(hudPos.y+hudEnergyPos.y),
				hudEnergyW,hudEnergyH
			);
		}
	}	
	void titleDisplay(Graphics g)
	{
		g.setColor(Color.white);
		g.drawString(titleString,(int)titleStrPos.x,(int)titleStrPos.y);
		hiScoreListingDisplay(g);
	}
	void hiScoreListingDisplay(Graphics g)
	{
	 	// The frame is always seven lines. Text is built only for the visible window, indexed from
	 	// 0 by i minus hiScoreDisplayRowStart, and empty rows stay null and are not drawn.
	 	String[] scoreStr=new String[numHiScoreDisplayRows];
		int i,j;
		// Alpha is clamped because the fade adds 0.075 per tick and can pass 1.0, which a Color
		// component cannot exceed.
		Color scoreEntryColor=new Color(0.80f,0.80f,0.80f,(hiScoreDisplayBrightness>1.0f)?1.0f:hiScoreDisplayBrightness);
		g.setColor(scoreEntryColor);
		String headStr=(showHiScoreStats==false)?"+=-----------{      High Scores    >> }------------=+":"+=-----------{ <<      Stats          }------------=+";
		g.drawString(headStr,(int)hiScoreDisplayPos.x,(int)hiScoreDisplayPos.y);		
		g.drawString("|                                                   |",(int)hiScoreDisplayPos.x,(int)hiScoreDisplayPos.y+fontH);
		g.drawString("|                                                   |",(int)hiScoreDisplayPos.x,(int)hiScoreDisplayPos.y+2*fontH);
		g.drawString("|                                                   |",(int)hiScoreDisplayPos.x,(int)hiScoreDisplayPos.y+3*fontH);
		g.drawString("|                                                   |",(int)hiScoreDisplayPos.x,(int)hiScoreDisplayPos.y+4*fontH);
		g.drawString("|                                                   |",(int)hiScoreDisplayPos.x,(int)hiScoreDisplayPos.y+5*fontH);
		g.drawString("+=-------------------------------------------------=+",(int)hiScoreDisplayPos.x,(int)hiScoreDisplayPos.y+6*fontH);		
		// copy scores into strings	
		if(showHiScoreStats==false)
		{		
			for(i=hiScoreDisplayRowStart;i<hiScoreDisplayRowEnd;i++)
			{
				if(i>=gameHiScoreBank.numScores[curScoringMode]){break;}
				if(gameHiScoreBank.score[curScoringMode][i-hiScoreDisplayRowStart]==null){break;}
				else
				{
					scoreStr[i-hiScoreDisplayRowStart]=new String
					(
						""+intNumberString(i+1,2)+")"+
						gameHiScoreBank.score[curScoringMode][i].name+":"
					);
					// Pads with spaces to MAX_PLAYER_NAME_LENGTH minus the name length plus one,
					// so a 5-character name gets 32-6 = 26 spaces and the score columns line up.
					for(j=0;j<MAX_PLAYER_NAME_LENGTH-
						(gameHiScoreBank.score[curScoringMode][i].name.length()+1);j++)
					{scoreStr[i-hiScoreDisplayRowStart]+=' ';}
					scoreStr[i-hiScoreDisplayRowStart]+=
						longNumberString(gameHiScoreBank.score[curScoringMode][i].score,7);
					scoreStr[i-hiScoreDisplayRowStart]+=
						" lv: "+
						longNumberString(gameHiScoreBank.score[curScoringMode][i].level,2);
				}
			}
		}
		else
		{
			for(i=hiScoreDisplayRowStart;i<hiScoreDisplayRowEnd;i++)
			{
				if(i>=gameHiScoreBank.numScores[curScoringMode]){break;}
				if(gameHiScoreBank.score[curScoringMode][i-hiScoreDisplayRowStart]==null){break;}
				else
				{
					scoreStr[i-hiScoreDisplayRowStart]=new String
					(
						""+intNumberString(i+1,2)+")"+
						gameHiScoreBank.score[curScoringMode][i].name+":"
					);
					for(j=0;j<MAX_PLAYER_NAME_LENGTH-
						(gameHiScoreBank.score[curScoringMode][i].name.length()+1);j++)
					{scoreStr[i-hiScoreDisplayRowStart]+=' ';}
					// Values under 100 are shown as accuracy*100 padded to two digits, and
					// anything else is shown as 100.
					scoreStr[i-hiScoreDisplayRowStart]+=
						"acc:"+
						((gameHiScoreBank.score[curScoringMode][i].accuracy<100f)?
						" "+intNumberString((int)(gameHiScoreBank.score[curScoringMode][i].accuracy*100f),2):
						"100")+"%";
					scoreStr[i-hiScoreDisplayRowStart]+=
						" "+intNumberString((int)(gameHiScoreBank.score[curScoringMode][i].wpm),2)+
						"WPM";
				}
			}
		}
		// display scores
		g.setColor(new Color(1.0f,1.0f,1.0f,(hiScoreDisplayBrightness>1.0f)?1.0f:hiScoreDisplayBrightness));
		for(i=0;i<numHiScoreDisplayRows;i++)
		{
			if(scoreStr[i]!=null)
			{
				g.drawString
				(
					scoreStr[i],(int)hiScoreDisplayPos.x+(2*fontW),
					(int)hiScoreDisplayPos.y+(fontH*(i+1))
				);
			}			
		}		
	}
	boolean hiScoresListShowing()
	{
		// Both ways out of game over reach this state: finishHiScoreEntry clears gotHiScore after
		// entry, and checkForHiScores sets hiScoreEntryDone when no high score was reached.
		if(gotHiScore==false&&hiScoreEntryDone==true){return true;}
		return false;
	}
	void hiScoreEntryDisplay(Graphics g)
	{
		int i;Color hiScoreEntryColor=new Color(0.800f,0.800f,0.800f);
		g.setColor(hiScoreEntryColor);
		for(i=0;i<hiScoreEntryH;i++)
		{
			g.drawString
			(
				hiScoreString[i],
				(int)hiScoreEntryPos.x,
				(int)hiScoreEntryPos.y+(fontH*i)
			);
		}
		if(gotHiScore)
		{
			if(hiScoreEntryDone==false)
			{
				g.drawString
				(playerNameString,(int)hiScoreEntryPos.x+(2*fontW),(int)hiScoreEntryPos.y+(fontH*hiScoreEntryRow));
				g.setColor(Color.white);
				g.drawString
				("_",(int)hiScoreEntryPos.x+((2+playerNameString.length())*(fontW-1)),(int)hiScoreEntryPos.y+(fontH*hiScoreEntryRow)-2);
			}
		}		
	}
	void gameOverDisplay(Graphics g)
	{
		g.setColor(Color.white);
		g.drawString(gameOverString,(int)gameOverStrPos.x,(int)gameOverStrPos.y);
		// The entry box is shown while a name is pending, and otherwise the list is shown.
		if(gotHiScore&&hiScoreEntryDone==false)
		{
			hiScoreEntryDisplay(g);
		}
		else
		{
			hiScoreListingDisplay(g);
			g.drawString
			(
				"[ Click anywhere to play again ]",
				(APP_W/2)-((("[ Click anywhere to play again ]").length()-2)*fontW)/2,
				(int)gameOverStrPos.y+fontH
			);
		}
	}
	void playerShotLogic(player p)
	{
		// Shots move before collisions are resolved. The word-done sound plays once per finished
		// word, because the flag is cleared right after.
		p.moveShots(new vertex(0,0,0),APP_W,APP_H);
		p.handleShotEnemyInteraction(gameEnemy,MAX_ENEMIES,gameParticleMap);		
		if(p.hasFinishedWord())
		{				
			if(sfxOn){playWordDoneSound();};
			p.setWordNotDone();
		}
	}
	void playerLogic(player p)
	{
		p.convertScreenCoords(screenPos);
		// Level completion is checked before any hit or death handling for this tick.
		if(p.levelCompleted(curLevel,curLevelWords))
		{
			/*handle end of level here...*/
			++curLevel;
			p.levelUp(curLevel,curLevelWords);
			if(sfxOn){playLevelUpSound();}			
			
			spawnParticle
			(
				p.pos,
				(p.row>(numRows/2))?new vertex(0,-0.20f,0):new vertex(0,0.2f,0),
				"Level up!",
				25,false
			);
			// Shrinks the spawn-interval range: level 1 gives 250 and level 3 gives 125, with
			// integer division.
			enemySpawnTimerScale=(500/(curLevel+1));
		}
		else
		{
			if(p.isDying()==true)
			{
				// Death runs in two stages. The first tick after the kill stops the danger loop
				// and plays the death sound once, then setDeathStartDone. When dyingComplete is
				// reached, the state moves to GAMEOVER_BEGIN.
				if(p.dyingComplete()==true){System.out.println("starting game over sequence..");p.kill();gameState=GAMESTATE_GAMEOVER_BEGIN;}
				else
				{
					if(p.hasBeenKilled()==true)
					{if(sfxOn){stopPlayingDangerSound();playShipDeathSound();}p.setDeathStartDone();}
					}
				}
			else
			{
				p.handleEnemyInteraction(gameEnemy,MAX_ENEMIES,gameParticleMap);
				if(p.hasBeenHit()){if(sfxOn){playShipHitSound();}p.setNotHit();}
				if(p.dangerBegins()){if(sfxOn){startPlayingDangerSound();}p.setDangerStartDone();}
				// timerLogic raises updateWPM on each tick whose clock second is a multiple of 2.
				// Because playerLogic runs first, a flag raised on one tick is used on the next.
				if(updateWPM){p.updateWPM(gameClock);updateWPM=false;}
			}
		}
		playerShotLogic(p);p.handleSpaceTimer();
	}
	/**
	 * Returns the row of the hittable enemy with the smallest x, including ones tagged for
	 * removal, or -1 when there is none. Enemies at x of 800 or more never qualify, since the
	 * search starts from FAPP_W.
	 */
	int nearestEnemyRow()
	{
		int nearestEnemy=-1,i;float nearestX=FAPP_W;
		for(i=0;i<MAX_ENEMIES;i++)
		{
			if(gameEnemy[i]!=null)
			{
				if(gameEnemy[i].canHit()==true)
				{
					if(gameEnemy[i].pos.x<nearestX){nearestEnemy=i;nearestX=gameEnemy[i].pos.x;System.out.println("Nearest enemy is enemy #"+nearestEnemy);}
				}
			}
		}
		if(nearestEnemy<0){return nearestEnemy;}
		return gameEnemy[nearestEnemy].row;
	}
	/**
	 * Same search as nearestEnemyRow, but it skips enemies already tagged for removal, so space
	 * never jumps to a word that is already finished.
	 */
	int nearestEnemyRowX()
	{
		int nearestEnemy=-1,i;float nearestX=FAPP_W;
		for(i=0;i<MAX_ENEMIES;i++)
		{
			if(gameEnemy[i]!=null)
			{
				if((gameEnemy[i].canHit()==true)&&(gameEnemy[i].isToBeRemoved()==false))
				{
					if(gameEnemy[i].pos.x<nearestX){nearestEnemy=i;nearestX=gameEnemy[i].pos.x;System.out.println("Nearest enemy is enemy #"+nearestEnemy);}
				}
			}
		}
		if(nearestEnemy<0){return nearestEnemy;}
		return gameEnemy[nearestEnemy].row;
	}
	/**
	 * Unlike the two searches above, this returns the enemy's slot index, not a row. It returns -1
	 * when the given row has no hittable, untagged enemy left of x = 800.
	 */
	int nearestRowEnemy(int row)
	{
		int nearestEnemy=-1,i;
		float nearestX=FAPP_W;
		for(i=0;i<MAX_ENEMIES;i++)
		{
			if(gameEnemy[i]!=null)
			{
				if(gameEnemy[i].row==row)
				{
					if(gameEnemy[i].canHit()==true)
					{
						if(gameEnemy[i].pos.x<nearestX)
						{
							if(gameEnemy[i].isToBeRemoved()==false)
							{
								nearestEnemy=i;nearestX=gameEnemy[i].pos.x;
								System.out.println("Nearest enemy on row "+row+" is enemy #"+nearestEnemy);
							}
						}
					}
				}
			}
		}
		return nearestEnemy;
	}
	void enemyLogic(enemy[] enemyList,int numEnemies)
	{
		int i;
		for(i=0;i<numEnemies;i++)
		{
			if(enemyList[i]!=null)
			{if(enemyList[i].isAlive()){enemyList[i].move(new vertex(0,0,0),APP_W,APP_H);enemyList[i].checkEnemyInteraction(enemyList,numEnemies);}}
		}
	}
	void particleLogic(particleMap pMap){pMap.handleLogic();}
	void starFieldLogic(starField sf){sf.scroll();}
	void titleLogic()
	{
		// The title text bounces vertically at 0.75 px per tick between fontH and 96-24 = 72.
		titleStrPos.add(titleStrVel);
		if(titleStrPos.y>(hiScoreDisplayPos.y-fontH))
		{
			titleStrVel.y*=-1f;
		}
		else if(titleStrPos.y<fontH)
		{titleStrVel.y*=-1f;}
		
		hiScoreDisplayLogic();		
	}
	void hiScoreDisplayLogic()
	{
		// The list is frozen while a name is being typed.
		if(gotHiScore==true&&hiScoreEntryDone==false){return;}
		if(hiScoreDisplayActive==0)
		{
			// The fade-in takes about 14 ticks at 0.075 per tick.
			if(hiScoreDisplayBrightness<1.0f){hiScoreDisplayBrightness+=0.075;}
			else{hiScoreDisplayBrightness=1.0f;hiScoreDisplayActive=1;}
		}
		else if(hiScoreDisplayActive==1)
		{
			// With no more scores than visible rows the list never scrolls.
			if(gameHiScoreBank.numScores[curScoringMode]<=numHiScoreDisplayRows){return;}
			// Scrolls one row every 100 ticks until the window reaches the last score or row 20,
			// then reverses. Example with 8 scores: after three steps the start is 3 and the end
			// is 8, so phase 2 begins and scrolls back to start 0.
			if(++hiScoreDisplayTimer>=hiScoreDisplayTimerSpeed)
			{
				hiScoreDisplayRowStart=hiScoreDisplayRowStart+1;
				hiScoreDisplayRowEnd=hiScoreDisplayRowStart+numHiScoreDisplayRows;
				if(hiScoreDisplayRowEnd>=gameHiScoreBank.numScores[curScoringMode]){hiScoreDisplayActive=2;}
				if(hiScoreDisplayRowEnd>=maxHiScoresDisplayed){hiScoreDisplayActive=2;}
				hiScoreDisplayTimer=0;
			}
		}
		else if(hiScoreDisplayActive==2)
		{
			if(++hiScoreDisplayTimer>=hiScoreDisplayTimerSpeed)
			{
				hiScoreDisplayRowStart=hiScoreDisplayRowStart-1;
				hiScoreDisplayRowEnd=hiScoreDisplayRowStart+numHiScoreDisplayRows;
				if(hiScoreDisplayRowStart<=0){hiScoreDisplayActive=1;}
				hiScoreDisplayTimer=0;
			}
		}
		else if(hiScoreDisplayActive==3)
		{
			// Once fully faded, phase 3 stays at zero brightness.
			if(hiScoreDisplayBrightness>0.0f){hiScoreDisplayBrightness-=0.075;}
			else{hiScoreDisplayBrightness=0.0f;hiScoreDisplayActive=3;}			
		}		
	}
	void gameOverLogic()
	{
		gameOverStrPos.add(gameOverStrVel);
		// The text is 19 characters and its width is taken as 17*16 = 272 px, so it reverses when
		// x passes 528 or drops below 0.
		if(gameOverStrPos.x+((gameOverString.length()-2)*fontW)>FAPP_W)
		{
			gameOverStrVel.x*=-1f;
		}
		else if(gameOverStrPos.x<0)
		{gameOverStrVel.x*=-1f;}
		hiScoreDisplayLogic();
	}
	void setDummyScoreboard()
	{
		// Adds ten random entries with 5-letter names and best words, a score in [0, 100000), a
		// level in [0, 100), accuracy in [0, 100) and WPM in [0, 60), then sorts them by score.
		gameHiScoreBank.addNewScore
		(
			curScoringMode,
			0,
			gameDictionary.getRandomWord(5),
			(long)((float)Math.random()*100000),
			gameDictionary.getRandomWord(5),
			(int)((float)Math.random()*100),
			(float)Math.random()*100f,
			(float)Math.random()*60f
		);	
		gameHiScoreBank.addNewScore
		(
			curScoringMode,
			0,
			gameDictionary.getRandomWord(5),
			(long)((float)Math.random()*100000),
			gameDictionary.getRandomWord(5),
			(int)((float)Math.random()*100),
			(float)Math.random()*100f,
			(float)Math.random()*60f
		);	
		gameHiScoreBank.addNewScore
		(
			curScoringMode,
			0,
			gameDictionary.getRandomWord(5),
			(long)((float)Math.random()*100000),
			gameDictionary.getRandomWord(5),
			(int)((float)Math.random()*100),
			(float)Math.random()*100f,
			(float)Math.random()*60f
		);	
		gameHiScoreBank.addNewScore
		(
			curScoringMode,
			0,
			gameDictionary.getRandomWord(5),
			(long)((float)Math.random()*100000),
			gameDictionary.getRandomWord(5),
			(int)((float)Math.random()*100),
			(float)Math.random()*100f,
			(float)Math.random()*60f
		);	
		gameHiScoreBank.addNewScore
		(
			curScoringMode,
			0,
			gameDictionary.getRandomWord(5),
			(long)((float)Math.random()*100000),
			gameDictionary.getRandomWord(5),
			(int)((float)Math.random()*100),
			(float)Math.random()*100f,
			(float)Math.random()*60f
		);	
		gameHiScoreBank.addNewScore
		(
			curScoringMode,
			0,
			gameDictionary.getRandomWord(5),
			(long)((float)Math.random()*100000),
			gameDictionary.getRandomWord(5),
			(int)((float)Math.random()*100),
			(float)Math.random()*100f,
			(float)Math.random()*60f
		);	
		gameHiScoreBank.addNewScore
		(
			curScoringMode,
			0,
			gameDictionary.getRandomWord(5),
			(long)((float)Math.random()*100000),
			gameDictionary.getRandomWord(5),
			(int)((float)Math.random()*100),
			(float)Math.random()*100f,
			(float)Math.random()*60f
		);	
		gameHiScoreBank.addNewScore
		(
			curScoringMode,
			0,
			gameDictionary.getRandomWord(5),
			(long)((float)Math.random()*100000),
			gameDictionary.getRandomWord(5),
			(int)((float)Math.random()*100),
			(float)Math.random()*100f,
			(float)Math.random()*60f
		);
		gameHiScoreBank.addNewScore
		(
			curScoringMode,
			0,
			gameDictionary.getRandomWord(5),
			(long)((float)Math.random()*100000),
			gameDictionary.getRandomWord(5),
			(int)((float)Math.random()*100),
			(float)Math.random()*100f,
			(float)Math.random()*60f
		);
		gameHiScoreBank.addNewScore
		(
			curScoringMode,
			0,
			gameDictionary.getRandomWord(5),
			(long)((float)Math.random()*100000),
			gameDictionary.getRandomWord(5),
			(int)((float)Math.random()*100),
			(float)Math.random()*100f,
			(float)Math.random()*60f
		);
		gameHiScoreBank.sort(curScoringMode,hiScoreBank.SORT_BYSCORE);
	}
	void addNewHiScore()
	{
		// The list is sorted before saving, so the stored file is in score order.
		gameHiScoreBank.addNewScore
		(
			curScoringMode,
			0,
			playerNameString,
			playerShip.score,
			playerShip.bestWord,
			curLevel,
			playerShip.curAccuracy,
			playerShip.curWPM
		);
		gameHiScoreBank.sort(curScoringMode,hiScoreBank.SORT_BYSCORE);
		saveHiScores();
	}
	void finishHiScoreEntry()
	{hiScoreEntryDone=true;gotHiScore=false;addNewHiScore();}
	void initializePlayers()
	{
		// Position and velocity are replaced after setDefault, so each game starts from the origin
		// at rest.
		playerShip.setDefault();
		playerShip.pos=new vertex(0,0,0);
		playerShip.vel=new vertex(0,0,0);		
	}
	void initializeEnemies()
	{		
		// Only clears the row-slot table. The previous game's enemies were already killed in
		// deinitializeEnemies.
		int i,j;
		for(i=0;i<numRows;i++)
		{
			for(j=0;j<MAX_ROW_ENEMIES;j++)
			{enemyRowPos[i][j]=-1;}
		}
	}
	void deinitializePlayers(){}
	void deinitializeEnemies()
	{
		int i;
		// Killing live enemies leaves their slots dead, so spawnEnemy can reuse them in the next
		// game.
		for(i=0;i<MAX_ENEMIES;i++)
		{
			if(gameEnemy[i]!=null)
			{
				if(gameEnemy[i].isAlive()){gameEnemy[i].kill();}
			}
		}
	}
	/**
	 * Forwards to the particle map along with the font cell size.
	 */
	void spawnParticle(vertex pos,vertex vel,String s,int timerEnd,boolean stay)
	{gameParticleMap.spawnParticle(pos,vel,s,timerEnd,stay,fontW,fontH);}
	int getOpenEnemySpawnRow(String s)
	{
		// Picks rows at random, with repeats. blocked counts each distinct blocked row once, so
		// the search ends with -1 only after all 10 rows have been found blocked.
		int foundSpot=0,spawnRow=0,i,rowsBlocked=0;
		boolean[] blocked=new boolean[numRows];
		while(foundSpot==0)
		{
			// Retries random rows until one has room for a word of this length at the right edge;
			// with every row blocked by a live enemy near the right edge it gives -1.
			if(rowsBlocked==numRows){return -1;}
			foundSpot=1;spawnRow=(int)((float)Math.random()*numRows);
			for(i=0;i<MAX_ENEMIES;i++)
			{
				if(gameEnemy[i]!=null)
				{
					if(gameEnemy[i].isAlive())
					{
						if(gameEnemy[i].row==spawnRow)
						{
							System.out.println("Checking enemy "+i+" on row "+gameEnemy[i].row+" against row "+spawnRow);
							// A row is blocked when a live enemy's right end reaches the new
							// word's left edge. For a 5-letter word the edge is 800-80 = 720, so
							// an enemy at x = 700 with a 3-letter word, ending at 748, blocks the
							// row.
							if(gameEnemy[i].pos.x+(gameEnemy[i].origStr.length()*fontW)>=(FAPP_W-(s.length()*fontW)))
							{
								System.out.println("overlap..");
								if(!blocked[spawnRow]){blocked[spawnRow]=true;rowsBlocked++;}
								foundSpot=0;
							}
						}
					}					
				}
			}
		}
		return spawnRow;
	}
	int getOpenEnemyRowPos(int row)
	{
		int result=-1,i;
		for(i=0;i<MAX_ROW_ENEMIES;i++){if(enemyRowPos[row][i]==-1){result=i;break;}}
		return result;
	}
	void spawnEnemy()
	{
		int i,spawnRow=-1;
		float x=0f,y=0f;
		String enemyStr=null;
		
		// Reuses the first empty or dead slot; when all MAX_ENEMIES are alive, or no row has room at
		// the right edge, nothing spawns this tick.
		for(i=0;i<MAX_ENEMIES;i++)
		{
			if(gameEnemy[i]==null)
			{
				// The word-length argument grows with the level: 3 at level 0 and 9 at level 2.
				enemyStr=gameDictionary.getRandomWord((curLevel+1)*3);
				// Adding 1 turns the "no row" result of -1 into 0, which is tested next. The enemy
				// is activated on row spawnRow-1 but drawn at y = spawnRow*fontH, so row 0 sits at
				// y = 24.
				spawnRow=getOpenEnemySpawnRow(enemyStr)+1;x=FAPP_W-(enemyStr.length()*fontW);y=spawnRow*fontH;
				if(spawnRow==0){return;}
				gameEnemy[i]=new enemy(enemyStr,fontW,fontH);
				gameEnemy[i].activate
				(
					new vertex
					(
						FAPP_W-(gameEnemy[i].str.length()*fontW),
						y,0f
					),
					spawnRow-1,
					(int)x,(float)Math.random()*1.5f
				);
				System.out.println
				(
					"enemy spawned at ("+gameEnemy[i].pos.x+", "+gameEnemy[i].pos.y+
					") string: "+gameEnemy[i].origStr
				);
				return;
			}
			else
			{
				if(!gameEnemy[i].isAlive())
				{
					enemyStr=gameDictionary.getRandomWord((curLevel+1)*3);
					spawnRow=getOpenEnemySpawnRow(enemyStr)+1;x=FAPP_W-(enemyStr.length()*fontW);y=spawnRow*fontH;
					if(spawnRow==0){return;}
					gameEnemy[i]=new enemy(enemyStr,fontW,fontH);
					gameEnemy[i].activate
					(
						new vertex
						(
							FAPP_W-(gameEnemy[i].str.length()*fontW),y,0f
						),
						spawnRow-1,
						(int)x,(float)Math.random()*1.5f
					);
					System.out.println
					(
						"enemy spawned at ("+gameEnemy[i].pos.x+", "+gameEnemy[i].pos.y+
						") string: "+gameEnemy[i].origStr
					);
					return;
				}
			}
		}
	}
	void spawnEnemyEx()
	{
		int i,spawnRow=-1,rowPos=0;
		float x=0f;
		String enemyStr=null;
		
		for(i=0;i<MAX_ENEMIES;i++)
		{
			if(gameEnemy[i]==null)
			{
				enemyStr=gameDictionary.getRandomWord((curLevel+1)*3);
				// Uses the row index directly, places y at row*fontH and records the slot index in
				// enemyRowPos at the first free position of that row.
				spawnRow=getOpenEnemySpawnRow(enemyStr);x=FAPP_W-(enemyStr.length()*fontW);
				if(spawnRow<0){return;}
				rowPos=getOpenEnemyRowPos(spawnRow);
				gameEnemy[i]=new enemy(enemyStr,fontW,fontH);
				gameEnemy[i].activate
				(
					new vertex(FAPP_W-(gameEnemy[i].str.length()*fontW),
						(spawnRow*fontH),0f),
					spawnRow,
					(int)x,(float)Math.random()*1.5f
				);
				enemyRowPos[spawnRow][rowPos]=(short)i;
				System.out.println("*rowPos["+spawnRow+"]["+rowPos+"] = "+i);
				System.out.println
				(
					"enemy allocated at ("+gameEnemy[i].pos.x+", "+gameEnemy[i].pos.y+
					") string: "+gameEnemy[i].origStr
				);
				return;
			}
			else
			{
				if(!gameEnemy[i].isAlive())
				{
					enemyStr=gameDictionary.getRandomWord((curLevel+1)*3);
					spawnRow=getOpenEnemySpawnRow(enemyStr);x=FAPP_W-(enemyStr.length()*fontW);
					if(spawnRow<0){return;}
					rowPos=getOpenEnemyRowPos(spawnRow);
					gameEnemy[i]=new enemy(enemyStr,fontW,fontH);
					gameEnemy[i].activate
					(
						new vertex(FAPP_W-(gameEnemy[i].str.length()*fontW),
							(spawnRow*fontH),0f),
						spawnRow,
						(int)x,(float)Math.random()*1.5f
					);
					enemyRowPos[spawnRow][rowPos]=(short)i;
					System.out.println("*rowPos["+spawnRow+"]["+rowPos+"] = "+i);
					System.out.println
					(
						"enemy spawned at ("+gameEnemy[i].pos.x+", "+gameEnemy[i].pos.y+
						") string: "+gameEnemy[i].origStr
					);
					return;
				}
			}
		}		
	}
	void timerLogic()
	{
		gameClock.update();
		// The check repeats on every tick during a matching second, not once per second.
		if(gameClock.secs%PLAYER_WPM_UPDATE_SECS==0){updateWPM=true;};
		if(++enemySpawnTimer>=enemySpawnTimerEnd)
		{spawnEnemy();enemySpawnTimer=0;enemySpawnTimerEnd=(int)(enemySpawnTimerScale*(float)Math.random())+50;}
	}
	Image loadImageSync(String filename)
	{
		URL imageURL = null;Toolkit tk=null;
		Image img = null;
		// Applet mode loads from the code base, and the application loads a resource relative to
		// this class.
		if(isApplication==false)
		{System.out.println("We're online...");img=getImage(getCodeBase(),filename);}
		else
		{
			imageURL= this.getClass().getResource(filename);
			tk=Toolkit.getDefaultToolkit();
			System.out.println("We're in the application...");			
			img=tk.getImage(imageURL);
		}
		if(img==null){System.out.println("Image is null..");}
		System.out.println("Loaded file '"+filename+"' with dimensions "+img.getWidth(this)+"x"+img.getHeight(this));
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(img,0);
		// Blocks until the image is fully loaded, and an interruption yields null. A negative
		// width afterwards signals a failed load.
		try{tracker.waitForAll();}catch(Exception e){img=null;}
		if(img==null || img.getWidth(this) < 0){System.err.println("Failed to load image: '"+ filename+"'");}
		return img;
	}
	public String longNumberString(long value, int minLength)
	{
		// Counts the digits of a positive value and left-pads with zeros up to minLength, so (42,
		// 7) gives "0000042". Zero adds no digits, so (0, 7) gives "0000000".
		String result=new String();int i,length=0;long temp=value;
		while(temp>0){temp/=10;length++;}
		i=minLength-length;
		while(i>0){result+="0";i--;}
		if(value!=0){result+=Long.toString(value);}return result;
	}
	public String intNumberString(int value,int minLength)
	{
		// Same padding as longNumberString for int values: (3, 2) gives "03".
		String result=new String();int i,length=0,temp=value;
		while(temp>0){temp/=10;length++;}
		i=minLength-length;
		while(i>0){result+="0";i--;}
		if(value!=0){result+=Integer.toString(value);}return result;
	}	
	public void checkForHiScores()
	{
		gotHiScore=gameHiScoreBank.isHiScoreScore(playerShip.score);
		// Exactly one of the two paths is set, either name entry pending or the list ready to
		// show.
		if(gotHiScore){hiScoreEntryDone=false;} else {hiScoreEntryDone=true;}
	}
	public void saveHiScores()
	{
		System.out.println("Saving scores..");
		// Online mode hands a server-side path to saveFile, and offline mode writes a local file.
		if(isOnline){gameHiScoreBank.saveFile(curScoringMode,"/cgi/wtwrite.pl");}
		else{gameHiScoreBank.saveGenericFile(curScoringMode,"hiscore_wt.txt");}
	}
	public void loadHiScores()
	{
		String scorePath="/wordType/hiscore.txt";
		System.out.println("Loading scores..");
		// Offline mode reads the same local file that saveHiScores writes.
		if(isOnline){gameHiScoreBank.loadFile(curScoringMode,scorePath);}
		else{gameHiScoreBank.loadGenericFile(curScoringMode,"hiscore_wt.txt");}
	}	
	public void beginApplication(Frame frame,GraphicsDevice gd)
	{
		isApplication=true;		
		// Windowed mode uses 800x400. Full screen, when supported, removes the frame's decorations
		// and makes it the device's full-screen window. Otherwise the method falls back to a
		// visible 800x400 window.
		if(!useFullscreen)
		{frame.setSize(APP_W,APP_H);}
		else
		{
			boolean fullDisplay=gd.isFullScreenSupported();
			System.out.println("full screen support: "+fullDisplay);
			frame.setUndecorated(fullDisplay);
			frame.setResizable(!fullDisplay);
			if(fullDisplay){gd.setFullScreenWindow(frame);frame.validate();}
			else
			{
				frame.setSize(APP_W,APP_H);
				frame.setVisible(true);
			}
		}
	}	
	public static void main(String[] args) {
		final wordType applet=new wordType();
		// Passing "online" as the first argument switches the dictionary and scores to their
		// online paths.
		applet.isOnline=args.length>0&&args[0].equals("online");
		// Create a frame to host the applet.
		Frame frame=new Frame(VERSION_STRING);
		GraphicsDevice defaultGraphicsDevice=GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		frame.addWindowListener(new WindowAdapter() {
		      // Closing the window stops the loop thread, destroys the applet and exits the JVM.
		      public void windowClosing(WindowEvent e) {applet.stop();applet.destroy();System.exit(0);}
		    });		
		// add this applet to the frame.
		frame.add(applet,BorderLayout.CENTER);
		applet.beginApplication(frame,defaultGraphicsDevice);
		// show frame.
		frame.show();
		// initialize and start the applet.
		applet.init();applet.start();
	}
}
