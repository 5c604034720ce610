// jsql stand-in.
package cc.mimerio.jsql.model.model;

import cc.mimerio.jsql.model.Model;

public record QueryModel(Class<?> entityClass, Model model, int pageNumber, int pageSize) {
}
