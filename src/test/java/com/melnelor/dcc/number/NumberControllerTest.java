/*
 * Exercises the number definition and definition index REST handlers against the started program.
 * Definitions are created through define(), and indexes through TestServer.index() or direct
 * saves. Each test tags its names with unique(), so searches count only its own rows. The last
 * test sends a rule through the resolve handler and checks the list of patterns it is split into.
 */
package com.melnelor.dcc.number;

import static com.melnelor.dcc.number.TestServer.get;
import static com.melnelor.dcc.number.TestServer.index;
import static com.melnelor.dcc.number.TestServer.post;
import static com.melnelor.dcc.number.TestServer.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The number definition and index handlers, over HTTP through the DispatcherServlet.
 */
public class NumberControllerTest {

	@BeforeClass
	public static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * Returns the id from the reply's data node; asInt() gives 0 when the save fails and data has
	 * no id.
	 */
	private static int define(String form) throws Exception {
		return post("/number/define/save", form).path("data").path("id").asInt();
	}

	@Test
	public void defineSearchMatchesTermsTypedWithCapitals() throws Exception {
		String tag = "Def" + unique();
		// The Orders definition gets sortNo 2 and the Bills one sortNo 1.
		define("numbername=" + tag + "+Orders&sortNo=2&realmGuid=R" + tag);
		define("numbername=" + tag + "+Bills&sortNo=1");
		JsonNode all = get("/number/define/search?condition=" + tag);
		assertEquals(2, all.path("total").asInt());
		// Bills comes first, so rows are ordered by sortNo ascending.
		assertTrue(all.path("rows").get(0).path("numbername").asText().endsWith("Bills"));
		// "+" decodes to a space, and both terms must match, which leaves only Orders.
		assertEquals(1, get("/number/define/search?condition=" + tag + "+Orders").path("total").asInt());
		assertEquals(1, get("/number/define/search?condition=" + tag + "&realm=R" + tag).path("total").asInt());
		// pageIndex 1 with size 1 returns one of the two rows.
		assertEquals(1, get("/number/define/search?condition=" + tag + "&pageIndex=1&pageSize=1").path("rows").size());
	}

	@Test
	public void defineIsSavedReadAndUpdated() throws Exception {
		int id = define("numbername=N" + unique() + "&numbercode=C1&sortNo=3");
		assertEquals("C1", get("/number/define/get?id=" + id).path("numbercode").asText());
		// With an id the save updates, changing both the name and the code.
		assertTrue(post("/number/define/save", "id=" + id + "&numbername=Renamed&numbercode=C2").path("success").asBoolean());
		assertEquals("Renamed", get("/number/define/get?id=" + id).path("numbername").asText());
		// An unknown id is refused.
		assertFalse(post("/number/define/save", "id=999999&numbername=X").path("success").asBoolean());
	}

	@Test
	public void deletingADefineDeletesItsIndexes() throws Exception {
		int id = define("numbername=N" + unique());
		// The index is tied to the definition through numberDefineId.
		post("/number/defineIndex/save", "indexname=I&numbercode=A&numberDefineId=" + id);
		assertTrue(post("/number/define/delete", "id=" + id).path("success").asBoolean());
		assertTrue(get("/number/define/get?id=" + id).isNull());
		// Once the definition is gone, a search for its indexes counts zero.
		assertEquals(0, get("/number/defineIndex/search?numberDefineId=" + id).path("total").asInt());
	}

	@Test
	public void indexSearchOfOneDefineOrAllMatchesCapitals() throws Exception {
		String tag = "Idx" + unique();
		int id = define("numbername=N" + tag);
		// The definition's two indexes get sortid 2 and 1, and a third is saved without a
		// definition.
		post("/number/defineIndex/save", "indexname=" + tag + "+One&numbercode=A&sortid=2&numberDefineId=" + id);
		post("/number/defineIndex/save", "indexname=" + tag + "+Two&numbercode=B&sortid=1&numberDefineId=" + id);
		post("/number/defineIndex/save", "indexname=" + tag + "+Three&numbercode=C");
		JsonNode ofDefine = get("/number/defineIndex/search?numberDefineId=" + id);
		assertEquals(2, ofDefine.path("total").asInt());
		// The row with sortid 1 comes first.
		assertTrue(ofDefine.path("rows").get(0).path("indexname").asText().endsWith("Two"));
		// Without numberDefineId the condition searches all indexes, and the upper-cased tag still
		// matches all three.
		assertEquals(3, get("/number/defineIndex/search?condition=" + tag.toUpperCase()).path("total").asInt());
		assertEquals(1, get("/number/defineIndex/search?condition=" + tag + "+One").path("total").asInt());
	}

	@Test
	public void indexIsSavedReadAndUpdatedAndJoinsTheDefaultGroupWithoutADefine() throws Exception {
		// The rule holds "%", so TestServer.index() URL-encodes it, and it reads back unchanged.
		int id = index("A%4Y");
		JsonNode saved = get("/number/defineIndex/get?id=" + id);
		assertEquals("A%4Y", saved.path("numbercode").asText());
		// With no numberDefineId given, the index was attached to a definition named defaultGroup.
		String group = get("/number/define/get?id=" + saved.path("numberDefineId").asInt()).path("numbername").asText();
		assertEquals("defaultGroup", group);

		// The update passes the stored numberDefineId back.
		post("/number/defineIndex/save", "id=" + id + "&indexname=Changed&numbercode=B&numberDefineId=" + saved.path("numberDefineId").asInt());
		assertEquals("Changed", get("/number/defineIndex/get?id=" + id).path("indexname").asText());
		assertFalse(post("/number/defineIndex/save", "id=999999&indexname=X").path("success").asBoolean());
	}

	@Test
	public void getSameFindsOtherIndexesWithTheNameOrRule() throws Exception {
		String rule = "S" + unique() + "%4Y";
		int first = index(rule);
		int second = index(rule);
		// The rule is URL-encoded because "%" and "&" would otherwise break the form. The name
		// "none" matches no index, so only the rule finds duplicates, and the first index's own id
		// is left out of the result.
		JsonNode same = post("/number/defineIndex/getSame", "id=" + first + "&indexname=none&numbercode=" + URLEncoder.encode(rule, StandardCharsets.UTF_8)).path("data");
		assertEquals(1, same.size());
		assertEquals(second, same.get(0).path("id").asInt());
		// a new entry, with no id yet, has both as its duplicates
		assertEquals(2, post("/number/defineIndex/getSame", "indexname=none&numbercode=" + URLEncoder.encode(rule, StandardCharsets.UTF_8)).path("data").size());
	}

	@Test
	public void deleteIndex() throws Exception {
		String rule = "D" + unique();
		int id = index(rule);
		assertTrue(post("/number/defineIndex/delete", "id=" + id).path("success").asBoolean());
		assertEquals(0, get("/number/defineIndex/search?condition=" + rule).path("total").asInt());
	}

	@Test
	public void resolveListsThePatternsOfTheRule() throws Exception {
		// Eight tokens: literal "NO", %4Y, %索引, %3R, %5[&1], %PD7[12T], literal "-" and
		// %OP[a:b:c][AreaT].
		int id = index("NO%4Y%索引%3R%5[&1]%PD7[12T]-%OP[a:b:c][AreaT]");
		JsonNode patterns = get("/number/rule/resolve?id=" + id);
		String[] types = {"StringPattern", "DatePattern", "IndexPattern", "RandomPattern", "CounterPattern", "OutParameterPattern",
				"StringPattern", "OutParameterPattern"};
		assertEquals(types.length, patterns.size());
		// Patterns come back in rule order, with sortNo counting from 1.
		for (int i = 0; i < types.length; i++) {
			assertEquals(types[i], patterns.get(i).path("type").asText());
			assertEquals(i + 1, patterns.get(i).path("sortNo").asInt());
		}
		// Pattern 1 is %4Y with date type Y, pattern 3 is %3R with length 3, and pattern 4 is
		// counter 1 with 5 digits.
		assertEquals("Y", patterns.get(1).path("dateType").asText());
		assertEquals(3, patterns.get(3).path("length").asInt());
		assertEquals("1", patterns.get(4).path("counterNo").asText());
		assertEquals(5, patterns.get(4).path("counterLength").asInt());
		// %PD7[12T] resolves to an out-parameter pattern with bzInfo "7" and dicInfo "12", while
		// %OP[a:b:c] keeps "a:b:c" as its bzInfo.
		assertEquals("7", patterns.get(5).path("bzInfo").asText());
		assertEquals("12", patterns.get(5).path("dicInfo").asText());
		assertEquals("-", patterns.get(6).path("rule").asText());
		assertEquals("a:b:c", patterns.get(7).path("bzInfo").asText());
	}
}
