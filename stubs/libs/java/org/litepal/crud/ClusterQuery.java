// Stand-in for LitePal: the query built by DataSupport.where()/order() and chained order/limit/offset.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private String[] conditions;
    private String order;
    private Integer limit;
    private Integer offset;

    ClusterQuery() {
    }

    /** conditions[0] is the clause with ? placeholders, the rest are its values. */
    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        this.order = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        this.limit = value;
        return this;
    }

    public ClusterQuery offset(int value) {
        this.offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    /** isEager also loads the associated models (one level). */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return Mapper.find(modelClass, conditions, order, limit, offset, isEager);
    }

    public <T> T findFirst(Class<T> modelClass) {
        return findFirst(modelClass, false);
    }

    public <T> T findFirst(Class<T> modelClass, boolean isEager) {
        List<T> list = Mapper.find(modelClass, conditions, order, 1, offset, isEager);
        return list.isEmpty() ? null : list.get(0);
    }
}
