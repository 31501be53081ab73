/*
 * Plays the game end to end: game.start runs wordType.main, then each test ticks frames and sends
 * clicks and keys itself, checking state fields, drawn text and pixels of the back buffer.
 * HISCORE_FILE is the board file the game reads at start and writes after a named high score;
 * deleting it before and after each test makes every test begin from the built-in board of ten
 * names, from Alistair at 15000 down to Roger at 1500.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The jobs of the game, played through wordType as its main starts it. */
public class wordTypeTest
{
	static final File HISCORE_FILE=new File("hiscore_wt.txt");
	wordType app;

	@Before public void noHiScoreFile(){HISCORE_FILE.delete();}
	@After public void closeGame(){game.close(app);HISCORE_FILE.delete();}

	@Test public void startShowsTheTitleWithScrollingStarsAndTheListing() throws Exception
	{
		app=game.start();
		assertEquals("wordType v02.17.2018.05.29.2005a",((Frame)app.getParent()).getTitle());
		assertEquals(wordType.GAMESTATE_TITLE,app.gameState);
		assertEquals(800,app.hudImage.getWidth(app));
		float starX=app.gameStarField.sStar[0].pos.x,titleY=app.titleStrPos.y;
		// After 400 frames the first star and the title have moved, and every star still lies
		// inside the 800 by 240 field.
		game.tick(app,400);
		assertNotEquals(starX,app.gameStarField.sStar[0].pos.x,0f);
		assertNotEquals(titleY,app.titleStrPos.y,0f);
		for(int i=0;i<app.gameStarField.numStars;i++)
		{
			vertex p=app.gameStarField.sStar[i].pos;
			assertTrue("star "+i+" left the field",p.x>=0&&p.x<800&&p.y>=0&&p.y<240);
		}
		List<String> shown=game.screen(app);
		assertTrue(shown.contains("[ Click anywhere to begin ]"));
		// The top built-in score, padded to seven digits.
		assertTrue(shown.contains("0015000"));
		assertTrue(shown.contains("+=-----------{      High Scores    >> }------------=+"));
	}

	@Test public void theBoardComesFromTheFileOrIsTheDummyBoard() throws Exception
	{
		app=game.start();
		assertEquals(10,app.gameHiScoreBank.numScores[0]);
		assertEquals("Alistair",app.gameHiScoreBank.score[0][0].name);
		assertEquals(15000,app.gameHiScoreBank.score[0][0].score);
		assertEquals("Roger",app.gameHiScoreBank.score[0][9].name);
		assertEquals(1500,app.gameHiScoreBank.score[0][9].score);
		game.close(app);

		PrintWriter out=new PrintWriter(HISCORE_FILE);
		// Two complete entries of six lines each; a listing row shows the score in seven digits
		// and the level in two, as in 0007000 lv: 02.
		out.print("Ada\n7000\nzoology\n2\n0.9\n40.0\nBo\n300\ncab\n0\n0.5\n12.0\n");
		out.close();
		app=game.start();
		assertEquals(2,app.gameHiScoreBank.numScores[0]);
		// a board shorter than the listing stays in place, past the time a longer one scrolls
		for(int frames:new int[]{20,120})
		{
			game.tick(app,frames);
			List<String> rows=new ArrayList<String>();
			// Listing rows are the strings that start with two digits and a parenthesis; they are
			// checked after 20 and again after 140 frames.
			for(String s:game.screen(app)){if(s.matches("\\d\\d\\).*")){rows.add(s);}}
			assertEquals(2,rows.size());
			assertTrue(rows.get(0).startsWith("01)Ada:")&&rows.get(0).endsWith("0007000 lv: 02"));
			assertTrue(rows.get(1).startsWith("02)Bo:")&&rows.get(1).endsWith("0000300 lv: 00"));
		}
	}

	@Test public void aClickBeginsAGame() throws Exception
	{
		app=game.start();
		game.click(app);game.tick(app,2);
		assertEquals(wordType.GAMESTATE_READY,app.gameState);
		assertEquals(0,app.playerShip.row);
		assertEquals(0,app.playerShip.score);
		assertEquals(100,app.playerShip.health);
		assertTrue(game.shows(app,".oO]"));
		// the ship's row is lit, the row below it is not
		assertTrue(greyPixels(12)>600);
		assertTrue(greyPixels(36)<100);
	}

	/**
	 * Counts pixels on scanline y from x=100 to 799 whose red is 61 to 89 and equal to blue; green
	 * is not checked. Rows are 24 pixels high, so y=12 lies in row 0 and y=36 in row 1.
	 */
	int greyPixels(int y)
	{
		BufferedImage frame=(BufferedImage)app.img_scBuff;
		int n=0;
		for(int x=100;x<800;x++)
		{
			int rgb=frame.getRGB(x,y),r=(rgb>>16)&255;
			if(r>60&&r<90&&r==(rgb&255)){n++;}
		}
		return n;
	}

	@Test(timeout=60000) public void wordsOfTheListFadeInAtTheRightEdgeAndDriftLeft() throws Exception
	{
		app=game.start();
		game.click(app);game.tick(app,1);
		int t=0;
		// With no begin call the spawn timer runs, and the test waits up to 600 frames for a word
		// in slot 0.
		while(app.gameEnemy[0]==null&&t++<600){game.tick(app,1);}
		enemy word=app.gameEnemy[0];
		assertTrue(app.gameDictionary.hasWord(word.origStr));
		assertTrue(word.origStr.length()<=3);
		// Its left edge is 800 less 16 pixels a letter, so a three-letter word starts at 752 and
		// ends at the screen's edge.
		assertEquals(800-16*word.origStr.length(),word.pos.x,0f);
		assertTrue(word.isAppearing());
		float x=word.pos.x;
		// For 19 frames the word holds still and cannot be hit; by frame 39 it can and has moved
		// left.
		game.tick(app,19);
		assertEquals(x,word.pos.x,0f);
		assertFalse(word.canHit());
		game.tick(app,20);
		assertTrue(word.canHit());
		assertTrue(word.pos.x<x);
		assertTrue(game.shows(app,word.origStr));
		// once a word stands at the right edge of every row, the next spawn waits
		for(int r=0;r<10;r++){game.spawn(app);}
		// game.spawn returns the slot it found free, which stays null when nothing was placed.
		assertNull(game.spawn(app));
	}

	@Test public void typedLettersShootTheWordOnTheShipsRow() throws Exception
	{
		app=game.start();
		game.begin(app);
		enemy word=game.wordOnShipsRow(app);
		assertEquals(word.row,app.playerShip.row);
		String w=word.origStr;
		// Each letter shot is worth 15 points per letter of the word, so a three-letter word gives
		// 45 a letter.
		int points=15*w.length();
		game.type(app,w.substring(0,1));game.tick(app,80);
		assertEquals(w.substring(1),word.str);
		assertEquals(points,app.playerShip.score);
		// A letter in no word takes away as much as the hit gave, back to 0, and counts one missed
		// shot.
		game.type(app,"#");game.tick(app,80);
		assertEquals(w.substring(1),word.str);
		assertEquals(0,app.playerShip.score);
		assertEquals(1,app.playerShip.shotsMissed);
		// with all the shots in flight a key fires and tags nothing
		KeyEvent hash=new KeyEvent(app,KeyEvent.KEY_TYPED,0,0,KeyEvent.VK_UNDEFINED,'#');
		for(int i=0;i<player.MAX_SHOTS;i++){app.keyTyped(hash);}
		game.type(app,w.substring(1,2));
		// With every shot slot taken, the correct letter just typed leaves index 1 as the letter
		// still to shoot.
		assertEquals(1,word.findNearestRemovableChar());
		game.tick(app,80);
		game.type(app,w.substring(1));game.tick(app,80);
		assertFalse(word.isAlive());
		assertEquals(1,app.playerShip.wordsCompleted);
		// From 0 after the miss, each of the remaining len-1 letters brings points; the misses
		// keep accuracy under 1.
		assertEquals(points*(w.length()-1),app.playerShip.score);
		assertEquals(w,app.playerShip.bestWord);
		assertTrue(app.playerShip.getAccuracy()<1f);
	}

	@Test public void upAndDownStayOnTheTenRowsAndSpaceJumpsToTheLeftmostWordNotTypedOut() throws Exception
	{
		app=game.start();
		game.begin(app);
		game.press(app,KeyEvent.VK_UP);
		assertEquals(0,app.playerShip.row);
		// Twelve presses down stop at row 9.
		for(int i=0;i<12;i++){game.press(app,KeyEvent.VK_DOWN);}
		assertEquals(9,app.playerShip.row);
		enemy a=game.spawn(app),b=game.spawn(app);
		game.tick(app,25);
		enemy left=(a.pos.x<b.pos.x)?a:b,right=(left==a)?b:a;
		game.press(app,KeyEvent.VK_SPACE);
		assertEquals(left.row,app.playerShip.row);
		// the jump must cool down before the next
		leaveRow();
		// Pressed right after the last jump, Space leaves the ship where it is; 20 frames later it
		// jumps again.
		game.press(app,KeyEvent.VK_SPACE);
		assertNotEquals(left.row,app.playerShip.row);
		game.tick(app,20);
		game.press(app,KeyEvent.VK_SPACE);
		assertEquals(left.row,app.playerShip.row);
		// wrong letters that stand in the word type none of it out
		String w=left.origStr;
		char last=w.charAt(w.length()-1);
		// The last letter must differ from the first, or typing it would shoot the first letter.
		assertNotEquals(w.charAt(0),last);
		for(int i=0;i<w.length();i++){game.type(app,""+last);}
		leaveRow();
		game.tick(app,20);
		game.press(app,KeyEvent.VK_SPACE);
		assertEquals(left.row,app.playerShip.row);
		// once the leftmost word is typed out, Space goes to the other one
		game.type(app,w);
		game.tick(app,20);
		game.press(app,KeyEvent.VK_SPACE);
		assertEquals(right.row,app.playerShip.row);
	}

	/**
	 * Moves one row, up unless the ship is already at the top.
	 */
	void leaveRow(){game.press(app,(app.playerShip.row>0)?KeyEvent.VK_UP:KeyEvent.VK_DOWN);}

	@Test public void fifteenWordsMakeALevel() throws Exception
	{
		app=game.start();
		game.begin(app);
		// 14 words leave level 0 after 40 frames; the fifteenth raises the level within one frame,
		// adds 250 points and halves the spawn scale from 500 to 250.
		app.playerShip.wordsCompleted=14;
		game.tick(app,40);
		assertEquals(0,app.curLevel);
		app.playerShip.wordsCompleted=15;
		game.tick(app,1);
		assertEquals(1,app.curLevel);
		assertEquals(250,app.playerShip.score);
		assertEquals(250,app.enemySpawnTimerScale);
		assertTrue(game.shows(app,"Level up!"));
		// Level 1 words have at most six letters; killing each keeps a slot free for the next
		// spawn.
		for(int i=0;i<40;i++){enemy e=game.spawn(app);assertTrue(e.origStr.length()<=6);e.kill();}
		// playing again starts at the first level's pace
		game.die(app,0);
		game.click(app);game.tick(app,1);
		assertEquals(wordType.GAMESTATE_READY,app.gameState);
		// Starting over resets both spawn values to 500, which also undoes the Integer.MAX_VALUE
		// set by begin.
		assertEquals(500,app.enemySpawnTimerScale);
		assertEquals(500,app.enemySpawnTimerEnd);
	}

	@Test public void wordsGettingThroughCostHealthThenDangerThenTheShip() throws Exception
	{
		app=game.start();
		game.begin(app);
		enemy word=rushAtTheShip();
		assertFalse(word.isAlive());
		// Health falls 5 a letter, as 10*len/2 in integers, so a five-letter word costs 25.
		assertEquals(100-10*word.origStr.length()/2,app.playerShip.health);
		app.playerShip.health=0;
		rushAtTheShip();
		assertTrue(app.playerShip.isInDanger());
		// At 0 health the next hit leaves 2 and sets danger.
		assertEquals(2,app.playerShip.health);
		// the health bar flashes red
		int rgb=((BufferedImage)app.img_scBuff).getRGB(170,260);
		assertTrue(((rgb>>16)&255)>((rgb>>8)&255));
		rushAtTheShip();
		assertTrue(app.playerShip.isDying());
		// 200 frames cover the 134-frame dying animation and the step to game over.
		game.tick(app,200);
		assertEquals(wordType.GAMESTATE_GAMEOVER,app.gameState);
		assertTrue(game.shows(app,".-(( Game Over ))-."));
	}

	enemy rushAtTheShip()
	{
		enemy word=game.wordOnShipsRow(app);
		// At -20 pixels a frame a word crosses the 800-pixel screen in 40 frames, within the 60
		// ticked.
		word.vel.x=-20f;
		game.tick(app,60);
		return word;
	}

	@Test public void aHiScoreIsNamedThenSortedIntoTheBoardAndSaved() throws Exception
	{
		app=game.start();
		game.begin(app);
		game.die(app,5000);
		assertTrue(game.shows(app,"You got a high score!"));
		game.type(app,"Zoex\b");
		assertTrue(game.shows(app,"Zoe"));
		game.press(app,KeyEvent.VK_ENTER);
		hiScore[] board=app.gameHiScoreBank.score[0];
		assertEquals(10,app.gameHiScoreBank.numScores[0]);
		// 5000 ranks eighth, below entries such as Rick at 6000; Roger at 1500 falls off and Payne
		// becomes last.
		assertEquals("Zoe",board[7].name);
		assertEquals(5000,board[7].score);
		assertEquals("Payne",board[9].name);
		// The file is written when Enter is pressed.
		String saved=new String(Files.readAllBytes(HISCORE_FILE.toPath()));
		assertTrue(saved.contains("Rick\n6000\n"));
		assertTrue(saved.contains("Zoe\n5000\n"));
		assertFalse(saved.contains("Roger"));
		assertTrue(game.shows(app,"[ Click anywhere to play again ]"));
		game.click(app);game.tick(app,2);
		assertEquals(wordType.GAMESTATE_READY,app.gameState);
		assertEquals(0,app.playerShip.score);
		assertEquals(100,app.playerShip.health);
	}

	@Test public void aLowScoreGoesStraightToTheListingAndRightShowsTheStats() throws Exception
	{
		app=game.start();
		game.begin(app);
		game.die(app,0);
		assertFalse(game.shows(app,"You got a high score!"));
		assertFalse(HISCORE_FILE.exists());
		// Right switches the listing to stats; after 20 frames five rows show an accuracy between
		// 70 and 95 percent.
		game.press(app,KeyEvent.VK_RIGHT);
		game.tick(app,20);
		Pattern acc=Pattern.compile("acc: (\\d+)%");
		int rows=0;
		for(String s:game.screen(app))
		{
			Matcher m=acc.matcher(s);
			if(m.find()){rows++;int a=Integer.parseInt(m.group(1));assertTrue(s,a>=70&&a<=95);}
		}
		assertEquals(5,rows);
		game.press(app,KeyEvent.VK_LEFT);
		assertTrue(game.shows(app,"High Scores"));
	}

	@Test public void theSoundsLoadFromTheClasspathAndTypingPlaysOne() throws Exception
	{
		app=game.start();
		Clip[] all={app.typeSoundC[0],app.typeSoundC[1],app.levelUpSoundC,app.wordDoneSoundC[0],app.wordDoneSoundC[1],
			app.gotHitSoundC,app.dieSoundC,app.hiScoreSoundC,app.introSoundC,app.dangerSoundC};
		for(Clip c:all){assertNotNull(c);assertTrue(c.getFrameLength()>0);}
		// Line events arrive on the sound system's own thread, so the list must take adds while
		// this thread reads it; the wait below lasts up to 3 seconds.
		final List<Clip> started=new java.util.concurrent.CopyOnWriteArrayList<Clip>();
		for(final Clip c:app.typeSoundC){c.addLineListener(e->{if(e.getType()==LineEvent.Type.START){started.add(c);}});}
		game.begin(app);
		game.type(app,"q");
		for(int t=0;t<300&&started.isEmpty();t++){Thread.sleep(10);}
		assertFalse(started.isEmpty());
	}
}
