/*
 * Stand-in for the platform class of the same name (the platform is not available here). Sign-in
 * is not rebuilt: the session content is whatever the HTTP session holds, else empty, so requests
 * work without a login.
 */
package com.melnelor.bdf.base.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.melnelor.dcc.realm.Realmable;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Base of the JSON controllers: writes objects as JSON and reads the signed-in user's session.
 */
public class LoggedinController {
	/** The HTTP session attribute that holds the SessionContent. */
	public static final String SESSION_CONTENT = "sessionContent";

	private static final ObjectMapper MAPPER = new ObjectMapper().disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

	public static String toJson(Object value) {
		try {
			return MAPPER.writeValueAsString(value);
		} catch (JsonProcessingException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A String is written as it is, anything else as JSON. */
	protected void writeJson(HttpServletResponse response, Object value) throws IOException {
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().write(value instanceof String ? (String) value : toJson(value));
	}

	protected void writeOk(HttpServletResponse response, String message) {
		writeOk(response, message, null);
	}

	protected void writeOk(HttpServletResponse response, String message, Object data) {
		writeResult(response, true, message, data);
	}

	protected void writeError(HttpServletResponse response, String message) {
		writeResult(response, false, message, null);
	}

	private void writeResult(HttpServletResponse response, boolean success, String message, Object data) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("success", success);
		result.put("message", message);
		if (data != null) {
			result.put("data", data);
		}
		try {
			writeJson(response, result);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	protected SessionContent getSessionContent(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		Object content = session == null ? null : session.getAttribute(SESSION_CONTENT);
		return content instanceof SessionContent ? (SessionContent) content : new SessionContent();
	}

	/** What the platform keeps for a signed-in user: here only the realms the user belongs to. */
	public static class SessionContent {
		private List<Realmable> realmDTOS = new ArrayList<Realmable>();

		public List<Realmable> getRealmDTOS() {
			return realmDTOS;
		}

		public void setRealmDTOS(List<Realmable> realmDTOS) {
			this.realmDTOS = realmDTOS;
		}
	}
}
