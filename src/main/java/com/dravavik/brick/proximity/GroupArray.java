package com.dravavik.brick.proximity;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Map;

/**
 * The GROUP_ARRAY value of a grouped row: the rows of the group, read through getResultSet as a
 * java.sql.ResultSet with the same columns as the grouped set. Nothing else of java.sql.Array is
 * supported.
 */
final class GroupArray implements Array, Serializable {
    private static final long serialVersionUID = 1L;

    private final StdProximityResultSet rows;

    GroupArray(StdProximityResultSet rows) {
        this.rows = rows;
    }

    /**
     * The group's rows, the cursor before the first. The result set supports the cursor
     * movements and getters of ProximityResultSet; its other methods throw
     * SQLFeatureNotSupportedException.
     */
    public ResultSet getResultSet() throws SQLException {
        return (ResultSet) Proxy.newProxyInstance(GroupArray.class.getClassLoader(),
            new Class[] {ResultSet.class}, new RowsHandler(rows.reopen()));
    }

    public ResultSet getResultSet(Map map) throws SQLException {
        throw unsupported();
    }

    public ResultSet getResultSet(long index, int count) throws SQLException {
        throw unsupported();
    }

    public ResultSet getResultSet(long index, int count, Map map) throws SQLException {
        throw unsupported();
    }

    public String getBaseTypeName() throws SQLException {
        throw unsupported();
    }

    public int getBaseType() throws SQLException {
        throw unsupported();
    }

    public Object getArray() throws SQLException {
        throw unsupported();
    }

    public Object getArray(Map map) throws SQLException {
        throw unsupported();
    }

    public Object getArray(long index, int count) throws SQLException {
        throw unsupported();
    }

    public Object getArray(long index, int count, Map map) throws SQLException {
        throw unsupported();
    }

    public void free() throws SQLException {
    }

    private static SQLException unsupported() {
        return new SQLFeatureNotSupportedException("a group array gives only getResultSet()");
    }

    /**
     * Passes each ResultSet method that ProximityResultSet also declares to the group's rows.
     */
    private static class RowsHandler implements InvocationHandler {
        private final ProximityResultSet target;

        RowsHandler(ProximityResultSet target) {
            this.target = target;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Method own;
            if (method.getDeclaringClass() == Object.class) {
                own = method;
            } else {
                try {
                    own = ProximityResultSet.class.getMethod(method.getName(), method.getParameterTypes());
                } catch (NoSuchMethodException e) {
                    throw new SQLFeatureNotSupportedException(method.getName() + " is not supported");
                }
            }
            try {
                return own.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
