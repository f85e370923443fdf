/*
 * Builds a hole's M3G scene from resources and draws it. The scene holds a flattened course image,
 * a camera-following luma overlay, the tee and flag read from objects.bin, a thinned set of trees,
 * the hole mesh, two aim arrows, bunker and splash effects, and the aim indicator. renderFrame
 * paints the offscreen image, showing a 2D minimap in intro or the 3D hole view otherwise.
 * renderShot draws overlays and minimap markers directly to the screen. Both paths share the
 * Background settings and flagScreenPos. Callers place arrows, trigger effects and move the player
 * between frames through the public setters.
 */
package app.hole;

import course.TitleAnimation;
import camera.CameraProjection;
import game.GameScreen;
import geom.Direction;
import geom.MathUtil;
import geom.Point2i;
import geom.Vector3;
import raster.Bitmap;
import raster.BitmapScaler;
import ui.Screen;
import app.util.RandomSource;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Sprite3D;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.World;

/**
 * Owns one M3G world with two groups drawn in separate passes. renderFrame draws holeGroup
 * (course, trees, hole) into the offscreen image. renderShot draws overlayGroup (arrows, effects,
 * indicator, player sprite) straight to the screen.
 */
public class HoleRenderer {

    private World world;
    private Mesh aimArrowShadeMesh;
    private Mesh aimArrowMesh;
    private Group treeGroup = new Group();
    private Group overlayGroup = new Group();
    private Group holeGroup = new Group();
    private Camera camera = new Camera();
    private Background background;
    private Mesh courseMesh;
    private PlayerSprite player;
    private BallMarker ballMarker;
    private AimIndicator indicator;
    /**
     * Running M3G layer counter, and M3G draws lower layers first. Traced through construction:
     * the course image gets -62, the luma overlay -61, the trees receive -60, the shade arrow -60
     * and the aim arrow -59. The hole mesh (base + 2), both effects and the indicator all end at
     * -58, and the counter finishes at -57.
     */
    private int currStartCameraLayer = -62;
    private Graphics3D g3d = Graphics3D.getInstance();
    private Image img;
    private Vector3 teePosition;
    private Vector3 flagPosition;
    private AnimatedMesh bunkerBurst;
    private AnimatedMesh splash;
    /**
     * Starts true so the first renderFrame draws even if the camera has not moved. Only
     * renderBallView clears it, so while in intro every renderFrame call redraws.
     */
    private boolean forceRender = true;
    private Hashtable objectNames;
    private boolean enabled;
    private Sprite backgroundSprite = null;
    private TreeLayer treeLayer;
    /**
     * The flag's pixel position, written by both the minimap and the 3D view. It is set to (-100,
     * -100) when the flag does not project, and getBallScreenPosition returns it.
     */
    private Point2i flagScreenPos = new Point2i();
    private Sprite wholeCourse;
    private Sprite playerLoc;
    private Sprite flagIcon;
    private Sprite targetIcon;
    /**
     * While true, renderFrame skips its screen clear-and-flush. requestRedraw sets it, and each
     * drawn frame clears it.
     */
    private boolean redraw = true;
    /**
     * Static modes shared by every appearance that uses them. setAppearance reconfigures them in
     * each constructor.
     */
    static PolygonMode pMode = new PolygonMode();
    static CompositingMode cMode = new CompositingMode();

    /**
     * Order matters. initScene creates the background that renderFrame uses, and loadHole sets the
     * tee and flag positions that initPlayer reads. An IOException skips every later step, but
     * loadHole catches its own failures, so the player and minimap still load after a failed hole.
     */
    public HoleRenderer(int courseID, int holeNumber) {
        enabled = true;
        world = new World();
        setAppearance();
        img = Image.createImage(Screen.getWidth(), Screen.getHeight());
        
        try {           
            TitleAnimation.setPendingMessage("WORLD");
            ballMarker = new BallMarker();
            backgroundSprite = Screen.createSprite("/courses/common/backgrounds/background.png");            
            initScene();
            TitleAnimation.setPendingMessage("CAMS");
            setupCamera();
            TitleAnimation.setPendingMessage("HOLE");
            loadHole(courseID, holeNumber);            
            TitleAnimation.setPendingMessage("PLRANIM");
            initPlayer();
            loadMinimap(courseID, holeNumber);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    private void setupCamera() {
        float aspect = (float) Screen.getWidth() / (float) Screen.getHeight();
        // 60-degree vertical field of view, with near and far planes at 0.5 and 4000 world units.
        camera.setPerspective(60.f, aspect, 0.5f, 4000.f);
        world.addChild(camera);
        world.setActiveCamera(camera);
    }

    private void loadHole(int courseID, int holeNumber) {
        Screen.printHeapUsage();
        try {
            addCourseAppearance(holeGroup, courseID, holeNumber);
            TitleAnimation.setPendingMessage("LUMADJUST");
            addLumaAdjust(holeGroup);
            TitleAnimation.setPendingMessage("HOLEOBJS");
            objectNames = loadObjects(courseID, holeNumber);
            TitleAnimation.setPendingMessage("EVENTCONTAINERS");
            initEffects();
            TitleAnimation.setPendingMessage("TRAJECTORIES");
            initAimIndicator();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Screen.printHeapUsage();
    }

    // renders either the minimap or the 3d view into the offscreen image; returns the unchanged image if nothing needs redrawing
    public final Image renderFrame(CameraController controller, boolean ballMoving, boolean inWater, float ballToCup, GameScreen game) {
        boolean updated = controller.updateCamera();

        // An unchanged camera with no forced render returns the previous image without touching
        // it.
        if (!updated && !forceRender) {
            return img;
        }

        // Color clearing is turned off because the image is filled black by hand below. renderShot
        // relies on this setting on the shared background.
        background.setColorClearEnable(false);
        background.setDepthClearEnable(true);

        final boolean animation = controller.getMode() == 6;

        if (animation) {
            // In mode 6 the trees close to the camera are hidden.
            updateTreeVisibility(controller.getPosition());
        }

        // The screen is blanked and flushed only when the ball is still, not in water, the mode is
        // not 6, and no redraw was requested.
        if (!ballMoving && !inWater && !animation && !redraw) {
            clearAndFlush(game);
        }
        redraw = false;

        Graphics screenG = img.getGraphics();
        screenG.setColor(0);
        screenG.fillRect(0, 0, img.getWidth(), img.getHeight());

        // The label is painted before the scene. The 3D pass draws over it without clearing, and
        // in intro renderMinimap's fill covers it entirely.
        drawBallLabel(controller);

        if (controller.isIntro()) {
            renderMinimap();
        } else {
            renderBallView(controller);
        }

        // re-enable game updates
        if (controller.getPreviousMode() == 1
                || controller.getPreviousMode() == 5
                || controller.getMode() == 13) {

            game.setUpdateEnabled(true);
        }

        return img;
    }

    private void renderBallView(CameraController controller) {
        
        // When the flag is off camera, its position is parked outside the image.
        if(!CameraProjection.projectPointInto(controller.getCamera(), flagPosition, flagScreenPos)) {
            flagScreenPos.x = -100;
            flagScreenPos.y = -100;
        }          
        
        // Only holeGroup is drawn in this pass, and renderShot flips both flags back.
        holeGroup.setRenderingEnable(true);
        overlayGroup.setRenderingEnable(false);
        g3d.bindTarget(img.getGraphics());
        if (controller.isVisible()) {
            Vector3 l = controller.getPosition();
            // The luma overlay follows the camera on x and z at ground level, so the 1600-scale
            // quad always covers the view.
            courseMesh.setTranslation(l.x, 0.f, l.z);
            courseMesh.setRenderingEnable(true);
        } else {
            courseMesh.setRenderingEnable(false);
        }
        player.setVisible(controller.isFollowing());
        g3d.render(world);
        g3d.releaseTarget();
        forceRender = false;
    }

    private void renderMinimap() {
        Graphics g = img.getGraphics();
        g.setColor(0x0C1404);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        wholeCourse.paint(g);

        // The course sprite's width is the scale for toPixel. Subtracting the icon height puts the
        // icon's bottom edge on the flag: a map at y 20 with pos.y 50 and a 12-pixel icon gives y
        // 58.
        float mapSize = wholeCourse.getWidth();

        // draw flag icon
        Point2i pos = CoordMapper.toPixel(flagPosition, mapSize);
        flagIcon.setPosition(wholeCourse.getX() + pos.x, wholeCourse.getY() + pos.y - flagIcon.getHeight());
        flagIcon.paint(g);
        
        // remember the flag icon position
        flagScreenPos.set(flagIcon.getX(), flagIcon.getY());        
    }

    public final void renderShot(CameraController controller, Vector3 ballPosition, Vector3 aimPosition, Direction flightPosition, boolean ballOnGreen, boolean onGreen, boolean ballInPlay, boolean ballMoving, boolean putter,
            boolean aiming) {
        if (!enabled) {
            return;
        }
        // In intro only the two minimap markers are painted, with flightPosition used as the ball
        // position.
        if (controller.isIntro()) {
            drawMarkers(flightPosition, aimPosition);
            return;
        }

        // animation events...
        bunkerBurst.animate();
        splash.animate();

        // draw the rest...
        background.setDepthClearEnable(true);
        holeGroup.setRenderingEnable(false);
        overlayGroup.setRenderingEnable(true);

        // update aim indicator...
        setBallMarkerEnabled(ballInPlay);
        if (aiming) {
            // The indicator's onGreen needs both the ball and the player on the green.
            indicator.update(ballPosition, aimPosition, controller, camera,
                    ballMarker, ballMoving, ballOnGreen && onGreen, putter);
        } else {
            indicator.setVisible(false);
        }

        // draw 3d...
        Screen.resetClip();
        g3d.bindTarget(Screen.getGraphics());
        g3d.render(world);
        g3d.releaseTarget();
        
        Point2i flagPos = new Point2i();
        // A projected flag gets a two-pixel black mark at its screen point.
        if(CameraProjection.projectPointInto(camera, flagPosition, flagPos)) {           
            Graphics g = Screen.getGraphics();
            g.setColor(0);
            g.drawLine(flagPos.x, flagPos.y, flagPos.x+1, flagPos.y);
        }        
                
        Direction lookDirection = new Direction();
        // flightPosition serves both as the marker position and as the start of the view distance
        // used to size the marker.
        lookDirection.difference(flightPosition, controller.getPosition());
        ballMarker.setPosition(flightPosition);

        ballMarker.draw(camera, lookDirection.length());

        // draw player sprite...
        boolean shotAnim = controller.getMode() == 2;
        boolean animStart = controller.getMode() == 13;
        // The player is drawn only when it has a Sprite3D, and only in mode 2 or mode 13.
        if (player.usesSprite3D() && (shotAnim || animStart)) {
            player.render();
        }
    }

    private void initPlayer() {
        player = new PlayerSprite();
        // This needs loadHole to have set teePosition and flagPosition. The player starts at the
        // tee with the flag passed as target and tile 0.
        player.update(teePosition, flagPosition, 0);
        Sprite3D sprite = player.getSprite3D();
        if (sprite != null) {
            // Without a Sprite3D nothing joins overlayGroup.
            overlayGroup.addChild(sprite);
        }
    }

    private void setAppearance() {
        // Both faces are drawn. Blending is alpha with fragments at or below 0.01 alpha discarded,
        // and depth test and write are off, so layers alone decide draw order.
        pMode.setCulling(PolygonMode.CULL_NONE);
        pMode.setWinding(PolygonMode.WINDING_CW);
        pMode.setShading(PolygonMode.SHADE_SMOOTH);
        pMode.setPerspectiveCorrectionEnable(true);

        cMode.setAlphaWriteEnable(true);
        cMode.setAlphaThreshold(0.01f);
        cMode.setColorWriteEnable(true);
        cMode.setBlending(CompositingMode.ALPHA);
        cMode.setDepthTestEnable(false);
        cMode.setDepthWriteEnable(false);

    }

    private void addCourseAppearance(Group holeGroup, int courseID, int holeNumber) {
        createAppearanceMesh(holeGroup, courseID, holeNumber);
    }

    private void addLumaAdjust(Group holeGroup) {
        courseMesh = MeshLoader.loadMesh(1);

        Image2D image = new Image2D(Image2D.RGBA, Screen.loadImage("/courses/common/objects/lumadjust.png"));

        Appearance a = new Appearance();
        a.setPolygonMode(pMode);
        a.setCompositingMode(cMode);

        Texture2D texture = new Texture2D(image);
        a.setTexture(0, texture);
        a.setLayer(currStartCameraLayer++);
        courseMesh.setAppearance(0, a);
        // The luma quad is scaled 1600 on every axis, twice the 800 used for the course image.
        courseMesh.setScale(1600, 1600, 1600);

        holeGroup.addChild(courseMesh);
    }

    private Hashtable loadObjects(int courseID, int holeNumber) throws IOException {
        String path = "/courses/" + courseID + "/holes/" + holeNumber + "/";
        // objects.bin holds the tee point, the flag point, then four groups. Each group is a short
        // count followed by that many points, and each point is two shorts.
        DataInputStream objStream = new DataInputStream(getClass().getResourceAsStream(path + "objects.bin"));
        Vector[] treePositions = new Vector[4];

        Hashtable objects = new Hashtable();

        // read locations for tee/flag
        teePosition = CoordMapper.toWorld(readPoint(objStream));
        flagPosition = CoordMapper.toWorld(readPoint(objStream));

        objects.put("tee", teePosition);
        objects.put("flag", flagPosition);

        treeLayer = new TreeLayer(courseID, holeNumber, currStartCameraLayer);
        TitleAnimation.setPendingMessage("TREES");

        for (int i = 0; i < treePositions.length; ++i) {
            treePositions[i] = new Vector();
        }
        for (int tree = 0; tree < 4; ++tree) {      
            short count = objStream.readShort();               
            for (short i = 0; i < count; ++i) {     
                Vector3 pos = CoordMapper.toWorld(readPoint(objStream));               
                // The tree type indexes the four treePositions vectors, so it must stay in 0..3.
                int treeType = MathUtil.abs(RandomSource.nextRandom() % 4);                          
                // only every fourth tree is placed
                if ((i % 4) == 0) {
                    treeLayer.addTree(treeType, pos, treeGroup);
                    treePositions[treeType].addElement(pos);                    
                }    
            }
        }
        objStream.close();
        
        for (int i = 0; i < treePositions.length; ++i) {
            // The keys tree0 to tree3 group positions by their random type, not by their group in
            // the file.
            objects.put("tree" + i, treePositions[i]);
        }

        Mesh m;
        holeGroup.addChild(treeGroup);

        Screen.requestGc();

        Appearance holeAppearance = new Appearance();
        holeAppearance.setCompositingMode(cMode);
        holeAppearance.setLayer(currStartCameraLayer);

        float scale = 0.18f;
        TitleAnimation.setPendingMessage("Hole gfx");
        m = MeshLoader.loadMesh(1, "/courses/common/objects/hole.png");
        // The hole sits at the flag's x and z on the ground, two layers above the current base.
        m.setTranslation(getFlagPosition().x, 0.0f, getFlagPosition().z);
        Appearance a = m.getAppearance(0);
        a.setPolygonMode(pMode);
        a.setLayer(currStartCameraLayer + 2);
        a.setCompositingMode(cMode);

        m.setScale(scale, scale, scale);
        holeGroup.addChild(m);

        TitleAnimation.setPendingMessage("Tilt arrow");

        TitleAnimation.setPendingMessage("Tilt arrow");

        m = MeshLoader.loadMesh(1, "/gamegui/aim_arrow_shade.png");
        a = m.getAppearance(0);
        a.setPolygonMode(pMode);
        a.setCompositingMode(cMode);
        a.setLayer(currStartCameraLayer++);
        aimArrowShadeMesh = m;
        // The shade arrow and the aim arrow go into overlayGroup, so only renderShot draws them.
        overlayGroup.addChild(m);
        TitleAnimation.setPendingMessage("Aim arrow");

        m = MeshLoader.loadMesh(1, "/gamegui/aim_arrow.png");
        a = m.getAppearance(0);
        a.setPolygonMode(pMode);
        a.setCompositingMode(cMode);
        a.setLayer(currStartCameraLayer++);
      
        Texture2D markerTexture = a.getTexture(0);
        // Nearest filtering keeps the arrow texels sharp instead of blended.
        markerTexture.setFiltering(Texture2D.FILTER_NEAREST, Texture2D.FILTER_NEAREST);
        
        aimArrowMesh = m;
        overlayGroup.addChild(m);

        return objects;
    }

    private Point2i readPoint(DataInputStream objStream) throws IOException {
        // Points are read as x first, then y, each a signed 16-bit value.
        return new Point2i(objStream.readShort(), objStream.readShort());
    }

    public final Camera getCamera() {
        return camera;
    }

    public final Vector3 getFlagPosition() {
        return flagPosition;
    }

    public final Vector3 getTeePosition() {
        return teePosition;
    }

    private void initScene() {
        background = new Background();

        background.setColor(0x8CBDFF);

        // Both groups live in one world, and each render pass enables just one of them.
        world.addChild(overlayGroup);
        world.addChild(holeGroup);

        world.setBackground(background);
    }

    public final Hashtable getObjectsByName() {
        return objectNames;
    }

    public final void setBallPosition(Vector3 pos) {
        ballMarker.setPosition(pos);
    }

    public final void placeAimArrows(Vector3 ballPos, Vector3 aimPos, float angle, float distanceToCup, float loft) {
        // The arrow is pushed further back (-0.5 instead of -0.03) once distanceToCup exceeds 1.
        float trans = distanceToCup > 1.f ? -0.5f : -0.03f;
        // orient the arrow...
        Transform transform = SharedTransform.getCleanTransform();

        // The shade mesh below gets the same transform without the loft rotation, so it stays flat
        // under the raised arrow.
        transform.postScale(0.5f, 1.0f, 1.0f);
        transform.postRotate(loft, 1.0f, 0.f, 0.f);
        transform.postTranslate(0.f, 0.f, trans);        
        // M3G applies this generic matrix first, in local space: half width, loft about x, then
        // offset. The y-axis orientation and the ball translation come after it.
        aimArrowMesh.setTransform(transform);        
        // Both arrows are pinned to the ball's x and z at ground level and turned by angle about
        // the y axis.
        aimArrowMesh.setTranslation(ballPos.x, 0.0f, ballPos.z);
        aimArrowMesh.setOrientation(angle, 0.0f, 1.0f, 0.0f);
        
        transform = SharedTransform.getCleanTransform();
        transform.postScale(0.5f, 1.0f, 1.0f);
        transform.postTranslate(0.f, 0.f, trans);        
        aimArrowShadeMesh.setTransform(transform);        
        aimArrowShadeMesh.setTranslation(ballPos.x, 0.0f, ballPos.z);
        aimArrowShadeMesh.setOrientation(angle, 0.0f, 1.0f, 0.0f);
    }

    public final void setAimArrowsVisible(boolean value) {
        aimArrowMesh.setRenderingEnable(value);
        aimArrowShadeMesh.setRenderingEnable(value);
    }

    public final void updatePlayerSprite(Vector3 position, int tileIndex) {
        player.update(position, flagPosition, tileIndex);
    }

    public final void setEnabled(boolean b) {
        this.enabled = b;
    }

    private void setBallMarkerEnabled(boolean markerEnabled) {
        ballMarker.setEnabled(markerEnabled);
    }

    private void drawBallLabel(CameraController controller) {
        if (controller.getMode() == 1) {
            return;
        } else {
            // This projects a ground point 800 units ahead of the camera, along its horizontal
            // look direction. Camera (0, 10, 0) looking at (3, 5, 4) gives the direction (0.6, 0,
            // 0.8), and the point (480, 0, 640). The sprite is then centred on that pixel with its
            // bottom edge there.
            Direction dir = new Direction(controller.getPosition());
            Direction cameraDirection = new Direction(controller.getLookTarget());
            cameraDirection.y = 0;
            dir.y = 0;
            cameraDirection.subtract(dir);
            cameraDirection.normalize();
            cameraDirection.scale(800.f);
            Vector3 pos = new Vector3(dir);
            pos.add(cameraDirection);
            Point2i pixelPos = CameraProjection.projectPoint(controller.getCamera(), pos);
            pixelPos.x -= backgroundSprite.getWidth() >> 1;
            pixelPos.y -= backgroundSprite.getHeight();
            backgroundSprite.setPosition(pixelPos.x, pixelPos.y);
            backgroundSprite.paint(img.getGraphics());
        }
    }

    public final void initEffects() {
        // bunker blast
        Vector3 blastScale = new Vector3(0.6f, 0.3f, 1.f);
        // Both effects take the current layer and join overlayGroup, so they show only in
        // renderShot.
        bunkerBurst = new AnimatedMesh("/courses/common/events/bunkerblast.png", 4, 600L, blastScale, currStartCameraLayer, 2);

        // water splash
        Vector3 splashScale = new Vector3(3.f, 1.f, 3.f);
        splash = new AnimatedMesh("/courses/common/events/watersplash.png", 8, 1800L, splashScale, currStartCameraLayer, 1);

        overlayGroup.addChild(bunkerBurst.getMesh());
        overlayGroup.addChild(splash.getMesh());
    }

    public final void playBunkerBlast(Vector3 position, float angle) {
        bunkerBurst.show(position, angle);
    }

    public final void playSplash(Vector3 position, float angle) {
        splash.show(position, angle);
    }

    public final void updateTreeVisibility(Vector3 playerPos) {
        // Trees within 25 units of playerPos, in full 3D distance, are hidden and all others are
        // shown.
        float visibleRadius = 25.f;
        Node n = null;
        float[] translation = new float[3];
        int nodeCount = treeGroup.getChildCount();
        for (int i = 0; i < nodeCount; ++i) {
            n = treeGroup.getChild(i);
            n.getTranslation(translation);
            boolean outsideRadius = isBeyondDistance(new Direction(translation), playerPos, visibleRadius);
            n.setRenderingEnable(outsideRadius);
        }
    }

    private boolean isBeyondDistance(Direction dir, Vector3 playerPos, float visibleRadius) {
        // This modifies dir in place, and the caller passes a fresh Direction each time.
        dir.subtract(playerPos);
        return dir.length() > visibleRadius;
    }

    private void initAimIndicator() {
        indicator = new AimIndicator(currStartCameraLayer++);
        overlayGroup.addChild(indicator.getGroup());
    }

    private void createAppearanceMesh(Group holeGroup, int courseID, int holeNumber) {
        String path = "/courses/" + courseID + "/holes/" + holeNumber + "/";
        Mesh mesh = MeshLoader.loadMesh(1, path + "appearance.png");
        float scale = 800;
        // A y scale of 0 flattens the course image onto the ground plane, 800 units across on x
        // and z.
        mesh.setScale(scale, 0, scale);


        mesh.getAppearance(0).setPolygonMode(pMode);
        mesh.getAppearance(0).setLayer(currStartCameraLayer++);

        holeGroup.addChild(mesh);
    }

    public final float getIndicatorPhase() {
        return indicator.getPhase();
    }

    public final Point2i getBallScreenPosition() {
        return flagScreenPos;
    }

    private void clearAndFlush(GameScreen game) {
        Screen.fillScreen(0);
        Screen.flush();
    }

    private void loadMinimap(int courseID, int holeNumber) throws IOException {
        String path = "/courses/" + courseID + "/holes/" + holeNumber + "/appearance.png";
        
        
        // Screens shorter than 160 pixels get the course image at half width and height, so a 200
        // by 300 image becomes 100 by 150.
        if(Screen.getHeight() < 160) {
            Bitmap i = new Bitmap(Screen.loadImage(path));
            
            Bitmap b = BitmapScaler.makeOpaque(i, i.getWidth() >> 1, i.getImageHeight() >> 1);              
            
            wholeCourse = new Sprite(b.toImage());
            
        } else {
            wholeCourse = Screen.createSprite(path);
        }
       
        Screen.centerSprite(wholeCourse);
        targetIcon = Screen.createSprite("/gamegui/target.png");    
        flagIcon = Screen.createSprite("/gamegui/flag_mini.png");
        playerLoc = Screen.createSprite("/gamegui/player_mini.png");
    }

    private void drawMarkers(Vector3 ballPosition, Vector3 aimPositon) {
        float mapSize = wholeCourse.getWidth();

        // position the player icon
        Point2i pos = CoordMapper.toPixel(ballPosition, mapSize);        
        // Each marker is centred on its mapped pixel and then nudged by one pixel right and down.
        playerLoc.setPosition(
                wholeCourse.getX() + pos.x - (playerLoc.getWidth() >> 1) + 1,
                wholeCourse.getY() + pos.y - (playerLoc.getHeight() >> 1) + 1);
        playerLoc.paint(Screen.getGraphics());

        // position the target icon
        pos = CoordMapper.toPixel(aimPositon, mapSize);        
        targetIcon.setPosition(
                wholeCourse.getX() + pos.x - (targetIcon.getWidth() >> 1) + 1,
                wholeCourse.getY() + pos.y - (targetIcon.getHeight() >> 1) + 1);
        targetIcon.paint(Screen.getGraphics());
    }
    
    public final void requestRedraw() {
        redraw = true;
    }
}
