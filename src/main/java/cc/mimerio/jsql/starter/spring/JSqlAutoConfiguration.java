/*
 * Registers the jsql Spring beans when both SessionFactory and SqlSession are on the classpath,
 * and each bean backs off if the application already defines one of its type. The SessionFactory
 * is built over a transaction-aware wrapper of the DataSource, and the session template and
 * read-only session both draw their sessions from that factory. The transaction manager is built
 * over the unwrapped DataSource, so Spring-managed transactions and jsql sessions end up on the
 * same connection.
 */
package cc.mimerio.jsql.starter.spring;

import cc.mimerio.jsql.SessionFactory;
import cc.mimerio.jsql.SessionFactoryConfig;
import cc.mimerio.jsql.dialect.Dialect;
import cc.mimerio.jsql.executor.SqlExecutor;
import cc.mimerio.jsql.session.SqlSession;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.TransactionAwareDataSourceProxy;
import org.springframework.transaction.TransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@ConditionalOnClass({SessionFactory.class, SqlSession.class})
@EnableTransactionManagement
public class JSqlAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public SessionFactory sessionFactory(DataSource dataSource, @Autowired(required = false) Dialect dialect, @Autowired(required = false) List<SqlExecutor> sqlExecutors) {
        DataSource proxy;
        //connection 必须继承TransactionAwareDataSourceProxy 才能与spring 事务管理器共享 connection
        if (dataSource instanceof TransactionAwareDataSourceProxy) {
            proxy = dataSource;
        } else {
            proxy = new TransactionAwareDataSourceProxy(dataSource);
        }
        SessionFactoryConfig config = new SessionFactoryConfig();
        config.setDataSource(proxy);
        // With no Dialect bean, no dialect is set on the config.
        if (dialect != null) {
            config.setDialect(dialect);
        }
        // This list may be null when no SqlExecutor beans exist; executors are added in list
        // order.
        if (sqlExecutors != null) {
            for (SqlExecutor sqlExecutor : sqlExecutors) {
                config.addSqlExecutor(sqlExecutor);
            }
        }
        return config.build();
    }


    @Bean
    @ConditionalOnMissingBean
    public JSqlSessionSpringTemplate jSqlSessionSpringTemplate(SessionFactory sessionFactory) {
        return new JSqlSessionSpringTemplate(sessionFactory);
    }

    @Bean
    @ConditionalOnMissingBean
    public ReadOnlySqlSession readOnlySqlSession(SessionFactory sessionFactory) {
        return new ReadOnlySqlSession(sessionFactory);
    }

    @Bean
    @ConditionalOnMissingBean(TransactionManager.class)
    public TransactionManager transactionManager(DataSource dataSource) {
        DataSource rawDataSource = dataSource;
        // The manager binds connections under the raw DataSource, which is the key the proxy uses
        // to look them up, so a proxied bean is unwrapped here.
        if (dataSource instanceof TransactionAwareDataSourceProxy) {
            rawDataSource = ((TransactionAwareDataSourceProxy) dataSource).getTargetDataSource();
        }
        return new DataSourceTransactionManager(rawDataSource);
    }
}
