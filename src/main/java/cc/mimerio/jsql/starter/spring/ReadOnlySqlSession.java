/*
 * Forwards six read calls to the jsql session API, each asking the held SessionFactory for a new
 * SqlSession and returning that session's result of the same call, so the calls share nothing but
 * the factory and need no order.
 */
package cc.mimerio.jsql.starter.spring;

import cc.mimerio.jsql.SessionFactory;
import cc.mimerio.jsql.metadata.Page;
import cc.mimerio.jsql.model.Model;
import cc.mimerio.jsql.model.model.QueryModel;
import cc.mimerio.jsql.transfer.ResultSetTransfer;

import java.util.List;

/** SqlSession's reading calls, each on a fresh session; not a SqlSession, so that injecting one yields the template. */
public class ReadOnlySqlSession
{
    /**
     * Set once by the constructor; the data source and transaction each read sees are whatever the
     * sessions opened from this factory use.
     */
    private final SessionFactory sessionFactory;

    public ReadOnlySqlSession(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    public <T> T findOne(QueryModel queryModel) {
        return sessionFactory.openSession().findOne(queryModel);
    }

    public <T> List<T> findList(QueryModel queryModel) {
        return sessionFactory.openSession().findList(queryModel);
    }

    public Page findListByPage(QueryModel queryModel) {
        return sessionFactory.openSession().findListByPage(queryModel);
    }

    public int count(Model model) {
        return sessionFactory.openSession().count(model);
    }

    /**
     * Each row is turned into a value by resultSetTransfer, and params go unchanged to the session
     * to fill the placeholders in sql.
     */
    public <T> T query(String sql, ResultSetTransfer resultSetTransfer, List<Object> params) {
        return sessionFactory.openSession().query(sql, resultSetTransfer, params);
    }

    public <T> List<T> queryList(String sql, ResultSetTransfer resultSetTransfer, List<Object> params) {
        return sessionFactory.openSession().queryList(sql, resultSetTransfer, params);
    }
}
