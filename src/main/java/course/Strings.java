/*
 * Serves localized text by numeric index from the table for the current languageCode and
 * substitutes every %U placeholder with given text. Formatted results can be kept in a per-index
 * cache that clearCache discards. It also exposes a precomputed angle table for callers elsewhere.
 */
package course;

import java.util.Hashtable;

public class Strings {
	public static boolean rightToLeft = false;

	// arc cosine in degrees for cosines from -1 to 1 in steps of 0.005
	public static final float[] angleTable = {180.0F, 174.26804F, 171.89038F, 170.06363F, 168.52165F, 167.16144F, 165.93013F,
			164.7964F, 163.73979F, 162.74614F, 161.80513F, 160.90895F, 160.05156F, 159.22815F, 158.43481F, 157.66835F,
			156.92609F, 156.20573F, 155.50536F, 154.82329F, 154.15807F, 153.50842F, 152.87325F, 152.25153F, 151.64236F,
			151.04498F, 150.45863F, 149.8827F, 149.31659F, 148.75974F, 148.21167F, 147.67194F, 147.14012F, 146.61584F,
			146.09874F, 145.58849F, 145.0848F, 144.58736F, 144.09593F, 143.61026F, 143.1301F, 142.65526F, 142.18552F,
			141.72067F, 141.26057F, 140.80504F, 140.35388F, 139.907F, 139.4642F, 139.02538F, 138.59038F, 138.1591F,
			137.73141F, 137.30722F, 136.8864F, 136.46884F, 136.05447F, 135.6432F, 135.23491F, 134.82954F, 134.427F,
			134.02722F, 133.63011F, 133.23561F, 132.84364F, 132.45415F, 132.06706F, 131.68233F, 131.29987F, 130.91965F,
			130.5416F, 130.16568F, 129.79182F, 129.41998F, 129.05013F, 128.68219F, 128.31613F, 127.95192F, 127.5895F,
			127.22884F, 126.869896F, 126.512634F, 126.157005F, 125.80299F, 125.45055F, 125.09963F, 124.75023F,
			124.40229F, 124.0558F, 123.71072F, 123.36701F, 123.024666F, 122.68364F, 122.34391F, 122.005455F, 121.66824F,
			121.33225F, 120.99745F, 120.663826F, 120.33135F, 120.0F, 119.669754F, 119.34058F, 119.012474F, 118.6854F,
			118.35935F, 118.034294F, 117.71022F, 117.38711F, 117.06493F, 116.74368F, 116.42334F, 116.10388F, 115.78529F,
			115.46756F, 115.150665F, 114.83459F, 114.51932F, 114.204834F, 113.89113F, 113.57818F, 113.265976F,
			112.9545F, 112.64374F, 112.33368F, 112.024315F, 111.715614F, 111.407585F, 111.1002F, 110.79344F, 110.48731F,
			110.18179F, 109.87688F, 109.57254F, 109.268776F, 108.965576F, 108.662926F, 108.36082F, 108.05923F,
			107.75816F, 107.4576F, 107.15754F, 106.857956F, 106.558846F, 106.26021F, 105.96201F, 105.66427F, 105.36695F,
			105.07006F, 104.77358F, 104.47751F, 104.18183F, 103.88654F, 103.59162F, 103.29707F, 103.00288F, 102.70903F,
			102.41553F, 102.12235F, 101.8295F, 101.53696F, 101.24472F, 100.95278F, 100.66113F, 100.36976F, 100.07866F,
			99.78782F, 99.49724F, 99.206894F, 98.916794F, 98.62693F, 98.33728F, 98.047844F, 97.75862F, 97.46959F,
			97.180756F, 96.892105F, 96.60362F, 96.315315F, 96.02717F, 95.739174F, 95.45132F, 95.163605F, 94.87602F,
			94.58856F, 94.30122F, 94.013985F, 93.72685F, 93.43981F, 93.15286F, 92.86598F, 92.57918F, 92.29244F,
			92.00576F, 91.71913F, 91.43254F, 91.14599F, 90.85947F, 90.57297F, 90.28648F, 90.0F, 89.71352F, 89.42703F,
			89.14053F, 88.85401F, 88.56746F, 88.28087F, 87.99424F, 87.70756F, 87.42082F, 87.13402F, 86.84714F,
			86.56019F, 86.27315F, 85.986015F, 85.69878F, 85.41144F, 85.12398F, 84.836395F, 84.54868F, 84.260826F,
			83.97283F, 83.684685F, 83.39638F, 83.107895F, 82.819244F, 82.53041F, 82.24138F, 81.952156F, 81.66272F,
			81.37307F, 81.083206F, 80.793106F, 80.50276F, 80.21218F, 79.92134F, 79.63024F, 79.33887F, 79.04722F,
			78.75528F, 78.46304F, 78.1705F, 77.87765F, 77.58447F, 77.29097F, 76.99712F, 76.70293F, 76.40838F, 76.11346F,
			75.81817F, 75.52249F, 75.22642F, 74.92994F, 74.63305F, 74.33573F, 74.03799F, 73.73979F, 73.441154F,
			73.142044F, 72.84246F, 72.5424F, 72.24184F, 71.94077F, 71.63918F, 71.337074F, 71.034424F, 70.731224F,
			70.42746F, 70.12312F, 69.81821F, 69.51269F, 69.20656F, 68.8998F, 68.592415F, 68.284386F, 67.975685F,
			67.66632F, 67.35626F, 67.0455F, 66.734024F, 66.42182F, 66.10887F, 65.795166F, 65.48068F, 65.16541F,
			64.849335F, 64.53244F, 64.21471F, 63.89612F, 63.57666F, 63.256317F, 62.935066F, 62.612892F, 62.28978F,
			61.965702F, 61.64065F, 61.314598F, 60.987526F, 60.65942F, 60.33025F, 60.0F, 59.668648F, 59.33617F,
			59.002544F, 58.667747F, 58.331757F, 57.994545F, 57.65609F, 57.31636F, 56.975338F, 56.632988F, 56.289284F,
			55.944202F, 55.59771F, 55.249775F, 54.900368F, 54.549458F, 54.19701F, 53.84299F, 53.48737F, 53.130104F,
			52.771156F, 52.410496F, 52.04808F, 51.683865F, 51.317814F, 50.94988F, 50.580017F, 50.20818F, 49.834324F,
			49.458397F, 49.08035F, 48.700127F, 48.317673F, 47.932934F, 47.54585F, 47.156357F, 46.764393F, 46.369892F,
			45.972782F, 45.572994F, 45.170456F, 44.765083F, 44.3568F, 43.94552F, 43.53115F, 43.113605F, 42.692783F,
			42.268585F, 41.8409F, 41.409622F, 40.97463F, 40.5358F, 40.093006F, 39.64611F, 39.19497F, 38.739426F,
			38.279324F, 37.814487F, 37.344746F, 36.869896F, 36.389744F, 35.904068F, 35.41264F, 34.915207F, 34.41151F,
			33.90126F, 33.384163F, 32.85988F, 32.328064F, 31.78833F, 31.240265F, 30.683416F, 30.117294F, 29.54136F,
			28.955025F, 28.357637F, 27.748478F, 27.126753F, 26.49157F, 25.841932F, 25.176718F, 24.494648F, 23.794273F,
			23.073917F, 22.331644F, 21.565186F, 20.771854F, 19.948444F, 19.091053F, 18.194872F, 17.253853F, 16.260204F,
			15.203604F, 14.069868F, 12.838568F, 11.478341F, 9.936367F, 8.109614F, 5.731968F, 0.0F};
	private static Hashtable tableCache = new Hashtable();

	/**
	 * Maps an Integer string index to the text formatted on its first request through
	 * cachedFormat.
	 */
	private static Hashtable cache = new Hashtable();
	/**
	 * Key into LocalizedStrings.tablesByLanguage; getString reads it on every call, while texts
	 * already in cache keep the language they were built in until clearCache runs.
	 */
	static String languageCode = "en";

	public static final String getString(int idx) {
		String[] table = (String[]) LocalizedStrings.tablesByLanguage
				.get(languageCode);
		// Any index below 0 or past the end of the table yields the literal ERR rather than
		// throwing.
		return (idx >= 0 && idx < table.length) ? table[idx] : "ERR";
	}

	public static final String getFormattedInt(int idx, int i) {
		// Goes through the cache, unlike formatInt, so the number is used only on the first call
		// for this index.
		return cachedFormat(idx, "" + i);
	}

	// cached by string index only, until clearCache is called
	public static final String cachedFormat(int idx, String fillerText) {
		// The filler text is not part of the key: getFormattedInt(5, 3) followed by
		// getFormattedInt(5, 4) returns the text built with 3 both times.
		Integer key = new Integer(idx);
		if (cache.containsKey(key))
			return (String) cache.get(key);
		String text = formatString(idx, fillerText);
		cache.put(key, text);
		return text;
	}

	public static final String formatString(int idx, String fillerText) {
		String base = getString(idx);
		// E.g. a base text Hole %U of %U with filler 3 becomes Hole 3 of 3, since every occurrence
		// is replaced.
		return replaceAllOf(base, "%U", fillerText);
	}

	public static final String formatInt(int idx, int value) {
		// Formats afresh on every call without reading or filling the cache.
		return formatString(idx, value + "");
	}

	public static final void clearCache() {
		// Swapping in a new table drops every cached text, so the next cachedFormat call for each
		// index formats again.
		cache = new Hashtable();
	}

	private static String replaceAllOf(String string, String regex,
			String newText) {
		while (true) {
			// indexOf matches the pattern as literal text, not as a regular expression, and each
			// pass searches the rebuilt string from its start.
			int lastIdx = string.indexOf(regex);
			if (lastIdx >= 0) {
				string = string.substring(0, lastIdx) + newText
						+ string.substring(lastIdx + regex.length());
			}
			// The loop ends on the first pass that finds no occurrence, so input without the
			// pattern comes back unchanged.
			if (lastIdx < 0)
				break;
		}

		return string;
	}
}
