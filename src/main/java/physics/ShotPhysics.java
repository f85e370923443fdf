/*
 * Simulates one golf shot. launch fixes the start, direction, wind, side and slope forces, then
 * picks a launch speed by running up to ten fixed-step trial flights or rolls and bisecting toward
 * the distance reach times power. After that, each update call advances the ball by the wall-clock
 * time since the last call. It applies surface friction, bounces, cup capture and pushes from the
 * course obstacles, and returns false once the ball stops or the shot ends. The outcome flags are
 * then read through the getters, and launch must run before the first update.
 */
package physics;

import geom.Direction;
import geom.Vector3;

import course.Obstacles;
import course.TerrainLookup;

import java.util.Enumeration;

/**
 * Launches the ball with a speed found by simulation, then advances it in real time and reports
 * holing out, water, out of bounds and tree hits.
 */
public class ShotPhysics {
	private Obstacles obstacles;
	private TerrainLookup terrain;

	/**
	 * getPosition returns this object itself, and getVelocity does the same for velocity, so
	 * callers see and can change the live state.
	 */
	private Direction position = new Direction();
	private Direction startPosition = new Direction();
	private Direction velocity = new Direction();
	private Direction gravity = new Direction(0.0F, -9.8F, 0.0F);
	private Direction windForce = new Direction();
	private Direction greenSlopeForce = new Direction();
	private Direction sideAxis = new Direction();
	private float sideSpin;
	private boolean rolling;
	/**
	 * Starts equal to rolling and becomes true after the first bounce that leaves less than 1 of
	 * upward speed; while it is true, friction replaces gravity.
	 */
	private boolean grounded;
	private boolean inWater;
	private long lastUpdateMillis;
	private long startMillis;
	private boolean holed;
	private boolean touchedGround;
	private boolean outOfBounds;
	private boolean moving;

	public ShotPhysics(Obstacles obstacles, TerrainLookup terrain) {
		this.obstacles = obstacles;
		this.terrain = terrain;
	}

	public final void launch(Direction start, Direction aim, float reach, float sideSpin,
			float power, float lift, int windStrength, Direction windDirection,
			Direction greenSlope, boolean rolling) {

		// For example, reach 200 and power 0.5 give a target of 100.
		float targetDistance = reach * power;

		this.position.copyFrom(start);
		this.startPosition.copyFrom(start);
		this.velocity.copyFrom(aim);
		// The aim is flattened to a unit horizontal direction before lift is applied.
		this.velocity.y = 0.0F;
		this.velocity.normalize();

		this.sideSpin = sideSpin;
		this.rolling = rolling;
		this.grounded = rolling;
		this.inWater = false;
		this.touchedGround = false;
		this.outOfBounds = false;

		Direction up = new Direction(0.0F, 1.0F, 0.0F);
		this.sideAxis.cross(aim, up);
		this.sideAxis.normalize();

		this.windForce.copyFrom(windDirection);
		// For example, windStrength 5 scales the wind direction by 0.6.
		this.windForce.scale((float) windStrength * 0.12F);
		this.greenSlopeForce.copyFrom(greenSlope);
		this.greenSlopeForce.y = 0.0F;
		this.greenSlopeForce.scale(3.0F);

		if (!this.rolling) {
			// Lift becomes the y of a unit horizontal vector before renormalizing, so lift 1 on
			// (1,0,0) gives (0.707,0.707,0), a 45 degree launch.
			this.velocity.y = lift;
		}

		this.velocity.normalize();

		Direction simPosition = new Direction();
		Direction simVelocity = new Direction();
		Direction drag = new Direction();
		Direction step = new Direction();
		Direction gravityStep = new Direction();
		float timeStep = 0.04F;
		float bestError = Float.MAX_VALUE;
		float bestSpeed;
		// lowSpeed and highSpeed bracket the answer; highSpeed 0 means no trial has overshot yet,
		// so the speed doubles.
		float lowSpeed = 0.0F;
		float speed = bestSpeed = 35.0F;
		float highSpeed = 0.0F;

		gravityStep.copyFrom(this.gravity);
		gravityStep.scale(timeStep);

		// Searches for the launch speed whose simulated travel matches the target distance
		for (int attempt = 0; attempt < 10; ++attempt) {
			simPosition.copyFrom(this.position);
			// Starting at 0.01 keeps the first step from counting as a bounce.
			simPosition.y = 0.01F;

			simVelocity.copyFrom(this.velocity);
			simVelocity.normalize();
			simVelocity.scale(speed);

			if (!this.rolling) {
				boolean settled = false;

				float bounceScale = 0.45F;
				float bounceDamping = 0.45F;
				float minBounce = 1.0F;

				// Each ground hit keeps 0.45 of the speed and a further 0.45 of the vertical part;
				// the flight ends when the rebound is under 1 upward.
				while (!settled) {
					simVelocity.add(gravityStep);
					step.copyFrom(simVelocity);
					step.scale(timeStep);
					simPosition.add(step);

					if (simPosition.y < 0.0F) {
						simVelocity.scale(bounceScale);
						simVelocity.y *= bounceDamping;

						simPosition.y = 0.0F;
						simVelocity.y = -simVelocity.y;

						if (simVelocity.y < minBounce) {
							settled = true;
						}
					}
				}
			} else {
				// Each step multiplies the velocity by 1 - 0.7 x 0.04 = 0.972, until the speed is
				// 0.4 or below.
				while (simVelocity.length() > 0.4F) {
					step.copyFrom(simVelocity);
					step.scale(timeStep);
					simPosition.add(step);

					drag.negate(simVelocity);
					drag.scale(0.7F);
					drag.scale(timeStep);

					simVelocity.add(drag);
				}
			}

			Direction travelled = new Direction(this.position);
			travelled.subtract(simPosition);

			float distance = travelled.length();
			float error = Math.abs(distance - targetDistance);

			if (error < bestError) {
				bestError = error;
				bestSpeed = speed;

				if (!this.rolling) {
					// A flight stops as soon as a trial lands within 10 of the target; rolls
					// always run all ten trials.
					if (bestError < 10.0F) {
						break;
					}
				}
			}

			// For example, with target 100: speed 35 travels 60, so lowSpeed becomes 35 and speed
			// 70; if 70 travels 130, highSpeed becomes 70 and speed 70 - 35/2 = 52.5.
			if (distance > targetDistance) {
				highSpeed = speed;
				speed = (float) ((double) speed - (double) (speed - lowSpeed) / 2.0D);
			} else {
				lowSpeed = speed;

				if (highSpeed > 0.0F) {
					speed = (float) ((double) speed + (double) (highSpeed - speed) / 2.0D);
				} else {
					speed = (float) ((double) speed * 2.0D);
				}
			}
		}

		// velocity is unit length from the normalize above, so this sets exactly the chosen speed.
		this.velocity.scale(bestSpeed);
		this.position.y = 0.0F;
		this.holed = false;

		this.lastUpdateMillis = System.currentTimeMillis();
		this.startMillis = this.lastUpdateMillis;
	}

	public final boolean update() {
		boolean running = true;
		long now = System.currentTimeMillis();
		// Elapsed seconds, capped at 0.12, so a long gap such as 500 ms advances the ball only
		// 0.12 s.
		float dt = (float) (now - this.lastUpdateMillis) / 1000.0F;
		this.lastUpdateMillis = now;

		if (dt > 0.12F) {
			dt = 0.12F;
		}

		float bounceScale = 1.0F;
		float bounceDampingY = 1.0F;
		Direction force = new Direction();
		// Position moves with the velocity from before this frame's forces are added.
		Direction step = new Direction(this.velocity);
		step.scale(dt);
		this.position.add(step);

		// Wind and side forces apply only above height 3, and the side force only while vertical
		// speed is under 2.
		if (this.position.y > 3.0F) {
			force.copyFrom(this.windForce);
			// Scaling by the step length and then by dt makes the push grow with speed times dt
			// squared.
			force.scale(step.length());
			force.scale(dt);
			this.velocity.add(force);

			if (this.velocity.y < 2.0F) {
				force.copyFrom(this.sideAxis);
				force.scale(this.sideSpin * 1.5F);
				force.scale(step.length());
				force.scale(dt);
				this.velocity.add(force);
			}
		}

		// The surface code picks friction and bounce; code 4 ends the shot in water and code 7
		// ends it out of bounds.
		int surface = this.terrain.terrainAt(this.position.x, 0.0F, this.position.z);

		if (this.grounded) {
			// Friction removes friction x dt of the velocity each frame, for example 20% for 4.0
			// with dt 0.05; codes 4 and 7 and unlisted codes leave it at 0.
			float friction = 0.0F;

			switch (surface) {
			case 0:
				friction = 1.1F;
				break;
			case 1:
				friction = 0.8F;
				break;
			case 2:
				friction = 4.0F;
				break;
			case 3:
				force.copyFrom(this.greenSlopeForce);
				force.scale(step.length());
				force.scale(dt);
				this.velocity.add(force);
				friction = 0.7F;
				break;
			case 5:
			case 6:
			default:
				break;
			case 4:
			case 7:
				friction = 0.0F;
				break;
			}

			force.negate(this.velocity);
			force.scale(friction * dt);
			this.velocity.add(force);
		} else {
			force.copyFrom(this.gravity);
			force.scale(dt);
			this.velocity.add(force);

			// Low over code 3, the slope push applies without the step-length factor used when
			// grounded.
			if (surface == 3 && this.position.y < 1.0F) {
				force.copyFrom(this.greenSlopeForce);
				force.scale(dt);
				this.velocity.add(force);
			}
		}

		if (this.position.y <= 0.0F) {
			this.touchedGround = true;

			float minSpeed = 0.8F;

			switch (surface) {
			case 3:
				bounceScale = 0.55F;
				bounceDampingY = 0.55F;
				minSpeed = 0.4F;
				break;
			case 4:
				// No break here: after flagging water, control falls into the empty cases.
				this.inWater = true;
				running = false;
			case 5:
			case 6:
			default:
				break;
			case 7:
				this.outOfBounds = true;
				running = false;
				break;
			case 0:
				bounceScale = 0.4F;
				bounceDampingY = 0.4F;
				break;
			case 1:
				bounceScale = 0.45F;
				bounceDampingY = 0.45F;
				break;
			case 2:
				bounceScale = 0.1F;
				bounceDampingY = 0.1F;
				break;
			}

			// Only an airborne ball bounces; a grounded one keeps its velocity.
			if (!this.grounded) {
				this.velocity.scale(bounceScale);
				this.velocity.y *= bounceDampingY;
				this.position.y = 0.0F;
				this.velocity.y = -this.velocity.y;
			}

			// Only a bounce leaving less than 1 upward speed makes the ball grounded.
			if (this.velocity.y < 1.0F && !this.grounded) {
				this.grounded = true;
				this.velocity.y = 0.0F;
			}

			// The ball stops below speed 0.4 on code 3 and below 0.8 on the other codes.
			if (this.velocity.length() < minSpeed) {
				running = false;
			}

			force.copyFrom(this.position);
			force.subtract(this.startPosition);
		}

		if (running) {
			Direction offset = new Direction();
			Direction cup = new Direction(this.obstacles.getCup());

			if (this.grounded) {
				offset.copyFrom(cup);
				offset.subtract(this.position);

				float distance = offset.length();

				// Drops within 0.1 of the cup when slower than 4; from 0.1 to 0.14 it is pulled
				// toward the cup.
				if (distance < 0.1F) {
					if (this.velocity.length() < 4.0F) {
						this.holed = true;
						running = false;
					}
				} else if (distance < 0.14F) {
					// Adds twice the offset to the cup, for example 0.24 toward it at distance
					// 0.12.
					offset.scale(2.0F);
					this.velocity.add(offset);
				}
			} else {
				// Collisions are checked only while airborne; each item is a cylinder of radius
				// getRadius and height getHeight.
				for (int group = 0; group < this.obstacles.getGroupCount(); ++group) {
					float radius = this.obstacles.getRadius(group);
					float height = this.obstacles.getHeight(group);
					Enumeration items = this.obstacles.getObstacles(group).elements();

					while (items.hasMoreElements()) {
						Vector3 item = (Vector3) items.nextElement();

						offset.copyFrom(this.position);
						offset.y = 0.0F;
						offset.subtract(item);

						// Push the ball out of the item's radius and deflect its velocity
						if (offset.length() < radius
								&& this.position.y < height) {
							// The ball is placed 0.1 outside the radius at its current height and
							// leaves radially at a tenth of its speed.
							offset.normalize();
							offset.scale(radius + 0.1F);

							float currentY = this.position.y;

							this.position.copyFrom(item);
							this.position.add(offset);
							this.position.y = currentY;

							offset.normalize();
							offset.scale(this.velocity.length() * 0.1F);
							this.velocity.copyFrom(offset);
						}
					}
				}
			}
		}

		// isMoving reports the value returned by the last update.
		this.moving = running;

		return running;
	}

	public final Direction getPosition() {
		return this.position;
	}

	public final Direction getVelocity() {
		return this.velocity;
	}

	public final boolean isInWater() {
		return this.inWater;
	}

	public final boolean isHoled() {
		return this.holed;
	}

	public final boolean isOutOfBounds() {
		return this.outOfBounds;
	}

	/**
	 * Call this after a pause, so the next update measures time from now instead of using the
	 * capped gap.
	 */
	public final void resetTimer() {
		this.lastUpdateMillis = System.currentTimeMillis();
	}

	public final void setPosition(Vector3 newPosition) {
		this.position.copyFrom(newPosition);
	}

	public final boolean isMoving() {
		return this.moving;
	}

	/**
	 * Leaves outOfBounds set; launch clears it.
	 */
	public final void clearFlags() {
		this.inWater = false;
		this.holed = false;
	}
}
