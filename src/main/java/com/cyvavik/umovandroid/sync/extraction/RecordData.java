/*
 * Wraps one '|'-separated record and hands out its columns through a cursor that only moves
 * forward. The typed getters all go through next(), which enforces the column count. Parse
 * failures are reported as EntityExtractorException naming the entity and the column index.
 */
package com.cyvavik.umovandroid.sync.extraction;

/**
 * The columns of one received record ("1|Descrição|0"), read in order: each getNext or skip
 * consumes one column. Columns come as plain text; a number column must hold a number, unless it
 * is read with a default for when it is empty. A text column carries the protocol characters
 * ('|', '^', '*', '=' and the escape '%') escaped as HistoricalRecord escapes them (%7C, %5E, %2A,
 * %3D, %25).
 */
public class RecordData {

    private final String entityName;
    private final String[] columns;
    /**
     * Index of the next column to read; starts at 0 and is advanced by every getter, including one
     * whose parse then fails.
     */
    private int position;

    public RecordData(String entityName, String record) {
        this.entityName = entityName;
        // The -1 limit keeps trailing empty columns, so "1||" yields three columns rather than one
        // and an empty last field still counts.
        this.columns = record.split("\\|", -1);
    }

    private String next() {
        if (position >= columns.length) {
            throw new EntityExtractorException(entityName + ": registro com " + columns.length + " colunas, falta a coluna " + position);
        }
        return columns[position++];
    }

    public String getNextString() {
        // %25 is decoded last, so "%257C" becomes the text "%7C" and not "|".
        return next().replace("%7C", "|").replace("%5E", "^").replace("%2A", "*").replace("%3D", "=").replace("%25", "%");
    }

    public int getNextInt() {
        String value = next().trim();
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new EntityExtractorException(entityName + ": coluna " + (position - 1) + " não é um número: " + value);
        }
    }

    public long getNextLong() {
        return parseLong(next().trim());
    }

    public long getNextLong(long defaultValue) {
        String value = next().trim();
        // Only an empty or blank column gives the default; a non-numeric text such as "abc" still
        // throws.
        return value.isEmpty() ? defaultValue : parseLong(value);
    }

    private long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new EntityExtractorException(entityName + ": coluna " + (position - 1) + " não é um número: " + value);
        }
    }

    public boolean getNextBooleanAs1Or0() {
        return "1".equals(next().trim());
    }

    public boolean getNextBooleanAsSOrN() {
        return "S".equalsIgnoreCase(next().trim());
    }

    public void skip() {
        next();
    }
}
