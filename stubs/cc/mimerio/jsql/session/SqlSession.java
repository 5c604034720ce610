// jsql stand-in.
package cc.mimerio.jsql.session;

import cc.mimerio.jsql.metadata.*;
import cc.mimerio.jsql.model.Model;
import cc.mimerio.jsql.model.model.QueryModel;
import cc.mimerio.jsql.transfer.ResultSetTransfer;

import java.util.*;

public interface SqlSession {

    <T> T getMapper(Class<T> mapperClass);

    <T> void batchInsert(Collection<T> collection, int batchSize);

    <T> T findOne(QueryModel queryModel);

    <T> List<T> findList(QueryModel queryModel);

    Page findListByPage(QueryModel queryModel);

    int count(Model model);

    int execute(Model model);

    <T> int save(T model);

    <T> int update(T model);

    <T> int insert(T model);

    int execute(String sql, List<Object> params);

    String insertReturnPk(String sql, List<Object> params, TableEntityInfo.ColumnInfo pkColumnInfo);

    <T> T query(String sql, ResultSetTransfer resultSetTransfer, List<Object> params);

    <T> List<T> queryList(String sql, ResultSetTransfer resultSetTransfer, List<Object> params);
}
