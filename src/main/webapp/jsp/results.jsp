<%@ include file="taglibs.jspf" %>
<html>
<head><title>Locations near you</title></head>
<body>
<h1>Locations near you</h1>
<%@ include file="messages.jspf" %>
<% pageContext.setAttribute("panZoom", "ResultPanZoomAction.do?forward=ResultDisplayAction&amp;requestPageMap=results"
       + (request.getAttribute("startIndex") != null ? "&amp;startIndex=" + request.getAttribute("startIndex") : "")); %>
<%@ include file="map.jspf" %>
<table class="results">
  <tr><th>#</th><th>Location</th><th>Address</th><th>Distance</th></tr>
  <logic:iterate id="location" name="results" scope="session">
    <tr>
      <td><bean:write name="location" property="featureNumber"/></td>
      <td><html:link action="/DrillAction" paramId="id" paramName="location" paramProperty="LocationId">
        <bean:write name="location" property="NAME"/></html:link></td>
      <td><bean:write name="location" property="STREET1"/>, <bean:write name="location" property="CITY"/>,
        <bean:write name="location" property="STATE_PROV"/> <bean:write name="location" property="POSTAL_CODE"/></td>
      <td><bean:write name="location" property="Distance"/></td>
    </tr>
  </logic:iterate>
</table>
<p>
  <logic:equal name="firstSet" value="false" scope="request">
    <html:link action="/ResultDisplayAction" paramId="startIndex" paramName="prevIndex" paramScope="request">Previous</html:link>
  </logic:equal>
  <logic:equal name="moreResultSets" value="true" scope="request">
    <html:link action="/ResultDisplayAction" paramId="startIndex" paramName="nextIndex" paramScope="request">Next</html:link>
  </logic:equal>
</p>
<p><a href="Welcome.do">New search</a></p>
</body>
</html>
