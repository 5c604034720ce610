package cc.mimerio.jsql.dialect;

import cc.mimerio.jsql.model.Model;

/** Stand-in for the jsql library. */
public interface Dialect {

    Model page(Model model, int offset, int limit);
}
