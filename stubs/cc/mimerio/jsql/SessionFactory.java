// jsql stand-in.
package cc.mimerio.jsql;

import cc.mimerio.jsql.session.SqlSession;

public interface SessionFactory {

    SqlSession openSession();
}
