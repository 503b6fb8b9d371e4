package com.cyvavik.umovandroid.sync.extraction;

/**
 * The columns of one received record ("1|Descrição|0"), read in order: each getNext or skip
 * consumes one column. Columns come as plain text; an empty numeric column reads as 0.
 */
public class RecordData {

    private final String entityName;
    private final String[] columns;
    private int position;

    public RecordData(String entityName, String record) {
        this.entityName = entityName;
        this.columns = record.split("\\|", -1);
    }

    private String next() {
        if (position >= columns.length) {
            throw new EntityExtractorException(entityName + ": registro com " + columns.length + " colunas, falta a coluna " + position);
        }
        return columns[position++];
    }

    private String nextNumber() {
        String value = next().trim();
        return value.isEmpty() ? "0" : value;
    }

    public String getNextString() {
        return next();
    }

    public int getNextInt() {
        String value = nextNumber();
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new EntityExtractorException(entityName + ": coluna " + (position - 1) + " não é um número: " + value);
        }
    }

    public long getNextLong() {
        String value = nextNumber();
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
