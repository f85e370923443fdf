package game;

import app.hole.CameraController;
import app.hole.HoleOverlay;
import app.hole.HoleRenderer;
import app.util.BacktrackState;
import app.util.RandomSource;
import course.ClubTable;
import course.CourseLoader;
import course.DialogStack;
import course.GameSession;
import course.GameState;
import course.Club;
import course.Player;
import course.ScoreTable;
import course.SoundManager;
import course.Strings;
import course.TitleAnimation;
import course.Letterbox;
import geom.Direction;
import geom.MathUtil;
import geom.Vector3;
import physics.ShotPhysics;
import ui.Screen;
import ui.TextRenderer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class GameScreen extends BacktrackState implements GameSession
{
    // --- Game components ---
    Player currentPlayer;
    private HoleRenderer renderer;
    CameraController camera;
    TerrainMap terrain;
    ProximityIndex proximity;
    ShotPhysics physics;
    CourseLoader course;
    ShotPowerPanel powerPanel;
    AimController aim;
    ShotHud shotHud;
    ClubTable clubs;

    // --- Game state ---
    GameState gameState;
    private boolean inputConsumed = true;
    private boolean needsTimerReset = false;
    private int menuIndex = 0;
    private boolean reachedGreen;
    private boolean updateEnabled = true;

    // --- UI ---
    private Sprite selectorSprite;
    private float targetDistance;
    private Vector medalImages;
    private DialogStack dialogs;
    private HoleOverlay hud;
    private Letterbox letterbox;
    private boolean newGame = false;

    public GameScreen(Hashtable saveData)
    {
        gameState = new GameState(saveData);

        // If loading fails, no components are created and the screen starts in state 19.
        // dispatchState then returns 2 for it.
        if (gameState.hasLoadFailed())
        {
            setValue(19);
            return;
        }

        // Components must exist before resuming or starting, because both read the renderer, the
        // camera and the course.
        createComponents();

        if (gameState.isResumed())
        {
            System.out.println("Resuming restored game");
            resumeGame();
            newGame = false;
        }
        else
        {
            System.out.println("Starting new game");
            newGame = true;
            startNewGame();
        }
    }

    private void createComponents()
    {
        shotHud = new ShotHud();
        powerPanel = new ShotPowerPanel();
        clubs = new ClubTable();

        setupScene();

        TextRenderer.setTextColor(0xffffff);

        // UI
        selectorSprite = new Sprite(Screen.loadImage("/gamegui/scoreboard_selector.png"));
        // Load medal images for scoreboard
        String medalPrefix = "/gamegui/medal";
        medalImages = new Vector();
        for (int i = 0; i < 5; i++)
        {
            // Loads medal1.png to medal5.png. Indices 0 to 4 from getScoreFor pick into this
            // vector.
            medalImages.addElement(Screen.loadImage(medalPrefix + (i + 1) + ".png"));
        }
        dialogs = new DialogStack();
        hud = new HoleOverlay();
        letterbox = new Letterbox(18);
    }

    private void startNewGame()
    {
        gameState.applyPosition(renderer.getFlagPosition());
        // advanceTurn ends in state 20 through selectNextPlayer. The setValue(10) that follows must
        // stay after it so the hole intro is shown before the tee dialog.
        advanceTurn();
        setValue(10);
    }

    private void resumeGame()
    {
        if (!gameState.isFinished())
        {
            // The wind is restored only when a strength other than 0 was saved.
            if (gameState.getWindStrength() != 0)
            {
                course.restoreWind(gameState.getWindStrength(), gameState.getWindDirection());
            }

            camera.setModeWithHole(5, gameState.getHole());
            setUpdateEnabled(false);

            Enumeration enumeration = gameState.getPlayers().elements();
            int hole = gameState.getHole();
            while (enumeration.hasMoreElements())
            {
                Player player = (Player) enumeration.nextElement();
                // Players with no strokes on the current hole have not teed off yet, so they are
                // placed at the flag position and that point is stored.
                if (player.strokesAt(hole) == 0)
                {
                    player.setPosition(renderer.getFlagPosition());
                    player.storeRestPoint();
                }
            }

            advanceTurn();
            setValue(10);
        }
        else
        {
            // Saved game is already finished: show the final ranking
            camera.setModeWithHole(5, gameState.getHole());
            setUpdateEnabled(false);
            setValue(15);
        }
    }

    /**
     * Runs one frame: dispatches the current state, draws the overlays
     * and paces the frame to 40 ms.
     */
    public final int getState()
    {
        long startTime = System.currentTimeMillis();
        TextRenderer.setTextColor(0xFFFFFF);

        int result = dispatchState();
        if (result == 2)
        {
            // The canvas drops the screen in state 19, and one whose load failed has no dialogs or
            // overlays to draw.
            return result;
        }
        // The HUD is drawn after the state handler so it lies over the scene the handler rendered.
        drawOverlays();

        if (!matchesValue(18))
        {
            dialogs.setTop(letterbox.getHeight() - 1);
        }
        letterbox.draw(matchesValue(10));

        // Frame timing
        long elapsed = 40L - (System.currentTimeMillis() - startTime);
        if (elapsed > 0L)
        {
            Screen.sleep(elapsed);
        }
        else
        {
            Screen.sleep(10L);
        }

        Screen.flush();
        if (Screen.consumeRightSoftKey())
        {
            openMenu();
        }
        if (Screen.noKeysPressed())
        {
            // inputConsumed is cleared only once every key is released. A held key therefore
            // triggers at most one action, even across a state change. It starts as true, so keys
            // held at construction are ignored.
            inputConsumed = false;
        }
        Screen.expirePendingEvent();
        // The depth counts frames spent in the current state and advances once per frame after
        // dispatch. Handlers rely on isAtDepthOne for their one-time setup.
        incrementDepth();
        return result;
    }

    /**
     * Calls the handler of the current state. Returns 2 in state 19, otherwise 1.
     */
    private int dispatchState()
    {
        int result = 1;
        switch (getValue())
        {
            case 19:
                result = 2;
                break;

            case 2:
            case 5:
            case 13:
            case 14:
            case 16:
                break;

            case 20:
                handleTurnStart();
                break;

            case 1:
                handleAiming();
                break;

            case 17:
                handleLaunch();
                break;

            case 3:
                handleBallInMotion();
                break;

            case 4:
                handlePowerPanel();
                break;

            case 6:
                handleBallResult();
                break;

            case 7:
                handleHoleOut();
                break;

            case 8:
                handleHoleComplete();
                break;

            case 10:
                handleHoleIntro();
                break;

            case 11:
                handleWaterHit();
                break;

            case 12:
                handleOutOfBounds();
                break;

            case 15:
                handleFinalRanking();
                break;

            case 18:
                handleMenu();
                break;

            case 21:
                handleStrokeLimit();
                break;

            default:
                throw new IllegalArgumentException("");
        }
        return result;
    }

    /**
     * State 20: shows the player's hole and par when several players play,
     * places the ball and switches to aiming once the dialog is closed.
     */
    private void handleTurnStart()
    {
        if (isAtDepthOne())
        {
            if (gameState.getPlayerCount() > 1)
            {
                int hole = gameState.getHole();
                // This shows the number of the stroke about to be played. Two strokes taken shows
                // 3.
                String holeText = Strings.formatInt(15, currentPlayer.strokesAt(hole) + 1);
                String parText = Strings.formatInt(12, course.getHolePar(hole));
                String[] lines = new String[]
                {
                    currentPlayer.getName(), "", holeText, parText
                };
                dialogs.show(lines);
            }
            // The ball is placed at the player's stored point, not at the current position.
            Vector3 restPoint = currentPlayer.getRestPoint();
            renderer.setBallPosition(restPoint);
            updateAim(false);
            updateTargetingAssist(false);
            setUpdateEnabled(true);
            renderer.updatePlayerSprite(currentPlayer.getPosition(), 0);
            renderer.setAimArrowsVisible(!isOnGreen());
            // On terrain type 3 the aim arrows are hidden and the look-at is committed right away
            // instead of switching to camera mode 1.
            if (isOnGreen())
            {
                lookAtAimTarget();
            }
            else
            {
                camera.setMode(1);
            }
        }

        renderScene();
        // With a single player no dialog is shown, so aiming starts on the first frame.
        if (!dialogs.isShowing())
        {
            renderer.setEnabled(true);
            setValue(1);
        }
    }

    /**
     * State 1: player aims. Fire opens the power panel, unless the camera
     * is in mode 1, 8 or 15, where the look-at is committed instead.
     */
    private void handleAiming()
    {
        powerPanel.reset();
        setUpdateEnabled(true);

        int mode = camera.getMode();
        // The camera mode is sampled before input is handled, so a fire press in this frame acts
        // on the mode the frame started with.
        int modeOne = (mode == 1) ? 1 : 0;
        int modeEnd = (mode == 8 || mode == 15) ? 1 : 0;

        currentPlayer.setValue(1);
        Vector3 position = currentPlayer.getPosition();
        renderer.setBallPosition(position);

        updateAim(true);
        renderer.setAimArrowsVisible(!isOnGreen());
        renderer.updatePlayerSprite(currentPlayer.getPosition(), currentPlayer.getResult());
        updateTargetingAssist(false);

        renderScene();
        if (modeOne == 0 && modeEnd == 0)
        {
            updatePowerPanel();
        }
        clubs.update(currentLie(), isOnTee());

        if (!inputConsumed)
        {
            if (Screen.isFireOrLeftSoftKey())
            {
                if (modeOne == 0 && modeEnd == 0)
                {
                    powerPanel.start();
                    setValue(4);
                }
                else
                {
                    lookAtAimTarget();
                }
                inputConsumed = true;
            }

            int currentMode = camera.getMode();
            if (Screen.isGameAPressed())
            {
            }
            if (Screen.isGameCPressed())
            {
                // Game C first switches to camera mode 1. In mode 1 it looks at the tee on terrain
                // type 3, and otherwise recommits the look-at.
                if (currentMode != 1)
                {
                    camera.setMode(1);
                }
                else if (isOnGreen())
                {
                    camera.setLookAt(renderer.getTeePosition());
                }
                else
                {
                    lookAtAimTarget();
                }
                inputConsumed = true;
            }
        }
    }

    /**
     * State 17: waits for the player's animation to finish, then hands
     * the shot to the physics and switches to state 3.
     */
    private void handleLaunch()
    {
        updateTargetingAssist(false);
        renderScene();
        updatePowerPanel();
        renderer.updatePlayerSprite(currentPlayer.getPosition(), currentPlayer.getResult());

        if (currentPlayer.isAnimDone())
        {
            letterbox.setOpen(true, true);
            setUpdateEnabled(false);

            Direction launchPoint = new Direction(currentPlayer.getRestPoint());
            if (isInBunker())
            {
                renderer.playBunkerBlast(currentPlayer.getPosition(), aim.getHeading(currentPlayer.getPosition()));
            }

            // Hand off to physics with all the launch parameters
            int hole = gameState.getHole();
            // The final launch argument is true on terrain type 3 or for shot type 5.
            int shotFlag = (getShotType() == 5) ? 1 : 0;
            float power = scalePowerByLie(powerPanel.getPowerLevel());
            float wobble = powerPanel.getWobble() * getWobbleScale();
            physics.launch(launchPoint, aim.getAimVector(launchPoint),
                    getClubReach(), wobble, power, getClubLift(),
                    course.getWindStrength(), course.getWindDirection(),
                    course.createGreenSlope(hole), isOnGreen() || shotFlag != 0);

            setValue(3);
            // targetDistance is taken after aim.reset(). Moving it above the reset would measure
            // the trajectory from the aim as it was before. For example, a force of 50 and a power
            // of 1.0 give 50 * 1.0 * 0.8 = 40.
            aim.reset();
            targetDistance = computeAimDistance() * power * 0.8F;
        }
    }

    /**
     * State 7: shows the result of the hole, records the score and moves
     * on to the next player or to the end of the round.
     */
    private void handleHoleOut()
    {
        if (isAtDepthOne())
        {
            int hole = gameState.getHole();
            int strokes = currentPlayer.strokesAt(hole);

            String[] lines = new String[]
            {
                course.describeScore(hole, strokes)
            };
            letterbox.setOpen(false);
            dialogs.show(lines);
        }

        renderScene();
        if (!dialogs.isShowing())
        {
            int hole = gameState.getHole();
            // The score is recorded only after the dialog closes, so the dialog shows the
            // score's name before the score changes.
            currentPlayer.recordScore(hole, course.getHolePar(hole));

            // A finished round goes to the final ranking on a practice hole and to the hole
            // summary otherwise.
            if (gameState.isRoundComplete())
            {
                camera.setMode(3);
                if (gameState.isSingleHole())
                {
                    gameState.checkFinish(true);
                    setValue(15);
                }
                else
                {
                    gameState.checkFinish(true);
                    setValue(8);
                }
            }
            else
            {
                advanceTurn();
            }
        }
    }

    /**
     * State 3: ball in motion. Branches to 6 (stopped), 7 (cup),
     * 11 (water) and 12.
     */
    private void handleBallInMotion()
    {
        updateTargetingAssist(false);
        renderScene();
        updatePowerPanel();

        // needsTimerReset is set by updateTargetingAssist whenever it changes the camera. The
        // physics timer is reset here, on the next frame of this state.
        if (needsTimerReset)
        {
            physics.resetTimer();
            needsTimerReset = false;
        }
        renderer.updatePlayerSprite(currentPlayer.getPosition(), currentPlayer.getResult());

        // update() returning false means the ball has stopped.
        if (physics.update())
        {
            renderer.setBallPosition(physics.getPosition());
        }
        else
        {
            setValue(6);
        }
        // These checks run in sequence and each setValue overrides the one before it, so when
        // several hold in the same frame the later one wins. Out of bounds beats water, water beats
        // the cup, and the cup beats a plain stop.
        if (physics.isHoled())
        {
            SoundManager.play("cup");
            setValue(7);
        }
        if (physics.isInWater())
        {
            renderer.playSplash(physics.getPosition(), aim.getHeading(currentPlayer.getPosition()));
            SoundManager.play("water");
            setValue(11);
        }
        if (physics.isOutOfBounds())
        {
            setValue(12);
        }
    }

    /**
     * State 4: power panel. On release adds a stroke, sets the player state
     * and switches to state 17.
     */
    private void handlePowerPanel()
    {
        renderer.setBallPosition(currentPlayer.getRestPoint());
        renderScene();
        updatePowerPanel();

        if (powerPanel.isReleasing())
        {
            // The stroke is counted at the moment of release, before the launch animation runs.
            currentPlayer.addStroke(gameState.getHole());

            int shotFlag = (getShotType() == 5) ? 1 : 0;
            currentPlayer.setValue(shotFlag != 0
                    ? 3
                    : 2);

            setValue(17);
        }
    }

    /**
     * State 6: ball has stopped. Shows strokes, par, the remaining distance
     * and the lie, then stores the new position and continues.
     */
    public final void handleBallResult()
    {
        if (isAtDepthOne())
        {
            // This is the distance from where the shot started, the player position, to where the
            // ball now lies.
            Direction toBall = new Direction(currentPlayer.getPosition());
            toBall.subtract(physics.getPosition());
            float distance = toBall.length();

            int labelKey = 23;
            // On terrain type 3 the distance is tripled and shown under label 24. For example, 4.2
            // becomes 12.6 before rounding.
            if (isOnGreen())
            {
                labelKey = 24;
                distance *= 3.0F;
            }

            int hole = gameState.getHole();
            String strokesText = Strings.formatInt(15, currentPlayer.strokesAt(hole));
            String parText = Strings.formatInt(12, course.getHolePar(hole));
            String distText = Strings.getFormattedInt(labelKey, MathUtil.round(distance));

            if (gameState.isSingleHole())
            {
                String[] lines = new String[]
                {
                    new StringBuffer().append(strokesText).append(" - ").append(parText).toString(), "", distText,
                    getLieLabel()
                };
                dialogs.show(lines);
            }
            else
            {
                String[] lines = new String[]
                {
                    currentPlayer.getName(),
                    new StringBuffer().append(strokesText).append(" - ").append(parText).toString(), "", distText,
                    getLieLabel()
                };
                dialogs.show(lines);
            }
            letterbox.setOpen(false);
        }

        renderScene();
        if (!dialogs.isShowing())
        {
            // The player's new point is stored only once the dialog is closed.
            currentPlayer.setRestPoint(physics.getPosition());
            currentPlayer.moveToRestPoint();

            int hole = gameState.getHole();
            int par = course.getHolePar(hole);

            // Only games of several holes stop a player who is over the limit, which sends them to
            // state 21.
            if (currentPlayer.isOver(hole, par) && !gameState.isSingleHole())
            {
                setValue(21);
            }
            else
            {
                advanceTurn();
            }
        }
    }

    /**
     * State 8: hole summary with score table.
     */
    private void handleHoleComplete()
    {
        if (isAtDepthOne())
        {
            setUpdateEnabled(false);
            renderer.setEnabled(false);
            camera.setModeWithHole(17, gameState.getHole());
            dialogs.show(new ScoreTable(gameState));
        }

        renderScene();
        if (!dialogs.isShowing())
        {
            if (gameState.isFinished())
            {
                inputConsumed = true;
                renderer.setEnabled(false);
                setValue(15);
            }
            else
            {
                resetGame();
                inputConsumed = true;
                // resetGame also ends in state 20 through selectNextPlayer, so state 10 has to be
                // set after it for the next hole to open with its intro.
                setValue(10);
            }
        }
    }

    /**
     * State 11: ball in water. Shows a warning dialog, then handles the miss.
     */
    private void handleWaterHit()
    {
        if (isAtDepthOne())
        {
            camera.setMode(18);
            String[] lines = new String[]
            {
                Strings.getString(21), Strings.getString(19)
            };
            dialogs.show(lines);
        }

        renderScene();
        if (!dialogs.isShowing())
        {
            handleMiss();
        }
    }

    /**
     * State 12: shows a warning dialog, then handles the miss.
     */
    private void handleOutOfBounds()
    {
        renderScene();
        if (isAtDepthOne())
        {
            String[] lines = new String[]
            {
                Strings.getString(21),
                Strings.getString(20)
            };
            dialogs.show(lines);
        }

        if (!dialogs.isShowing())
        {
            handleMiss();
        }
    }

    /**
     * State 18: two-option menu. The first option saves and switches to
     * state 19, the second returns to the previous state.
     */
    private void handleMenu()
    {
        Screen.fillScreen(0);
        int lineHeight = TextRenderer.getLineHeight();
        // Shift binds looser than minus, so this is (height - 4 * lineHeight) / 2. For example, a
        // height of 320 and a lineHeight of 20 give top = 120, which centres the title, the two
        // options and one spare row.
        int top = Screen.getHeight() - 4 * lineHeight >> 1;
        String title = Strings.getString(17);
        String resumeText = Strings.getString(30);
        String quitText = Strings.getString(31);
        int white = 0xFFFFFF;
        int grey = 0x888888;

        TextRenderer.setTextColor(white);
        TextRenderer.drawCentered(top, title);
        int firstRow = top + lineHeight;

        // Each option is drawn first in black, offset by 1,1, and then in its own colour on top,
        // which gives it a drop shadow.
        TextRenderer.setTextColor(0);
        TextRenderer.drawCenteredOffset(firstRow, resumeText, 1, 1);
        TextRenderer.setTextColor((menuIndex == 0) ? white : grey);
        TextRenderer.drawCentered(firstRow, resumeText);

        int secondRow = firstRow + lineHeight;
        TextRenderer.setTextColor(0);
        TextRenderer.drawCenteredOffset(secondRow, quitText, 1, 1);
        TextRenderer.setTextColor((menuIndex == 1) ? white : grey);
        TextRenderer.drawCentered(secondRow, quitText);

        int nextRow = secondRow + lineHeight;
        int textWidth = TextRenderer.measureWidth(
            (resumeText.length() > quitText.length()) ? resumeText : quitText);
        // The selector sits 5 pixels left of the wider of the two option texts. The width is
        // chosen by string length rather than by measured width.
        int selectorX = (Screen.getWidth() - textWidth >> 1) - selectorSprite.getWidth() - 5;
        int selectorY = (menuIndex == 0) ? firstRow : firstRow + lineHeight;

        // Offset selector up by 1 pixel
        selectorY--;

        selectorSprite.setPosition(selectorX, selectorY);
        selectorSprite.paint(Screen.getGraphics());

        // Input handling: up/down to select, fire to confirm
        if (!inputConsumed)
        {
            if (Screen.isUpPressed())
            {
                menuIndex--;
                inputConsumed = true;
            }
            else if (Screen.isDownPressed())
            {
                menuIndex++;
                inputConsumed = true;
            }
            // Wraps the two-entry selection, so up from 0 gives -1 & 1 = 1 and down from 1 gives 2
            // & 1 = 0.
            menuIndex &= 1;

            if (Screen.isFireOrLeftSoftKey())
            {
                if (menuIndex == 0)
                {
                    try
                    {
                        // The save is skipped only when the game is finished and a save is already
                        // pending. In every other case it is written. A failed save is printed,
                        // and the menu still moves on to state 19.
                        if (!gameState.isFinished() || !gameState.isSavePending())
                        {
                            gameState.save();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    setValue(19);
                }
                else
                {
                    menuIndex = 0;
                    restoreState();
                    // Returning from the menu to a shot that has not really left the player
                    // restarts aiming with a fresh power panel. That covers states 17 and 4, and
                    // state 3 while the ball is still within 1.0 of the player horizontally. A
                    // ball already in flight farther out resumes as it was.
                    if (matchesValue(17) | matchesValue(4) | (matchesValue(3) && computeBallTravel() < 1.0F))
                    {
                        powerPanel.reset();
                        inputConsumed = true;
                        setValue(1);
                    }
                    // The hole intro in state 10 does its drawing only when isAtDepthOne holds, so
                    // the depth is reset to make it draw again after the menu.
                    if (matchesValue(10))
                    {
                        resetDepth();
                    }
                }
                inputConsumed = true;
            }
        }
    }

    /**
     * State 21: records the score, shows a dialog, then continues with
     * the next player or the end of the round.
     */
    private void handleStrokeLimit()
    {
        if (isAtDepthOne())
        {
            // Unlike state 7, the score is recorded on the first frame, before the dialog is
            // shown.
            int hole = gameState.getHole();
            currentPlayer.recordScore(hole, course.getHolePar(hole));
            String[] lines = new String[]
            {
                Strings.getString(22)
            };
            dialogs.show(lines);
        }

        renderScene();
        if (!dialogs.isShowing())
        {
            if (gameState.isRoundComplete())
            {
                setValue(8);
            }
            else
            {
                advanceTurn();
            }
        }
    }

    /**
     * State 15: final ranking of the players, with medals in games of several holes.
     */
    private void handleFinalRanking()
    {
        if (isAtDepthOne())
        {
            // On the first frame the game is marked as pending a save, so a later menu save is
            // skipped for a finished game.
            gameState.markSavePending();
            gameState.checkFinish(true);
            camera.setModeWithHole(17, gameState.getHole());
        }
        setUpdateEnabled(false);
        renderer.setEnabled(false);
        renderScene();

        TextRenderer.setTextColor(0xFFFFFF);
        TextRenderer.setOutlineSize(2);
        int lineHeight = TextRenderer.getLineHeight();
        lineHeight += 4;

        int margin = 5;
        // For example, three players need 3 + 2 = 5 rows. With a line height of 16 + 4 = 20, that
        // is 100 pixels, centred vertically. The rows below the title start two lines down.
        int rows = gameState.isSingleHole() ? 3 : (gameState.getPlayerCount() + 2);
        int top = Screen.getHeight() - rows * lineHeight >> 1;
        TextRenderer.drawCentered(top, Strings.getString(32));
        int y = top + lineHeight * 2;

        if (gameState.isSingleHole())
        {
            String text = Strings.getFormattedInt(18, gameState.getHole());
            // Strings.rightToLeft mirrors the row, putting the label on the right and the score on
            // the left.
            if (Strings.rightToLeft)
            {
                TextRenderer.drawRightAligned(Screen.getWidth() - margin, y, text);
                TextRenderer.drawOutlinedText(margin, y, currentPlayer.getScoreString());
            }
            else
            {
                TextRenderer.drawOutlinedText(margin, y, text);
                TextRenderer.drawRightAligned(Screen.getWidth() - margin, y, currentPlayer.getScoreString());
            }
        }
        else
        {
            Vector players = gameState.getSortedPlayers();
            for (int p = 0; p < players.size(); p++)
            {
                Player player = (Player) players.elementAt(p);
                int nameX = Screen.getWidth() - (margin * 2 + 40);
                String name = TextRenderer.truncateToWidth(player.getName(), nameX);
                TextRenderer.setTextColor(0xFFFFFF);

                // The first medal's width plus 5 is reserved on every row, so scores line up
                // whether or not a medal is drawn.
                int imageWidth = ((Image) medalImages.elementAt(0)).getWidth() + 5;
                int medalIndex = gameState.getScoreFor(player.getName(), player.getTotalStrokes());
                int iconOffset = -2;

                if (Strings.rightToLeft)
                {
                    // A medalIndex of -1 means no medal. Any other value must lie between 0 and 4.
                    if (medalIndex != -1)
                    {
                        Screen.drawImage((Image) medalImages.elementAt(medalIndex), margin, y + iconOffset);
                    }
                    TextRenderer.drawRightAligned(Screen.getWidth() - margin, y, name);
                    TextRenderer.drawOutlinedText(margin + imageWidth, y, player.getScoreString());
                }
                else
                {
                    if (medalIndex != -1)
                    {
                        Image image = (Image) medalImages.elementAt(medalIndex);
                        Screen.drawImage(image, Screen.getWidth() - margin - image.getWidth(), y + iconOffset);
                    }
                    TextRenderer.drawOutlinedText(margin, y, name);
                    TextRenderer.drawRightAligned(Screen.getWidth() - margin - imageWidth, y, player.getScoreString());
                }
                y += lineHeight;
            }
        }

        TextRenderer.setOutlineSize(1);
        if (!inputConsumed && Screen.isFireOrLeftSoftKey())
        {
            setValue(19);
            inputConsumed = true;
        }
    }

    /**
     * State 10: shows hole and par over the scene; fire continues to state 20.
     */
    private void handleHoleIntro()
    {
        if (isAtDepthOne())
        {
            letterbox.setOpen(true, false);
            setUpdateEnabled(false);
            renderer.setEnabled(false);
            camera.setModeWithHole(5, gameState.getHole());
            renderScene();

            TextRenderer.setOutlineSize(2);
            int hole = gameState.getHole();
            String holeText = Strings.formatInt(18, hole);
            String parText = Strings.formatInt(12, course.getHolePar(hole));
            String label = new StringBuffer().append(holeText).append(" - ").append(parText).toString();
            TextRenderer.drawCentered(letterbox.getHeight() + 2, label);
            TextRenderer.setOutlineSize(1);

            // newGame is true only for a freshly started game, which puts the player's position
            // and stored point on the flag. It is set to true after the first intro, so only the
            // first intro of a resumed game keeps the restored positions.
            if (newGame)
            {
                currentPlayer.setPosition(renderer.getFlagPosition());
                currentPlayer.setRestPoint(renderer.getFlagPosition());
            }
            newGame = true;
        }

        if (!inputConsumed && Screen.isFireOrLeftSoftKey())
        {
            letterbox.setOpen(false, true);
            lookAtAimTarget();
            inputConsumed = true;
            renderer.setEnabled(true);
            setValue(20);
        }
    }

    /**
     * Adds a penalty stroke; if the player is over the limit in a
     * game of several holes, switches to state 21, otherwise resets the ball
     * to the player's position and returns to aiming.
     */
    private void handleMiss()
    {
        int hole = gameState.getHole();
        int par = course.getHolePar(hole);

        physics.clearFlags();
        // The miss costs a penalty stroke. The player replays from the position they shot from.
        currentPlayer.addStroke(gameState.getHole());

        if (currentPlayer.isOver(hole, par) && !gameState.isSingleHole())
        {
            setValue(21);
        }
        else
        {
            lookAtAimTarget();
            renderer.setBallPosition(currentPlayer.getPosition());
            physics.setPosition(currentPlayer.getPosition());
            currentPlayer.storeRestPoint();
            camera.setMode(1);
            renderScene();
            setValue(1);
        }
        letterbox.setOpen(false);
    }

    /**
     * Selects whose turn it is and prepares the scene for that player.
     *
     * @param roundStart true at the start of a hole, false after a shot
     */
    private void selectNextPlayer(boolean roundStart)
    {
        // The physics flags are cleared before the next player is chosen, so the previous shot's
        // landed or obstacle state is not carried over.
        physics.clearFlags();
        float bestScore = -100000000F;
        int hole = gameState.getHole();

        if (roundStart)
        {
            // On the first hole no player has a scored hole yet, so player 1 tees off. Players are
            // numbered from 1.
            if (currentPlayer.countScored() == 0)
            {
                currentPlayer = gameState.getPlayer(1);
            }
            else
            {
                // Pick the player with the lowest value for the previous hole
                Player best = null;
                int bestStrokes = Integer.MAX_VALUE;
                for (int p = 0; p < gameState.getPlayerCount(); p++)
                {
                    // currentPlayer is reassigned inside the loop because diffAt and
                    // computeDistanceToCup read the current player. After the loop it holds the
                    // chosen player, or the last one checked if none qualified.
                    currentPlayer = gameState.getPlayer(p + 1);
                    int diff = currentPlayer.diffAt(hole - 1);
                    // The strict comparison keeps the earlier player on a tie, so the
                    // lowest-numbered player with the best previous-hole value goes first.
                    if (diff < bestStrokes)
                    {
                        best = currentPlayer;
                        bestStrokes = diff;
                    }
                }
                currentPlayer = (best != null) ? best : currentPlayer;
            }
        }
        else
        {
            // Pick the player farthest from the tee position who hasn't scored on this hole
            Player best = null;
            for (int p = 0; p < gameState.getPlayerCount(); p++)
            {
                currentPlayer = gameState.getPlayer(p + 1);
                float candidate = computeDistanceToCup();
                // Only players who have not scored on this hole are candidates. The one whose
                // stored point is farthest from the tee position plays next, and ties go to the
                // lower number. The start value of -1e8 lets any real distance win.
                if (!currentPlayer.isScored(hole) && candidate > bestScore)
                {
                    best = currentPlayer;
                    bestScore = candidate;
                }
            }
            // If every player has scored, best stays null and the last player in the loop keeps
            // the turn.
            currentPlayer = (best != null) ? best : currentPlayer;
        }

        RandomSource.log("switch to " + currentPlayer.getName());

        clubs.update(computeDistanceToCup(), isOnGreen(), isInBunker(), isInRough(), isOnTee());
        renderer.setBallPosition(currentPlayer.getRestPoint());
        renderer.updatePlayerSprite(currentPlayer.getPosition(), 0);
        physics.setPosition(currentPlayer.getPosition());
        camera.setTrack(currentPlayer);
        lookAtAimTarget();
        proximity.filter(currentPlayer.getPosition());
        renderer.updateTreeVisibility(currentPlayer.getPosition());
        // Every path through this method ends in state 20 (tee select).
        setValue(20);
    }

    /**
     * Soft-key handler: remembers the current state and opens the menu (state 18).
     */
    private final void openMenu()
    {
        if (differsFrom(18))
        {
            // State 18 is excluded so the menu never records itself as the state to return to.
            // Otherwise restoreState would land back in the menu.
            saveState();
            setValue(18);
        }
    }

    /**
     * Chooses a camera mode from the projectile's distance to the tee
     * position and the distance travelled. Does nothing in camera modes
     * 1, 8 and 15.
     *
     * @param forceCommit true sets the chosen mode unconditionally
     */
    private void updateTargetingAssist(boolean forceCommit)
    {
        int mode = camera.getMode();
        // In camera modes 1, 8 and 15 the camera is never changed here.
        if (mode == 1 || mode == 8 || mode == 15)
        {
            return;
        }

        float ballToCup = computeBallDistanceToCup();
        int aimMode = -1;
        boolean ballOnGreen = isBallOnGreen();
        boolean moving = physics.isMoving();
        int lowHeight = (physics.getPosition().y < 10.0F) ? 1 : 0;

        // reachedGreen latches on the first frame the ball is over terrain type 3. It is cleared
        // only once the ball stops moving.
        if (!reachedGreen && ballOnGreen)
        {
            reachedGreen = true;
        }

        float distanceLimit = 15.0F;
        if (ballToCup > distanceLimit && !ballOnGreen && !reachedGreen)
        {
            aimMode = 2;
        }

        int far = (targetDistance > 40.0F) ? 1 : 0;
        int farther = (targetDistance > 150.0F) ? 1 : 0;

        // These are camera thresholds along the flight. With a targetDistance of 200, mode 10
        // starts once the ball is about 66.7 out horizontally, and mode 14 after about 133.3. With
        // a targetDistance of 100, only the half-way rule applies, giving mode 10 after 50.
        if (moving && !ballOnGreen)
        {
            if (far != 0 && computeBallTravel() > targetDistance / 2.0F)
            {
                aimMode = 10;
            }
            if (farther != 0 && computeBallTravel() > targetDistance / 3.0F)
            {
                aimMode = 10;
            }
            if (farther != 0 && computeBallTravel() > targetDistance * 2.0F / 3.0F)
            {
                aimMode = 14;
            }
        }
        if (!moving)
        {
            reachedGreen = false;
        }

        // forceCommit applies the mode even when none was chosen, which is -1.
        if (forceCommit)
        {
            camera.setMode(aimMode);
            needsTimerReset = true;
        }
        else if (aimMode != -1 && camera.getMode() != aimMode)
        {
            // Modes 13 and 2 are never set directly. They recommit the look-at instead.
            if (aimMode == 13 || aimMode == 2)
            {
                lookAtAimTarget();
            }
            else
            {
                camera.setMode(aimMode);
            }
            needsTimerReset = true;
        }
    }

    /**
     * Advance to next hole: randomize course, rebuild scene, select first player.
     */
    private void resetGame()
    {
        // The hole must advance and the course must be randomized before setupScene, because
        // setupScene builds the scene from the current hole. The flag position is applied only
        // after the new renderer exists.
        gameState.advanceHole();
        course.randomizeWind();
        setupScene();
        gameState.applyPosition(renderer.getFlagPosition());
        selectNextPlayer(true);
    }

    /**
     * Switch to next player after a shot.
     */
    private void advanceTurn()
    {
        selectNextPlayer(false);
    }

    /**
     * Creates the scene components for the current hole.
     * Called on construction and when advancing to the next hole.
     */
    private void setupScene()
    {
        // The old hole's objects are dropped and a GC is requested before the new ones are
        // allocated, so both holes do not have to fit in memory at once.
        camera = null;
        physics = null;
        proximity = null;
        terrain = null;
        renderer = null;
        aim = null;
        Screen.requestGc();

        int courseNumber = gameState.getCourseNumber();
        int hole = gameState.getHole();

        TitleAnimation.start();

        // Load course data (only reload if course changed)
        if (course == null || course.getCourseId() != courseNumber)
        {
            course = new CourseLoader(courseNumber);
            gameState.setCourse(course);
        }

        renderer = new HoleRenderer(courseNumber, hole);
        terrain = new TerrainMap(courseNumber, hole);
        proximity = new ProximityIndex(renderer.getObjectsByName());
        physics = new ShotPhysics(proximity, terrain);
        // Player 1 is used only to build the camera. selectNextPlayer picks the real current player
        // afterwards.
        currentPlayer = gameState.getPlayer(1);
        camera = new CameraController(renderer, currentPlayer, physics);

        TitleAnimation.setPendingMessage("AIMCTRL");
        aim = new AimController(renderer);
        TitleAnimation.stop();
    }

    /**
     * Draws the scene image and the shot overlay.
     */
    private void renderScene()
    {
        Image frame = renderer.renderFrame(camera, physics.isMoving(), physics.isInWater(), computeBallDistanceToCup(),
                this);
        Screen.drawImage(frame, 0, 0);
        boolean idle = !physics.isHoled() & !physics.isInWater();
        renderer.renderShot(camera, currentPlayer.getPosition(), buildAimTarget(), physics.getPosition(),
                isBallOnGreen(), isOnGreen(), idle, physics.isMoving(), getShotType() == 5, matchesValue(1));
    }

    /**
     * Draws the HUD; called by getState() every frame.
     */
    public final void drawOverlays()
    {
        drawOverlays(true);
    }

    /**
     * Draws the hole overlay and the shot HUD, except in states
     * 8, 10, 15, 18 and 19.
     *
     * @param showDistance passed on to the shot HUD; ignored in state 1 below depth 2
     */
    public final void drawOverlays(boolean showDistance)
    {
        // The HUD is skipped during the intro, the menu, the hole summary, the final ranking and
        // state 19.
        if (getValue() != 10 && !matchesValue(18)
                && !matchesValue(8) && !matchesValue(15)
                && !matchesValue(19))
        {
            boolean greenView = isBallOnGreen() | (getShotType() == 5);
            // The hole overlay is drawn even when updates are disabled. The early return below
            // affects only the shot HUD.
            if (greenView && !camera.isIntro() && !dialogs.isShowing())
            {
                int hole = gameState.getHole();
                float heading = aim.getHeading(currentPlayer.getPosition());
                hud.draw(computeDistanceToCup(),
                        getClubReach(),
                        aim.getAimAngle(),
                        renderer.getIndicatorPhase(), matchesValue(1),
                        physics.getPosition(), currentPlayer.getPosition(),
                        renderer.getTeePosition(), course.getGreenTilt(hole), heading,
                        physics.isHoled(), letterbox.getHeight());
            }
            if (!updateEnabled)
            {
                return;
            }
            Club club = clubs.getClub(currentLie());
            // In camera modes 1 and 15 the angle is measured against straight ahead, (0, 0, -1),
            // instead of against the camera's look direction.
            boolean aimView = camera.getMode() == 1 || camera.getMode() == 15;
            Direction aimDirection = aimView ? (new Direction(0.0F, 0.0F, -1.0F)) : (camera.getLookDirection());
            float windAngle = MathUtil.angleBetween(course.getWindDirection(), aimDirection);

            // On the first frame of aiming, showDistance is forced to false.
            if (matchesValue(1) && getDepth() < 2)
            {
                showDistance = false;
            }
            int hole = gameState.getHole();
            int strokes = currentPlayer.strokesAt(hole);
            shotHud.draw(computeDistanceToCup(), renderer.getBallScreenPosition(), course.getWindStrength(), windAngle,
                    club.getName(), (int) club.getReach(), club.getImage(), currentLie(), !greenView, showDistance,
                    getShotType() == 5, aimView & !camera.isDirty(), gameState.getHole(), strokes);
        }
    }

    /**
     * Distance between the player's stored point and the tee position.
     */
    private float computeDistanceToCup()
    {
        Direction restPoint = new Direction(currentPlayer.getRestPoint());
        Direction tee = new Direction(renderer.getTeePosition());
        tee.subtract(restPoint);
        return tee.length();
    }

    /**
     * Distance between the projectile and the tee position.
     * Used for targeting assist camera transitions.
     */
    private float computeBallDistanceToCup()
    {
        Direction physicsPosition = new Direction(physics.getPosition());
        Direction tee = new Direction(renderer.getTeePosition());
        tee.subtract(physicsPosition);
        return tee.length();
    }

    /**
     * Distance between the player position and the projectile position
     * with the projectile's height set to zero.
     */
    private float computeBallTravel()
    {
        Direction playerPosition = new Direction(currentPlayer.getPosition());
        Direction physicsPosition = new Direction(physics.getPosition());
        // Only the projectile's height is zeroed, so the result stays horizontal only while the
        // player's own y is 0.
        physicsPosition.y = 0.0F;
        physicsPosition.subtract(playerPosition);
        return physicsPosition.length();
    }

    /**
     * @return true if the terrain at the player position is type 3
     */
    private boolean isOnGreen()
    {
        return currentLie() == 3;
    }

    /**
     * @return true if the terrain at the projectile position is type 3
     */
    private boolean isBallOnGreen()
    {
        return terrain.terrainAt(physics.getPosition()) == 3;
    }

    /**
     * Terrain type at the player position.
     */
    private int currentLie()
    {
        return terrain.terrainAt(currentPlayer.getPosition());
    }

    /**
     * @return true if the terrain at the player position is type 2
     */
    private boolean isInBunker()
    {
        return currentLie() == 2;
    }

    /**
     * @return true if the terrain at the player position is type 0
     */
    private boolean isInRough()
    {
        return currentLie() == 0;
    }

    /**
     * Points the camera at the projected shot target.
     */
    private void lookAtAimTarget()
    {
        camera.setLookAt(buildAimTarget());
    }

    /**
     * Enables or disables the aim helper and the shot HUD.
     */
    public final void setUpdateEnabled(boolean flag)
    {
        updateEnabled = flag;
    }

    /**
     * Project the next shot target point: the aim vector from the player
     * position, normalized, scaled by the club width and added to the position.
     *
     * @return world-space target position for the shot
     */
    private final Vector3 buildAimTarget()
    {
        // For example, a position of (10, 0, 5), an aim vector of (0, 0, -2) and an aim bias of 30
        // give a normalized direction of (0, 0, -1). The target is then (10, 0, -25).
        Direction toBall = new Direction(currentPlayer.getPosition());
        Direction aimDirection = aim.getAimVector(toBall, true);
        aimDirection.normalize();
        aimDirection.scale(getClubReach());
        aimDirection.add(toBall);
        return aimDirection;
    }

    /**
     * Distance from the player position to the projected shot target.
     */
    private final float computeAimDistance()
    {
        Direction difference = new Direction();
        difference.difference(currentPlayer.getPosition(), buildAimTarget());
        return difference.length();
    }

    /**
     * Scale factor for the wobble by the terrain type at the player position:
     * type 0 gives 1.3, type 2 gives 3.0 (1.0 for shot type 4), type 3 gives 0.0,
     * anything else 1.0.
     */
    private float getWobbleScale()
    {
        int phase = currentLie();
        int shotFlag = (getShotType() == 4) ? 1 : 0;
        float warmupMultiplier = 3.0F;
        float baseMultiplier = 1.3F;
        float result;
        switch (phase)
        {
            case 0:
                result = baseMultiplier;
                break;
            case 2:
                result = (shotFlag != 0) ? 1.0F : warmupMultiplier;
                break;
            case 3:
                result = 0.0F;
                break;
            default:
                result = 1.0F;
                break;
        }
        return result;
    }

    /**
     * True when the player position is within 0.5 of the flag position.
     */
    private boolean isOnTee()
    {
        Direction difference = new Direction();
        difference.difference(currentPlayer.getPosition(), renderer.getFlagPosition());
        return difference.length() < 0.5F;
    }

    /**
     * Handle pause key.
     */
    public final void pause()
    {
        setValue(19);
    }

    /**
     * Scales the power by the terrain type at the player position and the shot type.
     * On type 2: shot 1 = 0.2, shots 2 and 5 = 0.4, shot 3 = 0.6, else unchanged.
     * On type 0: shot 1 = 0.5, else 0.7. Other terrain leaves it unchanged.
     */
    private float scalePowerByLie(float f)
    {
        int shotType = getShotType();
        int phase = currentLie();
        if (phase == 2)
        {
            switch (shotType)
            {
                case 1:
                    return f * 0.19999999F;
                case 2:
                case 5:
                    return f * 0.39999998F;
                case 3:
                    return f * 0.6F;
                default:
                    return f;
            }
        }
        if (phase == 0)
        {
            switch (shotType)
            {
                case 1:
                    return f * 0.5F;
                default:
                    return f * 0.7F;
            }
        }
        return f;
    }

    /**
     * Override to clear the string cache on every state transition.
     */
    public final void setValue(int i)
    {
        super.setValue(i);
        // Every state change clears the string cache, including changes made through pause() and
        // openMenu().
        Strings.clearCache();
    }

    /**
     * In state 6, stores the projectile position on the player.
     */
    public final void discard()
    {
        if (matchesValue(6))
        {
            currentPlayer.setRestPoint(physics.getPosition());
            currentPlayer.moveToRestPoint();
        }
    }

    /**
     * Terrain type at the projectile position.
     *
     * @return localized string describing the terrain
     */
    public final String getLieLabel()
    {
        switch (terrain.terrainAt(physics.getPosition()))
        {
            case 0:
                return Strings.getString(26);
            case 1:
                return Strings.getString(25);
            case 2:
                return Strings.getString(27);
            case 3:
                return Strings.getString(28);
            // Terrain types outside 0 to 3 get an empty label.
            default:
                return "";
        }
    }

    /**
     * Updates the power panel; only runs when updateEnabled is true.
     */
    public final void updatePowerPanel()
    {
        if (updateEnabled)
        {
            powerPanel.update(isOnGreen(), getClubReach(),
                    getShotType() == 5, computeDistanceToCup(), currentLie());
        }
    }

    /**
     * Lets the aim controller update the aim; when it reports a change,
     * redraws, recommits the look-at and marks the camera dirty.
     *
     * @param steer passed on to the aim controller: the keys may turn the aim
     */
    private void updateAim(boolean steer)
    {
        boolean pastIntro = !camera.isIntro();
        boolean onGreen = isOnGreen();

        // On terrain type 3, the flag passed in is kept only while the camera is not in its intro.
        if (isOnGreen())
        {
            steer &= !camera.isIntro();
        }
        if (aim.updateAim(currentPlayer.getRestPoint(), buildAimTarget(), camera.getLookDirection(),
                computeBallDistanceToCup(), getClubLoft(), steer, pastIntro, onGreen))
        {
            renderer.requestRedraw();
            lookAtAimTarget();
            aim.resetAimVelocity(0.0F);
            camera.markDirty();
        }
    }

    /**
     * @return the game state
     */
    public final GameState getSaveData()
    {
        return gameState;
    }

    // --- ClubTable accessor wrappers ---
    public final float getClubReach()
    {
        return clubs.getClub(currentLie()).getReachFor(computeDistanceToCup());
    }

    public final float getClubLoft()
    {
        return clubs.getClub(currentLie()).getLoft();
    }

    public final int getShotType()
    {
        return clubs.getClub(currentLie()).getType();
    }

    public final float getClubLift()
    {
        return clubs.getClub(currentLie()).getLift();
    }
}
