<%@ include file="taglibs.jspf" %>
<%@ page import="java.net.URLEncoder, java.util.*, com.dravavik.util.collections.TreeNode" %>
<%
    // The selections so far, most recent first (country, then state): a country's states are
    // listed, a state's cities; a city is searched.
    String previous = (String) session.getAttribute("seoPreviousSelections");
    Integer depth = (Integer) request.getAttribute("seoPreviousSelectionsSize");
    List parts = depth == null || previous == null ? new ArrayList() : Arrays.asList(previous.split(","));
    String letter = (String) request.getAttribute("searchLetter");
    String here = "SEOCoverage.do?seoPreviousSelections=" + URLEncoder.encode(previous == null || depth == null ? "" : previous, "UTF-8");
%>
<html>
<head><title>Locations by place</title></head>
<body>
<h1>Locations by place</h1>
<p class="trail"><a href="SEOCoverage.do">All</a>
<% for (int i = parts.size() - 1; i >= 0; i--) {
       String trail = String.join(",", parts.subList(i, parts.size())); %>
  &gt; <a href="SEOCoverage.do?seoPreviousSelections=<%= URLEncoder.encode(trail, "UTF-8") %>"><%= parts.get(i) %></a>
<% } %>
</p>
<p class="letters">
<logic:present name="seoLetterList" scope="request">
  <logic:iterate id="seoLetter" name="seoLetterList" scope="request" type="java.lang.String">
    <a href="<%= here %>&amp;SearchLetter=<%= seoLetter %>"><%= seoLetter %></a>
  </logic:iterate>
  <a href="<%= here %>&amp;SearchLetter=ALL">All</a>
</logic:present>
</p>
<ul>
<logic:iterate id="place" name="seoList" scope="session" type="com.dravavik.util.collections.TreeNode">
<%  String name = (String) place.getData();
    String link;
    if (parts.size() >= 2) {
        link = "SearchAction.do?fullAddress=&amp;street1=&amp;postalCode=&amp;phoneNumber=&amp;city="
            + URLEncoder.encode(name, "UTF-8") + "&amp;stateProvince=" + URLEncoder.encode((String) parts.get(0), "UTF-8")
            + "&amp;country=" + URLEncoder.encode((String) parts.get(1), "UTF-8");
    } else {
        link = "SEOCoverage.do?seoPreviousSelections="
            + URLEncoder.encode(parts.isEmpty() ? name : name + "," + previous, "UTF-8");
    } %>
  <li><a href="<%= link %>"><%= name %></a></li>
</logic:iterate>
</ul>
<p class="paging">
<logic:equal name="firstSet" value="false" scope="request">
  <a href="<%= here %><%= letter == null ? "" : "&amp;SearchLetter=" + letter %>&amp;startIndex=<bean:write name="pagingBean" property="prevIndex" scope="session" bundle="resources"/>">Previous</a>
</logic:equal>
<logic:equal name="moreResultSets" value="true" scope="request">
  <a href="<%= here %><%= letter == null ? "" : "&amp;SearchLetter=" + letter %>&amp;startIndex=<bean:write name="pagingBean" property="nextIndex" scope="session" bundle="resources"/>">Next</a>
</logic:equal>
</p>
<p><a href="Welcome.do">Search by address</a></p>
</body>
</html>
