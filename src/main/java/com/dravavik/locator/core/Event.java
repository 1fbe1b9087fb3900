/*
 * Records an event type and an optional payload, together with a snapshot of the calling thread's
 * context taken when the event is built. The snapshot takes session and request IDs, visibility
 * and locale from the thread context and the client and tool names from the JNDI environment. It
 * fills each missing value with a fixed default and stamps the current time.
 */
package com.dravavik.locator.core;

import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.auxil.ID;
import com.dravavik.util.env.thread.ThreadContext;
import com.dravavik.util.log.Logger;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class Event implements Serializable {
	
        private static Logger log = LogUtil.getLogger("business.logic.structure");

	private String type;
	private Object data;
	private Snapshot snapshot;
	
	public Event(String type) {
		setType(type);
		takeSnapshot();
	}
	
	public Event(String type, Object data) {
		setType(type);
		setData(data);
		takeSnapshot();
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public Object getData() {
		return data;
	}
	
	public void setData(Object data) {
		this.data = data;
	}
	
	public Snapshot getSnapshot() {
		return snapshot;
	}
	
	public void setSnapshot(Snapshot snapshot) {
		this.snapshot = snapshot;
	}
	
	/**
	 * Can be called again to replace the snapshot with one that reflects the current thread
	 * context and time.
	 */
	public void takeSnapshot() {
		ThreadContext ctx = ThreadContext.getContext();
		ID sid = (ID)ctx.get("sessionID");
		ID rid = (ID)ctx.get("requestID");
		String vis = (String)ctx.get("visibility");
		Locale loc = (Locale)ctx.get("locale");
		String cname = null;
		String tname = null;
		// A failed lookup leaves the remaining names null; if the client lookup fails, the tool
		// name is not looked up at all, and both fall back to defaults below.
		try {
			InitialContext ic = new InitialContext();
			Context ce = (Context)ic.lookup("java:comp/env");
			cname = (String)ce.lookup("com.dravavik.client");
			tname = (String)ce.lookup("com.dravavik.tool");
		} catch (NamingException ne) {
			// ignore; defaults are applied below
		}
		// Defaults are placeholder IDs, visibility T, Locale.US and placeholder client and tool
		// names, so no Snapshot field is left unset.
		if (sid == null) {
			sid = new ID("S-unknown-sid");
		}
		if (rid == null) {
			rid = new ID("R-unknown-rid");
		}
		if (vis == null) {
			vis = "T";
		}
		if (loc == null) {
			loc = Locale.US;
		}
		if (cname == null) {
			cname = "unknown_client";
		}
		if (tname == null) {
			tname = "unknown_tool";
		}
		Snapshot snap = new Snapshot();
		snap.setSessionID(sid.toString());
		snap.setRequestID(rid.toString());
		snap.setVisibility(vis);
		snap.setLocale(loc);
		snap.setClientName(cname);
		snap.setToolName(tname);
		snap.setDate(new Date());
		setSnapshot(snap);
	}
	
	/**
	 * An inner, non-static class, so each Snapshot holds a reference to its enclosing Event, and
	 * serializing a Snapshot also serializes that Event.
	 */
	public class Snapshot implements Serializable {
		private String sessionID;
		private String requestID;
		private String visibility;
		private Locale locale;
		private String clientName;
		private String toolName;
		private Date date;
		
		public String getSessionID() {
			return sessionID;
		}
		
		public void setSessionID(String sessionID) {
			this.sessionID = sessionID;
		}
		
		public String getRequestID() {
			return requestID;
		}
		
		public void setRequestID(String requestID) {
			this.requestID = requestID;
		}
		
		public String getVisibility() {
			return visibility;
		}
		
		public void setVisibility(String visibility) {
			this.visibility = visibility;
		}
		
		public Locale getLocale() {
			return locale;
		}
		
		public void setLocale(Locale locale) {
			this.locale = locale;
		}
		
		public String getClientName() {
			return clientName;
		}
		
		public void setClientName(String clientName) {
			this.clientName = clientName;
		}
		
		public String getToolName() {
			return toolName;
		}
		
		public void setToolName(String toolName) {
			this.toolName = toolName;
		}

		public Date getDate() {
			return date;
		}
		
		public void setDate(Date date) {
			this.date = date;
		}
	}
}
