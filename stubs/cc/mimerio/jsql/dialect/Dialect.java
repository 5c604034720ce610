// jsql stand-in.
package cc.mimerio.jsql.dialect;

import cc.mimerio.jsql.model.Model;

public interface Dialect {

    Model page(Model model, int offset, int limit);
}
