/*
 * Parses separated text into rows one character at a time, using two flags. The quoted flag
 * decides whether separators and line feeds end fields, and lineStarted decides whether text after
 * the last line feed forms a final row. Carriage returns outside quotes are dropped, so CRLF and
 * LF lines read alike.
 */
package csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads what CsvFileWriter writes: every field of a line, trailing empty ones included, with
 * quoted fields unquoted.
 */
public class CsvFileReader {
    private final BufferedReader reader;
    private final char separator;

    public CsvFileReader(Reader reader, char separator) {
        this.reader = new BufferedReader(reader);
        this.separator = separator;
    }

    public List<String[]> readAll() throws IOException {
        List<String[]> rows = new ArrayList<>();
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        boolean lineStarted = false;
        int c;
        while ((c = reader.read()) != -1) {
            if (quoted) {
                if (c == '"') {
                    // Looks one character ahead. A doubled quote is a literal quote; anything else
                    // ends the quoted part and is put back with reset to be read normally, so
                    // "a""b" reads as a"b.
                    reader.mark(1);
                    if (reader.read() == '"') {
                        field.append('"');
                    } else {
                        quoted = false;
                        reader.reset();
                    }
                } else {
                    field.append((char) c);
                }
            } else if (c == '"') {
                // A quote anywhere in an unquoted field opens quoting, so x"y,z" reads as the
                // single field xy,z.
                quoted = true;
                lineStarted = true;
            } else if (c == separator) {
                fields.add(field.toString());
                field.setLength(0);
                lineStarted = true;
            } else if (c == '\n') {
                fields.add(field.toString());
                rows.add(fields.toArray(new String[0]));
                fields.clear();
                field.setLength(0);
                lineStarted = false;
            } else if (c != '\r') {
                field.append((char) c);
                lineStarted = true;
            }
        }
        // Without a final line feed, the pending row is kept only if something was read on that
        // line, so a trailing newline adds no empty row.
        if (lineStarted) {
            fields.add(field.toString());
            rows.add(fields.toArray(new String[0]));
        }
        return rows;
    }

    public void close() throws IOException {
        reader.close();
    }
}
