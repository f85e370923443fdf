/*
 * Runs the shot power meter as a state machine held in the inherited value. State 1 idles and
 * resets, 2 swings the power level up and down, 3 holds the locked power while the effect pad
 * sways, and 4 is the release that isReleasing reports. start moves to state 2. update runs once
 * per frame: it draws the panel, moves between states on fire presses, and scales movement by the
 * milliseconds since the previous update. Fire presses are ignored until more than 300 ms after
 * startTime.
 */
package game;

import app.util.BacktrackState;
import app.util.RandomSource;
import course.TitleAnimation;
import geom.MathUtil;
import geom.Point2i;
import ui.Screen;
import ui.TextRenderer;

import java.util.Hashtable;

import javax.microedition.lcdui.game.Sprite;

/**
 * Power-bar panel shown while the player picks shot strength: oscillating
 * power meter, putt-distance readout, terrain icon, and an effect-pad
 * indicator that wobbles once the power has been locked in.
 */
public class ShotPowerPanel extends BacktrackState {
    private Sprite powerBarBackground;

    private Sprite powerBarOverlay;

    /**
     * Power from 0 to 1, kept in range by the bounce in state 2 of update.
     */
    private float powerLevel = 0F;

    private float yOffset = 0F;

    private Sprite effectPad;

    private Sprite effectShadow;

    /**
     * While true, fire presses are ignored; update clears it once more than 300 ms have passed
     * since startTime.
     */
    private boolean fireArmed = true;

    /**
     * Time of the previous update; getTimeStep measures from it.
     */
    private long lastUpdateTime;

    private long lastChangeTime;

    private Sprite puttDistanceIcon;

    /**
     * Saved while swinging; states 3 and 4 recompute the marker from the powerLevel, which no
     * longer changes.
     */
    private int powerMarkerY;

    private Hashtable terrainIcons;

    /**
     * Change in powerLevel per 40 ms step; its sign flips at each end of the bar.
     */
    private float swingVelocity;

    /**
     * Last sine value from animateEffectPad, from -1 to 1; getWobble returns it negated.
     */
    private float wobble;

    private long startTime;

    /**
     * Resting position of the effect pad; the wobble offsets and the shadow's position are
     * measured from it.
     */
    private Point2i padPosition = new Point2i(110, 139);

    /**
     * Start and release times that set the effect pad's phase; -1 means not set yet.
     */
    private long holdStartTime;

    private long releaseTime;

    public ShotPowerPanel() {
        TitleAnimation.setPendingMessage("SHOTPOWER");

        this.powerBarBackground = Screen.createSprite("/gamegui/Powerbar_BG.png");
        this.powerBarOverlay = Screen.createSprite("/gamegui/Powerbar_Overlay.png");

        this.powerBarBackground.setPosition(100, 69);
        this.powerBarOverlay.setPosition(100, 69);

        this.effectPad = Screen.createSprite("/gamegui/Effect_pad.png");
        this.effectShadow = Screen.createSprite("/gamegui/Effect_shadow.png");

        this.effectPad.setPosition(this.padPosition.x, this.padPosition.y);
        this.effectShadow.setPosition(this.padPosition.x, this.padPosition.y - 5);

        this.puttDistanceIcon = Screen.createSprite("/gamegui/Powerbar_PuttDistance.png");

        loadTerrainIcons();
        // resetState runs before setValue(1), so the fields hold their start values from
        // construction on.
        resetState();
        setValue(1);
    }

    public final void update(
            boolean onGreen,
            float clubReach,
            boolean putter,
            float distanceToCup,
            int lie) {
        // The step is taken before anything moves, and lastUpdateTime is refreshed only at the
        // end, so each call advances by the time since the previous call.
        float timeStep = getTimeStep();
        if ((onGreen) || (putter)) {
            drawPuttDistance((int) clubReach, distanceToCup);
        }

        this.powerBarBackground.paint(Screen.getGraphics());

        switch (getValue()) {
            case 1:
                // Resetting on every idle frame keeps startTime current, so after start the 300 ms
                // fire lockout counts from the last idle frame.
                resetState();
                break;
            case 3:
                drawBarOverlay(getPowerMarkerY());
                if ((!this.fireArmed) && (Screen.isFireOrLeftSoftKey())) {
                    this.releaseTime = System.currentTimeMillis();
                    // Setting releaseTime freezes the wobble phase in animateEffectPad.
                    setValue(4);
                }
                break;
            case 4:
                drawBarOverlay(getPowerMarkerY());
                break;
            case 2:
                // At the starting speed of 0.02 and a 40 ms frame the level rises 0.02, so a sweep
                // from 0 to 1 takes about 50 such frames, 2 seconds.
                this.powerLevel += this.swingVelocity * timeStep;
                // An overshoot is cut back to the end and the direction reversed, so the level
                // bounces between 0 and 1.
                if (this.powerLevel > 1.0F) {
                    this.swingVelocity = (-this.swingVelocity);
                    this.powerLevel = 1.0F;
                }

                if (this.powerLevel < 0.0F) {
                    this.powerLevel = 0.0F;
                    this.swingVelocity = (-this.swingVelocity);
                }

                this.powerMarkerY = getPowerMarkerY();
                drawBarOverlay(this.powerMarkerY);

                if ((!this.fireArmed) && (Screen.isFireOrLeftSoftKey())) {
                    this.fireArmed = true;
                    this.startTime = System.currentTimeMillis();
                    this.lastChangeTime = System.currentTimeMillis();
                    // The effect pad's swing starts at the lock.
                    this.holdStartTime = System.currentTimeMillis();

                    // On the green or with the putter there is no effect pick, so the panel skips
                    // state 3 and goes straight to 4.
                    if ((onGreen) || (putter)) {
                        setValue(4);
                    } else {
                        setValue(3);
                    }
                }
                break;
        }

        // The terrain icon is drawn in every state, after the bar.
        drawTerrainIcon(lie);
        // In state 4 the pad keeps drawing only off the green and without the putter, with its
        // phase frozen.
        if ((matchesValue(3)) || ((matchesValue(4)) && (!putter) && (!onGreen))) {
            animateEffectPad();
        }

        this.lastUpdateTime = System.currentTimeMillis();

        // A press in the first 300 ms after a reset or a lock is not acted on.
        if (this.lastUpdateTime > this.startTime + 300L) {
            this.fireArmed = false;
        }
    }

    public final void start() {
        this.fireArmed = true;
        this.lastUpdateTime = System.currentTimeMillis();
        setValue(2);
    }

    public final float getTimeStep() {
        // Elapsed milliseconds over 40: 40 ms gives 1.0 and 100 ms gives 2.5.
        return (float) (System.currentTimeMillis() - this.lastUpdateTime) / 40.0F;
    }

    public final int getPowerMarkerY() {
        // Maps power 0 to 144 and power 1 to 72, so 0.5 gives 108; more power puts the marker
        // higher on screen.
        return 144 - MathUtil.round(72.0F * this.powerLevel);
    }

    public final void drawBarOverlay(int y) {
        Screen.getGraphics().setColor(16777215);
        // The clip is a 10-pixel column at x 112, starting at the marker row and 72 pixels tall,
        // so only the overlay from the marker down shows.
        Screen.setClipRect(112, y, 10, 72);
        this.powerBarOverlay.paint(Screen.getGraphics());
        // Clearing the clip afterwards keeps later drawing from being cut.
        Screen.resetClip();
    }

    public final boolean isReleasing() {
        return getValue() == 4;
    }

    public final void reset() {
        // Unlike resetState on its own, this also returns the meter to idle.
        resetState();
        setValue(1);
    }

    private void resetState() {
        this.powerLevel = 0.0F;
        this.startTime = System.currentTimeMillis();
        this.fireArmed = true;
        this.lastChangeTime = -1L;
        this.swingVelocity = 0.02F;
        this.releaseTime = -1L;
        this.holdStartTime = -1L;
    }

    public final float getPowerLevel() {
        float threshold = 0.05F;
        // Any level at or below 0.05 is reported as 0.05, so a shot taken at the bottom of the bar
        // still gets that minimum.
        return this.powerLevel > threshold ? this.powerLevel : threshold;
    }

    public final float getWobble() {
        return -this.wobble;
    }

    public final void drawPuttDistance(int clubReach, float distanceToCup) {
        // Scaled by three and floored at 1; a clubReach of 0 shows "01".
        int puttDistanceFeet = clubReach * 3;
        if (puttDistanceFeet < 1) {
            puttDistanceFeet = 1;
        }

        int x = 0 + this.puttDistanceIcon.getWidth();
        int y = this.puttDistanceIcon.getHeight() - 2;
        // The icon's right edge lines up with the bar background's right edge, and its bottom sits
        // 2 pixels below the bar's top at y 69.
        this.puttDistanceIcon.setPosition(100 + this.powerBarBackground.getWidth() - x, 69 - y);
        this.puttDistanceIcon.paint(Screen.getGraphics());

        // Pads to two digits: 5 shows "05", 12 shows "12", and 100 or more prints in full.
        String str =
                puttDistanceFeet < 10
                        ? "0" + puttDistanceFeet
                        : "" + puttDistanceFeet;
        int strWidth = TextRenderer.measureWidth(str);
        int textHeight = TextRenderer.getLineHeight();
        // Shifting right by one halves the spare width and height, which centres the text in the
        // icon.
        int textOffsetX = (this.puttDistanceIcon.getWidth() - strWidth) >> 1;
        int textOffsetY = (this.puttDistanceIcon.getHeight() - textHeight) >> 1;
        TextRenderer.drawOutlinedText(
                this.puttDistanceIcon.getX() + textOffsetX,
                this.puttDistanceIcon.getY() + textOffsetY,
                str);
    }

    private void loadTerrainIcons() {
        String[] terrains = {"Fairway", "Green", "Rough", "Bunker"};
        this.terrainIcons = new Hashtable();
        for (int i = 0; i < terrains.length; i++) {
            Sprite terrainSprite =
                    Screen.createSpriteByMode(
                            "/gamegui/Terrain_" + terrains[i] + ".png", true);
            // Each icon is placed once here, so drawTerrainIcon only paints it.
            terrainSprite.setPosition(100, 133);
            this.terrainIcons.put(terrains[i], terrainSprite);
        }
    }

    private void drawTerrainIcon(int terrain) {
        Sprite terrainSprite;
        // Codes 0 to 3 map to the same terrains as ShotHud's lie codes; any other code is logged
        // and drawn as fairway.
        switch (terrain) {
            case 0:
                terrainSprite = (Sprite) this.terrainIcons.get("Rough");
                break;
            case 1:
                terrainSprite = (Sprite) this.terrainIcons.get("Fairway");
                break;
            case 2:
                terrainSprite = (Sprite) this.terrainIcons.get("Bunker");
                break;
            case 3:
                terrainSprite = (Sprite) this.terrainIcons.get("Green");
                break;
            default:
                terrainSprite = (Sprite) this.terrainIcons.get("Fairway");
                RandomSource.log("unknown terrain icon type!" + terrain);
        }
        terrainSprite.paint(Screen.getGraphics());
    }

    private void animateEffectPad() {
        float phase;
        // Before release the phase follows the clock; after release it stays at the offset reached
        // at release, so the pad stops where it was.
        if (this.releaseTime == -1L) {
            phase = (System.currentTimeMillis() - this.holdStartTime) % 2000L;
        } else {
            phase = (this.releaseTime - this.holdStartTime) % 2000L;
        }

        // One full sine cycle every 2000 ms: a phase of 500 gives sin(pi/2) = 1, and 1500 gives
        // -1.
        this.wobble = (float) Math.sin(phase / 2000.0F * (2 * Math.PI));

        float wobbleOffsetX = this.wobble * 8.0F;
        // The vertical offset is 8 at the centre and shrinks as the pad swings out: at a sideways
        // offset of 8, sin(8 / 8 / pi) is about 0.31, times 8 is about 2.5, leaving about 5.5, so
        // the pad sits a little higher at the ends.
        float wobbleOffsetY =
                8.0F
                        - MathUtil.abs(
                        (float)
                                Math.sin(
                                        wobbleOffsetX / 8.0F / Math.PI)
                                        * 8.0F);

        this.effectPad.setPosition(
                this.padPosition.x + MathUtil.round(wobbleOffsetX),
                this.padPosition.y + MathUtil.round(wobbleOffsetY));
        // The shadow moves 0.6 as far sideways and stays 5 pixels above the pad's vertical
        // position.
        this.effectShadow.setPosition(
                this.padPosition.x + MathUtil.round(wobbleOffsetX * 0.6F),
                this.padPosition.y - 5 + MathUtil.round(wobbleOffsetY));

        this.effectShadow.paint(Screen.getGraphics());
        this.effectPad.paint(Screen.getGraphics());
    }
}
