/*
 * Checks hiScoreBank on board 0 alone: the order a sort by score gives, a save and load through a
 * temporary file, a file cut off inside an entry, and the cut-off for a new high score. bankOf
 * fills a bank with entries named p0, p1 and so on, and names reads the board back as one string,
 * so a whole order is compared in one assert.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;

import org.junit.Test;

public class hiScoreBankTest
{
	static hiScoreBank bankOf(long... scores)
	{
		hiScoreBank bank=new hiScoreBank();
		// For i=2 the entry is p2 with score scores[2] and float arguments 0.52 and 22, so every
		// field differs from one entry to the next.
		for(int i=0;i<scores.length;i++){bank.addNewScore(0,0,"p"+i,scores[i],"word"+i,i,0.5f+i/100f,20f+i);}
		return bank;
	}

	static String names(hiScoreBank bank)
	{
		String s="";
		for(int i=0;i<bank.numScores[0];i++){s+=bank.score[0][i].name+" ";}
		return s.trim();
	}

	@Test public void sortPutsTheHighestFirstAndKeepsTiesInOrder()
	{
		hiScoreBank two=bankOf(10,20);
		two.sort(0,hiScoreBank.SORT_BYSCORE);
		assertEquals("p1 p0",names(two));
		hiScoreBank many=bankOf(10,30,20,30,5);
		many.sort(0,hiScoreBank.SORT_BYSCORE);
		// The two 30s must keep the order they were added in, p1 before p3.
		assertEquals("p1 p3 p2 p0 p4",names(many));
	}

	@Test public void aSavedBoardLoadsBackWhole() throws Exception
	{
		File file=File.createTempFile("hiscore",".txt");
		hiScoreBank saved=bankOf(900,800,700,600,500,400,300,200,100,50);
		saved.saveGenericFile(0,file.getPath());
		hiScoreBank loaded=new hiScoreBank();
		loaded.loadGenericFile(0,file.getPath());
		file.delete();
		assertEquals(10,loaded.numScores[0]);
		for(int i=0;i<10;i++)
		{
			hiScore a=saved.score[0][i],b=loaded.score[0][i];
			assertEquals(a.name,b.name);assertEquals(a.score,b.score);assertEquals(a.best,b.best);
			assertEquals(a.level,b.level);assertEquals(a.accuracy,b.accuracy,0f);assertEquals(a.wpm,b.wpm,0f);
		}
	}

	@Test public void aFileEndingInsideAnEntryKeepsTheEntriesBeforeIt() throws Exception
	{
		File file=File.createTempFile("hiscore",".txt");
		PrintWriter out=new PrintWriter(file);
		// Ada has all six lines an entry takes; Bo stops after three.
		out.print("Ada\n7000\nzoology\n2\n0.9\n40.0\nBo\n300\ncab\n");
		out.close();
		hiScoreBank bank=new hiScoreBank();
		bank.loadGenericFile(0,file.getPath());
		file.delete();
		assertEquals("Ada",names(bank));
	}

	@Test public void onlyAScoreAboveTheLowestIsAHiScore()
	{
		hiScoreBank bank=bankOf(500,100);
		assertTrue(bank.isHiScoreScore(101));
		// 100 only ties the lowest entry, so it is refused.
		assertFalse(bank.isHiScoreScore(100));
		assertFalse(new hiScoreBank().isHiScoreScore(1000));
	}
}
