import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.DebugGraphics;

/**
 * Starts wordType through its own main, then stops its game thread after the first frame so
 * that a test ticks the game itself and sends it the events a player would.
 */
class game
{
	static wordType start(String... args) throws Exception
	{
		wordType.main(args);
		Frame[] frames=Frame.getFrames();
		// The frame opened last by main is taken to hold the game as its first component.
		wordType app=(wordType)frames[frames.length-1].getComponent(0);
		Thread loop=app.mainThread;
		// initApp is done once the first updateApp has moved the title
		while(loop.isAlive()&&app.titleStrPos.y==app.fontH){Thread.sleep(5);}
		// With the game thread stopped and joined, only the test's tick calls updateApp from here
		// on.
		app.stop();loop.join();
		return app;
	}
	static void close(wordType app){if(app!=null){((Frame)app.getParent()).dispose();}}
	static void tick(wordType app,int frames)
	{
		for(int i=0;i<frames;i++){app.updateApp();app.paintApp(app.getGraphics());}
	}
	/** Paints one frame and gives back every text drawn on it. */
	static List<String> screen(wordType app)
	{
		final List<String> shown=new ArrayList<String>();
		Graphics real=app.g_scBuff;
		app.g_scBuff=new DebugGraphics(real)
		{
			public void drawString(String s,int x,int y){shown.add(s);super.drawString(s,x,y);}
			// Graphics.finalize calls dispose, which would pass on and dispose the game's own back buffer
			public void dispose(){}
		};
		app.paintApp(app.getGraphics());
		// The real back buffer goes back after one paint, so later frames draw without being
		// recorded.
		app.g_scBuff=real;
		return shown;
	}
	static boolean shows(wordType app,String text)
	{
		for(String s:screen(app)){if(s.contains(text)){return true;}}
		return false;
	}
	static void click(wordType app){app.mouseClicked(new MouseEvent(app,MouseEvent.MOUSE_CLICKED,0,0,400,200,1,false));}
	static void press(wordType app,int keyCode){app.keyPressed(new KeyEvent(app,KeyEvent.KEY_PRESSED,0,0,keyCode,KeyEvent.CHAR_UNDEFINED));}
	/** Types each character, letting a few frames pass between keys as a typist would. */
	static void type(wordType app,String text)
	{
		for(char c:text.toCharArray())
		{
			app.keyTyped(new KeyEvent(app,KeyEvent.KEY_TYPED,0,0,KeyEvent.VK_UNDEFINED,c));
			tick(app,3);
		}
	}
	/** Clicks the title and runs the new game's first frame, with no words spawning by themselves. */
	static void begin(wordType app)
	{
		click(app);tick(app,1);
		app.enemySpawnTimerEnd=Integer.MAX_VALUE;
	}
	/** Spawns a word the way the spawn timer does and returns it. */
	static enemy spawn(wordType app)
	{
		int i=0;
		// The first empty or dead slot is the one returned; it stays null when spawnEnemy declines
		// to spawn, which a test relies on.
		while(app.gameEnemy[i]!=null&&app.gameEnemy[i].isAlive()){i++;}
		app.spawnEnemy();
		return app.gameEnemy[i];
	}
	/** Spawns a word, lets it fade in and jumps the ship to its row. */
	static enemy wordOnShipsRow(wordType app)
	{
		enemy word=spawn(app);
		// Gives the word time to appear before Space looks for it.
		tick(app,25);
		press(app,KeyEvent.VK_SPACE);
		return word;
	}
	/** Ends the game with this score the way a last hit does, and runs on to the game over screen. */
	static void die(wordType app,long score)
	{
		app.playerShip.score=score;
		app.playerShip.mode=player.MODE_DYING;
		// Gives up after 300 frames, so a game that never ends fails an assertion instead of
		// hanging.
		for(int t=0;app.gameState!=wordType.GAMESTATE_GAMEOVER&&t<300;t++){tick(app,1);}
	}
}
