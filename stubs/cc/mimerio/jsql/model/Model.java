package cc.mimerio.jsql.model;

import java.util.*;

/** Stand-in for the jsql library. */
public class Model {

    private final String sql;
    private final List<Object> params;

    public Model(String sql, Object... params) {
        this.sql = sql;
        this.params = Arrays.asList(params);
    }

    public String getSql() {
        return sql;
    }

    public List<Object> getParams() {
        return params;
    }
}
