/*
 * Calls each operation of the number web service over SOAP and checks the text of its return.
 * Rules come from rule(), which makes a fresh counter starting at 0 with step 1 and reset by year,
 * or from TestServer.index() with a fixed or parameter counter. The tests follow numbers through
 * their life: previews consume nothing, and creates advance counters and log numbers. Deletes
 * either collect a number for reuse or, when forever, give its counter value back, and further
 * operations hand those out again. A null from soap() means the reply held no return element.
 */
package com.melnelor.dcc.number;

import static com.melnelor.dcc.number.TestServer.counter;
import static com.melnelor.dcc.number.TestServer.index;
import static com.melnelor.dcc.number.TestServer.soap;
import static com.melnelor.dcc.number.TestServer.unique;
import static com.melnelor.dcc.number.TestServer.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web service's operations, over SOAP.
 */
public class NumberRuleWebServiceTest {
	/**
	 * The current year, as %4Y prints it for dates now.
	 */
	private static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	/**
	 * An arg2 date in the current year, so date tokens and yearly resets agree with YEAR.
	 */
	private static final String NOW = "<arg2>" + YEAR + "-06-15T10:00:00</arg2>";
	/**
	 * The Area parameter, as escaped XML text inside arg1.
	 */
	private static final String AREA_NORTH = "<arg1>" + xml("<data><Area>North</Area></data>") + "</arg1>";
	/**
	 * The present local time as arg2, used for listCounterRecycle.
	 */
	private static final String TODAY = "<arg2>" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()) + "</arg2>";

	@BeforeClass
	public static void start() throws Exception {
		TestServer.start();
	}

	/** An index with the rule, where "#" stands for a new counter (step 1, from 0, reset by year). */
	private static int rule(String rule) throws Exception {
		// "#" becomes the new counter's number, so "K%3[&#]" becomes "K%3[&512]" when the counter
		// is 512.
		return index(rule.replace("#", String.valueOf(counter("currentvalue=0&steplength=1&resetstrategy=Y"))));
	}

	private static String arg0(int indexId) {
		return "<arg0>" + indexId + "</arg0>";
	}

	@Test
	public void getDefineIndexReadsTheRule() throws Exception {
		assertEquals("R%4Y", soap("getDefineIndex", arg0(index("R%4Y"))));
	}

	@Test
	public void previewConsumesNothingAndCreateAdvancesAndLogs() throws Exception {
		int id = rule("INV%4Y-%4[&#]");
		String rule = soap("getDefineIndex", arg0(id));
		// Repeated previews both give 0001, so previews take no counter value.
		assertEquals("INV" + YEAR + "-0001", soap("preCreate", arg0(id)));
		assertEquals("INV" + YEAR + "-0001", soap("preCreate", arg0(id)));
		// A preview from the rule text itself reads the same counter.
		assertEquals("INV" + YEAR + "-0001", soap("preCreateFromRule", "<arg0>" + xml(rule) + "</arg0>"));
		assertEquals("INV" + YEAR + "-0001", soap("create", arg0(id)));
		assertEquals("INV" + YEAR + "-0002", soap("create", arg0(id)));
		// Creating from the rule text shares the counter with create, so the count goes on to
		// 0003.
		assertEquals("INV" + YEAR + "-0003", soap("createFromRule", "<arg0>" + xml(rule) + "</arg0>"));
		// A 2020 date starts again at 0001, since the counter resets by year.
		assertEquals("INV2020-0001", soap("createAppointedDate", arg0(id) + "<arg1>2020-03-01T10:00:00</arg1>"));
		// every created number is logged: each can be deleted
		for (String number : new String[] {"INV" + YEAR + "-0001", "INV" + YEAR + "-0002", "INV" + YEAR + "-0003", "INV2020-0001"}) {
			// arg2 false deletes without giving the counter value back, and each true answer
			// proves the number had been logged.
			assertEquals("true", soap("deleteNumber", "<arg0>" + number + "</arg0>" + "<arg1>" + id + "</arg1><arg2>false</arg2>"));
		}
	}

	@Test
	public void parametersPreviewAndCreate() throws Exception {
		int id = rule("A%PD[AreaT]-%2[&#]");
		// %PD[AreaT] prints N for North, and the preview and the first create both give 01.
		assertEquals("AN-01", soap("paramsPreCreate", arg0(id) + AREA_NORTH));
		assertEquals("AN-01", soap("paramsCreate", arg0(id) + AREA_NORTH));
		assertEquals("AN-02", soap("paramsCreateAppointedDate", arg0(id) + AREA_NORTH + NOW));
		// The auto-collect create finds no collected number and takes the next counter value.
		assertEquals("AN-03", soap("getParamsNumberAutoCollect", arg0(id) + AREA_NORTH + NOW));
		String rule = xml(soap("getDefineIndex", arg0(id)));
		// The rule text is escaped once more to travel as an argument, and its preview and create
		// both give 04.
		assertEquals("AN-04", soap("paramsPreCreateFromRule", "<arg0>" + rule + "</arg0>" + AREA_NORTH));
		assertEquals("AN-04", soap("paramsCreateFromRule", "<arg0>" + rule + "</arg0>" + AREA_NORTH));
		// A value missing from the Area dictionary comes back as this fault.
		assertEquals("FAULT in dictionary [Area], not find the value [Nowhere] by the Name field",
				soap("paramsCreate", arg0(id) + AREA_NORTH.replace("North", "Nowhere")));
	}

	@Test
	public void parameterCounterIsChosenByTheDictionaryParameters() throws Exception {
		// The counter follows the parameter values, so South numbers run from 0001, and a preview
		// before the creates consumes nothing.
		int id = index("C%PD[AreaT]%P4[&C]");
		String south = AREA_NORTH.replace("North", "South");
		assertEquals("CS0001", soap("paramsPreCreate", arg0(id) + south));
		assertEquals("CS0001", soap("paramsCreate", arg0(id) + south));
		assertEquals("CS0002", soap("paramsCreate", arg0(id) + south));
	}

	@Test
	public void createForAProject() throws Exception {
		int id = rule("P%PD[abc][12T]-%[&#]");
		// Project item 7 gives BR and item 8 gives TU, and both share one counter, giving 1 and
		// then 2.
		assertEquals("PBR-1", soap("createByProject", arg0(id) + "<arg1>7</arg1>"));
		assertEquals("PTU-2", soap("createNumberByProject", arg0(id) + "<arg1>8</arg1>" + NOW + "<arg4>false</arg4><arg5>false</arg5>"));
	}

	@Test
	public void deletedNumbersAreCollectedAndHandedOutFirst() throws Exception {
		// K001 and K002 are created.
		int id = rule("K%3[&#]");
		soap("create", arg0(id));
		soap("create", arg0(id));
		// Deleting from the define collects K001; an unknown number is a fault here and false
		// through deleteNumber.
		assertEquals("true", soap("deleteNumberFromDefine", "<arg0>K001</arg0><arg1>" + id + "</arg1>"));
		assertTrue(soap("deleteNumberFromDefine", "<arg0>K999</arg0><arg1>" + id + "</arg1>").startsWith("FAULT"));
		assertFalse(Boolean.parseBoolean(soap("deleteNumber", "<arg0>K999</arg0><arg1>" + id + "</arg1><arg2>false</arg2>")));

		String collected = soap("getCollectNumber", arg0(id));
		assertTrue(collected, collected.contains("<numberValue>K001</numberValue>"));
		assertTrue(soap("getAllCollectNumber", "").contains("<numberRuleDefineIndexId>" + id + "</numberRuleDefineIndexId>"));
		// The collected K001 goes out first, and the next call takes the new value 3, since K002
		// is still in use.
		assertEquals("K001", soap("getNumberAutoCollect", arg0(id) + "<arg1>" + YEAR + "-06-15T10:00:00</arg1>"));
		assertEquals("K003", soap("getNumberAutoCollect", arg0(id) + "<arg1>" + YEAR + "-06-15T10:00:00</arg1>"));
		// With K001 handed out, nothing is left to collect.
		assertEquals(null, soap("getCollectNumber", arg0(id)));

		// Opens the same named in-memory H2 database the program uses in this JVM, clearing K002's
		// state so that the next delete meets a number whose state is null.
		try (Connection db = DriverManager.getConnection("jdbc:h2:mem:test", "sa", "");
				PreparedStatement noState = db.prepareStatement("update PCC_CERTINUMBER set NUMBERSTATE = null where NUMBERVALUE = 'K002' and FK_NUMBERDEFINEINDEX_ID = ?")) {
			noState.setInt(1, id);
			assertEquals(1, noState.executeUpdate());
		}
		assertEquals("true", soap("deleteNumberFromDefine", "<arg0>K002</arg0><arg1>" + id + "</arg1>"));
		// The regex keeps only the digits of the id element in the reply.
		String collectedId = soap("getCollectNumber", arg0(id)).replaceAll(".*<id>(\\d+)</id>.*", "$1");
		// collect marks the collected K002 as used, so it no longer shows and a second collect is
		// a fault.
		assertEquals("true", soap("collect", "<arg0>" + collectedId + "</arg0>"));
		assertEquals(null, soap("getCollectNumber", arg0(id)));
		assertEquals("FAULT the certiNumber is used", soap("collect", "<arg0>" + collectedId + "</arg0>"));
	}

	@Test
	public void numbersDeletedForeverGiveTheirCounterValuesBack() throws Exception {
		int id = rule("F%3[&#]");
		soap("create", arg0(id));
		soap("create", arg0(id));
		soap("create", arg0(id));
		// The index id, an empty arg1, and NOW as the date.
		String list = "<arg0>" + id + "</arg0><arg1></arg1>" + NOW;
		// Nothing has been deleted forever yet, so the list is empty.
		assertEquals(null, soap("listCounterRecycle", list));
		assertEquals("true", soap("deleteNumber", "<arg0>F002</arg0><arg1>" + id + "</arg1><arg2>true</arg2>"));
		// A second forever-delete of F002 answers false.
		assertEquals("false", soap("deleteNumber", "<arg0>F002</arg0><arg1>" + id + "</arg1><arg2>true</arg2>"));
		assertTrue(soap("listCounterRecycle", list).contains("<countervalue>2</countervalue>"));
		// generating from the rule asks for no recycled value
		assertEquals("F004", soap("paramsCreateFromRule", "<arg0>" + xml(soap("getDefineIndex", arg0(id))) + "</arg0><arg1></arg1>"));
		// create takes the recycled 2 first, which empties the list, and then goes on with 5.
		assertEquals("F002", soap("create", arg0(id)));
		assertEquals(null, soap("listCounterRecycle", list));
		assertEquals("F005", soap("create", arg0(id)));
		// An index on counter 99999, a number no test saves, has nothing to list.
		assertEquals(null, soap("listCounterRecycle", "<arg0>" + index("M%3[&99999]") + "</arg0><arg1></arg1>" + NOW));
	}

	/** An index with the prefix and a three-digit counter, four numbers created, the first and third deleted forever; its id. */
	private static int fourNumbersFirstAndThirdDeletedForever(String prefix) throws Exception {
		// Counter values 1 and 3 end up recycled, while 2 and 4 stay in use.
		int id = rule(prefix + "%3[&#]");
		for (int i = 0; i < 4; i++) {
			soap("create", arg0(id));
		}
		soap("deleteNumber", "<arg0>" + prefix + "001</arg0><arg1>" + id + "</arg1><arg2>true</arg2>");
		soap("deleteNumber", "<arg0>" + prefix + "003</arg0><arg1>" + id + "</arg1><arg2>true</arg2>");
		return id;
	}

	@Test
	public void concurrentCreatesTakeEachRecycledValueOnce() throws Exception {
		int id = fourNumbersFirstAndThirdDeletedForever("CC");
		ExecutorService pool = Executors.newFixedThreadPool(2);
		// Two threads create at once, and each must take a different recycled value and no new
		// one.
		List<Future<String>> created = pool.invokeAll(Collections.nCopies(2, () -> soap("create", arg0(id))));
		pool.shutdown();
		// Compared as sets, since either thread may get either value.
		assertEquals(new HashSet<String>(Arrays.asList("CC001", "CC003")), new HashSet<String>(Arrays.asList(created.get(0).get(), created.get(1).get())));
	}

	@Test
	public void createNumberFromChosenRecycledValues() throws Exception {
		int id = fourNumbersFirstAndThirdDeletedForever("G");
		String list = "<arg0>" + id + "</arg0><arg1></arg1>" + NOW;
		// The regex takes the id of the row whose countervalue is 3, relying on id directly
		// following countervalue in the reply.
		String third = soap("listCounterRecycle", list).replaceAll(".*<countervalue>3</countervalue><id>(\\d+)</id>.*", "$1");
		// The chosen row is named by its id, and its counterinstid and countervalue are sent as 0.
		String chosen = "<l><c><id>" + third + "</id><counterinstid>0</counterinstid><countervalue>0</countervalue></c></l>";
		// arg5 true with the chosen list yields G003, and the recycled value 1 stays listed.
		assertEquals("G003", soap("createNumber", arg0(id) + "<arg1></arg1>" + NOW + "<arg3>" + xml(chosen) + "</arg3><arg4>false</arg4><arg5>true</arg5>"));
		String left = soap("listCounterRecycle", list);
		assertTrue(left.contains("<countervalue>1</countervalue>"));
		assertFalse(left.contains("<countervalue>3</countervalue>"));
		// An arg3 that is not XML yields an empty string.
		assertEquals("", soap("createNumber", arg0(id) + "<arg1></arg1>" + NOW + "<arg3>not xml</arg3><arg4>false</arg4><arg5>true</arg5>"));
		// create then takes the remaining recycled value 1.
		assertEquals("G001", soap("create", arg0(id)));
	}

	private static String north(int value) {
		// Pads the value to three digits after the North prefix, so 7 gives "PR-N-007".
		return String.format("PR-N-%03d", value);
	}

	/** Four numbers of Area North on the index with a parameter counter, the middle two deleted forever; the first's value. */
	private static int fourNumbersMiddleTwoDeletedForever(int id) throws Exception {
		// "PR-N-" is five characters, so substring(5) leaves the counter digits. The start is read
		// from a preview rather than assumed to be 1, since both tests below use the same rule.
		int first = Integer.parseInt(soap("paramsPreCreate", arg0(id) + AREA_NORTH).substring(5));
		for (int i = 0; i < 4; i++) {
			assertEquals(north(first + i), soap("paramsCreate", arg0(id) + AREA_NORTH));
		}
		for (int i = 1; i <= 2; i++) {
			// first+1 and first+2 go back to the counter, while first and first+3 stay in use.
			assertEquals("true", soap("deleteNumber", "<arg0>" + north(first + i) + "</arg0><arg1>" + id + "</arg1><arg2>true</arg2>"));
		}
		return first;
	}

	@Test
	public void parameterCounterValuesDeletedForeverComeBack() throws Exception {
		int id = index("PR-%PD[AreaT]-%P3[&C]");
		int first = fourNumbersMiddleTwoDeletedForever(id);
		String recycled = soap("listCounterRecycle", arg0(id) + AREA_NORTH + TODAY);
		// The list dated TODAY does not hold the first value, which is still in use.
		assertFalse(recycled, recycled.contains("<countervalue>" + first + "</countervalue>"));
		assertEquals(north(first + 1), soap("paramsCreate", arg0(id) + AREA_NORTH));
		assertEquals(north(first + 2), soap("paramsCreate", arg0(id) + AREA_NORTH));
		// The recycled values come out in ascending order, and then the counter moves past first+3
		// to first+4.
		assertEquals(north(first + 4), soap("paramsCreate", arg0(id) + AREA_NORTH));
	}

	@Test
	public void chosenRecycledValueOfAParameterCounterIsUsed() throws Exception {
		int id = index("PR-%PD[AreaT]-%P3[&C]");
		int first = fourNumbersMiddleTwoDeletedForever(id);
		String list = arg0(id) + AREA_NORTH + TODAY;
		// Picks the recycled row holding first+2, with the same regex as above.
		String row = soap("listCounterRecycle", list).replaceAll(".*<countervalue>" + (first + 2) + "</countervalue><id>(\\d+)</id>.*", "$1");
		String chosen = "<l><c><id>" + row + "</id><counterinstid>0</counterinstid><countervalue>0</countervalue></c></l>";
		assertEquals(north(first + 2),
				soap("createNumber", list + "<arg3>" + xml(chosen) + "</arg3><arg4>false</arg4><arg5>true</arg5>"));
		assertFalse(soap("listCounterRecycle", list).contains("<countervalue>" + (first + 2) + "</countervalue>"));
		// The other recycled value still goes out first, and then a new one.
		assertEquals(north(first + 1), soap("paramsCreate", arg0(id) + AREA_NORTH));
		assertEquals(north(first + 4), soap("paramsCreate", arg0(id) + AREA_NORTH));
	}

	@Test
	public void collectedNumbersGoOnlyToTheSameParameters() throws Exception {
		int id = rule("PR%PD[abc][12T]-%[&#]");
		// Project 7 gives PRBR-1, and deleting it without forever collects it.
		assertEquals("PRBR-1", soap("createByProject", arg0(id) + "<arg1>7</arg1>"));
		assertEquals("true", soap("deleteNumber", "<arg0>PRBR-1</arg0><arg1>" + id + "</arg1><arg2>false</arg2>"));
		// arg4 true lets collected numbers be reused.
		String reuse = NOW + "<arg4>true</arg4><arg5>false</arg5>";
		// Project 8 gets a new value rather than PRBR-1, while project 7 gets PRBR-1 back.
		assertEquals("PRTU-2", soap("createNumberByProject", arg0(id) + "<arg1>8</arg1>" + reuse));
		assertEquals("PRBR-1", soap("createNumberByProject", arg0(id) + "<arg1>7</arg1>" + reuse));

		int area = rule("AR%PD[AreaT]-%4[&#]");
		String south = AREA_NORTH.replace("North", "South");
		assertEquals("ARS-0001", soap("paramsCreate", arg0(area) + south));
		assertEquals("true", soap("deleteNumber", "<arg0>ARS-0001</arg0><arg1>" + area + "</arg1><arg2>false</arg2>"));
		// The Area parameter works the same way: North gets a new value and South gets the
		// collected ARS-0001.
		assertEquals("ARN-0002", soap("getParamsNumberAutoCollect", arg0(area) + AREA_NORTH + NOW));
		assertEquals("ARS-0001", soap("getParamsNumberAutoCollect", arg0(area) + south + NOW));
	}
}
