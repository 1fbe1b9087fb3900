<%@ include file="taglibs.jspf" %>
<%@ taglib uri="/WEB-INF/branding.tld" prefix="brand" %>
<%-- The small result view LocalOfferingsServlet serves, wrapped in the brand's template. --%>
<brand:template>
<brand:head><title>Local offerings</title></brand:head>
<brand:body templateSegment="content">
<h2>Local offerings</h2>
<ul id="results">
<logic:present name="results" scope="session">
  <logic:iterate id="location" name="results" scope="session">
    <li><bean:write name="location" property="NAME"/>, <bean:write name="location" property="STREET1"/></li>
  </logic:iterate>
</logic:present>
</ul>
<p><a href="../Welcome.do">Find a location</a></p>
</brand:body>
</brand:template>
