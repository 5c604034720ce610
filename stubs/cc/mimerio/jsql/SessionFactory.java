package cc.mimerio.jsql;

import cc.mimerio.jsql.session.SqlSession;

/** Stand-in for the jsql library. */
public interface SessionFactory {

    SqlSession openSession();
}
