/*
 * Holds the game's display text in five languages as parallel string tables, one array per
 * language, plus the two-letter codes that the midlet compares with the device locale and a
 * Hashtable from each code to its table. The tables share one index layout, so a single index
 * picks the same message in whichever language is active. Reordering, inserting or removing an
 * entry in one array without doing the same in all the others shifts every later message. All
 * members are static and are filled when the class loads, so lookups need no instance.
 */
package course;

import java.util.Hashtable;

/**
 * Each of the five arrays holds 72 entries, so index 71 is the last valid one in every language,
 * and a new message has to be appended to all five to keep their lengths equal.
 */
public class LocalizedStrings {

	/**
	 * The midlet compares these codes with the first two characters of the microedition.locale
	 * property, so a locale such as de-DE selects de. The Integer index it stores beside each code
	 * is never read there; only whether the code is present matters. The order matches the keys
	 * registered in the static block below.
	 */
	public static final String[] languageCodes = { "en", "es", "it", "fr", "de" };

	/**
	 * English sets the index layout. Entries 0 to 10 are shot-result banners and a congratulation,
	 * and 11 to 48 are unit, status and menu labels. Entries 49 and 50 are the upper- and
	 * lower-case character sets, and 51 to 59 are menu labels, including hole choices and player
	 * counts. Entries 60 to 69 repeat the score names, but run from Albatross to Hole In One,
	 * while 0 to 2 run Hole in one, Eagle, Albatross. Entry 70 is the help text and 71 is the
	 * credits, one string split into lines by \n. Entries 18 and 47 share the text Hole %U but are
	 * separate slots.
	 */
	public static final String[] english = { "Hole in one!", "Eagle!", "Albatross!", "Birdie", "Par", "Bogey", "Double bogey", "Triple bogey", "Too Bad", "Awful", "Congratulations", "%U m/s", "Par %U", "%U Yds", "%U Ft", "Stroke %U", "Pause", "Exit Game?", "Hole %U", "Water hazard", "Out of bounds",
			"One stroke penalty", "Stroke limit exceeded", "%U Yards", "%U Feet", "Fairway", "Rough", "Bunker", "Green", "Scorecard", "Yes", "No", "Game over", "Player %U", "Cancel", "Ok", "New Game", "Continue Game", "Sound Enabled", "Sound Disabled", "Hi-Scores", "Credits", "Select", "Quit",
			"Back", "Edit", "Start Game", "Hole %U", "Hole", "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.!?", "abcdefghijklmnopqrstuvwxyz0123456789.!?", "Instructions", "18 Holes", "Front 9", "Back 9", "Practice Hole", "1 Player", "2 Players", "3 Players", "4 Players",
			"Albatross", "Eagle", "Birdie", "Par", "Bogey", "Double Bogey", "Triple Bogey", "Too bad", "Awful", "Hole In One",
			"Switch between top-down view and player view by pressing # key. Bring up the in-game menu by pressing right softkey. Control the angle by pressing 4 for left and 6 for right. "
					+ "Use the left softkey or 5 key to control the shot power, followed by the effect of the shot. The clubs are displayed in the lower left corner of the screen and you can change "
					+ "your selection by pressing up or 2 and down or 8. When the ball is on the green or when the putting club is selected the game will show a top down camera view of the cup, with arrows indicating the green tilt.",
			"Developed by Maple Works\n" + "www.mapleworks.example\n" + "\n" + "Producer:\n" + "Alex Morgan\n" + "\n" + "Lead Designer:\n" + "Chris Taylor\n" + "\n" + "Lead Programmer:\n" + "Sam Jordan\n" + "\n" + "Design:\n"
					+ "Pat Lee\n" + "Robin Hayes\n" + "\n" + "Programming:\n" + "Jamie Reed\n" + "\n" + "Audio Design:\n" + "Casey Lane\n" + "\n" + "Testing:\n" + "Drew Parker\n" + "\n"
					+ "Golf Player:\n" + "Kim Ellis\n" + "\n" + "\n" + "Published by Harbor Games\n" + "www.harborgames.example\n" + "\n" + "Producer:\n" + "Quinn Brooks\n" + "\n" + "Intro Design:\n" + "Avery Stone\n"
					+ "\n" + "Technical Support:\n" + "Jesse Cole\n" + "\n" + "Testing:\n" + "Riley Grant\n\n" + "(c) 2006 Harbor Games\n" + "All Rights Reserved." };

	/**
	 * Spanish gives the score names as counts under or over par instead of golf terms, at 1 to 7
	 * and again at 60 to 66, but keeps the slot order. Its character sets add Ñ and ñ, so entries
	 * 49 and 50 are 40 characters long here, against 39 in the other four tables. Code stepping
	 * through those strings cannot assume one length for every language.
	 */
	public static final String[] spanish = { "¡Hoyo de un golpe!", "¡Dos bajo par!", "¡Tres bajo par!", "Uno bajo par", "Par", "Uno sobre par", "Dos sobre par", "Tres sobre par", "Muy mal", "Horrible", "Felicidades", "%U m/s", "Par %U", "%U Yds", "%U Pies", "Golpes %U", "Pausa", "¿Salir del juego?", "Hoyo %U",
			"Obstáculo de agua", "Fuera del campo", "Un golpe de penalización", "Sobrepasado el límite de golpes", "%U Yardas", "%U Pies", "Calle", "Matorral", "Arena", "Green", "Tarjeta de puntuación", "Sí", "No", "Fin del juego", "Jugador %U", "Cancelar", "Aceptar", "Nueva Partida",
			"Continuar partida", "Sonido activado", "Sonido desactivado", "Récords", "Créditos", "Seleccionar", "Salir", "Volver", "Editar", "Empezar Partida", "Hoyo %U", "Hoyo", "ABCDEFGHIJKLMNÑOPQRSTUVWXYZ0123456789.!?", "abcdefghijklmnñopqrstuvwxyz0123456789.!?", "Instrucciones", "18 Hoyos",
			"Por delante 9", "Por detrás 9", "Practicar Hoyo", "1 Jugador", "2 Jugadores", "3 Jugadores", "4 Jugadores", "Tres bajo par", "Dos bajo par", "Uno bajo par", "Par", "Uno sobre par", "Dos sobre par", "Tres sobre par", "Muy mal", "Horrible", "Hoyo de un golpe",
			"Para alternar entre vista general o punto de vista del jugador presiona la tecla #. Accede al menú de juego presionando la tecla de selección derecha. Puedes regular el angulo  de tiro hacia izquierda o derecha presionando 4 o 6 respectivamente. Para controlar la potencia y el efecto"
					+ " del tiro, presiona 5 o la tecla de selección izquierda. Los palos se encuentran en la esquina inferior izquierda de la pantalla y se pueden cambiar presionando arriba o 2 y abajo o 8. Cuando la pelota se halla en"
					+ " el green o cuando se ha seleccionado el palo a utilizar, se mostrará un plano general de la zona con flechas mostrando la inclinación del green.",
			"Desarrollado por Maple Works\n" + "www.mapleworks.example\n" + "\n" + "Productor:\n" + "Alex Morgan\n" + "\n" + "Director de Diseño:\n" + "Chris Taylor\n" + "\n" + "Director de Programación:\n" + "Sam Jordan\n"
					+ "\n" + "Diseño:\n" + "Pat Lee\n" + "Robin Hayes\n" + "\n" + "Programación:\n" + "Jamie Reed\n" + "\n" + "Diseño de Sonido:\n" + "Casey Lane\n" + "\n" + "Control de Calidad:\n"
					+ "Drew Parker\n" + "\n" + "Jugador de Golf:\n" + "Kim Ellis\n" + "\n" + "\n" + "Publicado por Harbor Games\n" + "www.harborgames.example\n" + "\n" + "Productor:\n" + "Quinn Brooks\n" + "\n"
					+ "Diseño de Presentación:\n" + "Avery Stone\n" + "\n" + "Soporte técnico:\n" + "Jesse Cole\n" + "\n" + "Control de Calidad:\n" + "Riley Grant\n\n" + "(c) 2006 Harbor Games\n" + "Todos los derechos reservados." };

	/**
	 * Italian, like French, writes the help text at 70 as a single literal where the other tables
	 * join pieces with +. The compiler folds constant concatenation, so both forms yield one
	 * string at run time.
	 */
	public static final String[] italian = { "Buca in un tiro!", "Eagle!", "Albatross!", "Birdie", "Par", "Bogey", "Doppio bogey", "Triplo bogey", "Male", "Terribile", "Congratulazioni", "%U m/s", "Par %U", "%U Yds", "%U Ft", "Tiri %U", "Pausa", "Uscire?", "Buca %U", "Pericolo acqua",
			"Fuori perimetro", "Un tiro di penalità", "Tiri disponibili superati", "%U Yarde", "%U Piedi", "Fairway", "Erba alta", "Bunker", "Green", "Segnapunti", "Sì", "No", "Hai perso", "Giocatore %U", "Cancella", "Ok", "Nuova partita", "Continua partita", "Suono abilitato",
			"Suono disabilitato", "Punteggi migliori", "Crediti", "Seleziona", "Esci", "Indietro", "Modifica", "Inizia partita", "Buca %U", "Buca", "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.!?", "abcdefghijklmnopqrstuvwxyz0123456789.!?", "Istruzioni", "18 Buche", "Prime 9",
			"Ultime 9", "Pratica", "1 Giocatore", "2 Giocatori", "3 Giocatori", "4 Giocatori", "Albatross", "Eagle", "Birdie", "Par", "Bogey", "Doppio bogey", "Triplo bogey", "Male", "Terribile", "Buca in un tiro",
			"Cambia la visuale premendo il tasto #. Durante il gioco premi il tasto selezione destro per accedere al menu. Regola l'angolazione del tiro premendo 4 per sinistra e 6 per destra. Usa il tasto selezione sinistro o 5 per selezionare la potenza del tiro e l'effetto. Le mazze sono visualizzate in basso a sinistra, puoi cambiare mazza premendo SU o 2 e GIÙ o 8. Quando la palla è sul green o viene selezionata la mazza per il putt, avrai una visuale del percorso con  delle freccie che indicano la pendenza del green.",
			"Sviluppato da Maple Works\n" + "www.mapleworks.example\n" + "\n" + "Produttore:\n" + "Alex Morgan\n" + "\n" + "Capo Designer:\n" + "Chris Taylor\n" + "\n" + "Capo Programmatore:\n" + "Sam Jordan\n" + "\n" + "Designers:\n"
					+ "Pat Lee\n" + "Robin Hayes\n" + "\n" + "Programmatore:\n" + "Jamie Reed\n" + "\n" + "Audio Designer:\n" + "Casey Lane\n" + "\n" + "Testing:\n" + "Drew Parker\n" + "\n"
					+ "Giocatore di golf:\n" + "Kim Ellis\n" + "\n" + "\n" + "Pubblicato da Harbor Games\n" + "www.harborgames.example\n" + "\n" + "Produttore:\n" + "Quinn Brooks\n" + "\n" + "Designer intro:\n" + "Avery Stone\n"
					+ "\n" + "Assistenza tecnica:\n" + "Jesse Cole\n" + "\n" + "Testing:\n" + "Riley Grant\n\n" + "(c) 2006 Harbor Games\n" + "Tutti i diritti riservati." };

	/**
	 * French uses the long unit words Yards and Pieds at 13 and 14 as well as at 23 and 24, so the
	 * short and the long distance labels read alike here.
	 */
	public static final String[] french = { "Trou en un coup!", "Eagle !", "Albatros !", "Birdie", "Par", "Bogey", "Double bogey", "Triple bogey", "Dommage", "Horrible", "Félicitations", "%U m/s", "Par %U", "%U Yards", "%U Pieds", "Coup %U", "Pause", "Quitter jeu ?", "Trou %U",
			"Obstacle d'eau", "En dehors des limites", "Un coup de pénalité", "Limite de coups dépassée", "%U Yards", "%U Pieds", "Fairway", "Rough", "Bunker", "Green", "Carte de score", "Oui", "Non", "Jeu terminé", "Joueur %U", "Annuler", "OK", "Nouvelle partie", "Continuer partie",
			"Son activé", "Son désactivé", "Résultats", "Crédits", "Sélectionner", "Quitter", "Retour", "Editer", "Commencer partie", "Trou %U", "Trou", "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.!?", "abcdefghijklmnopqrstuvwxyz0123456789.!?", "Instructions", "18 Trous", "Front 9",
			"Back 9", "Entraînement", "1 joueur", "2 joueurs", "3 joueurs", "4 joueurs", "Albatros", "Eagle", "Birdie", "Par", "Bogey", "Double Bogey", "Triple Bogey", "Dommage", "Horrible", "Trou en un coup",
			"Basculer entre la vue du dessus et la vue joueur en appuyant sur la touche #. Ouvrir le menu de jeu en appuyant sur la touche droite de sélection. Contrôler l'angle en appuyant sur 4 pour la gauche et 6 pour la droite. Utiliser la touche gauche de sélection ou 5 pour contrôler la puissance du tir, suivie par l'effet du tir. Les clubs sont affichés en bas à gauche de l'écran et peuvent être sélectionnés en appuyant sur 2 ou la touche directionnelle haut et 8 ou la touche directionnelle bas. Quand la balle est sur le green ou quand le club est sélectionné, le jeu se met en vue du dessus du trou et des flèches indiqueront l'inclinaison du green.",
			"Développé par Maple Works\n" + "www.mapleworks.example\n" + "\n" + "Producteur :\n" + "Alex Morgan\n" + "\n" + "Conception principale :\n" + "Chris Taylor\n" + "\n" + "Producteur en chef :\n" + "Sam Jordan\n" + "\n" + "Conception :\n"
					+ "Pat Lee\n" + "Robin Hayes\n" + "\n" + "Programmation :\n" + "Jamie Reed\n" + "\n" + "Conception du son :\n" + "Casey Lane\n" + "\n" + "Testeur :\n" + "Drew Parker\n" + "\n"
					+ "Joueur de golf :\n" + "Kim Ellis\n" + "\n" + "\n" + "Publié par Harbor Games\n" + "www.harborgames.example\n" + "\n" + "Producteur : \n" + "Quinn Brooks\n" + "\n" + "Conception de l’intro.: \n"
					+ "Avery Stone\n" + "\n" + "Support technique : \n" + "Jesse Cole\n" + "\n" + "Testeur : \n" + "Riley Grant\n" + "\n" + "(c) 2006 Harbor Games\n" + "Tous droits réservés." };

	/**
	 * German labels 17 as a return to the menu rather than an exit question, and writes the player
	 * counts at 56 to 59 as Spieler 1 to Spieler 4. Its credits string ends with one more \n than
	 * those of the other tables.
	 */
	public static final String[] german = { "Hole in One!", "Eagle!", "Albatross!", "Birdie", "Par", "Bogey", "Doppel Bogey", "Dreimal Bogey", "Pech", "Schlecht", "Gratulieren", "%U m/s", "Par %U", "%U Yds", "%U Ft", "Schlag %U", "Pause", "Zurück zu Menü", "Loch %U", "Pass auf! Wasser!",
			"Out of Bounds", "1 Strafschlag", "Schläge Limit", "%U Yards", "%U Feet", "Fairway", "Rough", "Bunker", "Green", "Scorecard", "Ja", "Nein", "Game Over", "Spieler %U", "Abbrechen", "OK", "Neues Spiel", "Wiederaufnehmen", "Audio an", "Audio aus", "Hi-Scores", "Info",
			"Selektieren", "Beenden", "Zurück", "Ändern", "Spiel starten", "Loch %U", "Loch", "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.!?", "abcdefghijklmnopqrstuvwxyz0123456789.!?", "Anweisungen", "18 Löcher", "Erste 9", "Letzte 9", "Übungsloch", "Spieler 1", "Spieler 2",
			"Spieler 3", "Spieler 4", "Albatross", "Eagle", "Birdie", "Par", "Bogey", "Double Bogey", "Triple Bogey", "Pech", "Schlecht", "Hole in One",
			"Durch drücken der # Taste zwischen Topdown und Spieler-Ansicht wechseln. Durch drücken des rechten Tastenhinweises Spielmenü anzeigen. Winkel durch drücken auf 4 für links und 6 für rechts kontrollieren. Schläger werden in der unteren linken Ecke angezeigt. Wechsel erfolgt durch die Tasten nach oben bzw. 2 und nach unten bzw. 8. Wenn der Ball auf dem Green liegt, und ein Putter gewählt ist, wird eine top-down Anischt angezeigt. Pfeile zeigen die Neigung des Greens.",
			"Entwickelt von Maple Works\n" + "www.mapleworks.example\n" + "\n" + "Produzent:\n" + "Alex Morgan\n" + "\n" + "Haupt Designer:\n" + "Chris Taylor\n" + "\n" + "Haupt Programmierer:\n" + "Sam Jordan\n" + "\n" + "Design:\n" + "Pat Lee\n"
					+ "Robin Hayes\n" + "\n" + "Programmierung:\n" + "Jamie Reed\n" + "\n" + "Audio Design:\n" + "Casey Lane\n" + "\n" + "Test:\n" + "Drew Parker\n" + "\n" + "Golf Spieler:\n" + "Kim Ellis\n" + "\n"
					+ "\n" + "Publiziert von Harbor Games\n" + "www.harborgames.example\n" + "\n" + "Produzent:\n" + "Quinn Brooks\n" + "\n" + "Intro Design:\n" + "Avery Stone\n" + "\n" + "Technische Unterstützung:\n" + "Jesse Cole\n" + "\n"
					+ "Test:\n" + "Riley Grant\n" + "\n" + "(c) 2006 Harbor Games\n" + "Alle Rechte vorbehalten.\n" };

	/**
	 * Maps each code in languageCodes to its array. The tables are stored by reference, so every
	 * lookup returns the same array instance, and a write into it changes the text for every later
	 * reader. A code that was never registered makes get return null.
	 */
	public static Hashtable tablesByLanguage = new Hashtable();

	static {
		// Keys are registered in the same order as languageCodes. Hashtable.put replaces the value
		// of a repeated key, so adding a language takes one new array, one new code in
		// languageCodes and one put here, all using the same code.
		tablesByLanguage.put("en", english);
		tablesByLanguage.put("es", spanish);
		tablesByLanguage.put("it", italian);
		tablesByLanguage.put("fr", french);
		tablesByLanguage.put("de", german);
	}

}
