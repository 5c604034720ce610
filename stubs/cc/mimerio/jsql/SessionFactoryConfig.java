package cc.mimerio.jsql;

import cc.mimerio.jsql.dialect.Dialect;
import cc.mimerio.jsql.executor.SqlExecutor;
import cc.mimerio.jsql.model.Model;

import java.util.*;
import java.util.stream.Stream;

import javax.sql.DataSource;

import org.springframework.jdbc.core.simple.JdbcClient;
import org.springframework.jdbc.datasource.DelegatingDataSource;

/** Stand-in for the jsql library. */
public class SessionFactoryConfig {

    JdbcClient jdbcClient;
    Dialect dialect = (model, offset, limit) -> new Model(model.getSql() + " LIMIT ? OFFSET ?",
            Stream.concat(model.getParams().stream(), Stream.of(limit, offset)).toArray());
    List<SqlExecutor> sqlExecutors = new ArrayList<>();

    public void setDataSource(DataSource dataSource) {
        // Wrapped to join no Spring transaction by itself, as the library.
        jdbcClient = JdbcClient.create(new DelegatingDataSource(dataSource));
    }

    public void setDialect(Dialect dialect) {
        this.dialect = dialect;
    }

    public void addSqlExecutor(SqlExecutor sqlExecutor) {
        sqlExecutors.add(sqlExecutor);
    }

    public SessionFactory build() {
        return () -> new DefaultSqlSession(this);
    }
}
