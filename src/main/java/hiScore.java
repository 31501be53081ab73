/* Only edit this for changing the size of the individual
 * hi score info;s amount of data described for each entry.
 * Remember to edit hiScoreBank too!
 */
class hiScore
{
    String name;
    long score;

    String best;
    int level;
    float accuracy;
    float wpm;

    public hiScore()
    {
    }
};
