import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

final class GameState {
    /**
     * Indexes into upgradeLevels. GameScreen maps upgrade codes to them.
     */
    public static final int SLOT_UPGRADE = 0;
    public static final int PODIUM_UPGRADE = 1;
    public static final int DESSERT_UPGRADE = 2;
    public static final int MOP_UPGRADE = 3;

    /**
     * 0 story, 1 endless.
     */
    public static int mode;
    /**
     * The location, 1 to 5; spriteBase is 12 * (stage - 1).
     */
    public static int stage = 1;
    public static int spriteBase;
    /**
     * Endless difficulty, 0 to 2.
     */
    public static int difficulty;
    /**
     * Level index 0 to 24: 5 * (location - 1) + level - 1.
     */
    public static int currentLevel;
    /**
     * One entry per level index, 0 to 24.
     */
    public static boolean[] unlocked = new boolean[25];
    public static boolean[] flags = new boolean[8];
    public static boolean selecting;
    /**
     * Upgrade levels 0 to 3, by the *_UPGRADE indexes.
     */
    public static int[] upgradeLevels = new int[4];

    public static final int frameWidth(Animator animator) {
        return HudLayer.frameSize(animator.sprite, 0);
    }

    public static final int frameHeight(Animator animator) {
        return HudLayer.frameSize(animator.sprite, 1);
    }

    /**
     * A short tone; there are no sound files.
     */
    public static final void playCue(int id) {
        try {
            // Note 60 plus the id's low four bits, 60 to 75, for 120 ms at volume 60. id 5 plays
            // note 65. Failures stay silent.
            Manager.playTone(60 + (id & 15), 120, 60);
        } catch (MediaException ex) {
        }
    }
}
