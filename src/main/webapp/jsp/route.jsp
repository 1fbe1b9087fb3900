<%@ include file="taglibs.jspf" %>
<%
    String id = request.getParameter("id");
    pageContext.setAttribute("panZoom", "PanZoomAction.do?forward=RouteAction"
        + (id != null ? "&amp;id=" + java.net.URLEncoder.encode(id, "UTF-8") : ""));
%>
<html>
<head><title>Directions</title></head>
<body>
<h1>Directions</h1>
<%@ include file="messages.jspf" %>
<logic:present name="routeDataBean" scope="session">
  <p>Total: <bean:write name="routeDataBean" property="totalDistance"/>
     <bean:write name="routeDataBean" property="distanceUnit"/>,
     <bean:write name="routeDataBean" property="totalTime"/> <bean:write name="routeDataBean" property="timeUnit"/></p>
</logic:present>
<ol class="route">
<logic:present name="routes" scope="session">
  <logic:iterate id="segment" name="routes" scope="session">
    <li><bean:write name="segment" property="Text"/> (<bean:write name="segment" property="Distance"/>,
        <bean:write name="segment" property="Time"/>)</li>
  </logic:iterate>
</logic:present>
</ol>
<%@ include file="map.jspf" %>
<p><html:link action="/ResultDisplayAction">Back to the results</html:link> | <a href="Welcome.do">New search</a></p>
</body>
</html>
