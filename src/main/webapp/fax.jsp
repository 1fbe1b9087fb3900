<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.sql.*, java.util.*, com.dravavik.util.sql.InowDBUtil, org.apache.struts.util.ResponseUtils" %>
<%-- The fax page (fax-page of the search's fax-config) that the fax gateway fetches: the locations
     named in "ids", one row each with the columns named in "columns" of the table named in
     "table", then the fax maps mapNUrl (mapNWidth by mapNHeight). The table is looked up in the
     database's catalog and only the catalog's name is written into the SQL; columns are read
     from the row by name; the ids are parameters. --%>
<%
    String[] columns = request.getParameter("columns") == null ? new String[0]
        : request.getParameter("columns").split(",");
    List rows = new ArrayList();
    try (Connection conn = InowDBUtil.getConnection("jdbc/Default")) {
        String table = null;
        try (ResultSet tables = conn.getMetaData().getTables(null, null, null, null)) {
            while (table == null && tables.next()) {
                if (tables.getString("TABLE_NAME").equalsIgnoreCase(request.getParameter("table"))) {
                    table = "\"" + tables.getString("TABLE_SCHEM") + "\".\"" + tables.getString("TABLE_NAME") + "\"";
                }
            }
        }
        String ids = request.getParameter("ids");
        if (table != null && ids != null && ids.length() > 0) {
            try (PreparedStatement stmt = conn.prepareStatement("select * from " + table + " where UNIQUE_ID = ?")) {
                for (String id : ids.split(",")) {
                    stmt.setString(1, id);
                    try (ResultSet rs = stmt.executeQuery()) {
                        while (rs.next()) {
                            String[] row = new String[columns.length];
                            for (int i = 0; i < columns.length; i++) {
                                row[i] = rs.getString(columns[i]);
                            }
                            rows.add(row);
                        }
                    }
                }
            }
        }
    }
%>
<html>
<head><title>Locations</title></head>
<body>
<h1>Locations</h1>
<table border="1">
<tr><% for (String column : columns) { %><th><%= ResponseUtils.filter(column) %></th><% } %></tr>
<% for (Iterator i = rows.iterator(); i.hasNext();) { %>
<tr><% for (String value : (String[]) i.next()) { %><td><%= value == null ? "" : ResponseUtils.filter(value) %></td><% } %></tr>
<% } %>
</table>
<% for (int n = 0; n < 4; n++) {
       String url = request.getParameter("map" + n + "Url");
       if (url != null && url.length() > 0) { %>
<p><img src="<%= ResponseUtils.filter(url) %>" width="<%= ResponseUtils.filter(request.getParameter("map" + n + "Width")) %>"
        height="<%= ResponseUtils.filter(request.getParameter("map" + n + "Height")) %>" alt="Map <%= n %>"/></p>
<%     }
   } %>
</body>
</html>
