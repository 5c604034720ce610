/*
 * Implements SqlSession as a stateless facade over the shared SessionFactory, so it can be
 * injected as a single bean. Every operation opens a new session from the factory and hands the
 * call to it unchanged, returning that session's result. No session is kept between calls. close
 * has nothing to release, and getConnection refuses to expose a raw connection.
 */
package cc.mimerio.jsql.starter.spring;

import cc.mimerio.jsql.SessionFactory;
import cc.mimerio.jsql.metadata.Page;
import cc.mimerio.jsql.metadata.TableEntityInfo;
import cc.mimerio.jsql.model.Model;
import cc.mimerio.jsql.model.model.QueryModel;
import cc.mimerio.jsql.session.SqlSession;
import cc.mimerio.jsql.transfer.ResultSetTransfer;

import java.sql.Connection;
import java.util.Collection;
import java.util.List;

public class JSqlSessionSpringTemplate implements SqlSession
{
    /**
     * This is the only state. Each call reads it to open its own session.
     */
    private final SessionFactory sessionFactory;

    public JSqlSessionSpringTemplate(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    /**
     * The returned mapper belongs to the session opened in this call, not to the template.
     */
    public <T> T getMapper(Class<T> mapperClass) {
        SqlSession sqlSession = sessionFactory.openSession();
        return sqlSession.getMapper(mapperClass);
    }

    /**
     * Batching by batchSize is left entirely to the opened session.
     */
    public <T> void batchInsert(Collection<T> collection, int batchSize) {
        SqlSession sqlSession = sessionFactory.openSession();
        sqlSession.batchInsert(collection, batchSize);
    }

    public <T> T findOne(QueryModel queryModel) {
        SqlSession sqlSession = sessionFactory.openSession();
        return sqlSession.findOne(queryModel);
    }

    public <T> List<T> findList(QueryModel queryModel) {
        SqlSession sqlSession = sessionFactory.openSession();
        return sqlSession.findList(queryModel);
    }

    /**
     * Paging parameters travel inside the QueryModel, and the Page comes back from the delegate as
     * is.
     */
    public Page findListByPage(QueryModel queryModel) {
        SqlSession sqlSession = sessionFactory.openSession();
        return sqlSession.findListByPage(queryModel);
    }

    public int count(Model model) {
        SqlSession sqlSession = sessionFactory.openSession();
        return sqlSession.count(model);
    }

    public int execute(Model model) {
        SqlSession sqlSession = sessionFactory.openSession();
        return sqlSession.execute(model);
    }

    public <T> int save(T model) {
        SqlSession sqlSession = sessionFactory.openSession();
        return sqlSession.save(model);
    }

    public <T> int update(T model) {
        SqlSession sqlSession = sessionFactory.openSession();
        return sqlSession.update(model);
    }

    public <T> int insert(T model) {
        SqlSession sqlSession = sessionFactory.openSession();
        return sqlSession.insert(model);
    }

    /**
     * The params list is passed through unchanged, so its order must match the placeholders in
     * sql.
     */
    @Override
    public int execute(String sql, List<Object> params) {
        SqlSession sqlSession = sessionFactory.openSession();
        return sqlSession.execute(sql, params);
    }

    /**
     * The primary key comes back as a String from the delegate, whatever the column's own type.
     */
    public String insertReturnPk(String sql, List<Object> params, TableEntityInfo.ColumnInfo pkColumnInfo) {
        SqlSession sqlSession = sessionFactory.openSession();
        return sqlSession.insertReturnPk(sql, params, pkColumnInfo);
    }

    @Override
    public <T> T query(String sql, ResultSetTransfer resultSetTransfer, List<Object> params) {
        SqlSession sqlSession = sessionFactory.openSession();
        return sqlSession.query(sql, resultSetTransfer, params);
    }

    @Override
    public <T> List<T> queryList(String sql, ResultSetTransfer resultSetTransfer, List<Object> params) {
        SqlSession sqlSession = sessionFactory.openSession();
        return sqlSession.queryList(sql, resultSetTransfer, params);
    }

    /**
     * This is a no-op because the template holds no session or connection, so closing an injected
     * template does not affect later calls.
     */
    public void close() {

    }

    /**
     * This always throws, so connection work can go only through session operations.
     */
    public Connection getConnection() {
        throw new UnsupportedOperationException("不需要获取实际的数据库连接，避免出现意外操作");
    }

}
