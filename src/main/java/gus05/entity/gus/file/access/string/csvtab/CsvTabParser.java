/*
 * Parses tab-separated text with double-quote quoting into a rectangular table of strings.
 * formatInput runs a three-state scanner over the characters, replacing unquoted tabs and newlines
 * with marker strings and unescaping quotes. parse then splits on those markers and pads short
 * rows with empty strings. The scanner state lives in a field, so one instance must not parse two
 * inputs at once.
 */
package gus05.entity.gus.file.access.string.csvtab;

public class CsvTabParser {
	// delimiters
	public static String delim_line = "@@@@LINE@@@@";
	public static String delim_elem = "@@@@ELEM@@@@";
	public static char CHAR_DELIM = '\t';
	public static String STRING_DELIM = "\t";

	private int situation;

	public String[][] parse(String input) throws Exception {
		String input2 = formatInput(input);
		// This split drops trailing empty lines, so "a\tb\n" becomes a single row. Cells are split
		// with a limit of -1, so "a\t" keeps its empty second cell.
		String[] lines = input2.split(delim_line);
		int linesCount = lines.length;
		int columnsCount = 0;
		for (int i = 0; i < linesCount; i++) {
			columnsCount = Math.max(columnsCount, lines[i].split(delim_elem,-1).length);
		}
		if (linesCount == 0)
			throw new Exception("no line delimiters found");
		if (columnsCount == 0)
			throw new Exception("no elements delimiters found");
		// Every row gets the widest row's column count, so rows with fewer cells end up padded.
		String[][] mapLines = new String[linesCount][columnsCount];

		// initialize every cell to empty
		for (int row = 0; row < linesCount; row++) {
			for (int col = 0; col < columnsCount; col++) {
				mapLines[row][col] = "";
			}
		}
		// split the table
		for (int row = 0; row < linesCount; row++) {
			String[] cols = lines[row].split(delim_elem,-1);
			for (int col = 0; col < cols.length; col++) {
				mapLines[row][col] = cols[col];
			}
		}
		return mapLines;
	}

	private String formatInput(String input) {
		StringBuffer ret = new StringBuffer();
		situation = 0;
		for (int i = 0; i < input.length(); i++) {
			char ch = input.charAt(i);
			perform_FormatInput(ret, input, ch, i);
		}
		return ret.toString();
	}

	// situation: 0 = outside quotes, 1 = inside quotes, 2 = quote seen inside quotes
	private void perform_FormatInput(StringBuffer ret, String input, char ch,
			int w) {
		switch (situation) {
		case 0:
			if (ch == '\"') {
				situation = 1;
			} else {
				if (ch == CHAR_DELIM) {
					ret.append(delim_elem);
				} else if (ch == '\n') {
					ret.append(delim_line);
				} else if (ch == '\r') {
				} else {
					ret.append(ch);
				}
			}
			break;
		case 1:
			if (ch == '\"') {
				situation = 2;
			} else {
				ret.append(ch);
			}
			break;
		// After a closing quote, a second quote is an escaped quote, so "x""y" yields x"y. Any
		// other character ends the quoted part and is handled as outside quotes.
		case 2:
			if (ch == '\"') {
				situation = 1;
				ret.append('\"');
			} else {
				situation = 0;
				if (ch == CHAR_DELIM) {
					ret.append(delim_elem);
				} else if (ch == '\n') {
					ret.append(delim_line);
				} else if (ch == '\r') {
				} else {
					ret.append(ch);
				}
			}
			break;
		}

	}

}
