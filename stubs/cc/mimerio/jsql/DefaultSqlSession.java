package cc.mimerio.jsql;

import cc.mimerio.jsql.metadata.*;
import cc.mimerio.jsql.metadata.TableEntityInfo.ColumnInfo;
import cc.mimerio.jsql.model.Model;
import cc.mimerio.jsql.model.model.QueryModel;
import cc.mimerio.jsql.session.SqlSession;
import cc.mimerio.jsql.transfer.ResultSetTransfer;

import java.util.*;

import org.springframework.beans.BeanUtils;
import org.springframework.jdbc.core.simple.JdbcClient;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.util.ClassUtils;

/** Stand-in for the jsql library; it makes no entity writes. */
@SuppressWarnings("unchecked")
class DefaultSqlSession implements SqlSession {

    private final SessionFactoryConfig config;

    DefaultSqlSession(SessionFactoryConfig config) {
        this.config = config;
    }

    public <T> T getMapper(Class<T> mapperClass) {
        return BeanUtils.instantiateClass(ClassUtils.getConstructorIfAvailable(mapperClass, SqlSession.class), this);
    }

    public <T> void batchInsert(Collection<T> collection, int batchSize) {
        throw new UnsupportedOperationException();
    }

    public <T> T findOne(QueryModel queryModel) {
        return first(findList(queryModel));
    }

    public <T> List<T> findList(QueryModel queryModel) {
        return entities(queryModel, queryModel.getEntityClass());
    }

    public Page findListByPage(QueryModel queryModel) {
        Model page = config.dialect.page(queryModel, (queryModel.getPageNumber() - 1) * queryModel.getPageSize(), queryModel.getPageSize());
        return new Page(count(queryModel), entities(page, queryModel.getEntityClass()));
    }

    public int count(Model model) {
        return statement("select count(*) from (" + model.getSql() + ") t", model.getParams()).query(Integer.class).single();
    }

    public int execute(Model model) {
        return execute(model.getSql(), model.getParams());
    }

    public <T> int save(T model) {
        throw new UnsupportedOperationException();
    }

    public <T> int update(T model) {
        throw new UnsupportedOperationException();
    }

    public <T> int insert(T model) {
        throw new UnsupportedOperationException();
    }

    public int execute(String sql, List<Object> params) {
        return statement(sql, params).update();
    }

    public String insertReturnPk(String sql, List<Object> params, ColumnInfo pkColumnInfo) {
        GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
        statement(sql, params).update(keyHolder, pkColumnInfo.columnName());
        return String.valueOf(keyHolder.getKeys().values().iterator().next());
    }

    public <T> T query(String sql, ResultSetTransfer resultSetTransfer, List<Object> params) {
        return first(queryList(sql, resultSetTransfer, params));
    }

    public <T> List<T> queryList(String sql, ResultSetTransfer resultSetTransfer, List<Object> params) {
        return statement(sql, params).query((rs, rowNum) -> (T) resultSetTransfer.transfer(rs)).list();
    }

    private <T> List<T> entities(Model model, Class<?> entityClass) {
        return (List<T>) statement(model.getSql(), model.getParams()).query(entityClass).list();
    }

    private <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    private JdbcClient.StatementSpec statement(String sql, List<Object> params) {
        beforeExecute(sql, params);
        return config.jdbcClient.sql(sql).params(params);
    }

    private void beforeExecute(String sql, List<Object> params) {
        config.sqlExecutors.forEach(sqlExecutor -> sqlExecutor.beforeExecute(sql, params));
    }
}
