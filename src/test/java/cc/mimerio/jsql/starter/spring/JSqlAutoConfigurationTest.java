/*
 * Boots a Spring context through auto-configuration, with SqlExecutor replaced by a Mockito mock,
 * and checks the template, ReadOnlySqlSession and transaction manager against a book table that is
 * rebuilt before each test with rows a, b and c at ids 1 to 3.
 */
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

    /**
     * A null id lets the database generate the key.
     */
    record Book(Long id, String bookTitle) {
    }

    /**
     * getMapper builds this through its one SqlSession constructor.
     */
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

    Model all = new Model("select * from book", List.of());
    /**
     * Page 2 of size 2 gives offset (2 - 1) * 2 = 2, so over three rows the page holds only book
     * c.
     */
    QueryModel books = new QueryModel(Book.class, new Model("select * from book order by id", List.of()), 2, 2);

    @BeforeEach
    void table() {
        template.execute("drop table if exists book", List.of());
        template.execute("create table book (id bigint auto_increment primary key, book_title varchar(9))", List.of());
        // Dropping and recreating the table restarts the generated ids, so these rows get 1, 2 and
        // 3 in list order.
        template.batchInsert(List.of(new Book(null, "a"), new Book(null, "b"), new Book(null, "c")), 2);
    }

    @Test
    void entityWrites() {
        assertEquals(1, template.insert(new Book(null, "d")));
        // A null id makes save insert, taking id 5 after d took 4.
        template.save(new Book(null, "e"));
        assertEquals(1, template.update(new Book(1L, "x")));
        // A set id makes save update row b instead of inserting.
        template.save(new Book(2L, "y"));
        assertEquals(List.of(new Book(1L, "x"), new Book(2L, "y"), new Book(3L, "c"), new Book(4L, "d"), new Book(5L, "e")), template.findList(books));
    }

    @Test
    void statementWritesAndSqlExecutor() {
        String sql = "insert into book (book_title) values (?)";
        assertEquals(1, template.execute(sql, List.of("d")));
        template.execute(new Model(sql, List.of("e")));
        // d and e took ids 4 and 5, so f's generated key comes back as the string 6.
        assertEquals("6", template.insertReturnPk(sql, List.of("f"), new TableEntityInfo.ColumnInfo("id")));
        verify(sqlExecutor).beforeExecute(sql, List.of("e"));
    }

    @Test
    void reads() {
        // The total of 3 counts the unpaged query, while the rows hold only page 2.
        assertEquals(new Page(3, List.of(new Book(3L, "c"))), template.findListByPage(books));
        assertEquals(new Book(1L, "a"), template.findOne(books));
        assertEquals("c", template.query("select book_title from book where id = ?", rs -> rs.getString(1), List.of(3)));
        assertEquals(List.of("a", "b", "c"), template.queryList("select book_title from book order by id", rs -> rs.getString(1), List.of()));
    }

    @Test
    void rolledBackTransactionLeavesNoRow() {
        new TransactionTemplate((PlatformTransactionManager) transactionManager).executeWithoutResult(status -> {
            template.insert(new Book(null, "d"));
            status.setRollbackOnly();
        });
        // Still 3 only if the template's insert joined the transaction that was rolled back.
        assertEquals(3, template.count(all));
    }

    @Test
    void mapperAndReadOnlySeeTemplateWrites() {
        assertEquals(3, template.getMapper(Mapper.class).sqlSession().count(all));
        assertEquals(3, readOnly.count(all));
    }

    @Test
    void connectionWithheldAndCloseKeepsTemplate() {
        // close must leave the template usable for the count that follows.
        assertThrows(UnsupportedOperationException.class, template::getConnection);
        template.close();
        assertEquals(3, template.count(all));
    }
}
