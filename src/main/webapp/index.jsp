<%-- The start page: the search form, with its state/province list loaded. --%>
<% response.sendRedirect("Welcome.do"); %>
