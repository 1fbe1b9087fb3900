<%@ include file="taglibs.jspf" %>
<%@ taglib uri="/WEB-INF/branding.tld" prefix="brand" %>
<%-- The search form, wrapped in the brand's template. --%>
<brand:template>
<brand:head><title>Find a location</title></brand:head>
<brand:body templateSegment="content">
<h1>Find a location</h1>
<%@ include file="messages.jspf" %>
<html:form action="/SearchAction" method="post">
  <p>Address on one line: <html:text property="fullAddress" size="50"/></p>
  <p>or</p>
  <table>
    <tr><td>Street</td><td><html:text property="street1"/></td></tr>
    <tr><td>City</td><td><html:text property="city"/></td></tr>
    <tr><td>State or province</td><td>
      <html:select property="stateProvince">
        <html:option value="">--</html:option>
        <logic:present name="stateProvList" scope="request">
          <html:optionsCollection name="stateProvList" label="text" value="value"/>
        </logic:present>
      </html:select>
      <a href="Welcome.do?country=USA">United States</a> | <a href="Welcome.do?country=CAN">Canada</a>
    </td></tr>
    <tr><td>Postal code</td><td><html:text property="postalCode"/></td></tr>
    <tr><td>Country</td><td>
      <html:select property="country">
        <html:option value="USA">United States</html:option>
        <html:option value="CAN">Canada</html:option>
      </html:select>
    </td></tr>
    <tr><td>Phone</td><td><html:text property="phoneNumber"/></td></tr>
  </table>
  <html:submit value="Search"/>
</html:form>
<p><a href="ClearSearchForm.do">Clear the form</a> | <a href="SEOCoverage.do">Locations by place</a></p>
</brand:body>
</brand:template>
