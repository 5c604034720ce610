// jsql stand-in.
package cc.mimerio.jsql;

import cc.mimerio.jsql.dialect.Dialect;
import cc.mimerio.jsql.executor.SqlExecutor;
import cc.mimerio.jsql.model.Model;

import java.util.*;
import java.util.stream.Stream;

import javax.sql.DataSource;

import org.springframework.jdbc.core.simple.JdbcClient;
import org.springframework.jdbc.datasource.DelegatingDataSource;

public class SessionFactoryConfig {

    JdbcClient jdbcClient;
    Dialect dialect = (model, offset, limit) -> new Model(model.sql() + " LIMIT ? OFFSET ?",
            Stream.concat(model.params().stream(), Stream.of(limit, offset)).toList());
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
