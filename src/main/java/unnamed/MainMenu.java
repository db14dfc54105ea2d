/*
 * Runs the title menus and the shooting game on one canvas. The constructor sets full-screen mode,
 * loads the scene images, and derives the scene origin and three character slot positions from
 * their sizes. It then fills the slots with placeholder animations and starts a thread on run().
 * run() ticks about every 62 ms, calling updateGame during play, updateStartCountdown before a
 * stage or updateEndCountdown after death, and then requests a repaint. keyPressed, the loop and
 * paint share the flags onTitleMenu, screen, playing, paused, dead and showFinal. Key handling
 * switches screens and fires shots through marker, updateGame scores the shots and spawns
 * characters, and nextStage closes each stage.
 */
package unnamed;

import Saloon.JAMain;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas for the title menus and the shooting game. Its own thread runs the game loop, and paint
 * draws whichever screen the flags select. While onTitleMenu is true, screen means 0 main list, 3
 * options with lives, 4 help. During play it means 0 playing, 1 paused, 2 options.
 */
public final class MainMenu extends SaloonGame implements Runnable {
    /**
     * Loaded lazily by drawMainMenu and set back to null by paint once the play view is shown, so
     * the intro picture is held only while the title menus are up.
     */
    public Image introBackground;
    public TextPanel helpPanel;
    /**
     * Set by the first keyPressed call when passing the key code to the superclass throws. From
     * then on, key codes are compared as received instead of by absolute value.
     */
    public boolean negateKeys;
    /**
     * Makes the key-code probe in keyPressed run once, whatever its outcome.
     */
    public boolean keyProbed;
    public static String errorMessage = "null";
    /**
     * Brightness of the selection highlight, which updateFade moves between 0 and 255 in steps of
     * 25. fadingIn gives the direction.
     */
    private int fadeLevel;
    private boolean fadingIn;
    /**
     * Grey built in paint from fadeLevel in all three colour bytes. Each menu draws its selected
     * item in it, so the selection pulses.
     */
    public int fadeColor;
    public String[] mainItems;
    public String pausedTitle;
    public String[] pauseItems;
    /**
     * keyPressed clamps pauseIndex to pauseCount, while drawPauseMenu loops over
     * pauseItems.length, so the count has to match the array. The same pairing holds for
     * optionCount, soundCount and mainCount.
     */
    public int pauseIndex;
    public int pauseCount;
    public String optionsTitle;
    public String[] optionItems;
    public int optionIndex;
    public int optionCount;
    public String[] soundItems;
    public int soundIndex;
    public int soundCount;
    /**
     * keyPressed acts on this index by value: 0 starts play, 1 opens the options list, 2 quits, 3
     * shows credits and 4 shows help. mainItems must keep that order.
     */
    public int mainIndex;
    public int mainCount;
    public String resourceBase;
    public JAMain app;

    public MainMenu(JAMain app) {
        this.helpPanel = new TextPanel("", "", SaloonGame.helpText);
        this.negateKeys = false;
        this.keyProbed = false;
        this.fadeLevel = 0;
        this.fadingIn = false;
        this.fadeColor = 0;
        this.mainItems = new String[]{"Start Game", "Options", "Quit", "Credits", "Help"};
        this.pausedTitle = "[Paused]";
        this.pauseItems = new String[]{"Quit", "Continue", "Options"};
        this.pauseIndex = 0;
        this.pauseCount = 3;
        this.optionsTitle = "[Options]";
        this.optionItems = new String[]{"Music", "Sound", "Back"};
        this.optionIndex = 0;
        this.optionCount = 3;
        this.soundItems = new String[]{"Music", "Sound", "Lives", "Back"};
        this.soundIndex = 0;
        this.soundCount = 4;
        this.mainIndex = 0;
        this.mainCount = 5;
        // Switched on before any size is read, because the layout below uses getWidth and
        // getHeight and full-screen mode changes the canvas size.
        this.setFullScreenMode(true);
        // Must come before resetGame, which calls the sound manager to stop music.
        this.createSoundManager();
        // The status line height. It is added to originY so the score text has room above the
        // background, and drawStatus adds it again when the scene is taller than the canvas.
        this.offsetY = (short) SaloonGame.statusFont.getHeight();
        System.gc();
        this.resourceBase = this.resourcePath;
        this.app = app;
        // Sets the starting flags, with the title menu showing and lives taken from maxLives.
        this.resetGame();
        // Each row of spritePaths holds the sprite paths for one kind of character. Animation takes
        // a whole row, so the column order within a row must match the frame indices in the
        // SaloonGame tables.
        this.spritePaths[0][0] = this.resourceRoot + this.resourceBase + "/icone/cattivo.png";
        this.spritePaths[0][1] = this.resourceRoot + this.resourceBase + "/icone/cattivo_spara.png";
        this.spritePaths[0][2] = this.resourceRoot + this.resourceBase + "/icone/cattivo_sisposta.png";
        this.spritePaths[0][3] = this.resourceRoot + this.resourceBase + "/icone/cattivo_abbassato.png";
        this.spritePaths[0][4] = this.resourceRoot + this.resourceBase + "/icone/cattivo_colpito.png";
        this.spritePaths[1][0] = this.resourceRoot + this.resourceBase + "/icone/girl.png";
        this.spritePaths[1][1] = this.resourceRoot + this.resourceBase + "/icone/girl_colpita.png";
        this.spritePaths[1][2] = this.resourceRoot + this.resourceBase + "/icone/girl_regalo.png";
        this.spritePaths[1][3] = this.resourceRoot + this.resourceBase + "/icone/girl_spaventata.png";
        this.spritePaths[3][0] = this.resourceRoot + this.resourceBase + "/icone/sacchetto10.png";
        this.spritePaths[3][1] = this.resourceRoot + this.resourceBase + "/icone/sacchetto50.png";
        this.spritePaths[3][2] = this.resourceRoot + this.resourceBase + "/icone/nuvoletta.png";
        this.spritePaths[3][3] = this.resourceRoot + this.resourceBase + "/icone/dollaro.png";
        this.spritePaths[2][0] = this.resourceRoot + this.resourceBase + "/icone/candelotti.png";
        this.spritePaths[2][1] = this.resourceRoot + this.resourceBase + "/icone/candelotti-esplosi.png";
        this.spritePaths[2][2] = this.resourceRoot + this.resourceBase + "/icone/nuvoletta.png";
        this.spritePaths[4][0] = this.resourceRoot + this.resourceBase + "/icone/old.png";
        this.spritePaths[4][1] = this.resourceRoot + this.resourceBase + "/icone/old_dead.png";
        this.spritePaths[4][2] = this.resourceRoot + this.resourceBase + "/icone/old_impreca.png";
        this.spritePaths[4][3] = this.resourceRoot + this.resourceBase + "/icone/old_spara.png";

        // The layout code below reads the sizes of backgroundImage and foregroundImage, so both of
        // these loads have to succeed.
        try {
            this.holeImage = Image.createImage(this.resourceRoot + this.resourceBase + "/sfondi/foro.png");
            this.backgroundImage = Image.createImage(this.resourceRoot + this.resourceBase + "/sfondi/level1.png");
            this.foregroundImage = Image.createImage(this.resourceRoot + this.resourceBase + "/sfondi/paletti.png");
            this.shotImage = Image.createImage(this.resourceRoot + this.resourceBase + "/icone/shot.png");
        } catch (Exception e) {
        }

        // The shot marker starts hidden. keyPressed makes it visible and moves it to the chosen
        // slot's x when a shot is fired.
        this.marker = new TargetMarker(this.shotImage);
        this.marker.visible = false;
        this.marker.showAt(0);
        this.marker.y = 0;
        // This is the part of the background hidden behind foregroundImage. Subtracting it makes
        // sceneHeight the visible scene height: background plus overlay, minus the overlap.
        int overlap = this.backgroundImage.getHeight() - this.foregroundY;
        this.sceneWidth = this.backgroundImage.getWidth();
        this.sceneHeight = this.backgroundImage.getHeight() + this.foregroundImage.getHeight() - overlap;
        // The layout treats the screen as at least 208 pixels tall. On a 176-pixel canvas screenY
        // stays 208, so the scene is centred as if the screen were taller.
        int screenX = this.getWidth();
        int screenY = 208;
        if (this.getHeight() > 208) {
            screenY = this.getHeight();
        }

        // Centres the scene horizontally, then shifts it by offsetX. For a 176-pixel screen and a
        // 160-pixel scene: (176 - 160) / 2 = 8, plus offsetX.
        this.originX = (short) ((screenX - this.sceneWidth) / 2 + this.offsetX);
        // Centres the background vertically and moves it down by offsetY, the status line height.
        // A result above the top edge is clamped to 0 just below, so the scene then starts at the
        // top.
        this.originY = (short) ((screenY - this.backgroundImage.getHeight()) / 2 + this.offsetY);
        if (this.originY < 0) {
            this.originY = 0;
        }

        // The target marker sits at half the scene height. Dividing by 20 before multiplying by 10
        // truncates first: a sceneHeight of 250 gives 12*10 = 120, not 125.
        this.marker.y = this.sceneHeight / 20 * 10 + this.originY;
        // Slot x positions lie at 4/20, 10/20 and 16/20 of the scene width. Scaling by 100 first
        // keeps the fractions: a width of 176 gives 17600 / 20 = 880, then 880 * 4 / 100 = 35. The
        // three slots land at 35, 88 and 140, each plus originX.
        this.charX[0] = this.sceneWidth * 100 / 20 * 4 / 100 + this.originX;
        this.charX[1] = this.sceneWidth * 100 / 20 * 10 / 100 + this.originX;
        this.charX[2] = this.sceneWidth * 100 / 20 * 16 / 100 + this.originX;
        // Slot y positions are 17/20 of the scene height for the outer slots and 18/20 for the
        // middle one, so the middle character stands lower. A height of 200 gives 170 and 180,
        // plus originY.
        this.charY[0] = sceneHeight * 100 / 20 * 17 / 100 + this.originY;
        this.charY[1] = sceneHeight * 100 / 20 * 18 / 100 + this.originY;
        this.charY[2] = sceneHeight * 100 / 20 * 17 / 100 + this.originY;
        // Every slot gets an Animation at once, because paint draws characters[0..2] and
        // updateGame reads their isPlaying and marker flags before anything has been spawned.
        this.characters[0] = new Animation(this.spritePaths[3], SaloonGame.dinAFrames, SaloonGame.dinAEvents, SaloonGame.dinADurations, SaloonGame.dinAValues, (short) 1, "din", (short) 0);
        this.characters[1] = new Animation(this.spritePaths[3], SaloonGame.dinAFrames, SaloonGame.dinAEvents, SaloonGame.dinADurations, SaloonGame.dinAValues, (short) 1, "din", (short) 0);
        this.characters[2] = new Animation(this.spritePaths[3], SaloonGame.dinAFrames, SaloonGame.dinAEvents, SaloonGame.dinADurations, SaloonGame.dinAValues, (short) 1, "din", (short) 0);
        // Started last, because run() reads the fields set above from its first frame.
        this.gameThread = new Thread(this);
        this.gameThread.start();
    }

    /**
     * Puts the game back on the title menu with fresh counters. Both countdowns are in frames, and
     * lives are restored from the chosen maximum, maxLives.
     */
    private void resetGame() {
        // Stops any music from the previous game before the title menu shows.
        this.soundManager.setMusicPlaying(false);
        // Keeps run() looping. In this class only quitGame sets it false.
        this.running = true;
        this.onTitleMenu = true;
        this.showSummary = false;
        this.dead = false;
        this.paused = false;
        this.showFinal = false;
        this.scoreTotal = 0;
        this.spawns = 0;
        this.stage = 0;
        this.sceneTicks = 0;
        this.lives = this.maxLives;
        this.message = "Level 1 Start!";
        // run() counts both countdowns down once per frame. At about 62 ms per frame, 60 frames
        // last roughly 3.7 s.
        this.startCountdown = 60;
        this.deathCountdown = 60;
        this.titleText = SaloonGame.titleLines[0];
        this.subtitleText = "";
        this.footerText = "";
        this.playing = false;
        // On the title menu, screen 0 is the main list.
        this.screen = 0;
        this.innocentsKilled = 0;
        this.banditsKilled = 0;
        this.bonusHits = 0;
        this.gunshots = 0;
        this.bagsSpawned = 0;
        this.showBonus = false;
        this.bonusPaints = 0;
    }

    /**
     * Moves fadeLevel one step per paint along a triangle wave. Rising, it goes 0, 25, ..., 250;
     * then 275 is clamped to 255 and the direction flips. Falling, it goes 230, 205, ..., 5; then
     * -20 is clamped to 0 and it rises again. From the initial state (level 0, falling), the first
     * call only clamps at 0 and turns the direction.
     */
    private void updateFade() {
        if (this.fadingIn) {
            this.fadeLevel += 25;
        }

        if (this.fadeLevel > 255) {
            this.fadeLevel = 255;
            this.fadingIn = false;
        } else {
            if (!this.fadingIn) {
                this.fadeLevel -= 25;
            }

            if (this.fadeLevel < 0) {
                this.fadeLevel = 0;
                this.fadingIn = true;
            }

        }
    }

    public final void paint(Graphics g) {
        this.updateFade();
        // Copies the level into the blue, green and red bytes: a level of 128 gives 0x808080, a
        // middle grey.
        this.fadeColor = this.fadeLevel | this.fadeLevel << 8 | this.fadeLevel << 16;
        if (this.onTitleMenu) {
            g.setColor(0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            // The main list stays hidden while the options (3) or help (4) screen is up. Credits
            // are painted over it.
            if (this.screen != 3 && this.screen != 4) {
                this.drawMainMenu(g);
            }

            if (this.showCredits) {
                this.drawCredits(g);
            }

            if (this.screen == 4) {
                this.drawHelp(g);
            }
        } else {
            // Drops the intro picture once play is shown. drawMainMenu loads it again when the
            // title menu returns.
            if (this.introBackground != null) {
                System.gc();
                this.introBackground = null;
            }

            g.setColor(0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            // originX/originY is the background's top-left corner.
            g.drawImage(this.backgroundImage, this.originX, this.originY, Graphics.TOP | Graphics.LEFT);
            // Characters are drawn only with screen 0, so the pause and options menus show the
            // scene without them. They go before the foreground image, which is then painted over
            // them.
            if (this.screen == 0) {
                this.characters[0].draw(g);
                this.characters[1].draw(g);
                this.characters[2].draw(g);
            }

            g.drawImage(this.foregroundImage, this.originX + this.foregroundX, this.originY + this.foregroundY, Graphics.TOP | Graphics.LEFT);
            this.drawStatus(g);
            this.marker.draw(g);
            // Each life lost so far gets one image drawn at the next row of holeOffsets around the
            // scene centre. maxLives - lives must never exceed the number of rows in holeOffsets.
            short lostLives = (short) (this.maxLives - this.lives);

            // For example, with maxLives 5 and lives 3, lostLives is 2, so rows 1 and then 0 of
            // holeOffsets are drawn.
            while (lostLives != 0) {
                int centerX = this.sceneWidth / 2 + this.originX;
                int centerY = this.sceneHeight / 2 + this.originY;
                // Each image is centred on its offset point.
                g.drawImage(this.holeImage, centerX + this.holeOffsets[lostLives - 1][0], centerY + this.holeOffsets[lostLives - 1][1], Graphics.HCENTER | Graphics.VCENTER);
                --lostLives;
            }

            // The centre message is only drawn while the start countdown runs, that is, until playing
            // turns true.
            if (!this.playing) {
                this.drawMessage(g);
            }

            if (this.screen == 1) {
                this.drawPauseMenu(g);
            }

            if (this.screen == 2) {
                this.drawOptionsMenu(g);
            }
        }

        // In this class screen 3 is set only from the title menu's Options entry, so this draws
        // the options list over the title branch's black fill.
        if (this.screen == 3) {
            this.drawSoundMenu(g);
        }

        // The death text goes last so it lies over everything else.
        if (this.dead) {
            this.drawDeath(g);
        }

    }

    /**
     * Draws the intro picture and the main list, plus a footer line on screens taller than 100
     * pixels.
     */
    private void drawMainMenu(Graphics g) {
        g.setFont(SaloonGame.menuFont);
        g.setColor(0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        if (this.introBackground == null) {
            try {
                this.introBackground = Image.createImage(this.resourceRoot + this.resourcePath + "/sfondi/intro.png");
            } catch (Exception e) {
            }
        }

        // The intro picture is centred horizontally and vertically on the screen.
        g.drawImage(this.introBackground, this.getWidth() / 2, (this.getHeight() - this.introBackground.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
        // Centres the list block of mainCount rows. With a 208-pixel canvas and a 16-pixel font,
        // top is 104 - 16 * 5 / 2 = 64, giving baselines 64, 80, 96, 112 and 128.
        int top = this.getHeight() / 2 - SaloonGame.menuFont.getHeight() * this.mainCount / 2;

        for(int index = 0; index < this.mainItems.length; ++index) {
            // Each item is first drawn in dark grey one pixel down and right as a shadow, then
            // drawn again on top. The other draw methods use the same two-pass pattern.
            g.setColor(0x222222);
            // x starts menuOffset pixels left of the scene centre, so all rows share one left
            // edge.
            g.drawString(this.mainItems[index], this.sceneWidth / 2 - this.menuOffset + this.originX + 1, index * SaloonGame.menuFont.getHeight() + top + 1, Graphics.BASELINE | Graphics.LEFT);
            if (this.mainIndex == index) {
                g.setColor(this.fadeColor);
            } else {
                g.setColor(0xFFFFFF);
            }

            g.drawString(this.mainItems[index], this.sceneWidth / 2 - this.menuOffset + this.originX, index * SaloonGame.menuFont.getHeight() + top, Graphics.BASELINE | Graphics.LEFT);
        }

        if (this.getHeight() > 100) {
            g.setFont(SaloonGame.smallFont);
            g.setColor(0x888888);
            // This sits on the bottom edge of the screen.
            g.drawString("Mesa Games @2004", this.getWidth() / 2 + 1, this.getHeight() + 1, Graphics.BOTTOM | Graphics.HCENTER);
            g.setColor(0xFFFFFF);
            g.drawString("Mesa Games @2004", this.getWidth() / 2, this.getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
        }

    }

    /**
     * Covers the whole screen with black before the text panel built from SaloonGame.helpText
     * paints.
     */
    private void drawHelp(Graphics g) {
        g.setFont(SaloonGame.bodyFont);
        g.setColor(0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        this.helpPanel.paint(g);
    }

    /**
     * Centre overlay during a countdown. Before a stage, with showSummary false, it shows the start
     * message. Between stages or at the end, with showSummary true, it shows the title texts and then
     * either the bonus banner or the stage statistics.
     */
    private void drawMessage(Graphics g) {
        if (!this.showSummary) {
            g.setFont(SaloonGame.menuFont);
            g.setColor(0x222222);
            g.drawString(this.message, this.sceneWidth / 2 + this.originX + 1, this.sceneHeight / 2 + this.originY + 1, Graphics.BASELINE | Graphics.HCENTER);
            g.setColor(0xFFFFFF);
            g.drawString(this.message, this.sceneWidth / 2 + this.originX, this.sceneHeight / 2 + this.originY, Graphics.BASELINE | Graphics.HCENTER);
            // Each paint of the start message lifts the sound pause that nextStage set.
            this.soundManager.setPaused(false);
        } else {
            g.setFont(SaloonGame.titleFont);
            g.setColor(0x222222);
            // Titles are anchored by their bottom edge around the scene centre. With a 20-pixel
            // title font, centre 100 and originY 0, titleText ends at 100 - 40 + 3 = 63,
            // subtitleText at 103 and footerText at 123. The shadow pass adds one pixel to each.
            g.drawString(this.titleText, this.sceneWidth / 2 + this.originX + 1, this.sceneHeight / 2 + 2 * -SaloonGame.titleFont.getHeight() * 1 + this.originY + 3 + 1, Graphics.BOTTOM | Graphics.HCENTER);
            g.drawString(this.footerText, this.sceneWidth / 2 + this.originX + 1, this.sceneHeight / 2 + 1 * SaloonGame.titleFont.getHeight() + this.originY + 3 + 1, Graphics.BOTTOM | Graphics.HCENTER);
            g.setFont(SaloonGame.menuFont);
            g.drawString(this.subtitleText, this.sceneWidth / 2 + this.originX + 1, this.sceneHeight / 2 - SaloonGame.menuFont.getHeight() * 0 + this.originY + 3 + 1, Graphics.BOTTOM | Graphics.HCENTER);
            g.setFont(SaloonGame.titleFont);
            g.setColor(0xFFFFFF);
            g.drawString(this.titleText, this.sceneWidth / 2 + this.originX, this.sceneHeight / 2 + 2 * -SaloonGame.titleFont.getHeight() * 1 + this.originY + 3, Graphics.BOTTOM | Graphics.HCENTER);
            g.drawString(this.footerText, this.sceneWidth / 2 + this.originX, this.sceneHeight / 2 + 1 * SaloonGame.titleFont.getHeight() + this.originY + 3, Graphics.BOTTOM | Graphics.HCENTER);
            g.setFont(SaloonGame.menuFont);
            g.drawString(this.subtitleText, this.sceneWidth / 2 + this.originX, this.sceneHeight / 2 - SaloonGame.menuFont.getHeight() * 0 + this.originY + 3, Graphics.BOTTOM | Graphics.HCENTER);
            // On the final screen only the three titles show. The bonus banner and statistics are
            // skipped.
            if (!this.showFinal) {
                if (this.showBonus) {
                    g.setFont(SaloonGame.menuFont);
                    g.setColor(0x222222);
                    // The bonus banner is shown for as many paints as bonusPaints holds, which nextStage
                    // sets to 30. After that the statistics take its place.
                    g.drawString("BONUS +500! ", this.sceneWidth / 2 + this.originX + 1, this.sceneHeight / 2 + this.originY + 3 + 1, Graphics.BOTTOM | Graphics.HCENTER);
                    g.setColor(0xFF0000);
                    g.drawString("BONUS +500! ", this.sceneWidth / 2 + this.originX, this.sceneHeight / 2 + this.originY + 3, Graphics.BOTTOM | Graphics.HCENTER);
                    // The counter drops once per paint, not per frame, so the banner's time on
                    // screen follows how often the canvas is repainted.
                    --this.bonusPaints;
                    if (this.bonusPaints == 0) {
                        this.showBonus = false;
                    }
                } else {
                    // Four statistic rows are spaced one body line apart around the centre. With a
                    // 12-pixel font and centre 100, the rows end at 82, 94, 106 and 118. They show
                    // the last* copies because nextStage clears the live counters.
                    g.setFont(SaloonGame.bodyFont);
                    g.setColor(0x222222);
                    g.drawString("Innocents Killed: " + this.lastInnocentsKilled, this.sceneWidth / 2 + this.originX + 1, this.sceneHeight / 2 + 2 * -SaloonGame.bodyFont.getHeight() + SaloonGame.bodyFont.getHeight() / 2 + this.originY + 1, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString("Bad One Killed: " + this.lastBanditsKilled, this.sceneWidth / 2 + this.originX + 1, this.sceneHeight / 2 - SaloonGame.bodyFont.getHeight() + SaloonGame.bodyFont.getHeight() / 2 + this.originY + 1, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString("Bonus: " + this.lastBonusHits, this.sceneWidth / 2 + this.originX + 1, this.sceneHeight / 2 + SaloonGame.bodyFont.getHeight() / 2 + this.originY + 1, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString("Gunshots: " + this.lastGunshots, this.sceneWidth / 2 + this.originX + 1, this.sceneHeight / 2 + 1 * SaloonGame.bodyFont.getHeight() + SaloonGame.bodyFont.getHeight() / 2 + this.originY + 1, Graphics.BOTTOM | Graphics.HCENTER);
                    g.setColor(0xFF0000);
                    g.drawString("Innocents Killed: " + this.lastInnocentsKilled, this.sceneWidth / 2 + this.originX, this.sceneHeight / 2 + 2 * -SaloonGame.bodyFont.getHeight() + SaloonGame.bodyFont.getHeight() / 2 + this.originY, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString("Bad One Killed: " + this.lastBanditsKilled, this.sceneWidth / 2 + this.originX, this.sceneHeight / 2 - SaloonGame.bodyFont.getHeight() + SaloonGame.bodyFont.getHeight() / 2 + this.originY, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString("Bonus: " + this.lastBonusHits, this.sceneWidth / 2 + this.originX, this.sceneHeight / 2 + SaloonGame.bodyFont.getHeight() / 2 + this.originY, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString("Gunshots: " + this.lastGunshots, this.sceneWidth / 2 + this.originX, this.sceneHeight / 2 + 1 * SaloonGame.bodyFont.getHeight() + SaloonGame.bodyFont.getHeight() / 2 + this.originY, Graphics.BOTTOM | Graphics.HCENTER);
                }
            }
        }

    }

    private void drawPauseMenu(Graphics g) {
        g.setFont(SaloonGame.statusFont);
        // Uses the same top as the main list, based on mainCount rows, so the title sits where the
        // first main item would and the three items follow on rows 1 to 3.
        int top = this.getHeight() / 2 - SaloonGame.menuFont.getHeight() * this.mainCount / 2;
        g.setColor(0x222222);
        g.drawString(this.pausedTitle, this.sceneWidth / 2 - this.menuOffset + this.originX + 1, 0 * SaloonGame.menuFont.getHeight() + top + 1, Graphics.BASELINE | Graphics.LEFT);
        g.setColor(0xFF0000);
        g.drawString(this.pausedTitle, this.sceneWidth / 2 - this.menuOffset + this.originX, 0 * SaloonGame.menuFont.getHeight() + top, Graphics.BASELINE | Graphics.LEFT);

        for(int index = 0; index < this.pauseItems.length; ++index) {
            String item = this.pauseItems[index];
            g.setColor(0x222222);
            g.drawString(item, this.sceneWidth / 2 - this.menuOffset + this.originX + 1, (index + 1) * SaloonGame.menuFont.getHeight() + top + 1, Graphics.BASELINE | Graphics.LEFT);
            if (this.pauseIndex == index) {
                g.setColor(this.fadeColor);
            } else {
                g.setColor(0xFFFFFF);
            }

            g.drawString(item, this.sceneWidth / 2 - this.menuOffset + this.originX, (index + 1) * SaloonGame.menuFont.getHeight() + top, Graphics.BASELINE | Graphics.LEFT);
        }

    }

    private void drawOptionsMenu(Graphics g) {
        g.setFont(SaloonGame.statusFont);
        int top = this.getHeight() / 2 - SaloonGame.menuFont.getHeight() * this.mainCount / 2;
        g.setColor(0x222222);
        g.drawString(this.optionsTitle, this.sceneWidth / 2 - this.menuOffset + this.originX + 1, 0 * SaloonGame.menuFont.getHeight() + top + 1, Graphics.BASELINE | Graphics.LEFT);
        g.setColor(0xFF0000);
        g.drawString(this.optionsTitle, this.sceneWidth / 2 - this.menuOffset + this.originX, 0 * SaloonGame.menuFont.getHeight() + top, Graphics.BASELINE | Graphics.LEFT);

        for(int index = 0; index < this.optionItems.length; ++index) {
            String item = this.optionItems[index];
            // Music and Sound get an ON or OFF suffix, read from the sound manager on each paint.
            // Back stays plain.
            if (index == 0 && this.soundManager.isMusicEnabled()) {
                item = item + " ON";
            } else if (index == 0) {
                item = item + " OFF";
            }

            if (index == 1 && this.soundManager.isEffectsEnabled()) {
                item = item + " ON";
            } else if (index == 1) {
                item = item + " OFF";
            }

            g.setColor(0x222222);
            g.drawString(item, this.sceneWidth / 2 - this.menuOffset + this.originX + 1, (index + 1) * SaloonGame.menuFont.getHeight() + top + 1, Graphics.BASELINE | Graphics.LEFT);
            if (this.optionIndex == index) {
                g.setColor(this.fadeColor);
            } else {
                g.setColor(0xFFFFFF);
            }

            g.drawString(item, this.sceneWidth / 2 - this.menuOffset + this.originX, (index + 1) * SaloonGame.menuFont.getHeight() + top, Graphics.BASELINE | Graphics.LEFT);
        }

    }

    private void drawSoundMenu(Graphics g) {
        g.setFont(SaloonGame.menuFont);
        int top = this.getHeight() / 2 - SaloonGame.menuFont.getHeight() * this.mainCount / 2;
        g.setColor(0x222222);
        g.drawString(this.optionsTitle, this.sceneWidth / 2 - this.menuOffset + this.originX + 1, 0 * SaloonGame.menuFont.getHeight() + top + 1, Graphics.BASELINE | Graphics.LEFT);
        g.setColor(0xFF0000);
        g.drawString(this.optionsTitle, this.sceneWidth / 2 - this.menuOffset + this.originX, 0 * SaloonGame.menuFont.getHeight() + top, Graphics.BASELINE | Graphics.LEFT);

        // Same as the in-game options list, with an extra Lives row at index 2, so Back moves to
        // index 3.
        for(int index = 0; index < this.soundItems.length; ++index) {
            String item = this.soundItems[index];
            if (index == 0 && this.soundManager.isMusicEnabled()) {
                item = item + " ON";
            } else if (index == 0) {
                item = item + " OFF";
            }

            if (index == 1 && this.soundManager.isEffectsEnabled()) {
                item = item + " ON";
            } else if (index == 1) {
                item = item + " OFF";
            }

            if (index == 2) {
                // maxLives is the chosen number of lives (3, 4 or 5).
                item = item + " : " + this.maxLives;
            }

            g.setColor(0x222222);
            g.drawString(item, this.sceneWidth / 2 - this.menuOffset + this.originX + 1, (index + 1) * SaloonGame.menuFont.getHeight() + top + 1, Graphics.BASELINE | Graphics.LEFT);
            if (this.soundIndex == index) {
                g.setColor(this.fadeColor);
            } else {
                g.setColor(0xFFFFFF);
            }

            g.drawString(item, this.sceneWidth / 2 - this.menuOffset + this.originX, (index + 1) * SaloonGame.menuFont.getHeight() + top, Graphics.BASELINE | Graphics.LEFT);
        }

    }

    /**
     * Drawn while dead is set, which updateGame does when lives reach zero.
     */
    private void drawDeath(Graphics g) {
        g.setFont(SaloonGame.titleFont);
        g.setColor(0x222222);
        g.drawString("You're dead...", this.sceneWidth / 2 + this.originX + 1, this.sceneHeight / 2 + this.originY + 1, Graphics.BOTTOM | Graphics.HCENTER);
        g.setColor(0xFF0000);
        g.drawString("You're dead...", this.sceneWidth / 2 + this.originX, this.sceneHeight / 2 + this.originY, Graphics.BOTTOM | Graphics.HCENTER);
    }

    private void drawStatus(Graphics g) {
        g.setFont(SaloonGame.statusFont);
        int y;
        // The baseline is normally originY, which puts the text in the offsetY band above the
        // background's top edge. When the scene is taller than the canvas, originY may have been
        // clamped to 0, so offsetY is added to keep the text from being cut off at the top.
        if (this.getHeight() - this.sceneHeight < 0) {
            y = this.originY + this.offsetY;
        } else {
            y = this.originY;
        }

        g.setColor(0x888888);
        // The score is zero-padded to five digits, and lives shows the current count.
        g.drawString("$: " + padNumber(this.scoreTotal, 5) + "  lives: " + this.lives, this.getWidth() / 2 + 1, y + 1, Graphics.BASELINE | Graphics.HCENTER);
        g.setColor(0xFFFFFF);
        g.drawString("$: " + padNumber(this.scoreTotal, 5) + "  lives: " + this.lives, this.getWidth() / 2, y, Graphics.BASELINE | Graphics.HCENTER);
    }

    public final void keyPressed(int keyCode) {
        // Taken from the raw code before any sign change, so arrow and FIRE actions work the same
        // either way.
        int gameAction = this.getGameAction(keyCode);
        // Unless negative codes have been detected, the absolute value is used, so digit checks
        // below compare against the positive KEY_NUM codes.
        int key = !this.negateKeys ? Math.abs(keyCode) : keyCode;
        // On the first key press, probe whether the platform expects negative key codes
        if (!this.keyProbed) {
            try {
                // Passing the key to the superclass is the probe. If it throws, negative codes are
                // assumed and this key's sign is flipped.
                super.keyPressed(key);
            } catch (Exception e) {
                this.keyProbed = true;
                this.negateKeys = true;
                key = -key;
            }

            this.keyProbed = true;
        }

        // On the title menu the checks run in order. Credits and help each consume the key with an
        // early return, so their close key never moves the main selection.
        if (this.onTitleMenu) {
            if (this.showCredits) {
                // On the credits screen, 0, the select/exit soft keys or FIRE close it.
                if (key == Canvas.KEY_NUM0 || key == this.selectKeyCode || key == this.exitKeyCode || gameAction == Canvas.FIRE) {
                    this.showCredits = false;
                }

                return;
            }

            if (this.screen == 4) {
                if (key == Canvas.KEY_NUM0 || key == this.selectKeyCode || key == this.exitKeyCode || gameAction == Canvas.FIRE) {
                    this.screen = 0;
                }

                return;
            }

            // Help already returned above, so this navigates the main list only when screen is 0.
            if (this.screen == 0 || this.screen == 4) {
                if (key == Canvas.KEY_NUM0 || key == this.selectKeyCode || key == this.exitKeyCode) {
                    this.screen = 0;
                }

                // 8 or DOWN moves down and 2 or UP moves up. The index is clamped to the
                // list, not wrapped.
                if (key == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
                    ++this.mainIndex;
                }

                if (key == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
                    --this.mainIndex;
                }

                if (this.mainIndex < 0) {
                    this.mainIndex = 0;
                }

                if (this.mainIndex > this.mainCount - 1) {
                    this.mainIndex = this.mainCount - 1;
                }
            }

            // The return after an action stops the same press from reaching the options block
            // below. Options sets screen to 3, and without the return the same 5 or FIRE would
            // then toggle music at once.
            if (this.screen != 3 && this.screen != 4 && !this.showCredits && (key == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE)) {
                if (this.mainIndex == 0) {
                    // Leaving the title menu with playing false makes run() start the stage
                    // countdown.
                    this.onTitleMenu = false;
                }

                if (this.mainIndex == 1) {
                    this.screen = 3;
                }

                if (this.mainIndex == 2) {
                    // In this class only this entry calls quitGame. Quit in the pause menu returns
                    // to the title menu instead.
                    this.quitGame();
                }

                if (this.mainIndex == 3) {
                    this.showCredits = true;
                }

                if (this.mainIndex == 4) {
                    this.screen = 4;
                }

                return;
            }

            if (this.screen == 3) {
                if (key == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
                    ++this.soundIndex;
                }

                if (key == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
                    --this.soundIndex;
                }

                if (this.soundIndex < 0) {
                    this.soundIndex = 0;
                }

                if (this.soundIndex > this.soundCount - 1) {
                    this.soundIndex = this.soundCount - 1;
                }
            }

            if (this.screen == 3 && (key == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE)) {
                // Toggles music while keeping the effects flag. Turning music on here also stops
                // playback.
                if (this.soundIndex == 0) {
                    if (this.soundManager.isMusicEnabled()) {
                        this.soundManager.setAudioFlags(false, this.soundManager.isEffectsEnabled());
                    } else {
                        this.soundManager.setAudioFlags(true, this.soundManager.isEffectsEnabled());
                        this.soundManager.setMusicPlaying(false);
                    }
                }

                if (this.soundIndex == 1) {
                    if (this.soundManager.isEffectsEnabled()) {
                        this.soundManager.setEffectsEnabled(false);
                    } else {
                        this.soundManager.setEffectsEnabled(true);
                    }
                }

                // Lives cycle 3, 4, 5 and back to 3, so 5 becomes 3. Any other maxLives is left as
                // it is. lives follows, so the status line and hole count start from the new
                // maximum.
                if (this.soundIndex == 2) {
                    switch(this.maxLives) {
                    case 3:
                        this.maxLives = 4;
                        break;
                    case 4:
                        this.maxLives = 5;
                        break;
                    case 5:
                        this.maxLives = 3;
                    }

                    this.lives = this.maxLives;
                }

                if (this.soundIndex == 3) {
                    this.screen = 0;
                }

                return;
            }
        } else {
            // With 0 or a soft key, play opens the pause menu, while the pause or options menu
            // goes back to play and lifts the sound pause.
            if (key == Canvas.KEY_NUM0 || key == this.selectKeyCode || key == this.exitKeyCode) {
                if (this.screen == 0) {
                    this.showPauseMenu();
                    // The return keeps the rest of the method from handling this key against the
                    // new pause screen.
                    return;
                }

                if (this.screen != 0) {
                    this.screen = 0;
                    this.soundManager.setPaused(false);
                }
            }

            // Shots are only taken while playing and not in a countdown, because
            // updateStartCountdown keeps paused true until playing is set. 4/LEFT fires at slot 0,
            // 6/RIGHT at slot 2, and 5/UP at slot 1. marker.slot records the slot for
            // updateGame to score.
            if (this.screen == 0 && !this.paused) {
                if (gameAction == Canvas.LEFT || key == Canvas.KEY_NUM4) {
                    this.marker.visible = true;
                    this.marker.showAt(this.charX[0]);
                    this.marker.slot = 0;
                    ++this.gunshots;
                    // Every shot counts toward gunshots, hit or not. nextStage copies the count
                    // into the statistics.
                    this.playGunshotSafely();
                }

                if (gameAction == Canvas.RIGHT || key == Canvas.KEY_NUM6) {
                    this.marker.visible = true;
                    this.marker.showAt(this.charX[2]);
                    this.marker.slot = 2;
                    ++this.gunshots;
                    this.playGunshotSafely();
                }

                if (gameAction == Canvas.UP || key == Canvas.KEY_NUM5) {
                    this.marker.visible = true;
                    this.marker.showAt(this.charX[1]);
                    this.marker.slot = 1;
                    ++this.gunshots;
                    this.playGunshotSafely();
                }
            }

            if (this.screen == 2) {
                if (key == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
                    ++this.optionIndex;
                }

                if (key == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
                    --this.optionIndex;
                }

                if (this.optionIndex < 0) {
                    this.optionIndex = 0;
                }

                if (this.optionIndex > this.optionCount - 1) {
                    this.optionIndex = this.optionCount - 1;
                }
            }

            // In-game options actions: Music and Sound toggle, and Back returns to play. Unlike
            // the title version, turning music on here does not stop playback.
            if (this.screen == 2 && (key == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE)) {
                if (this.optionIndex == 0) {
                    if (this.soundManager.isMusicEnabled()) {
                        this.soundManager.setAudioFlags(false, this.soundManager.isEffectsEnabled());
                    } else {
                        this.soundManager.setAudioFlags(true, this.soundManager.isEffectsEnabled());
                    }
                }

                if (this.optionIndex == 1) {
                    if (this.soundManager.isEffectsEnabled()) {
                        this.soundManager.setEffectsEnabled(false);
                    } else {
                        this.soundManager.setEffectsEnabled(true);
                    }
                }

                if (this.optionIndex == 2) {
                    this.screen = 0;
                }

                // Clears key so that no later comparison with a digit code in this call can match
                // the same press.
                key = -1;
            }

            if (this.screen == 1) {
                if (key == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
                    ++this.pauseIndex;
                }

                if (key == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
                    --this.pauseIndex;
                }

                if (this.pauseIndex < 0) {
                    this.pauseIndex = 0;
                }

                if (this.pauseIndex > this.pauseCount - 1) {
                    this.pauseIndex = this.pauseCount - 1;
                }
            }

            // Pause actions: Quit calls resetGame and returns to the title menu with all counters
            // cleared, Continue resumes play and sound, and Options opens the in-game options
            // list.
            if (this.screen == 1 && (key == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE)) {
                if (this.pauseIndex == 0) {
                    this.resetGame();
                    this.soundManager.setMusicPlaying(false);
                }

                if (this.pauseIndex == 1) {
                    this.screen = 0;
                    this.soundManager.setPaused(false);
                }

                if (this.pauseIndex == 2) {
                    this.screen = 2;
                }
            }
        }

    }

    /**
     * Advances play by one frame. It tries one spawn, advances the scene counter, scores the shot
     * marker, applies hits on the player and sets dead when lives run out. run() calls it only
     * while playing on screen 0 and not dead.
     */
    private void updateGame() {
        if (!this.onTitleMenu) {
            // Math.abs of nextInt() % n gives 0..n-1, so spawnSlot picks a slot and spawnType a character
            // type from the counts for the current stage.
            this.spawnSlot = (short) Math.abs(this.random.nextInt() % SaloonGame.slotRanges[this.stage]);
            this.spawnType = (short) Math.abs(this.random.nextInt() % SaloonGame.typeCounts[this.stage]);
            // Only slots below slotCount whose animation has finished are replaced. Otherwise this
            // tick spawns nothing.
            if (this.spawnSlot < this.slotCount && !this.characters[this.spawnSlot].isPlaying) {
                this.characters[this.spawnSlot] = null;
                ++this.spawns;
                // Each type bumps the counter for its kind: shootersSpawned for shooters, innocentsSpawned
                // for innocents, bagsSpawned for money bags. nextStage clears them all.
                switch(this.spawnType) {
                case 0:
                    this.characters[this.spawnSlot] = new Animation(this.spritePaths[0], SaloonGame.gunAFrames, SaloonGame.gunAEvents, SaloonGame.gunADurations, SaloonGame.gunAValues, (short) 0, "gun", SaloonGame.frameDelays[this.stage]);
                    ++this.shootersSpawned;
                    break;
                case 1:
                    this.characters[this.spawnSlot] = new Animation(this.spritePaths[1], SaloonGame.wowAFrames, SaloonGame.wowAEvents, SaloonGame.wowADurations, SaloonGame.wowAValues, (short) 1, "wow", SaloonGame.frameDelays[this.stage]);
                    ++this.innocentsSpawned;
                    break;
                case 2:
                    this.characters[this.spawnSlot] = new Animation(this.spritePaths[1], SaloonGame.giftAFrames, SaloonGame.giftAEvents, SaloonGame.giftADurations, SaloonGame.giftAValues, (short) 1, "gift", SaloonGame.frameDelays[this.stage]);
                    ++this.innocentsSpawned;
                    break;
                case 3:
                    this.characters[this.spawnSlot] = new Animation(this.spritePaths[3], SaloonGame.dinAFrames, SaloonGame.dinAEvents, SaloonGame.dinADurations, SaloonGame.dinAValues, (short) 1, "din", SaloonGame.frameDelays[this.stage]);
                    ++this.bagsSpawned;
                    break;
                case 4:
                    // Type 4 combines two sprite rows and two sets of frame tables in one
                    // Animation.
                    this.characters[this.spawnSlot] = new Animation(this.spritePaths[1], this.spritePaths[0], SaloonGame.mixAFrames, SaloonGame.mixAEvents, SaloonGame.mixADurations, SaloonGame.mixAValues, SaloonGame.gunOverlayFrames, SaloonGame.gunOverlayEvents, SaloonGame.gunOverlayDurations, SaloonGame.gunOverlayValues, (short) 1, (short) 0, "wow", "gun", SaloonGame.frameDelays[this.stage]);
                    ++this.innocentsSpawned;
                    break;
                case 5:
                    this.characters[this.spawnSlot] = new Animation(this.spritePaths[3], SaloonGame.dinBFrames, SaloonGame.dinBEvents, SaloonGame.dinBDurations, SaloonGame.dinBValues, (short) 1, "din", SaloonGame.frameDelays[this.stage]);
                    ++this.bagsSpawned;
                    break;
                case 6:
                    this.characters[this.spawnSlot] = new Animation(this.spritePaths[0], SaloonGame.gunBFrames, SaloonGame.gunBEvents, SaloonGame.gunBDurations, SaloonGame.gunBValues, (short) 0, "gun", SaloonGame.frameDelays[this.stage]);
                    ++this.shootersSpawned;
                    break;
                case 7:
                    this.characters[this.spawnSlot] = new Animation(this.spritePaths[4], SaloonGame.wowBFrames, SaloonGame.wowBEvents, SaloonGame.wowBDurations, SaloonGame.wowBValues, (short) 1, "wow", SaloonGame.frameDelays[this.stage]);
                    ++this.innocentsSpawned;
                    break;
                case 8:
                    this.characters[this.spawnSlot] = new Animation(this.spritePaths[2], SaloonGame.explodeFrames, SaloonGame.explodeEvents, SaloonGame.explodeDurations, SaloonGame.explodeValues, (short) 0, "explode", SaloonGame.frameDelays[this.stage]);
                    ++this.shootersSpawned;
                    break;
                case 9:
                    this.characters[this.spawnSlot] = new Animation(this.spritePaths[0], SaloonGame.gunCFrames, SaloonGame.gunCEvents, SaloonGame.gunCDurations, SaloonGame.gunCValues, (short) 0, "gun", SaloonGame.frameDelays[this.stage]);
                    ++this.shootersSpawned;
                    break;
                case 10:
                    this.characters[this.spawnSlot] = new Animation(this.spritePaths[4], SaloonGame.gunDFrames, SaloonGame.gunDEvents, SaloonGame.gunDDurations, SaloonGame.gunDValues, (short) 0, "gun", SaloonGame.frameDelays[this.stage]);
                    ++this.shootersSpawned;
                }

                // New characters stand at the slot positions computed in the constructor.
                this.characters[this.spawnSlot].anchorX = this.charX[this.spawnSlot];
                this.characters[this.spawnSlot].anchorY = this.charY[this.spawnSlot];
                // Marked playing, so later spawn attempts skip this slot until its animation
                // finishes.
                this.characters[this.spawnSlot].isPlaying = true;
                // After spawnsPerStage respawns the stage ends.
                if (this.spawns == this.spawnsPerStage) {
                    this.nextStage();
                }
            }

            // sceneTicks counts frames, and scene advances every 16 frames, about 1 s at 62 ms
            // each. scene returns to 0 when it reaches timer - 1, so with timer 5 it takes the
            // values 0 to 3.
            ++this.sceneTicks;
            if (this.sceneTicks == 16) {
                this.sceneTicks = 0;
                ++this.scene;
            }

            if (this.scene == this.timer - 1) {
                this.scene = 0;
            }

            if (this.marker.visible) {
                // readValue gives the targeted slot's value for this shot. The values -1 and -1000
                // add nothing to the score.
                int value = this.characters[this.marker.slot].readValue();
                if (value != -1 && value != -1000) {
                    this.scoreTotal += value;
                }

                // The per-stage counters split shots by markerMode and the sign of the value.
                // nextStage turns them into the statistics and the bonus test.
                if (this.characters[this.marker.slot].markerMode == 1 && value < -1) {
                    ++this.innocentsKilled;
                }

                if (this.characters[this.marker.slot].markerMode == 1 && value > 0) {
                    ++this.bonusHits;
                }

                if (this.characters[this.marker.slot].markerMode == 0 && value > 0) {
                    ++this.banditsKilled;
                }

                // The score cannot stay below 0 on this path: 50 plus a value of -100 gives 0.
                if (this.scoreTotal < 0) {
                    this.scoreTotal = 0;
                }

                // Each shot is scored once, then its target shows the value above it.
                this.characters[this.marker.slot].showValue();
            }

            // markerActive marks a character that hit the player. The loop plays the sound
            // matching its animation name, takes one life while any remain, and clears the flag so
            // each hit costs a single life.
            for(int index = this.characters.length - 1; index >= 0; --index) {
                if (this.characters[index].markerActive) {
                    String name = this.characters[index].animationName;
                    if (name == "gun") {
                        this.playRicochetSafely();
                    }

                    if (name == "explode") {
                        this.playExplodeSafely();
                    }

                    if (this.lives != 0) {
                        --this.lives;
                    }

                    this.characters[index].markerActive = false;
                }

                // A second scoring path. Here only -1 is skipped, and the score is not clamped
                // afterwards.
                if (this.characters[index].alternateMarker) {
                    int value = this.characters[index].readValue();
                    if (value != -1) {
                        this.scoreTotal += value;
                    }
                }
            }

            // No lives left: dead switches run() over to the death countdown.
            if (this.lives == 0) {
                this.dead = true;
            }

        }
    }

    /**
     * Closes a stage. It restarts the countdown with the summary, resets the slots, pauses sound
     * and snapshots the counters for drawMessage. It then applies the bonus, sets up the final
     * screen after the last stage and clears the counters.
     */
    private void nextStage() {
        this.spawns = 0;
        ++this.stage;
        this.startCountdown = 60;
        this.playing = false;
        // showSummary = true with startCountdown = 60 makes the next countdown show the summary
        // first, then the start message.
        this.showSummary = true;
        this.characters[0].reset();
        this.characters[1].reset();
        this.characters[2].reset();
        // drawMessage lifts this sound pause when the start message shows.
        this.soundManager.setPaused(true);
        this.soundManager.setMusicPlaying(false);
        // The statistics screen reads these copies because the live counters are cleared at the
        // end of this method.
        this.lastInnocentsKilled = this.innocentsKilled;
        this.lastBanditsKilled = this.banditsKilled;
        this.lastBonusHits = this.bonusHits;
        this.lastGunshots = this.gunshots;
        // Bonus: the counted hits equal the bagsSpawned total and innocentsKilled is zero. It adds
        // 500 and shows the banner for 30 paints.
        if (this.bagsSpawned == this.lastBonusHits && this.innocentsKilled == 0) {
            this.bonusPaints = 30;
            this.showBonus = true;
            this.scoreTotal += 500;
        }

        // stage was incremented above, so with stageCount 3 the final screen comes when stage goes
        // from 2 to 3. footerText ends with the score, including any bonus just added.
        if (this.stage == this.stageCount) {
            this.titleText = SaloonGame.titleLines[1];
            this.subtitleText = SaloonGame.titleLines[2];
            this.footerText = SaloonGame.titleLines[3] + this.scoreTotal;
            // showFinal makes run() hold the final screen for 12 s and then reset to the title
            // menu.
            this.showFinal = true;
            this.repaint();
        }

        // Cleared only after the snapshot and the bonus test, which both read them.
        this.innocentsKilled = 0;
        this.banditsKilled = 0;
        this.bonusHits = 0;
        this.innocentsSpawned = 0;
        this.shootersSpawned = 0;
        this.bagsSpawned = 0;
        this.gunshots = 0;
    }

    /**
     * Sound errors are printed and swallowed so that a failing player cannot break key handling or
     * the game loop. The two methods below do the same.
     */
    private void playGunshotSafely() {
        try {
            this.soundManager.playGunshot();
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    private void playRicochetSafely() {
        try {
            this.soundManager.playRicochet();
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    private void playExplodeSafely() {
        try {
            this.soundManager.playExplode();
        } catch (Exception e) {
            System.out.println(e);
        }

    }

    /**
     * Runs every frame until playing is set. The first 0 of startCountdown (with showSummary set)
     * starts music and allows 25 more frames. The next 0 sets playing, which starts play. At 62 ms
     * per frame that is about 3.7 s plus 1.5 s.
     */
    private void updateStartCountdown() {
        // paused is set every countdown frame, which blocks shots in keyPressed.
        this.paused = true;
        // For a new game showSummary is already false, so the first 0, after 60 frames, starts
        // play directly without starting music here.
        if (this.startCountdown == 0) {
            if (!this.showSummary) {
                this.playing = true;
                this.paused = false;
            } else {
                if (this.soundManager.isMusicEnabled()) {
                    this.soundManager.setMusicPlaying(true);
                }

                this.showSummary = false;
                this.startCountdown = 25;
            }
        }

        // Rebuilt each frame from stage: stage 0 shows "Level 1 START!", replacing the text
        // resetGame set.
        this.message = "Level " + (this.stage + 1) + " START!";
        --this.startCountdown;
    }

    /**
     * Holds the death screen while deathCountdown counts down from 60 frames, then returns to the title
     * menu.
     */
    private void updateEndCountdown() {
        if (this.soundManager.isMusicEnabled()) {
            this.soundManager.setMusicPlaying(false);
        }

        // resetGame clears dead and sets deathCountdown back to 60, so run() stops calling this
        // method. The decrement below then leaves 59, which the next reset overwrites.
        if (this.deathCountdown == 0) {
            this.resetGame();
        }

        --this.deathCountdown;
    }

    /**
     * Painted over the main list while showCredits is set. It draws five centred lines, dark on
     * white, one to three body-font rows above and below the scene centre.
     */
    private void drawCredits(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setFont(SaloonGame.bodyFont);
        g.setColor(0);
        g.drawString("Developed by:", this.sceneWidth / 2 + this.originX, this.sceneHeight / 2 + this.originY - SaloonGame.bodyFont.getHeight() * 2, Graphics.BASELINE | Graphics.HCENTER);
        g.drawString("Marco Verdi", this.sceneWidth / 2 + this.originX, this.sceneHeight / 2 + this.originY - SaloonGame.bodyFont.getHeight() * 1, Graphics.BASELINE | Graphics.HCENTER);
        g.drawString("Graphics by:", this.sceneWidth / 2 + this.originX, this.sceneHeight / 2 + this.originY + SaloonGame.bodyFont.getHeight() * 1, Graphics.BASELINE | Graphics.HCENTER);
        g.drawString("Laura Bianchi", this.sceneWidth / 2 + this.originX, this.sceneHeight / 2 + this.originY + SaloonGame.bodyFont.getHeight() * 2, Graphics.BASELINE | Graphics.HCENTER);
        g.drawString("http://www.mesagames.example", this.sceneWidth / 2 + this.originX, this.sceneHeight / 2 + this.originY + SaloonGame.bodyFont.getHeight() * 3, Graphics.BASELINE | Graphics.HCENTER);
    }

    public final void run() {
        // Collects garbage every 30 frames, roughly every 1.9 s.
        int gcCounter = 0;
        Runtime runtime = Runtime.getRuntime();

        while(this.running) {
            ++gcCounter;
            if (gcCounter == 30) {
                runtime.gc();
                gcCounter = 0;
            }

            long startTime = System.currentTimeMillis();
            // Only one of the three updates does anything per frame: play, start countdown, or
            // death countdown. The pause and options menus (screen != 0) freeze play.
            if (this.playing && this.screen == 0 && !this.onTitleMenu && !this.dead) {
                this.updateGame();
            }

            if (!this.playing && !this.onTitleMenu && !this.dead) {
                this.updateStartCountdown();
            }

            if (this.dead) {
                this.updateEndCountdown();
            }

            // Pads each frame to at least 62 ms. If the work took 20 ms the thread sleeps 42 ms,
            // and a slower frame is not slept at all.
            int elapsed = (int)(System.currentTimeMillis() - startTime);
            if (elapsed < 62) {
                try {
                    Thread.sleep(62 - elapsed);
                } catch (Exception e) {
                }
            }

            // Only asks for a repaint. paint runs later on the display thread and reads the state
            // this frame left.
            this.repaint();
            // Holding the final screen blocks this thread for 12 s, so it requests no updates or
            // repaints in that time. resetGame then clears showFinal.
            if (this.showFinal) {
                this.soundManager.setMusicPlaying(false);

                try {
                    Thread.sleep(12000L);
                } catch (Exception e) {
                }

                this.resetGame();
            }
        }

    }

    private void quitGame() {
        // Ends the loop after its current pass. destroyApp is called directly because
        // notifyDestroyed does not call it.
        this.running = false;
        this.gameThread = null;
        this.app.destroyApp(false);
        this.app.notifyDestroyed();
    }

    /**
     * Does nothing during a countdown or on the title menu, because playing is only true during
     * play.
     */
    public final void showPauseMenu() {
        if (!this.playing) {
            return;
        }
        // Screen 1 stops updateGame in run(), and the sound stays paused until Continue or a soft
        // key.
        this.screen = 1;
        this.soundManager.setPaused(true);
    }

    /**
     * The platform calls this when the canvas leaves the display. Play on screen 0 is paused, and
     * showPauseMenu ignores the call outside play.
     */
    public final void hideNotify() {
        if (this.screen == 0) {
            showPauseMenu();
        }

    }

    /**
     * Left-pads with zeros to width digits: (42, 5) gives "00042", and a longer number such as
     * 123456 comes back unchanged.
     */
    private static String padNumber(int value, int width) {
        String digits = "" + value;
        String padding = "";

        for(int remaining = width - digits.length(); remaining > 0; --remaining) {
            padding = padding + "0";
        }

        return padding + digits;
    }
}
