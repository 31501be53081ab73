/**
 * Fixed-capacity word list of 16384 entries; adding past that throws
 * ArrayIndexOutOfBoundsException.
 */
class dict
{
	static final int MAX_WORDS = 16384;
    int numWords;
    dictWord[] word = new dictWord[MAX_WORDS];
    public dict()
    {
        numWords = 0;
    }
    public void addWord(String str)
    {
        word[numWords++] = new dictWord(str);
    }
    public void loadFile(String filename)
    {
        remoteStream stream = new remoteStream("scores.example", "");
        String[] mInput = stream.loadData(filename, MAX_WORDS);
        int curEntry = 0;
        // Stops at the first null line, so a blank slot ends loading early; a full array with no
        // trailing null runs off the end.
        while(mInput[curEntry] != null)
        {
            String mTempLine = mInput[curEntry];
            addWord(mTempLine);
            curEntry++;
        }
    }
    public void loadGenericFile(String filename)
    {
        remoteStream stream = new remoteStream("scores.example", "");
        String[] mInput = stream.loadData(filename, MAX_WORDS);
        int curEntry = 0;
        while(mInput[curEntry] != null) // go through all lines of text from input file
        {
            String mTempLine = mInput[curEntry]; // current element of input file
            String[] mLineParts; // all potential words in a line of text
            
            int curPart = 0; // current part being parsed for batting words out of
            int lineDone = 0;
            // Each distinct word is added once; the duplicate check is a linear scan, so loading
            // is quadratic in dictionary size.
            mLineParts = parseLineStrings(mTempLine, 32); // split up line into component words
            while(lineDone==0)
            {
				// A null slot ends the line, so words after a double separator are never added.
				if(curPart < mLineParts.length && mLineParts[curPart]!=null)
				{
					if(hasWord(mLineParts[curPart])==false)
					{
						addWord(mLineParts[curPart]);
					}
					curPart++;
				}else lineDone = 1;
			}//while lp
            curEntry++;
            
            
        }//while mInput
    }
    public String[] parseLineStrings(String in, int limit)
    {
        String[] line = new String[limit];
        int curWord = 0; // current word being filled in the line buffer
        String workLine = in; // actual input line; will be parsed out bit by bit
        // trim() returns a new string and the result is not kept, so workLine still holds any
        // surrounding spaces.
        workLine.trim();
        for(int index = 0; index < workLine.length(); index++)
        {
            int wordLen = 0;
            while(characterIsWordComponent(workLine.charAt(index))) // search in a word...
            {
                if(line[curWord] == null) line[curWord] = "";
                line[curWord] += workLine.charAt(index);
                index++;
                if( index >= workLine.length() ) break;
            }
            // Every non-letter character also advances curWord, so "a, b" puts "a" in slot 0 and
            // "b" in slot 3, with nulls between. More than limit such boundaries overflows the
            // array.
            curWord++; // time to break off and start basically a new string
        }//for i
        return line;
    }
    public boolean hasWord(String mTstr)
    {
        for(int i = 0; i < numWords; i++)
        {
            if(word[i].txt.equals(mTstr)) return true;
        }
        return false;
    }
    /**
     * Only letters and letter-numbers count; digits, apostrophes and hyphens split words.
     */
    public boolean characterIsWordComponent(char Cin)
    {
		switch( Character.getType(Cin) )
		{
			case Character.UPPERCASE_LETTER:
			case Character.LOWERCASE_LETTER:
			case Character.OTHER_LETTER:
			case Character.LETTER_NUMBER:
				return true;
		}//switch
		return false;
    }
    public String removeNonCharacters(String in)
    {
        String out = new String(in);
        int i = 0, done = 0;
        while(done==0)
        {
			// An empty input throws at charAt(0); when a removal reaches the end of the string,
			// the last check is skipped only because done is set.
			if(characterIsWordComponent(out.charAt(i))==false)
			{
				String str0 = out.substring(0, i);
                String str1 = out.substring(i + 1, out.length());
                out = str0 + str1;
			}
			else i++;
			if(i>=out.length()) done = 1;
		}//while
		return out;
    }
    /**
     * Loops until a word fits, so it never returns if no word is at most maxlength long or the
     * dictionary is empty.
     */
    public String getRandomWord(int maxlength)
    {
        int temp = (int) ( ((float) Math.random())*numWords );
        String retStr = word[temp].getString();
        while(retStr.length()>maxlength)
        {
            temp = (int) ( ((float) Math.random())*numWords );
            retStr = word[temp].getString(); 
        }//while
        return retStr;
    }
}
