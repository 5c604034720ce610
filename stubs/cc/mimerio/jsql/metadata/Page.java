package cc.mimerio.jsql.metadata;

import java.util.List;

/** Stand-in for the jsql library. */
public record Page(int total, List<?> rows) {
}
