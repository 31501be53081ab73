/*
 * Drives player and enemy objects with no window, on letter cells 16 by 24 pixels, calling
 * handleEnemyInteraction and the other per-frame steps by hand.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The rules of damage, levels and words meeting, as the game's logic applies them each frame. */
public class playerTest
{
	static final int FW=16,FH=24;

	static enemy wordAt(String s,int row,float x)
	{
		enemy e=new enemy(s,FW,FH);
		e.activate(new vertex(x,(row+1)*FH,0),row,(int)x,1f);
		e.mode=enemy.MODE_ACTIVE;
		return e;
	}

	@Test public void hitsTakeHealthThenDangerThenTheDyingAnimation()
	{
		player p=new player(new vertex(0,0,0),FW,FH);
		particleMap sparks=new particleMap();
		enemy[] e={wordAt("abcdef",0,10)};
		p.handleEnemyInteraction(e,1,sparks);
		// A six-letter word costs 5 health a letter: 100 - 30 = 70.
		assertEquals(70,p.health);
		assertFalse(e[0].isAlive());
		assertTrue(p.hasBeenHit());
		assertEquals(1,p.wordsMissed);
		p.health=5;
		e[0]=wordAt("abcdef",0,10);
		p.handleEnemyInteraction(e,1,sparks);
		assertTrue(p.isInDanger()&&p.dangerBegins());
		// At 5 health another 30 would go below zero; the player is left at 2 and in danger
		// instead.
		assertEquals(2,p.health);
		e[0]=wordAt("abc",0,10);
		p.handleEnemyInteraction(e,1,sparks);
		assertTrue(p.isDying()&&p.hasBeenKilled());
		assertFalse(p.canMove());
		int t=0;
		while(!p.dyingComplete()&&t++<1000){p.animate();}
		// The dying animation takes 9*15-1 = 134 calls to animate.
		assertEquals(9*15-1,t);
	}

	@Test public void aWordPassingTheEdgeCostsHalfItsPointsOnce()
	{
		player p=new player(new vertex(0,0,0),FW,FH);
		p.score=100;
		enemy[] e={wordAt("abcdef",5,-200)};
		e[0].move(new vertex(0,0,0),0,0);
		assertFalse(e[0].isAlive());
		p.handleEnemyInteraction(e,1,new particleMap());
		// Passing the edge costs 45 points, half of 15*6, and 15 health, half of the 30 a hit
		// takes; the second call costs nothing more, and from 10 the score stops at 0.
		assertEquals(55,p.score);
		assertEquals(85,p.health);
		p.handleEnemyInteraction(e,1,new particleMap());
		assertEquals(55,p.score);
		p.score=10;
		e[0].setPassedEdge(true);
		p.handleEnemyInteraction(e,1,new particleMap());
		assertEquals(0,p.score);
	}

	@Test public void levelsAreCompletedByTheWordsOfAllLevelsSoFar()
	{
		player p=new player(new vertex(0,0,0),FW,FH);
		p.wordsCompleted=44;
		// Level 2 is complete at 45 words in all, three levels of 15, while 44 already completes
		// level 1.
		assertTrue(p.levelCompleted(1,15));
		assertFalse(p.levelCompleted(2,15));
		p.wordsCompleted=45;
		assertTrue(p.levelCompleted(2,15));
	}

	@Test public void wordsOnOneRowBumpAndShareTheirSpeed()
	{
		enemy a=wordAt("abc",3,300),b=wordAt("abcd",3,340),c=wordAt("xyz",4,300);
		a.vel.x=-1f;b.vel.x=-0.5f;c.vel.x=-3f;
		a.checkEnemyInteraction(new enemy[]{a,b,c},3);
		// b starts at 340, inside the 48 pixels abc spans from 300, so a takes their mean speed,
		// (-1 + -0.5)/2 = -0.75; c on row 4 plays no part.
		assertEquals(-0.75f,a.vel.x,1e-6f);
	}
}
