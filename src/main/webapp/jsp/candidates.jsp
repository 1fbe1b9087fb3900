<%@ include file="taglibs.jspf" %>
<html>
<head><title>Which place did you mean?</title></head>
<body>
<h1>Which place did you mean?</h1>
<%@ include file="messages.jspf" %>
<ol>
<logic:iterate id="candidate" name="candidatesSubList" scope="session" type="java.util.Map">
<%
    // The chosen candidate's number and address, as CandidatesSearchAction reads them.
    java.util.Map params = new java.util.HashMap();
    params.put("featureNumber", candidate.get("featureNumber"));
    params.put("street1", candidate.get("Street1"));
    params.put("city", candidate.get("City"));
    params.put("stateProvince", candidate.get("StateProvince"));
    params.put("postalCode", candidate.get("PostalCode"));
    params.put("country", candidate.get("Country"));
    pageContext.setAttribute("params", params);
%>
  <li><html:link action="/CandidatesSearchAction" name="params">
    <bean:write name="candidate" property="DisplayName"/></html:link></li>
</logic:iterate>
</ol>
<logic:present name="pagingBean" scope="session">
  <bean:define id="paging" name="pagingBean" scope="session"/>
  <logic:greaterThan name="paging" property="startIndex" value="0">
    <html:link action="/CandidatesPagingAction" paramId="startIndex" paramName="paging" paramProperty="prevIndex">Previous</html:link>
  </logic:greaterThan>
  <logic:greaterThan name="paging" property="nextListSize" value="0">
    <html:link action="/CandidatesPagingAction" paramId="startIndex" paramName="paging" paramProperty="nextIndex">Next</html:link>
  </logic:greaterThan>
</logic:present>
<p><a href="Welcome.do">New search</a></p>
</body>
</html>
