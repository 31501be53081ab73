/*
 * Keeps up to MAX_SCORES (10) high-score entries for each of MAX_MODES (4) sections, and numScores
 * counts how many slots of each row are filled. Entries enter through addNewScore. They are read
 * six lines at a time from a local file or a remoteStream, or ten placeholders are generated when
 * the local file can't be opened. Entries are written back in the same six-line layout: name,
 * score, best, level, accuracy, wpm. addNewScore only appends (or overwrites the last slot), so
 * the row is ordered only once sort has been called.
 */
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

/* This is the module that should be editted
 * if you want to change the amount of individual
 * hi score entries per control-setting (e.g. skill, level, etc)
 */

class hiScoreBank
{
	/**
	 * MAX_MODES sizes the first index of score and numScores, so any scoreSection or mode outside
	 * 0..3 throws ArrayIndexOutOfBoundsException.
	 */
	static final int MAX_MODES = 0x04;
    static final int MAX_SCORES = 0x0A;
    static final int SORT_BYSCORE = 0;
    hiScore[][] score = new hiScore[MAX_MODES][MAX_SCORES];
    int[] numScores = new int[MAX_MODES];
    public hiScoreBank()
    {
		for(int i=0;i<MAX_MODES;i++) numScores[i] = 0;
	}
	/**
	 * Only SORT_BYSCORE is handled; any other mode value leaves the section as it is.
	 */
	public void sort(int scoreSection, int mode)
	{
        /* Loading a new hiScore will insert it at the *end* of the array; if there are already
         * MAX_SCORES number of scores, then it replaces the very last one (9 if MAX_SCORES=10)
         */
        
        if(numScores[scoreSection]==0 || numScores[scoreSection]==1) return; // List is trivially sorted
        else if(numScores[scoreSection]<3)
        {
            switch(mode)
            {
                case SORT_BYSCORE:
                    
                    // With two entries a single compare-and-swap is enough: scores 100, 300 become
                    // 300, 100.
                    if(score[scoreSection][0].score<score[scoreSection][1].score)
                    {
                        hiScore tmp = score[scoreSection][0];
                        score[scoreSection][0] = score[scoreSection][1];
                        score[scoreSection][1] = tmp;
                    }//if
                                    
                    break;
            }//s
        }//else if
        else
        {
            // insertion sort, highest score first
            switch(mode)
            {
                case(SORT_BYSCORE):
                
                // Insertion sort, highest score first. For [200, 500, 300]: i=1 shifts 200 right
                // and gives [500, 200, 300]; i=2 shifts 200 again and gives [500, 300, 200]. The
                // strict < leaves equal scores in their existing order.
                for(int i=1;i<numScores[scoreSection];i++)
                {
                    hiScore pivot = score[scoreSection][i];
                    int t = i;
                    while(t>0 && score[scoreSection][t-1].score<pivot.score)
                    {
                        score[scoreSection][t] = score[scoreSection][t-1];
                        t--;
                    }//while t
                    score[scoreSection][t] = pivot;
                }//for i
                
                break;
            }//switch
		}//else
	}//void sort()
	public void addNewScore(int scoreSection, int mode, String in_name, long in_score, String in_bestTime,
        int in_level, float in_accuracy, float in_wpm)
	{
		// When the row is full (10), the count drops to 9 so the new entry overwrites slot 9, the
		// last one, and the increment below brings the count back to 10.
		if(numScores[scoreSection]>=MAX_SCORES) numScores[scoreSection]--;
		score[scoreSection][numScores[scoreSection]] = new hiScore();
		score[scoreSection][numScores[scoreSection]].name = in_name;
        score[scoreSection][numScores[scoreSection]].best = in_bestTime;
		score[scoreSection][numScores[scoreSection]].score = in_score;
        score[scoreSection][numScores[scoreSection]].level = in_level;
        score[scoreSection][numScores[scoreSection]].accuracy = in_accuracy;
        score[scoreSection][numScores[scoreSection]].wpm = in_wpm;
        System.out.println("wpm: " + score[scoreSection][numScores[scoreSection]].wpm);
        numScores[scoreSection]++;
        System.out.println("Num scores = " + numScores[scoreSection]);
	}
	public void initializeDummyScores(int mode, long topscore)
	{
		long basescore = topscore;
		// Integer division spaces the placeholders evenly. For 15000, interscore is 1500, so
		// scores run 15000, 13500, ... down to 1500, already in descending order. Level is 0..3,
		// accuracy is 0.70..0.95, and wpm is 30..109.
		long interscore = topscore/10;
		// Resetting the count makes the ten calls fill slots 0 to 9 exactly.
		numScores[mode] = 0;
		System.out.println("Initializing dummy scores..");
		addNewScore(mode, 0, "Alistair", topscore, "dummy", (int)(Math.random()*4),
            (float) (Math.random()*0.25+0.70), 30+(int)(Math.random()*80));
		addNewScore(mode, 0, "Roary", topscore-interscore, "dummy", (int)(Math.random()*4),
            (float) (Math.random()*0.25+0.70), 30+(int)(Math.random()*80));
		addNewScore(mode, 0, "Mannox", topscore-interscore*2, "dummy", (int)(Math.random()*4),
            (float) (Math.random()*0.25+0.70), 30+(int)(Math.random()*80));
		addNewScore(mode, 0, "Ludwig", topscore-interscore*3, "dummy", (int)(Math.random()*4),
            (float) (Math.random()*0.25+0.70), 30+(int)(Math.random()*80));
		addNewScore(mode, 0, "Tabitha", topscore-interscore*4, "dummy", (int)(Math.random()*4),
            (float) (Math.random()*0.25+0.70), 30+(int)(Math.random()*80));
		addNewScore(mode, 0, "Sally", topscore-interscore*5, "dummy", (int)(Math.random()*4),
            (float) (Math.random()*0.25+0.70), 30+(int)(Math.random()*80));
		addNewScore(mode, 0, "Rick", topscore-interscore*6, "dummy", (int)(Math.random()*4),
            (float) (Math.random()*0.25+0.70), 30+(int)(Math.random()*80));
		addNewScore(mode, 0, "Donald", topscore-interscore*7, "dummy", (int)(Math.random()*4),
            (float) (Math.random()*0.25+0.70), 30+(int)(Math.random()*80));
		addNewScore(mode, 0, "Payne", topscore-interscore*8, "dummy", (int)(Math.random()*4),
            (float) (Math.random()*0.25+0.70), 30+(int)(Math.random()*80));
		addNewScore(mode, 0, "Roger", topscore-interscore*9, "dummy", (int)(Math.random()*4),
            (float) (Math.random()*0.25+0.70), 30+(int)(Math.random()*80));
	}
    public boolean isHiScoreScore(long curScore)
    {
        // Checks section 0 only, and returns true as soon as curScore strictly beats any stored
        // entry. It returns false for an empty section or a tie with the lowest entry.
        for(int i=numScores[0]-1;i>=0;i--)
        {
            if(curScore>score[0][i].score) return true;
        }//for
        return false;
    }
    public void loadGenericFile(int mode, String filename)
    {
        // One entry spans six lines in the order name, score, best, level, accuracy, wpm, the same
        // order the save methods write.
        final int numLines = 6;
        System.out.println("loading data from hiscore file " + filename + "...");
        int curEntry = 0;
        String[] mInput = new String[MAX_SCORES * numLines];
        numScores[mode] = 0;
        boolean fileExists = true;
        
        try
        {
            BufferedReader Bi = null;
            String sLine = null;
            FileReader reader = null;
            try
            {
                // Any failure to open the file is caught here and sets fileExists to false, so the
                // placeholder path below handles it rather than the outer FileNotFoundException
                // handler.
                reader = new FileReader(filename);
            }catch(Exception e)
            {
                fileExists = false;
            }//catch
            if(fileExists==false)
            {
                System.out.println("Hiscore file doesn't exist, so setting initial hiscore board...");
                initializeDummyScores(mode, 15000); //send in a default score for the top score
                return;
            }//if
            else System.out.println("Hiscore file exists, so loading file for data extraction..");
            
            Bi = new BufferedReader(reader);
            mInput[0] = "NULL";
            if(mInput[0]==null) System.out.println("score 0 is null...");
            // Reads up to MAX_SCORES entries of six lines each; the end of the file ends loading,
            // keeping the entries read before it.
            while(curEntry<MAX_SCORES)
            {
                int i;
                // Each entry's lines are read into the first six slots of mInput, which are reused
                // for every entry.
                for(i=0;i<numLines;i++)
                {
                    mInput[i] = Bi.readLine();
                    if(mInput[i]==null) break;
                    System.out.println("Line #" + (curEntry*numLines + i) + ": " + mInput[i]);
                }//for i
                // A trailing partial entry (fewer than six lines) is dropped and loading stops. A
                // field that fails to parse throws NumberFormatException, which these catch blocks
                // do not handle.
                if(i<numLines) break;
                addNewScore(mode, 0, mInput[0], Long.parseLong(mInput[1]), mInput[2], Integer.parseInt(mInput[3]),
                    Float.parseFloat(mInput[4]), Float.parseFloat(mInput[5]));
                curEntry = curEntry + 1;
            }//while !exception
            Bi.close();
        }//try
        catch(FileNotFoundException ex)
        {
            System.out.println("Unable to open file '" + filename + "'");
            initializeDummyScores(mode, 15000);
        }catch(IOException ex)
        {
            System.out.println("Error reading file '" + filename + "'");
            initializeDummyScores(mode, 15000);
        }
    }//public void() loadScores()
    public void loadFile(int mode, String filename)
    {
        remoteStream stream = new remoteStream("scores.example", "");
        final int numLines = 6;
        
        System.out.println("loading data from remote server..");
        // The remote read asks for at most 60 lines, ten entries of six lines each.
        String[] mInput = stream.loadData(filename, MAX_SCORES * numLines);
        int curEntry = 0;
        String[] tempstr = new String[numLines];
        numScores[mode] = 0;
        // Stops after ten entries or at the first entry whose name line is null.
        while(curEntry<MAX_SCORES && mInput[curEntry * numLines] != null)
        {
            for(int i=0;i<numLines;i++)
            {
                tempstr[i] = mInput[(curEntry * numLines) + i];
                System.out.println(tempstr[i]);
            }
            addNewScore(mode, 0, tempstr[0], Long.parseLong(tempstr[1]), tempstr[2], Integer.parseInt(tempstr[3]),
                Float.parseFloat(tempstr[4]), Float.parseFloat(tempstr[5]));
            
            curEntry++;
        }
	}//void loadFile()
    public void saveGenericFile(int mode, String filename)
    {
        final int numLines = 6;
        String txt = "";
        PrintWriter out = null;
        // Each field is followed by a newline, so the text ends in one and reads back with
        // loadGenericFile six lines per entry.
        for(int i=0;i<numScores[mode];i++)
        {
            txt += score[mode][i].name; txt += "\n";
            txt += score[mode][i].score; txt += "\n";
            txt += score[mode][i].best; txt += "\n";
            txt += score[mode][i].level; txt += "\n";
            txt += score[mode][i].accuracy; txt += "\n";
            txt += score[mode][i].wpm;
            txt += "\n";
        }//for
        System.out.println("Saving score data to file...");
        try
        {
            out = new PrintWriter(filename);
        }catch(Exception e) { System.out.println("Error creating PrintWriter."); }
        out.print(txt);
        out.close();
    }//saveGenericFile
	public void saveFile(int mode, String chunk)
	{
		remoteStream stream = new remoteStream("scores.example", chunk);
        final int numLines = 6;
        
		String txt = "";
		for(int i=0;i<numScores[mode];i++)
		{
			txt += score[mode][i].name; txt += "\n";
            txt += score[mode][i].score; txt += "\n";
            txt += score[mode][i].best; txt += "\n";
            txt += score[mode][i].level; txt += "\n";
            txt += score[mode][i].accuracy; txt += "\n";
            txt += score[mode][i].wpm;
			txt += "\n";
		}//for
		System.out.println("Sending data to remote server..");
		try
		{
			// An exception from sendData is printed and swallowed, so the scores stay only in
			// memory.
			stream.sendData(txt);
		}
		catch (Exception e)
		{
			String msg = e.getMessage();
			System.out.println("an exception has occured:" + msg);
		}
		
	}//void saveFile()
}//class hiScoreBank {}
