// jsql stand-in.
package cc.mimerio.jsql.metadata;

import java.util.List;

public record Page(int total, List<?> rows) {
}
