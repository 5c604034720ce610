// jsql stand-in.
package cc.mimerio.jsql.model;

import java.util.List;

public record Model(String sql, List<Object> params) {
}
