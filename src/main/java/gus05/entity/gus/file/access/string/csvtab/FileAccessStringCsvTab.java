/*
 * Turns a File into a holder whose give writes a String[][] table to that file as tab-separated
 * text and whose provide reads the file back through CsvTabParser. All holders created by one
 * instance share a single parser.
 */
package gus05.entity.gus.file.access.string.csvtab;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;
import gus05.framework.features.Transform;

import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;

public class FileAccessStringCsvTab implements Entity,Transform {

	@Override
	public String getName() {
		return "gus.file.access.string.csvtab";
	}
	@Override
	public String getCreationDate() {
		return "2009.02.04";
	}
	private CsvTabParser parser = new CsvTabParser();
	
	@Override
	public Object transform(Object with) throws Exception {
		return new FileHolder((File)with);
	}
	
	private class FileHolder implements Give,Provide{

		private File file;
		FileHolder(File file){
			this.file=file;
		}
		@Override
		public void give(Object with) throws Exception {
			write(file,(String[][])with);
		}
		@Override
		public Object provide() throws Exception {
			return read(file);
		}
		
	}

	private void write(File to,String[][] what) throws Exception {
		PrintStream out = new PrintStream(to);
		int rowCount=what.length;
		// An empty table, or one whose first row has no cells, leaves the file created and empty.
		if(rowCount==0){out.close();return;}
		// The column count comes from the first row, so later rows must be at least that long, and
		// any extra cells are not written.
		int columnCount = what[0].length;
		if(columnCount==0){out.close();return;}
		for(int i=0;i<rowCount;i++){
			for(int j=0;j<columnCount;j++){
				String value = formatValue(what[i][j]);
				if(j==columnCount-1){
					out.println(value);
				}else{
					out.print(value+CsvTabParser.STRING_DELIM);
				}
			}
		}
		out.close();
	}

	public String formatValue(String value) {
		if(value==null)return "";
		// A null cell becomes empty. Cells containing a quote, newline or tab are wrapped in
		// quotes with inner quotes doubled, so a"b becomes "a""b".
		if(!value.contains("\"")&&!value.contains("\n")&&!value.contains(CsvTabParser.STRING_DELIM))return value;
		return "\""+value.replace("\"", "\"\"")+"\"";
	}

	private String[][] read(File from) throws Exception {
		String text = readTextFile(from);
		return parser.parse(text);
	}
	private String readTextFile(File file) throws Exception {
		FileReader r = new FileReader(file);
		// FileReader decodes with the platform default charset. The loop stops when the buffer is
		// full or read returns no more characters.
		char[] buff = new char[(int) file.length()];
		// the byte length may exceed the number of decoded chars
		int count = 0;
		int n;
		while(count<buff.length && (n=r.read(buff, count, buff.length-count))>0) count+=n;
		r.close();
		return new String(buff, 0, count);
	}
}
