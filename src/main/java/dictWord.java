/**
 * One dictionary entry; difficulty defaults to the word length, so "cat" starts at 3.
 */
class dictWord
{
    int rating; // how many typists in the userbase typed this correctly?
    int difficulty; // how hard is this word to use?
    String txt;
    public dictWord() {}
    public dictWord(String in)
    {
        txt = new String(in);
        difficulty = txt.length(); // as a default setting, make the difficulty determined by size
        rating = 0; // fresh word, we don't know anything about it
    }
    public int length() { return txt.length(); }
    public String getString() { return txt; }
}
