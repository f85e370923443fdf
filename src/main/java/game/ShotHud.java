/*
 * Draws one frame of the shot heads-up display from values passed in on each call. The constructor
 * loads every sprite once and keeps the lie icons in a table keyed by terrain name, so each frame
 * only looks sprites up and moves them. draw sets the outline size and text colour, then paints
 * the wind flag and strength when allowed, the bottom-left lie icon, club icon and club label, and
 * the distance readout when asked. The distance layout is fixed by alternateLayout, which the
 * constructor sets.
 */
package game;

import app.util.BacktrackState;
import course.Strings;
import course.TitleAnimation;
import geom.MathUtil;
import geom.Point2i;
import ui.Screen;
import ui.TextRenderer;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Heads-up display drawn during a golf shot: wind flag/indicator, the
 * bottom-left club and lie panel, and the distance readout. The distance
 * readout layout depends on the build group.
 */
public class ShotHud extends BacktrackState {
    /**
     * Set once in the constructor and passed to TextRenderer at the start of every draw call.
     */
    private int textColor;
    private Sprite flagSprite;
    private Sprite windIcon;
    private Sprite distanceIcon;
    /**
     * Keyed by the terrain names that drawClubLabel's switch looks up; lie codes 0 to 3 map onto
     * these four entries.
     */
    private Hashtable lieIcons;
    /**
     * Chooses between the top-right distance readout and the one placed against the ball's screen
     * position.
     */
    private boolean alternateLayout;

    public ShotHud() {
        TitleAnimation.setPendingMessage("GAMEGUI");

        this.textColor = 16777215;

        this.lieIcons = new Hashtable();
        this.lieIcons.put("bunker", Screen.createSprite("/gamegui/clubicon/Club_Terrain_Bunker.png"));
        this.lieIcons.put("fairway", Screen.createSprite("/gamegui/clubicon/Club_Terrain_Fairway.png"));
        this.lieIcons.put("green", Screen.createSprite("/gamegui/clubicon/Club_Terrain_Green.png"));
        this.lieIcons.put("rough", Screen.createSprite("/gamegui/clubicon/Club_Terrain_Rough.png"));

        Image flagAnimation = Screen.loadImage("/gamegui/GUI_Wind_FlagAnim.png");
        // The flag image is a horizontal strip of 16 equal frames, so each frame is one sixteenth
        // of the image width and the full image height.
        this.flagSprite = new Sprite(flagAnimation, flagAnimation.getWidth() / 16, flagAnimation.getHeight());
        this.flagSprite.setPosition(18, 2);

        this.windIcon = Screen.createSprite("/gamegui/GUI_Wind.png");
        this.windIcon.setPosition(3, 2);

        this.distanceIcon = Screen.createSprite("/gamegui/GUI_distance.png");

        // drawDistance takes the top-right layout.
        this.alternateLayout = true;
    }

    public final void draw(
            float distanceToCup,
            Point2i ballScreenPosition,
            int windStrength,
            float windAngle,
            String clubName,
            int clubReach,
            Image clubIcon,
            int lie,
            boolean showWind,
            boolean showDistance,
            boolean putter,
            boolean aimView,
            int hole,
            int strokes) {
        TextRenderer.setOutlineSize(1);
        TextRenderer.setTextColor(this.textColor);

        // Both dimensions must be under the limit, so a 176x176 screen does not count as narrow.
        boolean narrowScreen =
                Screen.getWidth() < 176 && Screen.getHeight() < 208;
        // Wind needs showWind. It is also left out on screens smaller than 176x208 when
        // aimView is set.
        if ((showWind) && (!((narrowScreen) && (aimView)))) {
            drawWindArrow(windStrength, windAngle);
        }
        // The club panel is drawn on every call, while wind and distance depend on flags.
        drawClubLabel(clubName, clubReach, clubIcon, lie);

        if (showDistance) {
            drawDistance(
                    distanceToCup,
                    ballScreenPosition,
                    putter,
                    aimView,
                    hole,
                    strokes);
        }
    }

    private void drawWindArrow(int windStrength, float windAngle) {
        // A positive angle mirrors the flag and moves it so its right edge ends at x 19, which is
        // why x is 19 minus the frame width; zero and negative angles draw it unmirrored at x 18.
        this.flagSprite.setTransform(
                windAngle > 0.0F
                        ? Sprite.TRANS_MIRROR
                        : Sprite.TRANS_NONE);

        if (windAngle > 0.0F) {
            this.flagSprite.setPosition(
                    19 - this.flagSprite.getWidth(),
                    2);
        } else {
            this.flagSprite.setPosition(18, 2);
        }

        float windMagnitude =
                MathUtil.abs(windAngle);

        float windFlagFrameCount = this.flagSprite.getRawFrameCount();
        // The frame grows with the angle's size out of 180: with 16 frames, 90 degrees gives 90 /
        // 180 * 16 = 8, frame 8, and 180 gives 16, clamped to the last frame, 15.
        int frameToUse =
                MathUtil.clamp(
                        MathUtil.round(
                                windMagnitude / 180.0F * windFlagFrameCount),
                        0,
                        (int) windFlagFrameCount - 1);
        // The wind icon is painted before the flag, so the flag is drawn over it.
        this.windIcon.paint(Screen.getGraphics());

        this.flagSprite.setFrame(frameToUse);
        this.flagSprite.paint(Screen.getGraphics());

        TextRenderer.drawOutlinedText(
                34,
                16,
                Strings.getFormattedInt(11, windStrength));
    }

    private void drawClubLabel(
            String club,
            int clubReach,
            Image clubIcon,
            int lie) {
        String clubText = club;
        Sprite terrainSprite = null;
        // Lie codes outside 0 to 3 use the rough icon, the same as code 0.
        switch (lie) {
            case 0:
            default:
                terrainSprite = (Sprite) this.lieIcons.get("rough");
                break;
            case 1:
                terrainSprite = (Sprite) this.lieIcons.get("fairway");
                break;
            case 2:
                terrainSprite = (Sprite) this.lieIcons.get("bunker");
                break;
            case 3:
                terrainSprite = (Sprite) this.lieIcons.get("green");
        }

        terrainSprite.setPosition(2, 140);
        terrainSprite.paint(Screen.getGraphics());

        if (clubIcon != null) {
            Screen.drawImage(clubIcon, 0, 120);
        }

        // The reach number is appended to every label except one that is exactly "PUTT".
        if (!clubText.equals("PUTT")) {
            clubText = clubText + " " + clubReach;
        }
        TextRenderer.drawOutlinedText(28, 142, clubText);
    }

    /**
     * Repositions and redraws the distance label and its icon. Short
     * distances are scaled by three and use a different text key; the value
     * is zero-padded to three digits.
     */
    private void drawDistance(
            float distanceToCup,
            Point2i ballScreenPosition,
            boolean putter,
            boolean aimView,
            int hole,
            int strokes) {
        float drawnDistance = distanceToCup;
        // Key 13 formats the normal readout and key 14 the putting one; both go through
        // Strings.formatInt.
        int prefixKey = 13;
        // Putting distances get the factor of three: a distance of 4.2 shows as 13, and 0.2 becomes
        // 0.6, floored to 1.
        boolean putting = (putter) || (distanceToCup < 10.0F);
        if (putting) {
            drawnDistance *= 3.0F;
            prefixKey = 14;
        }

        // The floor applies after scaling, so it limits the shown value, not the raw distance.
        if (drawnDistance < 1.0F) {
            drawnDistance = 1.0F;
        }

        int iDrawnDistance = MathUtil.round(drawnDistance);

        String distanceString = Strings.formatInt(prefixKey, iDrawnDistance);
        // Padding is chosen from the rounded number but put in front of the whole formatted text:
        // 7 gets "00", 42 gets "0", and 100 or more gets none.
        if (iDrawnDistance < 10) {
            distanceString = "00" + distanceString;
        } else if (iDrawnDistance < 100) {
            distanceString = "0" + distanceString;
        }

        if (this.alternateLayout) {
            // The icon sits 2 pixels from the right edge and 2 from the top; the text is then
            // right-aligned 2 pixels to its left on the same top line.
            this.distanceIcon.setPosition(
                    Screen.getWidth()
                            - this.distanceIcon.getWidth()
                            - 2,
                    2);
            int y = this.distanceIcon.getY();
            int x =
                    this.distanceIcon.getX()
                            - TextRenderer.measureWidth(distanceString)
                            - 2;
            // The thicker outline is only for this text; setting it back to 1 restores the size
            // draw set for the rest of the frame.
            TextRenderer.setOutlineSize(2);
            TextRenderer.drawOutlinedText(x, y, distanceString);
            TextRenderer.setOutlineSize(1);
        } else {
            // Only in aim view, a label built from strokes + 1 is drawn at the top right,
            // right-aligned 2 pixels from the edge.
            if (aimView) {
                String holeLabel =
                        Strings.formatInt(15, strokes + 1);
                int x =
                        Screen.getWidth()
                                - TextRenderer.measureWidth(holeLabel)
                                - 2;
                TextRenderer.drawOutlinedText(x, 2, holeLabel);
            }
            // Bottom-right corner of the icon sits on ballScreenPosition.
            this.distanceIcon.setPosition(
                    ballScreenPosition.x
                            - this.distanceIcon.getWidth(),
                    ballScreenPosition.y
                            - this.distanceIcon.getHeight());
            int y = this.distanceIcon.getY() - 2;
            // Keeps the text from going above the screen when the ball is near the top.
            if (y < 0) {
                y = 0;
            }
            // Text starts 2 pixels right of the icon, with its top 2 pixels above the icon's top.
            TextRenderer.drawOutlinedText(
                    this.distanceIcon.getX()
                            + this.distanceIcon.getWidth()
                            + 2,
                    y,
                    distanceString);
        }

        // In both layouts the icon is painted after the text, so the icon lands on top wherever
        // the two overlap.
        this.distanceIcon.paint(Screen.getGraphics());
    }
}
