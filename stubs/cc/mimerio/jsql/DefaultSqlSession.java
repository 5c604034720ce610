// jsql stand-in.
package cc.mimerio.jsql;

import cc.mimerio.jsql.metadata.*;
import cc.mimerio.jsql.metadata.TableEntityInfo.ColumnInfo;
import cc.mimerio.jsql.model.Model;
import cc.mimerio.jsql.model.model.QueryModel;
import cc.mimerio.jsql.session.SqlSession;
import cc.mimerio.jsql.transfer.ResultSetTransfer;

import java.lang.reflect.Modifier;
import java.util.*;

import org.springframework.beans.BeanUtils;
import org.springframework.jdbc.core.simple.JdbcClient;
import org.springframework.jdbc.support.*;
import org.springframework.util.*;

record DefaultSqlSession(SessionFactoryConfig config) implements SqlSession {

    public <T> T getMapper(Class<T> mapperClass) {
        return BeanUtils.instantiateClass(ClassUtils.getConstructorIfAvailable(mapperClass, SqlSession.class), this);
    }

    public <T> void batchInsert(Collection<T> collection, int batchSize) {
        collection.forEach(this::insert);
    }

    public <T> T findOne(QueryModel queryModel) {
        return CollectionUtils.firstElement(findList(queryModel));
    }

    public <T> List<T> findList(QueryModel queryModel) {
        return entities(queryModel.model(), queryModel.entityClass());
    }

    public Page findListByPage(QueryModel queryModel) {
        Model page = config.dialect.page(queryModel.model(), (queryModel.pageNumber() - 1) * queryModel.pageSize(), queryModel.pageSize());
        return new Page(count(queryModel.model()), entities(page, queryModel.entityClass()));
    }

    public int count(Model model) {
        return statement("select count(*) from (" + model.sql() + ") t", model.params()).query(Integer.class).single();
    }

    public int execute(Model model) {
        return execute(model.sql(), model.params());
    }

    public <T> int save(T model) {
        return columns(model).get("id") == null ? insert(model) : update(model);
    }

    public <T> int update(T model) {
        Map<String, Object> columns = columns(model);
        Object id = columns.remove("id");
        List<Object> params = new ArrayList<>(columns.values());
        params.add(id);
        return execute("update " + table(model) + " set " + String.join(" = ?, ", columns.keySet()) + " = ? where id = ?", params);
    }

    public <T> int insert(T model) {
        Map<String, Object> columns = columns(model);
        columns.remove("id", null);
        return execute("insert into " + table(model) + " (" + String.join(", ", columns.keySet()) + ") values ("
                + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")", new ArrayList<>(columns.values()));
    }

    public int execute(String sql, List<Object> params) {
        return statement(sql, params).update();
    }

    public String insertReturnPk(String sql, List<Object> params, ColumnInfo pkColumnInfo) {
        GeneratedKeyHolder keyHolder = new GeneratedKeyHolder();
        statement(sql, params).update(keyHolder, pkColumnInfo.columnName());
        return String.valueOf(keyHolder.getKeyAs(Object.class));
    }

    public <T> T query(String sql, ResultSetTransfer resultSetTransfer, List<Object> params) {
        return CollectionUtils.firstElement(queryList(sql, resultSetTransfer, params));
    }

    public <T> List<T> queryList(String sql, ResultSetTransfer resultSetTransfer, List<Object> params) {
        return statement(sql, params).query((rs, rowNum) -> (T) resultSetTransfer.transfer(rs)).list();
    }

    private <T> List<T> entities(Model model, Class<?> entityClass) {
        return (List<T>) statement(model.sql(), model.params()).query(entityClass).list();
    }

    private String table(Object entity) {
        return JdbcUtils.convertPropertyNameToUnderscoreName(entity.getClass().getSimpleName());
    }

    private Map<String, Object> columns(Object entity) {
        Map<String, Object> columns = new LinkedHashMap<>();
        ReflectionUtils.doWithFields(entity.getClass(), field -> {
            ReflectionUtils.makeAccessible(field);
            columns.put(JdbcUtils.convertPropertyNameToUnderscoreName(field.getName()), field.get(entity));
        }, field -> !Modifier.isStatic(field.getModifiers()));
        return columns;
    }

    private JdbcClient.StatementSpec statement(String sql, List<Object> params) {
        config.sqlExecutors.forEach(sqlExecutor -> sqlExecutor.beforeExecute(sql, params));
        return config.jdbcClient.sql(sql).params(params);
    }
}
