<%@ include file="taglibs.jspf" %>
<%
    // One location (DrillAction by id) or the locations of one group (by featureNumber).
    Object drill = request.getAttribute("drillResults");
    java.util.List locations = drill instanceof java.util.Map
        ? java.util.Collections.singletonList(drill) : (java.util.List) drill;
    pageContext.setAttribute("locations", locations == null ? java.util.Collections.EMPTY_LIST : locations);
    String id = request.getParameter("id");
    String featureNumber = request.getParameter("featureNumber");
    pageContext.setAttribute("panZoom", "PanZoomAction.do?forward=DrillAction"
        + (id != null ? "&amp;id=" + java.net.URLEncoder.encode(id, "UTF-8")
                      : "&amp;featureNumber=" + java.net.URLEncoder.encode(String.valueOf(featureNumber), "UTF-8")));
%>
<html>
<head><title>Location</title></head>
<body>
<%@ include file="messages.jspf" %>
<logic:iterate id="location" name="locations" type="java.util.Map">
  <h1><bean:write name="location" property="NAME"/></h1>
  <p><bean:write name="location" property="STREET1"/><br/>
     <bean:write name="location" property="CITY"/>, <bean:write name="location" property="STATE_PROV"/>
     <bean:write name="location" property="POSTAL_CODE"/><br/>
     <bean:write name="location" property="PHONE"/></p>
  <p><bean:write name="location" property="Distance"/> from your address.
     <html:link action="/RouteAction" paramId="id" paramName="location" paramProperty="LocationId">Directions</html:link></p>
</logic:iterate>
<%@ include file="map.jspf" %>
<p><html:link action="/ResultDisplayAction">Back to the results</html:link> | <a href="Welcome.do">New search</a></p>
</body>
</html>
