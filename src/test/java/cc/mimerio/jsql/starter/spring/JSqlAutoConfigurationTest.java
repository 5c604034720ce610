package cc.mimerio.jsql.starter.spring;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.verify;

import cc.mimerio.jsql.executor.SqlExecutor;
import cc.mimerio.jsql.metadata.*;
import cc.mimerio.jsql.model.Model;
import cc.mimerio.jsql.model.model.QueryModel;
import cc.mimerio.jsql.session.SqlSession;

import java.util.*;

import org.junit.jupiter.api.*;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.bean.override.mockito.MockitoBean;
import org.springframework.transaction.*;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest
@SpringBootConfiguration
@EnableAutoConfiguration
class JSqlAutoConfigurationTest {

    record Book(Long id, String bookTitle) {
    }

    public record Mapper(SqlSession sqlSession) {
    }

    @MockitoBean
    SqlExecutor sqlExecutor;
    @Autowired
    JSqlSessionSpringTemplate template;
    @Autowired
    ReadOnlySqlSession readOnly;
    @Autowired
    TransactionManager transactionManager;

    Model all = new Model("select * from book");
    String insertSql = "insert into book (book_title) values (?)";

    @BeforeEach
    void table() {
        template.execute("drop table if exists book", List.of());
        template.execute("create table book (id bigint auto_increment primary key, book_title varchar(9))", List.of());
    }

    void insert(String title) {
        template.execute(new Model(insertSql, title));
    }

    @Test
    void beansAndSqlExecutor() {
        template.count(all);
        verify(sqlExecutor).beforeExecute("select count(*) from (select * from book) t", List.of());
    }

    @Test
    void reads() {
        template.execute(insertSql, List.of("a"));
        insert("b");
        String id = template.insertReturnPk(insertSql, List.of("c"), new TableEntityInfo.ColumnInfo("id"));
        QueryModel books = new QueryModel(Book.class, "select * from book order by id");
        Page page = template.findListByPage(books.page(2, 2));
        assertEquals(3, page.total());
        assertEquals(List.of(new Book(3L, "c")), page.rows());
        assertEquals(new Book(1L, "a"), template.findOne(books));
        assertEquals(3, template.findList(books).size());
        assertEquals("c", template.query("select book_title from book where id = ?", rs -> rs.getString(1), List.of(id)));
        assertEquals(List.of("a", "b", "c"), template.queryList("select book_title from book", rs -> rs.getString(1), List.of()));
    }

    @Test
    void mapper() {
        assertEquals(0, template.getMapper(Mapper.class).sqlSession().count(all));
    }

    @Test
    void rolledBackTransactionLeavesNoRow() {
        new TransactionTemplate((PlatformTransactionManager) transactionManager).executeWithoutResult(status -> {
            insert("a");
            status.setRollbackOnly();
        });
        assertEquals(0, template.count(all));
    }

    @Test
    void readOnlyReadsTemplateWrites() {
        insert("a");
        assertEquals(1, readOnly.count(all));
    }

    @Test
    void connectionWithheldAndCloseKeepsTemplate() {
        assertThrows(UnsupportedOperationException.class, template::getConnection);
        template.close();
        assertEquals(0, template.count(all));
    }
}
