package cc.mimerio.jsql.model.model;

import cc.mimerio.jsql.model.Model;

/** Stand-in for the jsql library. */
public class QueryModel extends Model {

    private final Class<?> entityClass;
    private int pageNumber;
    private int pageSize;

    public QueryModel(Class<?> entityClass, String sql, Object... params) {
        super(sql, params);
        this.entityClass = entityClass;
    }

    public QueryModel page(int pageNumber, int pageSize) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        return this;
    }

    public Class<?> getEntityClass() {
        return entityClass;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }
}
