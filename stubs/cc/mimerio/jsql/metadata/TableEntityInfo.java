package cc.mimerio.jsql.metadata;

/** Stand-in for the jsql library. */
public class TableEntityInfo {

    public record ColumnInfo(String columnName) {
    }
}
