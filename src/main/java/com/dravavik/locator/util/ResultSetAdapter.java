/*
 * Presents a ProximityResultSet through the java.sql.ResultSet interface, so code written against
 * JDBC can read proximity results. Typed reads of booleans, numbers, strings and arrays, plus
 * cursor moves, pass straight through to the wrapped object with their arguments unchanged. Most
 * other calls, including the object, date-time, stream, metadata and update methods, throw
 * UnsupportedOperationException instead of touching the target. The adapter holds no state of its
 * own beyond the target reference, so the cursor position, the last-read-null flag and any rules
 * on call order all live in the wrapped object.
 */
package com.dravavik.locator.util;

import com.dravavik.brick.proximity.ProximityResultSet;

import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Because UnsupportedOperationException is unchecked, the throwing methods below escape any catch
 * that handles only SQLException, even though every signature declares SQLException. Serializing
 * an adapter also writes the target field, so it succeeds only when the referenced object is
 * itself serializable.
 */
public class ResultSetAdapter implements ResultSet, Serializable {
	
	/**
	 * The one reference every delegating method reads. It is set only in the constructor, so each
	 * call on this adapter sees the same target and shares its single cursor.
	 */
	private ProximityResultSet target;

    /**
     * Stores the target as given, with no null check. A null target is accepted here and shows up
     * later as a NullPointerException on the first delegating call, not at construction.
     */
    public ResultSetAdapter(ProximityResultSet target) {
    	
        this.target = target;
    }
	
    /**
     * The getObject overloads all throw, so generic mappers and frameworks that fetch columns as
     * Object cannot read through this adapter. Callers have to use the typed getters further down,
     * which do reach the target.
     */
    @Override
	public Object getObject(int colIndex) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public Object getObject(String colName) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * The raw Map parameter matches the interface's type-map overload, but the map is never read
	 * because the method throws before using it.
	 */
	@Override
	public Object getObject(int colIndex, Map typeMap) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public Object getObject(String colName, Map typeMap) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * Throws even for types such as String or Integer that the typed getters could return, because
	 * no conversion is attempted here.
	 */
	@Override
	public <T> T getObject(int colIndex, Class<T> type) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public <T> T getObject(String colName, Class<T> type) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * From here the typed getters pass the column index or name unchanged to the matching method
	 * on the target. Index base, name matching, type conversion and null handling are therefore
	 * all decided by the target, not by this class.
	 */
	@Override
	public boolean getBoolean(int colIndex) throws SQLException {
		
		return target.getBoolean(colIndex);
	}

	/**
	 * Name-based reads go directly to the target by name. findColumn throws further down, so
	 * name-to-index lookup is available only through these calls.
	 */
	@Override
	public boolean getBoolean(String colName) throws SQLException {
		
		return target.getBoolean(colName);
	}

	@Override
	public byte getByte(int colIndex) throws SQLException {
		
		return target.getByte(colIndex);
	}

	@Override
	public byte getByte(String colName) throws SQLException {
			
		return target.getByte(colName);
	}

	@Override
	public short getShort(int colIndex) throws SQLException {
		
		return target.getShort(colIndex);
	}

	@Override
	public short getShort(String colName) throws SQLException {
		
		return target.getShort(colName);
	}

	/**
	 * Delegates as is. When the column holds SQL NULL, what is returned depends on the target;
	 * callers should check wasNull afterwards to tell a real zero from a missing value.
	 */
	@Override
	public int getInt(int colIndex) throws SQLException {
		
		return target.getInt(colIndex);
	}

	@Override
	public int getInt(String colName) throws SQLException {
		
		return target.getInt(colName);
	}

	@Override
	public long getLong(int colIndex) throws SQLException {
		
		return target.getLong(colIndex);
	}

	@Override
	public long getLong(String colName) throws SQLException {
		
		return target.getLong(colName);
	}

	/**
	 * Float and double reads are forwarded without any rounding or widening in this class, so
	 * precision is exactly what the target returns.
	 */
	@Override
	public float getFloat(int colIndex) throws SQLException {
		
		return target.getFloat(colIndex);
	}

	@Override
	public float getFloat(String colName) throws SQLException {
		
		return target.getFloat(colName);

	}

	@Override
	public double getDouble(int colIndex) throws SQLException {
		
		return target.getDouble(colIndex);
	}

	@Override
	public double getDouble(String colName) throws SQLException {
		
		return target.getDouble(colName);
	}

	/**
	 * Raw byte reads are not offered. Binary data can only be read through the array getters,
	 * which delegate.
	 */
	@Override
	public byte[] getBytes(int colIndex) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public byte[] getBytes(String colName) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * Moves the cursor through the target. Each getter reads the target's current row, so a caller
	 * must call next, first, last or absolute successfully before reading values.
	 */
	@Override
	public boolean next() throws SQLException {
		
		return target.next();
	}

	/**
	 * URL columns cannot be read. A URL stored as text has to be fetched with getString and parsed
	 * by the caller.
	 */
	@Override
	public URL getURL(int colIndex) throws SQLException {
	
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public URL getURL(String colName) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}
	
	/**
	 * Returns a fixed constant and never asks the target. A caller that checks getType() !=
	 * TYPE_FORWARD_ONLY before scrolling will therefore always go on to previous or absolute, and
	 * those calls reach the target.
	 */
	@Override
	public int getType() throws SQLException {
		
		return ResultSet.TYPE_SCROLL_SENSITIVE;
	}


	/**
	 * Backward movement is forwarded as is; whether moving before the first row returns false is
	 * decided by the target.
	 */
	@Override
	public boolean previous() throws SQLException {

		return target.previous();
	}

	/**
	 * Throws rather than releasing anything, and the target has no close call made on it here. A
	 * try-with-resources block around this adapter calls close on exit, so such a block ends by
	 * throwing this exception.
	 */
	@Override
	public void close() throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * String reads delegate as is; a SQL NULL comes back as whatever the target returns for it,
	 * and wasNull reports the flag the target keeps.
	 */
	@Override
	public String getString(int colIndex) throws SQLException {
		
		return target.getString(colIndex);
	}

	@Override
	public String getString(String colName) throws SQLException {
		
		return target.getString(colName);
	}

	/**
	 * Ref columns are not readable here; getArray is the only structured-type getter that reaches
	 * the target.
	 */
	@Override
	public Ref getRef(int colIndex) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public Ref getRef(String colName) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * The time, date and timestamp getters, with and without a Calendar, all throw. Temporal
	 * values can only be read in some other form the target supports, such as a string or a
	 * number, and then converted by the caller.
	 */
	@Override
	public Time getTime(int colIndex) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public Time getTime(String colName) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * The Calendar argument is never used because the method throws first.
	 */
	@Override
	public Time getTime(int colIndex, Calendar calendar) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public Time getTime(String colName, Calendar calendar) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * Date getters follow the same rule as the time getters above: none reach the target.
	 */
	@Override
	public Date getDate(int colIndex) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public Date getDate(String colName) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public Date getDate(int colIndex, Calendar calendar) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public Date getDate(String colName, Calendar calendar) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * Jumps to the first row through the target. Its boolean result says whether such a row
	 * exists, so an empty target should report false here.
	 */
	@Override
	public boolean first() throws SQLException {

		return target.first();
	}

	/**
	 * Jumps to the last row through the target; as with first, the boolean tells whether there is
	 * a row to land on.
	 */
	@Override
	public boolean last() throws SQLException {

		return target.last();
	}

	/**
	 * Reports the flag for the most recent column read. That read went through the target, so the
	 * target holds the flag; calling wasNull before any getter, or after a getter that threw here,
	 * reflects whatever the target last recorded.
	 */
	@Override
	public boolean wasNull() throws SQLException {
		
		return target.wasNull();
	}

	/**
	 * Decimal reads are not offered in either the scaled or unscaled form; getDouble is the
	 * nearest delegating alternative and brings floating-point rounding with it.
	 */
	@Override
	public BigDecimal getBigDecimal(int colIndex, int scale) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public BigDecimal getBigDecimal(String colName, int scale) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public BigDecimal getBigDecimal(int colIndex) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public BigDecimal getBigDecimal(String colName) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * Timestamp getters throw like the other temporal getters above.
	 */
	@Override
	public Timestamp getTimestamp(int colIndex) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public Timestamp getTimestamp(String colName) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public Timestamp getTimestamp(int colIndex, Calendar calendar) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public Timestamp getTimestamp(String colName, Calendar calendar) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * The stream getters (ASCII, Unicode, binary) all throw, so large values cannot be streamed
	 * through this adapter.
	 */
	@Override
	public InputStream getAsciiStream(int colIndex) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public InputStream getAsciiStream(String colName) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public InputStream getUnicodeStream(int colIndex) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public InputStream getUnicodeStream(String colName) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public InputStream getBinaryStream(int colIndex) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public InputStream getBinaryStream(String colName) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * Warnings are neither reported nor cleared. A caller that polls getWarnings after each step,
	 * as some JDBC helpers do, stops at this exception.
	 */
	@Override
	public SQLWarning getWarnings() throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void clearWarnings() throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * There is no named cursor to expose, so positioned updates by cursor name are not possible.
	 */
	@Override
	public String getCursorName() throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * No metadata is offered, so column count, names and types cannot be discovered here. Callers
	 * must already know the column layout of the target.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * Name lookup is not exposed. The name-based getters still work because they hand the name
	 * directly to the target.
	 */
	@Override
	public int findColumn(String colName) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * Character streams throw like the byte streams above; text has to be read whole with
	 * getString.
	 */
	@Override
	public Reader getCharacterStream(int colIndex) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public Reader getCharacterStream(String colName) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * The position queries isBeforeFirst, isAfterLast, isFirst and isLast all throw even though
	 * moves delegate. getRow together with the boolean results of next, previous, first, last,
	 * absolute and relative is the only way to learn where the cursor is.
	 */
	@Override
	public boolean isBeforeFirst() throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public boolean isAfterLast() throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public boolean isFirst() throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public boolean isLast() throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * Parks the cursor before the first row through the target, so the next call to next should
	 * land on row one; no value can be read until a move succeeds.
	 */
	@Override
	public void beforeFirst() throws SQLException {

		target.beforeFirst();
	}

	/**
	 * Parks the cursor after the last row, the usual starting point for walking backwards with
	 * previous.
	 */
	@Override
	public void afterLast() throws SQLException {

		target.afterLast();
	}

	/**
	 * Returns the target's row number as is. For example, after first() on a target that counts
	 * the JDBC way this would be 1, but the numbering is whatever the target uses.
	 */
	@Override
	public int getRow() throws SQLException {

		return target.getRow();
	}

	/**
	 * Passes the row number through without range checks. Negative or out-of-range values are
	 * interpreted, or rejected, by the target.
	 */
	@Override
	public boolean absolute(int row) throws SQLException {

		return target.absolute(row);
	}

	/**
	 * Passes the offset as is; relative(0) leaves the decision of what happens to the target, and
	 * a positive or negative count moves forward or back there.
	 */
	@Override
	public boolean relative(int rows) throws SQLException {

		return target.relative(rows);
	}

	/**
	 * Fetch direction can be neither set nor read; any hint a caller tries to give about traversal
	 * order stops here with this exception.
	 */
	@Override
	public void setFetchDirection(int dir) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public int getFetchDirection() throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * Fetch size can be neither set nor read; how the target loads rows is beyond this adapter's
	 * control.
	 */
	@Override
	public void setFetchSize(int size) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public int getFetchSize() throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * Concurrency is not reported even though getType is; callers that check both to decide
	 * whether updates are allowed stop at this exception.
	 */
	@Override
	public int getConcurrency() throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * rowUpdated, rowInserted and rowDeleted all throw, so change detection on the current row is
	 * not available.
	 */
	@Override
	public boolean rowUpdated() throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public boolean rowInserted() throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public boolean rowDeleted() throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * The update methods from here on change nothing on the target; calling one throws and leaves
	 * the current row and cursor untouched.
	 */
	@Override
	public void updateNull(int colIndex) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateNull(String colName) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateBoolean(int colIndex, boolean flag) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateBoolean(String colName, boolean flag) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateByte(int colIndex, byte b) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateByte(String colName, byte b) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateShort(int colIndex, short s) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateShort(String colName, short s) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateInt(int colIndex, int val) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateInt(String colName, int val) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateLong(int colIndex, long l) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateLong(String colName, long l) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateFloat(int colIndex, float f) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateFloat(String colName, float f) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateDouble(int colIndex, double d) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateDouble(String colName, double d) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateBigDecimal(int colIndex, BigDecimal bigDecimal) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateBigDecimal(String colName, BigDecimal bigDecimal) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * The index-based string update throws like its neighbours.
	 */
	@Override
	public void updateString(int colIndex, String val) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateString(String colName, String val) throws SQLException {
		
	}

	/**
	 * Byte-array updates throw in both forms.
	 */
	@Override
	public void updateBytes(int colIndex, byte[] byteArray) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateBytes(String colName, byte[] byteArray) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * Date, time and timestamp updates match the getters: none of the temporal forms reach the
	 * target.
	 */
	@Override
	public void updateDate(int colIndex, Date date) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateDate(String colName, Date date) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateTime(int colIndex, Time time) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateTime(String colName, Time time) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateTimestamp(int colIndex, Timestamp timestamp) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateTimestamp(String colName, Timestamp timestamp) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * These stream updates take an int length; the long-length and no-length overloads are further
	 * down and throw in the same way.
	 */
	@Override
	public void updateAsciiStream(int colIndex, InputStream inputStream, int size) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateAsciiStream(String colName, InputStream inputStream, int size) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateBinaryStream(int colIndex, InputStream inputStream, int size) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateBinaryStream(String colName, InputStream inputStream, int size) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateCharacterStream(int colIndex, Reader reader, int size) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateCharacterStream(String colName, Reader reader, int size) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * updateObject throws in every overload, whatever the scale or size argument.
	 */
	@Override
	public void updateObject(int colIndex, Object object, int size) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateObject(int colIndex, Object object) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateObject(String colName, Object object, int scale) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateObject(String colName, Object object) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * Row-level writes (insertRow, updateRow, deleteRow) throw, so no change is ever pushed to the
	 * target from here.
	 */
	@Override
	public void insertRow() throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateRow() throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void deleteRow() throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * The current row cannot be refreshed; values are read as the target holds them at the moment
	 * of each getter call.
	 */
	@Override
	public void refreshRow() throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void cancelRowUpdates() throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * There is no insert row to move to, and moveToCurrentRow below likewise throws.
	 */
	@Override
	public void moveToInsertRow() throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void moveToCurrentRow() throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * No Statement is exposed, so callers that walk from a result set to its statement and
	 * connection cannot do so.
	 */
	@Override
	public Statement getStatement() throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * Blob and Clob getters throw; large objects are not readable through this adapter.
	 */
	@Override
	public Blob getBlob(int colIndex) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public Blob getBlob(String colName) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public Clob getClob(int colIndex) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public Clob getClob(String colName) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * Besides the scalar getters, the only column read that reaches the target. The Array comes
	 * from the target as is, so its element type and contents are set there, not here.
	 */
	@Override
	public Array getArray(int colIndex) throws SQLException {
		
    	return target.getArray(colIndex);
	}

	/**
	 * Name-based twin of the array getter, resolved by the target in the same way as the other
	 * name-based reads.
	 */
	@Override
	public Array getArray(String colName) throws SQLException {
		
    	return target.getArray(colName);
	}

	/**
	 * Ref, Blob, Clob and Array updates throw, including the Array update even though the Array
	 * getter delegates.
	 */
	@Override
	public void updateRef(int colIndex, Ref ref) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateRef(String colName, Ref ref) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateBlob(int colIndex, Blob blob) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateBlob(String colName, Blob blob) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateClob(int colIndex, Clob clob) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateClob(String colName, Clob clob) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateArray(int colIndex, Array array) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	@Override
	public void updateArray(String colName, Array array) throws SQLException {
		
    	throw new UnsupportedOperationException("unsupported by ProximityResultSet");
	}

	/**
	 * Messages from here on use a different wording from the "unsupported by ProximityResultSet"
	 * text above, which matters to anyone matching exceptions by message. unwrap throws, so the
	 * target cannot be reached through the standard unwrapping path.
	 */
	@Override
	public Object unwrap(Class calzz) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.unwrap not supported");
	}

	/**
	 * isWrapperFor throws instead of answering false, so a caller probing for a wrapped type gets
	 * this exception rather than a boolean.
	 */
	@Override
	public boolean isWrapperFor(Class calzz) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.unwrap not supported");
	}

	/**
	 * Row identifiers can be neither read nor updated; both getRowId and updateRowId throw.
	 */
	@Override
	public RowId getRowId(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.getRowId not supported");
	}

	@Override
	public RowId getRowId(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.getRowId not supported");
	}

	@Override
	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateRowId not supported");
	}

	@Override
	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateRowId not supported");
	}

	/**
	 * Holdability is not reported, so callers cannot tell what happens to the cursor across a
	 * commit.
	 */
	@Override
	public int getHoldability() throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.getHoldability not supported");
	}

	/**
	 * isClosed throws rather than returning a state, so code that checks it before reading cannot
	 * use that check here.
	 */
	@Override
	public boolean isClosed() throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.isClosed not supported");
	}

	/**
	 * The national-character updates for NString and NClob throw in both the index and label
	 * forms.
	 */
	@Override
	public void updateNString(int columnIndex, String nString) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateNString not supported");
	}

	@Override
	public void updateNString(String columnLabel, String nString) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateNString not supported");
	}

	@Override
	public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateNClob not supported");
	}

	@Override
	public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateNClob not supported");
	}

	/**
	 * NClob reads are not available; use getString for text.
	 */
	@Override
	public NClob getNClob(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.getNClob not supported");
	}

	@Override
	public NClob getNClob(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.getNClob not supported");
	}

	/**
	 * SQLXML can be neither read nor written here.
	 */
	@Override
	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.getSQLXML not supported");
	}

	@Override
	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.getSQLXML not supported");
	}

	@Override
	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateSQLXML not supported");
	}

	@Override
	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateSQLXML not supported");
	}

	/**
	 * NString reads throw; getString, which delegates, is the only way to get text.
	 */
	@Override
	public String getNString(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.getNString not supported");
	}

	@Override
	public String getNString(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults. getNString not supported");
	}

	/**
	 * National character streams throw for reading, and the update forms below throw for writing.
	 */
	@Override
	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.getNCharacterStream not supported");
	}

	@Override
	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.getNCharacterStream not supported");
	}

	/**
	 * The long-length stream and large-object updates from here to the next group throw just as
	 * the int-length forms above do.
	 */
	@Override
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateNCharacterStream not supported");
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateNCharacterStream not supported");
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateAsciiStream not supported");
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateBinaryStream not supported");
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateCharacterStream not supported");
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateAsciiStream not supported");
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateBinaryStream not supported");
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateCharacterStream not supported");
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateBlob not supported");
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateBlob not supported");
	}

	@Override
	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateClob not supported");
	}

	@Override
	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateClob not supported");
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateNClob not supported");
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateNClob not supported");
	}

	/**
	 * The no-length update overloads that follow throw as well, so every stream form of update
	 * ends in this exception.
	 */
	@Override
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateNCharacterStream not supported");
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateNCharacterStream not supported");
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateAsciiStream not supported");
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateBinaryStream not supported");
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateCharacterStream not supported");
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateAsciiStream not supported");
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateBinaryStream not supported");
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateCharacterStream not supported");
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateBlob not supported");
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateBlob not supported");
	}

	@Override
	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateClob not supported");
	}

	@Override
	public void updateClob(String columnLabel, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateClob not supported");
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateNClob not supported");
	}

	/**
	 * The label-based NClob reader update throws, like the index-based form above it.
	 */
	@Override
	public void updateNClob(String columnLabel, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("GroupingReults.updateNClob not supported");
	}
}
