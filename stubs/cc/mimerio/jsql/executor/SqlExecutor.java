// jsql stand-in.
package cc.mimerio.jsql.executor;

import java.util.List;

public interface SqlExecutor {

    void beforeExecute(String sql, List<Object> params);
}
