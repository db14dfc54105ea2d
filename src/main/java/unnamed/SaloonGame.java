/*
 * Holds the mutable game state, score counters, texts, fonts and fixed stage and animation tables
 * in one base class, which subclasses such as IntroScreen extend so they can read the fields
 * directly. Every field is public, so any code holding the object can change it, and no method
 * here guards or resets it. The fonts are created once in the static initializer when the class
 * loads, before any instance exists, while the other fields start at their initial values for each
 * new object.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

// shared state, texts and level tables of the saloon game

public class SaloonGame extends GameScreen {

    public Thread gameThread;

    public boolean running;

    /**
     * Starts null here; a TargetMarker draws its image at x,y while visible and hides itself after
     * its countdown runs out.
     */
    public TargetMarker marker;

    /**
     * This and the other four fonts are static final without an initializer, so the static block
     * must assign each exactly once, or the class will not compile.
     */
    public static final Font titleFont;

    public static final Font menuFont;

    public static final Font smallFont;

    public static final Font bodyFont;

    public static final Font statusFont;

    public boolean paused;

    public short screen = 0;

    /**
     * Field initializers run before a subclass constructor body, so IntroScreen can already build
     * paths such as resourceRoot + resourcePath + "/sfondi/intro.png" when it loads its images.
     */
    public String resourceRoot = "/Saloon/";

    public short lives = 0;

    public short maxLives = 3;

    public short spawns = 0;

    public int sceneWidth = 0;

    public int sceneHeight = 0;

    /**
     * Seeded with the current time, so each run gets a different sequence.
     */
    public Random random = new Random(System.currentTimeMillis());

    public Image backgroundImage = null;

    public Image foregroundImage = null;

    public Image shotImage = null;

    public Image holeImage = null;

    /**
     * Five rows of lengths 5, 4, 3, 4 and 4; every element is null until something assigns it.
     */
    public String[][] spritePaths = new String[][] { new String[5], new String[4], new String[3], new String[4], new String[4] };

    /**
     * Three entries, the same as charX, charY and the initial slotCount; all are null until
     * assigned.
     */
    public Animation[] characters = new Animation[3];

    public int timer = 0;

    public short spawnSlot = 0;

    public short spawnType = 0;

    public short slotCount = 3;

    public short spawnsPerStage = 25;
    /**
     * slotRanges, typeCounts and frameDelays run in parallel over seven entries. Keep them the
     * same length when an entry is added.
     */
    public static final short[] slotRanges = new short[]{50, 70, 90, 80, 75, 70, 65};
    public static final short[] typeCounts = new short[]{4, 8,11,11,11,11,11};
    public static final short[] frameDelays = new short[]{0, -1, -2, -4, -6, -8, -10};
    /**
     * Starts at 0; stageCount 7 matches the length of the three stage tables, so a stage from 0 to
     * 6 stays in bounds.
     */
    public short stage=0;

    public short stageCount = 7;

    public int[] charX = new int[3];

    public int[] charY = new int[3];
    public int sceneTicks = 0;
    public short scene = 0;

    /**
     * The animation tables come in groups named after the animation: a four-entry Events array
     * plus the Frames, Durations and Values tables. Within a group, row i has the same length in
     * every table, e.g. the rows of gunBFrames,
     * gunBDurations and gunBValues have lengths 2, 3 and 1. When one row is changed, its partners
     * need the same size.
     */
    public static final short[][] gunAFrames = new short[][]{new short[]{0, 1}, new short[]{4}};
    /**
     * Every Events array has four entries with values from 0 to 4, whatever the row count of its
     * group.
     */
    public static final short[] gunAEvents = new short[]{0, 2, 1, 4};
    public static final short[][] gunADurations = new short[][]{new short[]{15, 15}, new short[]{30}};
    /**
     * A trailing comma inside an array initializer adds no element, so these rows have lengths 2
     * and 1, matching the Frames and Durations rows.
     */
    public static final short[][] gunAValues = new short[][]{new short[]{10, 0, }, new short[]{0, }};
    public static final short[][] gunBFrames = new short[][]{new short[]{0, 1}, new short[]{2, 0, 1}, new short[]{4}};
    public static final short[] gunBEvents = new short[]{0, 2, 1, 4};
    public static final short[][] gunBDurations = new short[][]{new short[]{15, 15}, new short[]{14, 15, 15}, new short[]{20}};
    public static final short[][] gunBValues = new short[][]{new short[]{10, 0, }, new short[]{0, 20, 0}, new short[]{0, }};
    /**
     * Four rows of lengths 2, 3, 3 and 1 in each of the Frames, Durations and Values tables.
     */
    public static final short[][] gunCFrames = new short[][]{new short[]{0, 1}, new short[]{2, 0, 1}, new short[]{3, 0, 1}, new short[]{4}};
    public static final short[] gunCEvents = new short[]{0, 2, 1, 4};
    public static final short[][] gunCDurations = new short[][]{new short[]{15, 15}, new short[]{15, 15, 15}, new short[]{12, 15, 15}, new short[]{30}};
    public static final short[][] gunCValues = new short[][]{new short[]{10, 0, }, new short[]{0, 20, 0}, new short[]{0, 20, 0}, new short[]{0, }};
    /**
     * Rows of lengths 3, 3 and 1; unlike the gun groups above, the first row repeats frame 0.
     */
    public static final short[][] gunOverlayFrames = new short[][]{new short[]{0, 0, 1}, new short[]{2, 0, 1}, new short[]{4}};
    public static final short[] gunOverlayEvents = new short[]{0, 2, 1, 4};
    public static final short[][] gunOverlayDurations = new short[][]{new short[]{25, 10, 15}, new short[]{12, 10, 15}, new short[]{30}};
    public static final short[][] gunOverlayValues = new short[][]{new short[]{0, 20, 0}, new short[]{0, 20, 0}, new short[]{0, }};
    public static final short[][] wowAFrames = new short[][]{new short[]{0}, new short[]{1}};
    public static final short[] wowAEvents = new short[]{0, 2, 2, 1};
    public static final short[][] wowADurations = new short[][]{new short[]{40}, new short[]{25}};
    /**
     * Negative entries fit easily, since a short holds values from -32768 to 32767.
     */
    public static final short[][] wowAValues = new short[][]{new short[]{ -100}, new short[]{0}};
    public static final short[][] mixAFrames = new short[][]{new short[]{0, 3}, new short[]{1}};
    public static final short[] mixAEvents = new short[]{0, 2, 2, 1};
    public static final short[][] mixADurations = new short[][]{new short[]{15, 15}, new short[]{15}};
    public static final short[][] mixAValues = new short[][]{new short[]{ -100, -100}, new short[]{0}};
    public static final short[][] giftAFrames = new short[][]{new short[]{0, 2}, new short[]{1}};
    public static final short[] giftAEvents = new short[]{0, 2, 2, 1};
    public static final short[][] giftADurations = new short[][]{new short[]{12, 15}, new short[]{15}};
    /**
     * Row 0 mixes a negative and a positive value (-100 then 200), and row 1 holds -200.
     */
    public static final short[][] giftAValues = new short[][]{new short[]{ -100, 200}, new short[]{ -200}};
    public static final short[][] dinAFrames = new short[][]{new short[]{0, 2}, new short[]{3}};
    public static final short[] dinAEvents = new short[]{0, 1, 3, 2};
    public static final short[][] dinADurations = new short[][]{new short[]{20, 15}, new short[]{15}};
    public static final short[][] dinAValues = new short[][]{new short[]{10, 0}, new short[]{0}};
    public static final short[][] dinBFrames = new short[][]{new short[]{1, 2}, new short[]{3}};
    /**
     * The only Events array that does not begin with 0, and it repeats 3 in its last two entries.
     */
    public static final short[] dinBEvents = new short[]{1, 0, 3, 3};
    public static final short[][] dinBDurations = new short[][]{new short[]{15, 15}, new short[]{15}};
    public static final short[][] dinBValues = new short[][]{new short[]{50, 0}, new short[]{0}};
    public static final short[][] explodeFrames = new short[][]{new short[]{0, 1}, new short[]{2}};
    public static final short[] explodeEvents = new short[]{0, 1, 1, 2};
    /**
     * A duration of 1 makes this the shortest row of any group.
     */
    public static final short[][] explodeDurations = new short[][]{new short[]{15, 15}, new short[]{1}};
    public static final short[][] explodeValues = new short[][]{new short[]{10, -50}, new short[]{0}};
    public static final short[][] wowBFrames = new short[][]{new short[]{0}, new short[]{1}};
    public static final short[] wowBEvents = new short[]{0, 2, 2, 1};
    public static final short[][] wowBDurations = new short[][]{new short[]{35}, new short[]{20}};
    public static final short[][] wowBValues = new short[][]{new short[]{ -100}, new short[]{0}};
    public static final short[][] gunDFrames = new short[][]{new short[]{0, 2, 3}, new short[]{1}};
    public static final short[] gunDEvents = new short[]{0, 2, 3, 1};
    /**
     * Row 0 durations add up to 45 + 12 + 15 = 72, against 30 for row 1.
     */
    public static final short[][] gunDDurations = new short[][]{new short[]{45, 12, 15}, new short[]{30}};
    public static final short[][] gunDValues = new short[][]{new short[]{ -100, 100, 0}, new short[]{0}};

    /**
     * An int, unlike the short counters below, whose maximum is 32767.
     */
    public int scoreTotal = 0;

    public short innocentsKilled = 0;

    public short banditsKilled = 0;

    public short bonusHits = 0;

    public short lastInnocentsKilled = 0;

    public short lastBanditsKilled = 0;

    public short lastBonusHits = 0;

    public short innocentsSpawned = 0;

    public short shootersSpawned = 0;

    public short bagsSpawned = 0;

    public short gunshots = 0;

    public short lastGunshots = 0;

    public String message = "";

    public short startCountdown = 0;

    public boolean playing = false;

    public boolean showSummary = false;

    public String titleText = "";

    public String subtitleText = "";

    public String footerText = "";
    /**
     * Four entries; the last ends in "$" with no space after it, so any amount placed there
     * follows the sign directly.
     */
    public static final String[] titleLines = new String[]{"GREAT!", "WELL DONE!!", "the city is safer now...", "REVENUES $"};
    /**
     * Five entries, the same count as the first row of spritePaths.
     */
    public static final String[] helpText = new String[]{"You're the sheriff in a little city.", " Dozen of bandits are menacing your town.", "Defend citizens from bad guys. Shoot using LEFT,UP,RIGHT keys or 4,2,6 or 4,5,6", "Save the innocents!", "Press Left softkey for options anytime."};
    public boolean dead = false;
    public short deathCountdown = 0;
    public boolean showFinal = false;
    public boolean onTitleMenu = false;
    public boolean showCredits = false;
    public short bonusPaints = 0;
    public boolean showBonus = false;

    static {
        // Font.getFont may return the nearest font the device offers, so the real sizes and faces
        // can differ between handsets.
        titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        // The only one of the five fonts that uses the system face instead of the proportional
        // one.
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        bodyFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        statusFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }
}
