<%@ include file="taglibs.jspf" %>
<html>
<head><title>Find a location</title></head>
<body>
<h1>Find a location</h1>
<%@ include file="messages.jspf" %>
<logic:present parameter="problem">
  <p><bean:message bundle="resources" key='<%= "errors." + request.getParameter("problem") %>'/></p>
</logic:present>
<logic:notPresent parameter="problem">
  <logic:messagesNotPresent name="agentActionMessages">
    <p>The locator could not answer your request.</p>
  </logic:messagesNotPresent>
</logic:notPresent>
<p><a href="Welcome.do">New search</a></p>
</body>
</html>
