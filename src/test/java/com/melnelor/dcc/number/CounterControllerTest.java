/*
 * Exercises the counter rule and instance REST handlers against the started program, reading each
 * JSON reply. Each test makes its own rules with counter numbers and tags from
 * TestServer.unique(), so the tests share one database yet match only their own rows. Every
 * assertion depends on TestServer.start() having run first.
 */
package com.melnelor.dcc.number;

import static com.melnelor.dcc.number.TestServer.counter;
import static com.melnelor.dcc.number.TestServer.get;
import static com.melnelor.dcc.number.TestServer.post;
import static com.melnelor.dcc.number.TestServer.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The counter rule and instance handlers, over HTTP through the DispatcherServlet.
 */
public class CounterControllerTest {

	/**
	 * Runs once per class; TestServer.start() returns at once when an earlier class has started
	 * the program.
	 */
	@BeforeClass
	public static void start() throws Exception {
		TestServer.start();
	}

	@Test
	public void searchMatchesEveryTermInAnyCaseAndPages() throws Exception {
		// The tag makes each search condition hit only this test's three rules.
		String tag = "Srch" + unique();
		// In form encoding "+" is a space, so the description is two words, the tag and Alpha.
		counter("resetstrategy=Y&description=" + tag + "+Alpha&groupName=G" + tag);
		counter("resetstrategy=Y&description=" + tag + "+Beta");
		counter("resetstrategy=Y&description=" + tag + "+Gamma&realmGuid=R" + tag);

		// The upper-cased tag still finds all three, so matching ignores case.
		assertEquals(3, get("/counter/rule/search?condition=" + tag.toUpperCase()).path("total").asInt());
		// Two terms find only the Beta rule, because every term must match.
		assertEquals(1, get("/counter/rule/search?condition=" + tag + "+beta").path("total").asInt());
		assertEquals(1, get("/counter/rule/search?condition=" + tag + "&groupName=G" + tag).path("total").asInt());
		// Page 2 of size 2 over three rows holds just the third row, while total still counts all
		// three, so pageIndex counts from 1.
		JsonNode page = get("/counter/rule/search?condition=" + tag + "&pageIndex=2&pageSize=2");
		assertEquals(3, page.path("total").asInt());
		assertEquals(1, page.path("rows").size());
		// Only the third rule carries realmGuid R plus the tag, and the realm filter narrows the
		// search to it.
		JsonNode realm = get("/counter/rule/search?condition=" + tag + "&realm=R" + tag);
		assertEquals(1, realm.path("total").asInt());
		assertTrue(realm.path("rows").get(0).path("description").asText().endsWith("Gamma"));
	}

	@Test
	public void getByIdNumberOrKey() throws Exception {
		int no = counter("resetstrategy=M&keyvalue=KEY" + unique());
		JsonNode byNo = get("/counter/rule/get?counterno=" + no);
		// Whole JSON trees are compared, so the three lookups must return the same fields and
		// values.
		assertEquals(byNo, get("/counter/rule/get?id=" + byNo.path("id").asInt()));
		assertEquals(byNo, get("/counter/rule/get?keyvalue=" + byNo.path("keyvalue").asText()));
	}

	@Test
	public void saveChecksNumberStrategyAndUniqueness() throws Exception {
		int no = unique();
		String key = "K" + no;
		// A save that succeeds returns success true and, under data, the stored rule with its new
		// id.
		JsonNode saved = post("/counter/rule/save", "counterno=" + no + "&resetstrategy=Y&keyvalue=" + key + "&currentvalue=0&steplength=1");
		assertTrue(saved.path("success").asBoolean());
		int id = saved.path("data").path("id").asInt();

		// With no counterno the save fails.
		assertFalse(post("/counter/rule/save", "resetstrategy=Y").path("success").asBoolean());
		// "+" decodes to a space, so a blank reset strategy is refused.
		assertFalse(post("/counter/rule/save", "counterno=" + unique() + "&resetstrategy=+").path("success").asBoolean());
		// The counter number and key taken above are refused with these messages.
		assertTrue(post("/counter/rule/save", "counterno=" + no + "&resetstrategy=Y").path("message").asText().contains("counterno already in use"));
		assertTrue(post("/counter/rule/save", "counterno=" + unique() + "&resetstrategy=Y&keyvalue=" + key).path("message").asText().contains("keyvalue already in use"));

		// Passing the id makes the save an update, which may keep its own counter number and key
		// without the uniqueness check refusing it.
		JsonNode updated = post("/counter/rule/save", "id=" + id + "&counterno=" + no + "&resetstrategy=D&keyvalue=" + key + "&steplength=2");
		assertTrue(updated.path("success").asBoolean());
		assertEquals("D", get("/counter/rule/get?id=" + id).path("resetstrategy").asText());
		// An id with no row fails rather than inserting.
		assertFalse(post("/counter/rule/save", "id=999999&counterno=" + unique() + "&resetstrategy=Y").path("success").asBoolean());
	}

	@Test
	public void deleteByIdNumberOrKey() throws Exception {
		int byId = counter("resetstrategy=Y");
		int byNo = counter("resetstrategy=Y");
		int byKey = counter("resetstrategy=Y&keyvalue=DEL" + unique());
		// The key is read back from the stored rule rather than rebuilt from the form.
		String key = get("/counter/rule/get?counterno=" + byKey).path("keyvalue").asText();

		post("/counter/rule/delete", "id=" + get("/counter/rule/get?counterno=" + byId).path("id").asInt());
		post("/counter/rule/delete", "counterno=" + byNo);
		assertTrue(post("/counter/rule/delete", "keyvalue=" + key).path("success").asBoolean());
		for (int no : new int[] {byId, byNo, byKey}) {
			// A get that finds nothing answers JSON null.
			assertTrue(get("/counter/rule/get?counterno=" + no).isNull());
		}
	}

	@Test
	public void maxCounternoIsTheHighestInUse() throws Exception {
		// Adding 5000 puts the number above every value unique() has handed out so far, so it is
		// the highest in use.
		int no = counter("resetstrategy=Y") + 5000;
		post("/counter/rule/save", "counterno=" + no + "&resetstrategy=Y");
		assertEquals(no, get("/counter/rule/maxCounterno").asInt());
	}

	@Test
	public void instancesAreListedSavedAndDeleted() throws Exception {
		int no = counter("resetstrategy=Y&currentvalue=0&steplength=1");
		// The form ends with "resetkey=", so each call appends its own reset key.
		String form = "counterno=" + no + "&currentvalue=3&steplength=1&resetstrategy=Y&resetkey=";
		int first = post("/counter/instance/save", form + "2025").path("data").path("id").asInt();
		post("/counter/instance/save", form + "2026");
		assertEquals(2, get("/counter/instance/list?counterno=" + no).size());

		JsonNode instance = get("/counter/instance/get?id=" + first);
		assertEquals("2025", instance.path("resetkey").asText());
		// Sending the first instance's id updates it in place, so the later delete leaves exactly
		// one.
		post("/counter/instance/save", "id=" + first + "&" + form + "2024");
		assertEquals("2024", get("/counter/instance/get?id=" + first).path("resetkey").asText());

		post("/counter/instance/delete", "id=" + first);
		assertEquals(1, get("/counter/instance/list?counterno=" + no).size());
		// deleteByCounterno removes all the counter's remaining instances.
		post("/counter/instance/deleteByCounterno", "counterno=" + no);
		assertEquals(0, get("/counter/instance/list?counterno=" + no).size());
	}
}
