/* Stands in for the emojicon library's Emojicon: one emoji, held as its text. */
package emojicon.emoji;

public class Emojicon {

    private final String mEmoji;

    public Emojicon(int codePoint) {
        mEmoji = new String(Character.toChars(codePoint));
    }

    public String getEmoji() {
        return mEmoji;
    }
}
