/* Replacement for the maker's sheets library, which no registry serves: a query by id. */
package com.sytetor.lib.sheets.core.query;

import com.sytetor.lib.sheets.core.model.SheetModel;

public class QueryBuilder {
    public final Class<? extends SheetModel> modelClass;
    public Object id;

    public QueryBuilder(Class<? extends SheetModel> modelClass) {
        this.modelClass = modelClass;
    }

    public QueryBuilder whereId(Object id) {
        this.id = id;
        return this;
    }

    public QueryBuilder build() {
        return this;
    }
}
