package csv;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes rows of fields, one line each, joined by the separator. A field holding the separator,
 * a quote or a line break is quoted, with its quotes doubled; a null field is written empty.
 */
public class CsvFileWriter {
    private final Writer writer;
    private final char separator;

    public CsvFileWriter(Writer writer, char separator) {
        this.writer = writer;
        this.separator = separator;
    }

    public void writeRow(String[] row) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < row.length; i++) {
            if (i > 0) {
                line.append(separator);
            }
            String field = row[i] == null ? "" : row[i];
            if (field.indexOf(separator) >= 0 || field.indexOf('"') >= 0 || field.indexOf('\n') >= 0 || field.indexOf('\r') >= 0) {
                field = '"' + field.replace("\"", "\"\"") + '"';
            }
            line.append(field);
        }
        writer.write(line.append('\n').toString());
    }

    public void close() throws IOException {
        writer.flush();
        writer.close();
    }
}
