<%@ include file="taglibs.jspf" %>
<%@ taglib uri="/WEB-INF/branding.tld" prefix="brand" %>
<%-- The small result view LocalOfferingsServlet serves, wrapped in the brand's template; the
     servlet fills the element localOfferings with the caller's last results. --%>
<brand:template>
<brand:head><title>Local offerings</title></brand:head>
<brand:body templateSegment="content">
<h2>Local offerings</h2>
<div id="localOfferings"></div>
<p><a href="../Welcome.do">Find a location</a></p>
</brand:body>
</brand:template>
