/*
 * Draws the aiming guide for a shot. It keeps one group that holds an animated target mesh. On
 * each update where a path mode applies and the ball is still, it spaces five points along the
 * origin-to-target line and hands each point to the shared BallMarker. Off the green, and when not
 * using the putter, each point is lifted on a sine arc. Its own phase value scrolls these points
 * forward on each call, and the target mesh is moved to the target and animated.
 */
package app.hole;

import geom.Direction;
import geom.Vector3;

import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Group;

class AimIndicator {

    private Group group;
    private AnimatedMesh targetMesh;
    /**
     * Scroll position of the five path points, kept in (0, 1]. It rises by 0.02 on each visible
     * update, so one full scroll takes 50 updates.
     */
    private float phase;

    public AimIndicator(int layer) {
        group = new Group();
        Vector3 holeIndicatorScale = new Vector3(75.f, 1.f, 75.f);
        // The target mesh is scaled 75 on x and z and 1 on y, and it is the group's only child.
        targetMesh = new AnimatedMesh("/gamegui/GUI_Target.png", 2, 1000L, holeIndicatorScale, layer, 1);
        group.addChild(targetMesh.getMesh());
    }

    public final Group getGroup() {
        return group;
    }

    public final void update(Vector3 origin, Vector3 target, CameraController controller, Camera   camera, BallMarker ballMarker, boolean ballMoving, boolean onGreen, boolean putter) {
        int mode = controller.getMode();
        // The path applies in mode 8 or mode 1, or whenever onGreen is set, whatever the mode.
        final boolean drawPath = mode == 8
                || mode == 1
                || onGreen;               
        
        boolean animation = onGreen && mode == 13;
        
        // Visible only when a path mode applies and ballMoving is false; otherwise the group
        // is hidden and nothing advances.
        if (!(drawPath & !ballMoving)) {
            setVisible(false);
            return;
        } else {
            group.setRenderingEnable(true);
        }

        Direction pathCalculator = new Direction();
        pathCalculator.difference(origin, target);
        // The straight-line origin-to-target distance scales the arc height in waveOffset, so
        // longer shots get taller arcs.
        float scale = pathCalculator.length();

        Vector3 leadPoint = new Vector3();
        final int segments = 5;
        Direction camDirection = new Direction();        
        // The five points sit 0.2 apart in phase and wrap past 1. With phase 0.9 they fall at 0.9,
        // 0.1, 0.3, 0.5 and 0.7, so the set looks the same but slides toward the target as phase
        // grows.
        for (int i = 0; i < segments; ++i) {
            float motionPhase = phase + 0.2f * i;
            if (motionPhase > 1) {
                motionPhase -= 1;
            }

            leadPoint.lerp(origin, target, motionPhase);
            if (onGreen || putter) {
                // A putt, or any aim on the green, keeps every point flat on the ground plane.
                leadPoint.y = 0;
            } else {
                leadPoint.y = waveOffset(motionPhase, scale);
            }

            // Each point's distance from the controller position goes to ballMarker.update
            // together with the point.
            camDirection.copyFrom(controller.getPosition());
            camDirection.subtract(leadPoint);

            ballMarker.update(leadPoint, camera, camDirection.length());
        }
        phase += 0.02f;
        if (phase > 1) {
            phase -= 1;
        }       
        // The target mesh is only made visible here in mode 1. In every mode it is still moved to
        // the target and animated on each visible update.
        if (!targetMesh.isVisible() && mode == 1) {
            targetMesh.show(target, 0);
        }
        targetMesh.getMesh().setTranslation(target.x, target.y, target.z);
        targetMesh.animate();
    }

    /**
     * Arc height is 50 * sin(phase * PI) * scale / 380. It is zero at both ends and peaks at phase
     * 0.5: a 380-unit shot peaks at 50, and a 760-unit shot peaks at 100.
     */
    private float waveOffset(float phase, float scale) {
        return 50.f * (float) (Math.sin(phase * Math.PI)) * (scale / 380.f);
    }

    public final float getPhase() {
        return phase;
    }

    public final void setVisible(boolean b) {
        group.setRenderingEnable(b);
    }
}
