package cc.mimerio.jsql.executor;

import java.util.List;

/** Stand-in for the jsql library. */
public interface SqlExecutor {

    void beforeExecute(String sql, List<Object> params);
}
