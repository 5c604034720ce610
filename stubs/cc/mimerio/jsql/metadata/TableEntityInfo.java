// jsql stand-in.
package cc.mimerio.jsql.metadata;

public class TableEntityInfo {

    public record ColumnInfo(String columnName) {
    }
}
