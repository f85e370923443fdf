package course;

/**
 * Picks a club, as an int, from distance, fall line and wind.
 */
public interface ClubChooser {
	int chooseClub(float distance, float fallLineAngle, float windDirection);
}
