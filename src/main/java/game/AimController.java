package game;

import app.hole.HoleRenderer;
import geom.Direction;
import geom.MathUtil;
import geom.Vector3;
import ui.Screen;

import javax.microedition.m3g.Transform;

/**
 * Owns the player's aim input for a golf shot: turning the rendered aim
 * arrow with the left/right keys, damping the turn speed when no key is
 * pressed, and reporting whether the aim has gone more than 40 degrees off
 * the given direction.
 */
public class AimController {
    private HoleRenderer renderer;
    private float aimAngle = 0F;
    private float aimVelocity = 0F;

    public AimController(HoleRenderer renderer) {
        this.renderer = renderer;
    }

    public final boolean updateAim(
            Vector3 ballPos,
            Vector3 aimTarget,
            Direction lookAtDir,
            float distanceToCup,
            float loft,
            boolean steer,
            boolean pastIntro,
            boolean onGreen) {
        float heading = getHeading(ballPos);
        Direction aimDirection = getAimVector(ballPos);
        float aimAngleDeg = MathUtil.angleBetween(aimDirection, lookAtDir);

        boolean aimRightOffLimits = false;
        boolean aimLeftOffLimits = false;
        // Clamping at +-40 happens only on the green. In that case the return value
        // below is always false.
        if (onGreen) {
            if (aimAngleDeg < -40.0F) {
                aimAngleDeg = -40.0F;
                aimLeftOffLimits = true;
            } else if (aimAngleDeg > 40.0F) {
                aimAngleDeg = 40.0F;
                aimRightOffLimits = true;
            }
        }

        if (steer) {
            // Past +40 the left key is blocked, and past -40 the right key; either limit also
            // zeroes the turn speed.
            adjustAim(aimRightOffLimits, aimLeftOffLimits);
        }

        this.renderer.placeAimArrows(
                ballPos,
                aimTarget,
                heading + this.aimAngle,
                distanceToCup,
                loft);

        // Only true when onGreen is false, pastIntro is set, and the aim is more than 40
        // degrees either side of lookAtDir.
        return (pastIntro) && (aimAngleDeg < -40.0F || aimAngleDeg > 40.0F);
    }

    public final Direction getDirectionToTee(Vector3 v) {
        Direction direction = new Direction(this.renderer.getTeePosition());
        // Tee minus v, so the result points from v toward the tee.
        direction.subtract(v);
        direction.normalize();
        return direction;
    }

    public final Direction getAimVector(Vector3 v) {
        return getAimVector(v, true);
    }

    public final Direction getAimVector(Vector3 v, boolean applyAim) {
        Transform t = new Transform();
        t.setIdentity();
        if (applyAim) {
            // The M3G rotation is in degrees about the Y axis; with the flag false the raw tee
            // direction comes back.
            t.postRotate(this.aimAngle, 0F, 1F, 0F);
        }

        Direction aimVector = getDirectionToTee(v);
        // w is 0, so the transform treats this as a direction and ignores translation.
        float[] transform = {aimVector.x, aimVector.y, aimVector.z, 0F};
        t.transform(transform);
        return new Direction(transform[0], transform[1], transform[2]);
    }

    public final float getHeading(Vector3 v) {
        Direction heading = getDirectionToTee(v);
        // Heading is measured against -Z.
        Direction forward = new Direction(0F, 0F, -1F);
        return MathUtil.angleBetween(heading, forward);
    }

    public final void reset() {
        this.aimAngle = 0F;
        this.renderer.setAimArrowsVisible(false);
    }

    private void adjustAim(boolean blockLeftRotation, boolean blockRightRotation) {
        // From rest, holding a key adds 0.7 a frame and hits the 4-degree cap on the sixth frame.
        float aimAngleStep = 0.7F;
        float aimAngleLimit = 4F;
        float aimAngleDamping = 0.5F;

        if (blockLeftRotation || blockRightRotation) {
            this.aimVelocity = 0F;
        }

        // Left wins when both keys are down; left raises the angle and right lowers it.
        if ((Screen.isLeftPressed()) && (!blockLeftRotation)) {
            this.aimVelocity += aimAngleStep;
        } else if ((Screen.isRightPressed()) && (!blockRightRotation)) {
            this.aimVelocity -= aimAngleStep;
        }

        this.aimVelocity = MathUtil.clamp(
                this.aimVelocity,
                -aimAngleLimit,
                aimAngleLimit);

        // Velocity is applied before damping. Letting go at full speed still drifts about 4 + 2 +
        // 1 + ... = 8 degrees.
        this.aimAngle += this.aimVelocity;

        if (Screen.noKeysPressed()) {
            this.aimVelocity *= aimAngleDamping;
        }
    }

    public final float getAimAngle() {
        return this.aimAngle;
    }

    public final void resetAimVelocity(float _aim_angle) {
        // The argument is ignored; only the speed is cleared.
        this.aimVelocity = 0F;
    }
}
